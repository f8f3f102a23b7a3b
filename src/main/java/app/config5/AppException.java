/*
 * Checked exception that carries only a message.
 */
package app.config5;

public class AppException extends Exception{

	public AppException(String message) {

		super(message);

	}

}
