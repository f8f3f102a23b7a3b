/*
 * Declares one method that supplies a piece of text.
 */
package app.model2;

public interface TextSource {

    String getText();
}
