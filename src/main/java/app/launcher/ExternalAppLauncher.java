/*
 * Launches an activity of a separate companion app once its installed version code is at least 50.
 * Otherwise it shows a notice whose action opens that app's store listing. The package and
 * activity class names come from encoded strings passed through AppUtils decoders.
 * launchExternalActivity combines them into an explicit intent, which it starts for a result from
 * the fragment. openMarketListing tries a market URI first and falls back to a web store page when
 * that start throws.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import v8.DialogHelper;

public class ExternalAppLauncher {

    public static String getFirstDecodedString() {
        return AppUtils.decodeSegmentAfterDelimiter("ZTA1MmUzODEtMjI5OS00YWUwLWEyNGYtYjAxZDNiNmE5ZjJifHxjb20ubWMuYWxleGF3aWRnZXQuZXh0cmEuQlVUVE9OX0lE");
    }

    public static String getSecondDecodedString() {
        return AppUtils.decodeSegmentAfterDelimiter("ZDk5MWQyOWItNWQ3Mi00OTgwLWJhYjktZjIyNTAwOTJmODhlfHxjb20ubWMuYWxleGF3aWRnZXQuZXh0cmEuSU5UX1ZFUlNJT05fQ09ERQ==");
    }

    public static String getActivityClassName() {
        return AppUtils.decodeBase64Segment("MjViZWQ2ZTgtZDZiYS00OWFmLThjYTEtMTNjM2U3YzYzMzQ3X2NvbS5tYy5hbGV4YXdpZGdldC50YXNrZXIuVGFza2VyQnV0dG9uQWN0aXZpdHk=");
    }

    public static String getAppPackageName() {
        return AppUtils.decodeBase64Segment("ZmI4Mzc4OWEtZTk1OS00ZmJjLWI4ZGItNjg2YWQ1Y2UyNzRkX2NvbS5tYy5hbGV4YXdpZGdldA==");
    }

    public static void openMarketListing(Context context) {
        try {
            // The market scheme is tried first; if starting it throws, the catch opens the web
            // store page for the same package id instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getAppPackageName())));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getAppPackageName())));
        }
    }

    public static void launchExternalActivity(Fragment fragment) {
        Context context = fragment.getContext();
        // A fragment that is not attached has no context, so nothing is checked or launched.
        if (context == null) return;

        // A version code below 50 shows the notice and returns without launching; the notice's
        // action opens the store listing.
        if (AppUtils.getAppVersionCode(context, getAppPackageName()) < 50) {
            DialogHelper.getInstance().showAlertWithAction(context, context.getString(R.string.notice_alert_title),
                    context.getString(R.string.newer_app_version_required), () -> openMarketListing(context));
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getAppPackageName(), getActivityClassName()));
        // Request code 10145 is how the fragment's result callback recognizes the answer from this
        // activity.
        fragment.startActivityForResult(intent, 10145);
    }

}
