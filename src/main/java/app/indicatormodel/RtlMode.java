package app.indicatormodel;

/**
 * Right-to-left handling of the page indicator: forced on, forced off, or following the layout
 * direction.
 */
public enum RtlMode {
    On,
    Off,
    Auto
}
