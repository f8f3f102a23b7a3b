/*
 * Declares integer size and count values exposed by an implementing object.
 */
package app.model2;

public interface IntMetrics {

    int getWidth();

    int getTargetCount();

    int getWeight();

    int getChannelCount();

    int getKind();

    int getVisibleCount();
}
