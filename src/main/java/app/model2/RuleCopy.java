package app.model2;

import android.os.Parcel;

/**
 * A detached copy of a notification rule, read back from the rule's own parcel layout (see
 * NotificationRule.toRuleCopy).
 */
public class RuleCopy extends NotificationRule {

    public RuleCopy(Parcel in) {
        super(in);
    }
}
