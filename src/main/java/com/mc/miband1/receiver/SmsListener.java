/*
 * Forwards incoming SMS messages as a notification broadcast. On SMS_RECEIVED it joins the message
 * parts and looks up the sender's contact display name. It then picks a NotificationRule: the
 * first custom rule stored under StringTable.shapeName whose shouldShowNotification accepts the
 * message, otherwise the app-messages rule. The chosen rule gets the title and text, is broadcast
 * as the Parcelable extra "app", and then stores those values as its last-sent fields. Exceptions
 * from the lookup and from rule handling are caught, so an error means no broadcast rather than a
 * crash.
 */
package com.mc.miband1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import app.model2.NotificationRule;
import app.model2.SimpleNotification;
import com.mc.miband1.helper.ByteTables;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;

import java.util.List;

public class SmsListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {

            // Telephony.Sms.Intents.getMessagesFromIntent requires API 19, so older devices are
            // ignored.
            if (Build.VERSION.SDK_INT >= 19) {

                UserPreferences userPreferences = UserPreferences.getInstance(context);

                // These checks return before any custom rule is tried. A disabled app-messages
                // rule therefore also blocks the custom rules.
                if (userPreferences == null || userPreferences.isBandN1() ||
                        userPreferences.getAppMessages(context).isDisabled()) {
                    return;
                }

                StringBuilder body = new StringBuilder();

                SmsMessage[] sms = Telephony.Sms.Intents.getMessagesFromIntent(intent);

                if (sms==null || sms.length < 1) return;

                // A long SMS arrives as several parts, which are joined in order. The sender is
                // read from the first part only.
                for (SmsMessage message : sms) {
                    body.append(message.getMessageBody());
                }

                final String sender = sms[0].getOriginatingAddress();
                String senderName = sender;

                try {
                    // Uri.encode keeps characters such as '+' in the number intact within the path
                    // segment. If no contact is found, the raw address stays as the title.
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(senderName));
                    Cursor c = context.getContentResolver().query(lookupUri, new String[] { ContactsContract.Data.DISPLAY_NAME }, null, null, null);
                    if (c != null) {
                        // If the cursor is empty, moveToFirst fails and getString throws. The
                        // catch then leaves senderName as the raw address. The cursor is
                        // closed on every path.
                        try {
                            c.moveToFirst();
                            senderName = c.getString(0);
                        } finally {
                            c.close();
                        }
                    }
                } catch (Exception e) {
                }

                String messageBody = body.toString();

                try {
                    NotificationRule notificationRule = null;

                    // Custom rules are tried only when resolveWithTable returns something other
                    // than encodedTableB[9].
                    if (ByteTables.getInstance().resolveWithTable(context) != ByteTables.encodedTableB[9]) {
                        List<SimpleNotification> simpleNotifications = userPreferences.getAppsCustomToNotify().get(StringTable.shapeName);
                        if (simpleNotifications != null) {

                            for (SimpleNotification c : simpleNotifications) {
                                // An element that is not a NotificationRule throws
                                // ClassCastException here. The outer catch then ends handling with
                                // nothing sent.
                                NotificationRule o1 = (NotificationRule) c;
                                // The first rule that accepts the message wins. Later elements are
                                // still visited but not evaluated.
                                if (notificationRule == null &&
                                        o1 != null) {
                                    boolean allowed = o1.shouldShowNotification(context, senderName, messageBody, "", "");
                                    if (allowed) {
                                        notificationRule = o1;
                                    }
                                }
                            }

                        }
                    }

                    if (notificationRule == null) {
                        // Falls back to the general app-messages rule, which must also accept the
                        // sender and body.
                        NotificationRule c = userPreferences.getAppMessages(context);
                        if (c != null && c.shouldShowNotification(context, senderName, messageBody, "", "")) {
                            notificationRule = c;
                        }
                    }

                    if (notificationRule != null) {

                        notificationRule.setNotificationTitle(senderName);
                        notificationRule.setNotificationText(messageBody);
                        notificationRule.setNotificationSummaryText("");
                        // The id and type 1 are set on the rule before it is put into the intent.
                        notificationRule.setNotificationId(0);
                        Intent broadcast = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                        notificationRule.setType(1);
                        broadcast.putExtra("app", (Parcelable) notificationRule);

                        AppUtils.sendAppBroadcast(context, broadcast);

                        // After sending, the title, text and summary just sent are copied into the
                        // rule's last-sent fields.
                        notificationRule.setNotificationTitleLast(notificationRule.getNotificationTitle());
                        notificationRule.setNotificationTextLast(notificationRule.getNotificationText());
                        notificationRule.setNotificationSummaryTextLast(notificationRule.getNotificationSummaryText());
                    }
                } catch (Exception e) {
                }

            }
        }
    }
}
