package app.status;

/**
 * Why a wizard step cannot be left yet, as text shown to the user.
 */
public class StatusMessage {

    private final String message;

    public StatusMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
