/*
 * Declares one operation that takes an object array, returns an int and may throw any exception.
 */
package app.tables38;

public interface ArrayTask {
    int execute(Object[] args) throws Exception;
}
