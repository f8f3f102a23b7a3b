package app.tables45;

/**
 * Marks a tab fragment that, together with ViewCallback, wants onItemClick re-run on its view
 * each time its page is shown, to refresh its colours and content.
 */
public interface ColorProvider {
}
