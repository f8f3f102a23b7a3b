/*
 * Unchecked exception type that declares no fields, messages or constructors of its own.
 */
package app.error2;

public class UnimplementedException extends RuntimeException {
}
