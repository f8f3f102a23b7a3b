/*
 * Declares flags and a name exposed by an implementing item.
 */
package app.model2;

public interface FlagSource {

    boolean isVisible();

    boolean isEnabled3();

    boolean isActive();

    boolean isLocked();

    boolean isSelected();

    boolean isHidden();

    String getName();

}
