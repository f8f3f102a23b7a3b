package app.activity;

/**
 * Parameter type of the message builders' tagged constructors, which only forward to the plain
 * constructor; it is never instantiated (callers pass null).
 */
public final class GeneratedBuilderMarker {
    private GeneratedBuilderMarker() {
    }
}
