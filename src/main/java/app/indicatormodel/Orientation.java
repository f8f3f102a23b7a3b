package app.indicatormodel;

/**
 * Direction in which the page indicator lays out its items; the ordinal is the XML attribute value.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
