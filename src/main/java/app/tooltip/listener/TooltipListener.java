package app.tooltip.listener;

/**
 * Told when a tooltip goes away; tag is the tooltip's once-key, or null when it has none.
 */
public interface TooltipListener {

    /** The user tapped the tooltip away. */
    void onDismissed(String tag);

    /** The tooltip was closed by code (hide or dismiss). */
    void onClosed(String tag);
}
