/*
 * Unchecked exception whose message names a class and a stub constructor; for app.Foo it reads
 * "app.Foo Implement: Foo(){}".
 */
package app.error2;

public class MissingImplementationException extends RuntimeException {
    public MissingImplementationException(Class clazz) {
        super(clazz.getName() + " Implement: " + clazz.getSimpleName() + "(){}");
    }
}
