package app.tables31;

/**
 * Listener that BandSportController registers on its CommandSender for the workout commands it
 * sends; the sender keeps no reference, so it declares no calls.
 */
public interface CommandCallback {
}
