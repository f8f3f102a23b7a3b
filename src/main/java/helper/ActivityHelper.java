package helper;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.Locale;

import app.util.AppUtils;
import locale.LocaleHelper;

/** Activity set-up helpers: the stored locale and spinner listeners that skip the initial selection. */
public class ActivityHelper {

    public static Locale applyStoredLocale(Context context) {
        return LocaleHelper.applyStoredLocale(context);
    }

    public static void postSpinnerListener(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        AppUtils.postSpinnerListener(spinner, listener);
    }
}
