package app.model2;

import android.os.Parcel;

/**
 * A point-in-time snapshot of a notification rule, read back from the rule's own parcel layout
 * (see NotificationRule.toRuleSnapshot).
 */
public class RuleSnapshot extends NotificationRule {

    public RuleSnapshot(Parcel in) {
        super(in);
    }
}
