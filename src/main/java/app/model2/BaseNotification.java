package app.model2;

import android.os.Parcel;

/**
 * Common base of the app-defined notification rules (simple, custom and call alerts); it adds no
 * fields to NotificationRule, so subclasses parcel exactly the NotificationRule fields first.
 */
public abstract class BaseNotification extends NotificationRule {

    public BaseNotification() {
    }

    public BaseNotification(String packageName) {
        super(packageName);
    }

    public BaseNotification(String packageName, String appName) {
        super(packageName, appName);
    }

    public BaseNotification(Parcel in) {
        super(in);
    }
}
