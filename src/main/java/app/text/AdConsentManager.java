/*
 * Drives the ad consent flow: the constructor starts a consent status refresh whose results are
 * ignored, and showConsentForm builds a form URL, loads the form, shows it once loaded and reports
 * the outcome through one of two runnables. The form is kept in the consentForm field so that its
 * load callback can show that same instance. When the form closes, the chosen status is written to
 * UserPreferences before the done runnable runs.
 */
package app.text;

import android.app.Activity;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.mc.miband1.model.UserPreferences;

import java.net.MalformedURLException;
import java.net.URL;

public class AdConsentManager {

    public static final String TAG = "d0";

    /**
     * Reassigned on each showConsentForm call; it must be set before load() is called so that the
     * loaded callback can reach the form.
     */
    public ConsentForm consentForm;

    public AdConsentManager(Activity activity) {

        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);

        // Passes a single id from StringTable.decodeText3(). Both outcomes are ignored, so this
        // call only refreshes the consent information the library keeps.
        consentInformation.requestConsentInfoUpdate(new String [] {StringTable.decodeText3()}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });
    }

    public void showConsentForm(Activity activity, Runnable runnableDone, Runnable runnableError) {

        URL kURL = null;
        try {
            // The URL is the StringTable.decodeFourth() prefix joined with a 17-character suffix
            // built by the anonymous object below.
            kURL = new URL(StringTable.decodeFourth() + new Object() {

                int t;

                @Override
                public String toString() {
                    StringBuilder buf = new StringBuilder();
                    vars(buf);
                    return buf.toString();
                }

                // Each byte comes from one constant shifted right by a fixed amount, and the cast
                // keeps only the low 8 bits. The bytes are turned into text with the platform
                // default charset.
                void vars(StringBuilder val) {
                    byte[] buffer = new byte[17];
                    t = -379206853;
                    buffer[0] = (byte) (t >>> 10);
                    t = 1640501203;
                    buffer[1] = (byte) (t >>> 18);
                    t = -833247849;
                    buffer[2] = (byte) (t >>> 10);
                    t = -1441670805;
                    buffer[3] = (byte) (t >>> 10);
                    t = -1847538651;
                    buffer[4] = (byte) (t >>> 5);
                    t = -2009910901;
                    buffer[5] = (byte) (t >>> 7);
                    t = 1581551175;
                    buffer[6] = (byte) (t >>> 22);
                    t = -1559117188;
                    buffer[7] = (byte) (t >>> 10);
                    t = 2017387230;
                    buffer[8] = (byte) (t >>> 1);
                    t = -155028831;
                    buffer[9] = (byte) (t >>> 20);
                    t = 1848966692;
                    buffer[10] = (byte) (t >>> 15);
                    t = 1533817305;
                    buffer[11] = (byte) (t >>> 7);
                    t = -403452168;
                    buffer[12] = (byte) (t >>> 11);
                    t = 1092037160;
                    buffer[13] = (byte) (t >>> 15);
                    t = 1915553756;
                    buffer[14] = (byte) (t >>> 13);
                    t = -2048679787;
                    buffer[15] = (byte) (t >>> 11);
                    t = 1838718560;
                    buffer[16] = (byte) (t >>> 24);
                    val.append(new String(buffer));
                }
            }.toString());
        } catch (MalformedURLException e) {
            // If the joined text is not a valid URL, the error is only printed and kURL stays null
            // for the builder.
            e.printStackTrace();
        }

        try {
            // Offers both personalized and non-personalized options. Any exception while building
            // the form or starting the load is printed and reported through runnableError instead
            // of runnableDone.
            consentForm = new ConsentForm.Builder(activity, kURL).withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    // form is ready, show it
                    consentForm.show();
                }

                @Override
                public void onConsentFormOpened() {

                }

                @Override
                public void onConsentFormError(String errorDescription) {
                    // A load error shows a short toast and then runs the error runnable;
                    // runnableDone is not run on this path.
                    Toast.makeText(activity, "Unable load", Toast.LENGTH_SHORT).show();
                    runnableError.run();
                }

                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    UserPreferences userPreferences = UserPreferences.getInstance(activity);
                    // Only NON_PERSONALIZED counts as denied, so PERSONALIZED and UNKNOWN both
                    // store false. Saving happens before runnableDone, so that callback sees the
                    // stored value.
                    userPreferences.setAdsConsentDenied(consentStatus == ConsentStatus.NON_PERSONALIZED);
                    userPreferences.savePreferences(activity);
                    runnableDone.run();
                }
            }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
            consentForm.load();
        } catch (Exception e) {
            e.printStackTrace();
            runnableError.run();
        }
    }

}
