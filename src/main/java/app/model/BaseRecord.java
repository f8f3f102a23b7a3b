package app.model;

/**
 * Common base of the raw records read from the band's data packets.
 */
public abstract class BaseRecord {
}
