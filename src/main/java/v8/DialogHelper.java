/*
 * Builds the app's styled alert dialogs and wires settings rows to them: message and confirmation
 * dialogs, text and number input, weekday, time and list pickers, plus switch and visibility
 * helpers. Most bind methods follow one pattern. They read the stored value through a getter such
 * as IntGetter or TextSupplier and render it into a value TextView. On a click they open a freshly
 * built dialog, and its OK button hands the new value to a callback and rewrites the label.
 * Because dialogs are rebuilt on every click, they always start from the getter's current value.
 * The OK and Cancel buttons of the text and number dialogs hide the soft keyboard, and the class
 * holds no fields beyond the shared INSTANCE.
 */
package v8;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.ui.helper.LinearLayoutMore;
import com.mc.miband1.ui.helper.ViewMore;
import com.mc.miband1.ui.timepickermc.TimePicker;
import com.mc.miband1.ui.timepickermc.TimePickerDialog2;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import app.util.AppUtils;
import app.text2.AnalyticsEvents;
import app.file.PrefsStore;
import app.tables36.ActionItem;
import app.tables36.KeyValuePair;
import app.tables36.IntGetter;
import app.tables36.TextSupplier;
import app.tables36.TextCallback;
import app.tables36.ValueCallback2;
import app.tables36.IndexCallback;
import app.tables36.OptionSelectedListener;
import app.tables36.ValueChangeCallback;
import app.tables36.ValueConsumer;
import app.tables36.TripleCallback;
import app.tables36.FloatGetter;
import app.tables36.LongProvider;
import app.tables36.LongConsumer;
import androidx.core.content.ContextCompat;

public class DialogHelper {

    /**
     * Shared instance returned by getInstance; bindDurationPicker uses it to open its custom-value
     * dialog. The class keeps no mutable state, so sharing one object carries nothing from one
     * call to the next.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the text field used by the input dialogs, themed both through a ContextThemeWrapper
     * and the default style argument so MyAlertDialogEditTextStyle applies. An empty initialText
     * leaves the field blank. Callers that need numeric input replace the plain-text input type
     * after this returns.
     */
    public static EditText newEditTextField(Context context, String initialText) {
        EditText editText = new EditText(new ContextThemeWrapper(context, R.style.MyAlertDialogEditTextStyle), null, R.style.MyAlertDialogEditTextStyle);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (!initialText.isEmpty()) {
            editText.setText(initialText);
        }
        return editText;
    }

    /**
     * Uses the same styling as newEditTextField but makes a field that can show suggestions;
     * bindTextInputClick attaches the adapter and threshold later. The input type is left at the
     * widget default.
     */
    public static AutoCompleteTextView newAutoCompleteField(Context context, String initialText) {
        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(new ContextThemeWrapper(context, R.style.MyAlertDialogEditTextStyle), null, R.style.MyAlertDialogEditTextStyle);
        if (!initialText.isEmpty()) {
            autoCompleteTextView.setText(initialText);
        }
        return autoCompleteTextView;
    }

    /**
     * Places the view alone in a vertical, horizontally centred column with 12 dp of padding on
     * every side, converted by AppUtils.dpToPx, so dialog fields keep clear of the dialog edges.
     */
    public static View wrapInPaddedColumn(Context context, View view) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = AppUtils.dpToPx(context, 12.0f);
        container.setPadding(pad, pad, pad, pad);
        container.addView(view);
        return container;
    }

    /**
     * Builds exactly the same padded column as wrapInPaddedColumn; bindTextInputClick uses this
     * one for its autocomplete field.
     */
    public static View wrapInPaddedLayout(Context context, View view) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = AppUtils.dpToPx(context, 12.0f);
        container.setPadding(pad, pad, pad, pad);
        container.addView(view);
        return container;
    }

    /**
     * The month is zero-based, as in Calendar and DatePicker, and fields that are not set keep the
     * current time. The locale's medium date format is used. If anything throws, the fallback
     * writes year/month/day with the month shifted to one-based, so month 0 prints as 1.
     */
    public final String formatDate(int year, int month, int day) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        try {
            return ((SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM)).format(calendar.getTime());
        } catch (Exception e) {
            return year + "/" + (month + 1) + "/" + day;
        }
    }

    /**
     * Returns the position of the first item whose type equals the requested one, or 0 when none
     * matches, so the first item is the default selection. Duplicate types resolve to the earliest
     * entry, and an empty list also yields 0.
     */
    public final int indexOfType(List<ActionItem> items, int type) {
        int i = 0;
        for (ActionItem item : items) {
            if (item.getType() == type) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Performs the same search as indexOfType through indexed access, and likewise returns 0 for
     * no match and for an empty list.
     */
    public static int positionOfType(List<ActionItem> items, int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Finds the first pair whose key equals targetKey; because equals is called on targetKey, a
     * null key inside the list never matches. A null targetKey, an empty list or a miss all yield
     * 0, the first pair.
     */
    public final int indexOfKey(String targetKey, List<KeyValuePair> pairs) {
        if (targetKey == null) return 0;
        int i = 0;
        for (KeyValuePair pair : pairs) {
            if (targetKey.equals(pair.getKey())) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Builds the rows of a single-choice list in item order, so row i always maps back to
     * items.get(i) when the OK handlers read the checked position. Actionable items show their
     * title and the rest show toString.
     */
    public final CharSequence[] toLabels(List<ActionItem> items) {
        CharSequence[] labels = new CharSequence[items.size()];
        int i = 0;
        for (ActionItem item : items) {
            labels[i++] = item.isActionable() ? item.getTitle() : item.toString();
        }
        return labels;
    }

    /**
     * Builds the dialog rows from pair values in list order, keeping row i aligned with
     * pairs.get(i) for bindValueChoice.
     */
    public final CharSequence[] toValues(List<KeyValuePair> pairs) {
        CharSequence[] values = new CharSequence[pairs.size()];
        int i = 0;
        for (KeyValuePair pair : pairs) {
            values[i++] = pair.getValue();
        }
        return values;
    }

    // Drops a zero hour part and a leading zero, e.g. "00:05:30" -> "5:30"
    public static String stripLeadingZeros(String s) {
        // Each step applies at most once and in this order: 01:05:30 only loses its first zero and
        // becomes 1:05:30, and 5 stays 5.
        if (s.startsWith("00:")) s = s.substring(3);
        if (s.startsWith("0")) s = s.substring(1);
        if (s.startsWith(":")) s = s.substring(1);
        return s;
    }

    /**
     * Treats seconds as an offset from the epoch in GMT, so the formatted hour is the time of day
     * the value encodes, whatever the device zone. For example, 19800 s is 05:30 GMT; the pattern
     * gives 05 or 05 AM, and stripLeadingZeros turns that into 5 or 5 AM. Only the hour is shown
     * and minutes are dropped.
     */
    public String formatHourOfDay(Context context, int seconds) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(context) ? "HH" : "hh a");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return stripLeadingZeros(fmt.format(seconds * 1000));
    }

    /**
     * Uses the same epoch approach as formatHourOfDay with a full HH:mm:ss pattern. For example,
     * 3930 s gives 01:05:30 and then 1:05:30. For 30 s, 00:00:30 loses its 00: and then one zero,
     * leaving 0:30. Values of a day or more wrap, because HH only counts to 23.
     */
    public String formatDuration(int seconds) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return stripLeadingZeros(fmt.format(seconds * 1000));
    }

    /**
     * Shows a plain informational dialog whose single OK button only closes it.
     */
    public void showAlert(Context context, String title, String message) {
        showAlertWithAction(context, title, message, null);
    }

    /**
     * Shows a message dialog whose OK runs runnable, with an optional Cancel button that only
     * closes.
     */
    public void showAlertCancelable(Context context, String title, String message, final Runnable runnable, boolean cancelButton) {
        showMessageDialog(context, title, message, runnable, cancelButton, null, null);
    }

    public void showAlertWithAction(Context context, String title, String message, final Runnable runnable) {
        showMessageDialog(context, title, message, runnable, false, null, null);
    }

    /**
     * Central builder for the message dialogs above. A null context, or an Activity that is
     * finishing or destroyed, makes it return silently, because the dialog needs a live window. OK
     * runs okAction when one is given. The neutral button appears only when both its label and its
     * action are non-null.
     */
    public void showMessageDialog(Context context, String title, String message, final Runnable okAction, boolean cancelButton, String neutralLabel, final Runnable neutralAction) {
        if (context == null) return;
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(android.R.string.ok), (dialogInterface, which) -> {
                    if (okAction != null) okAction.run();
                });
        if (cancelButton) {
            // The empty listener still lets the button dismiss the dialog.
            dialog = dialog.setNegativeButton(context.getString(android.R.string.cancel), (dialog1, which) -> {});
        }
        if (neutralLabel != null && neutralAction != null) {
            dialog.setNeutralButton(neutralLabel, (dialog12, which) -> neutralAction.run());
        }
        dialog.show();
    }

    /**
     * Shows and returns a horizontal progress dialog; the caller holds the returned dialog and
     * must dismiss it. It starts indeterminate, so the 0 to 100 range only matters once a caller
     * turns indeterminate off and sets progress.
     */
    public ProgressDialog createProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Asks are_you_sure under the given title, and only Yes runs okAction. okAction must not be
     * null, because it is called without a check.
     */
    public void showConfirmDialog(Context context, String title, final Runnable okAction) {
        if (context == null) return;
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(context.getString(R.string.are_you_sure))
                .setPositiveButton(context.getString(android.R.string.yes), (dialog, which) -> okAction.run())
                .setNegativeButton(context.getString(android.R.string.cancel), (dialog, which) -> {})
                .show();
    }

    /**
     * Routes through showAlert with the notice title. Context is used for getString before any
     * null check, so it must be non-null here.
     */
    public void showNotice(Context context, String body) {
        showAlert(context, context.getString(R.string.notice_alert_title), body);
    }

    // Days are encoded as digits 1 (Sunday) to 7 (Saturday), e.g. "246"
    public void showDaysDialog(Context context, String days, ValueCallback2<String> callback) {
        // Day names come from setting DAY_OF_WEEK to 1 through 7 on one calendar and formatting
        // each with the full weekday pattern, so index day - 1 lines up with the digit encoding.
        @SuppressLint("SimpleDateFormat") Format format = new SimpleDateFormat("EEEE");
        Calendar calendar = GregorianCalendar.getInstance();
        CharSequence[] dayNames = new CharSequence[7];
        boolean[] checked = new boolean[7];
        for (int day = 1; day <= 7; day++) {
            calendar.set(Calendar.DAY_OF_WEEK, day);
            dayNames[day - 1] = format.format(calendar.getTime());
        }
        // Each character is parsed on its own, so the string must hold only digits, because any
        // other character makes Integer.parseInt throw. Digits 0, 8 and 9 are ignored, and a
        // repeated digit just re-checks the same box.
        for (int i = 0; i < days.length(); i++) {
            int day = Integer.parseInt(String.valueOf(days.charAt(i)));
            if (day >= 1 && day <= 7) {
                checked[day - 1] = true;
            }
        }
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(context.getString(R.string.days))
                .setMultiChoiceItems(dayNames, checked, (dialog, which, isChecked) -> {
                    if (which < checked.length) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String result = "";
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            result = result + (i + 1);
                        }
                    }
                    callback.accept(result);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {})
                .show();
    }

    /**
     * Opens with the first row pre-checked. Because the item listener is null, tapping a row only
     * moves the check and the dialog stays open; OK then reads the checked row from the list view
     * and passes its index.
     */
    public void showSingleChoiceDialog(Context context, String title, CharSequence[] items, IndexCallback callback) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    callback.accept(position);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {})
                .show();
    }

    /**
     * Skips the launch when context is null; any other failure from startActivity is not caught.
     */
    public void startActivity(Context context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * SRC_ATOP keeps the image's alpha and replaces its colour, so the icon keeps its shape.
     * Nothing happens when either the view or the context is null.
     */
    public void setImageTint(ImageView imageView, Context context, int colorRes) {
        if (imageView != null && context != null) {
            imageView.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Prefills the field with Float.toString(currentValue) and allows decimals but not a sign. On
     * OK, blank or unparsable text falls back to currentValue, so the callback always receives a
     * number; for example, entering abc reports currentValue unchanged.
     */
    public void showFloatInputDialog(Context context, String title, float currentValue, ValueChangeCallback callback) {
        EditText editText = newEditTextField(context, Float.toString(currentValue));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
        dialog.setTitle(title);
        dialog.setView(wrapInPaddedColumn(context, editText));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
            float result = currentValue;
            try {
                result = Float.parseFloat(editText.getText().toString().trim());
            } catch (Exception ignored) {}
            callback.accept(result);
            hideKeyboard(context, editText);
        });
        dialog.show();
    }

    /**
     * A currentValue of 0 shows an empty field instead of 0. If OK is pressed with the field still
     * empty, parsing fails and the callback receives 0 again. The summary line is added only when
     * it is non-empty.
     */
    public void showIntInputDialog(Context context, String title, String summary, int currentValue, IndexCallback callback) {
        EditText editText = newEditTextField(context, currentValue == 0 ? "" : Integer.toString(currentValue));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(summary)) {
            dialog.setMessage(summary);
        }
        dialog.setView(wrapInPaddedColumn(context, editText));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
            int result = currentValue;
            try {
                result = Integer.parseInt(editText.getText().toString().trim());
            } catch (Exception ignored) {}
            callback.accept(result);
            hideKeyboard(context, editText);
        });
        dialog.show();
    }

    /**
     * Any exception from the input method lookup is swallowed. A null view is skipped, because its
     * window token is needed.
     */
    public void hideKeyboard(Context context, View view) {
        if (view != null) {
            try {
                ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Makes a tap anywhere on the row flip the switch, which in turn fires whatever checked-change
     * listener the switch already has. Views that are neither SwitchCompat nor Switch are left
     * unbound.
     */
    public void bindSwitchToggle(final View itemView, View toggleView) {
        if (itemView == null || toggleView == null) return;
        final CompoundButton toggle;
        if (toggleView instanceof SwitchCompat) {
            toggle = (SwitchCompat) toggleView;
        } else if (toggleView instanceof Switch) {
            toggle = (Switch) toggleView;
        } else {
            return;
        }
        itemView.setOnClickListener(view -> toggle.setChecked(!toggle.isChecked()));
    }

    public void bindBooleanSwitch(View itemView, View toggleView, Boolean value, CompoundButton.OnCheckedChangeListener listener) {
        bindBooleanSwitchFull(itemView, toggleView, value, listener, null);
    }

    /**
     * Clears any old listener before setting the initial state, so that change is not reported,
     * then runs extraAction once so dependent views match the initial state. Later changes, from
     * the switch or from a row tap, call listener and then extraAction. A null toggleView, or one
     * that is not a CompoundButton, returns before anything is bound.
     */
    public void bindBooleanSwitchFull(View itemView, View toggleView, Boolean value, CompoundButton.OnCheckedChangeListener listener, Runnable extraAction) {
        if (toggleView == null) return;
        CompoundButton toggle = toggleView instanceof CompoundButton ? (CompoundButton) toggleView : null;
        if (toggle == null) return;
        toggle.setOnCheckedChangeListener(null);
        if (value != null) {
            toggle.setChecked(value);
        }
        // Attach the listener after the initial state has been applied
        toggle.post(() -> toggle.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (listener != null) listener.onCheckedChanged(compoundButton, checked);
            if (extraAction != null) extraAction.run();
        }));
        if (extraAction != null) extraAction.run();
        // When the row is the switch itself, no click listener is added. CompoundButton already
        // toggles on click, and a second toggle from the listener would flip it straight back.
        if (itemView == null || itemView == toggleView) return;
        itemView.setOnClickListener(v -> toggle.setChecked(!toggle.isChecked()));
    }

    /**
     * A dimmed view is drawn at 30 percent opacity. It stays clickable, because only alpha
     * changes.
     */
    public void setDimmed(View view, boolean dimmed) {
        if (view == null) return;
        view.setAlpha(dimmed ? 0.3f : 1.0f);
    }

    /**
     * Applies the visibility to the view and to its next sibling when that sibling is tagged line,
     * so the divider under a row appears and vanishes with it. For a view that is the last child,
     * getChildAt returns null and no divider is touched.
     */
    public void setVisibilityWithLine(View view, int visibility) {
        if (view == null) return;
        view.setVisibility(visibility);
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            int childIndex = parentGroup.indexOfChild(view);
            View sibling = parentGroup.getChildAt(childIndex + 1);
            if (sibling != null && "line".equals(sibling.getTag())) {
                sibling.setVisibility(visibility);
            }
        }
    }

    /**
     * Looks up the child by id and shows or hides it together with its divider. A missing id
     * reaches setVisibilityWithLine as null and is ignored.
     */
    public void setChildVisibility(View parent, int childId, int visibility) {
        if (parent == null) return;
        setVisibilityWithLine(parent.findViewById(childId), visibility);
    }

    public void bindExpandableSection(Context context, View triggerView, View container) {
        bindExpandableSectionFull(context, triggerView, container, null);
    }

    /**
     * Starts with every LinearLayoutMore that AppUtils.collectMoreLayouts finds under container
     * hidden. Any ViewMore directly following one of them is also hidden and given a 1 dp initial
     * height. A tap on triggerView reveals them all, runs extraAction and then hides triggerView
     * itself, so the section opens only once. A null trigger, or a container that is not a
     * ViewGroup, leaves everything untouched.
     */
    public void bindExpandableSectionFull(Context context, View triggerView, View container, Runnable extraAction) {
        if (triggerView == null || !(container instanceof ViewGroup)) return;
        for (LinearLayoutMore layoutMore : AppUtils.collectMoreLayouts((ViewGroup) container)) {
            layoutMore.setVisibilityMore(View.GONE);
            ViewMore linkedView = findNextMoreView(layoutMore);
            if (linkedView != null) {
                linkedView.setInitialHeight(AppUtils.dpToPx(context, 1.0f));
                linkedView.setVisibilityMore(View.GONE);
            }
        }
        triggerView.setOnClickListener(v -> {
            // The layouts are collected again at click time instead of reusing the first list, so
            // the reveal covers whatever the container holds at that moment.
            for (LinearLayoutMore layoutMore : AppUtils.collectMoreLayouts((ViewGroup) container)) {
                layoutMore.setVisibilityMore(View.VISIBLE);
                ViewMore linkedView = findNextMoreView(layoutMore);
                if (linkedView != null) {
                    linkedView.setVisibilityMore(View.VISIBLE);
                }
            }
            if (extraAction != null) extraAction.run();
            triggerView.setVisibility(View.GONE);
        });
    }

    /**
     * Returns the view's next sibling when it is a ViewMore, otherwise null. A view without a
     * ViewGroup parent also returns null.
     */
    public final ViewMore findNextMoreView(View view) {
        if (view == null) return null;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            int childIndex = parentGroup.indexOfChild(view);
            View sibling = parentGroup.getChildAt(childIndex + 1);
            if (sibling instanceof ViewMore) {
                return (ViewMore) sibling;
            }
        }
        return null;
    }

    public void bindListChoice(Context context, View itemView, IntGetter current, String title, List<ActionItem> items, View valueView, OptionSelectedListener callback) {
        bindListChoiceFull(context, itemView, current, title, items, valueView, callback, null);
    }

    /**
     * Shows the current choice in valueView, then on each tap opens a single-choice dialog over
     * toLabels(items) with the matching row checked. OK passes the chosen ActionItem to callback
     * and writes its toString into valueView, which may differ from the title shown in the list.
     * An empty items list or a null row binds nothing. If the getter throws while the label is
     * rendered, the error is swallowed and the label stays as it was.
     */
    public void bindListChoiceFull(Context context, View itemView, IntGetter current, String title, List<ActionItem> items, View valueView, OptionSelectedListener callback, View footerView) {
        if (itemView == null || items.size() == 0) return;
        ActionItem firstItem = items.get(0);
        final TextView selectedLabel = (valueView instanceof TextView) ? (TextView) valueView : null;
        if (valueView instanceof TextView) {
            try {
                int matchIndex = indexOfType(items, current.computeSafe());
                if (matchIndex == -1) matchIndex = positionOfType(items, current.computeSafe());
                selectedLabel.setText(items.get(matchIndex).toString());
            } catch (Exception ignored) {}
        }
        // The checked index is recomputed on every tap, so the dialog reflects values stored by
        // the callback or elsewhere. If the getter throws, the first row is checked.
        itemView.setOnClickListener(view -> {
            int checkedIndex = 0;
            try {
                checkedIndex = indexOfType(items, current.computeSafe());
                if (checkedIndex == -1) checkedIndex = positionOfType(items, current.computeSafe());
            } catch (Exception ignored) {}
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(title)
                    .setSingleChoiceItems(toLabels(items), checkedIndex, null)
                    .setPositiveButton(android.R.string.ok, (DialogInterface dlg, int whichButton) -> {
                        ListView list = ((AlertDialog) dlg).getListView();
                        int position = list.getCheckedItemPosition();
                        ActionItem selected = items.get(position);
                        if (selected != null) {
                            callback.accept(selected);
                            if (selectedLabel != null) {
                                selectedLabel.setText(selected.toString());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {})
                    .show();
            // The footer is added after show, once the dialog has created its list view.
            if (footerView != null && dialog.getListView() != null) {
                dialog.getListView().addFooterView(footerView);
            }
        });
    }

    /**
     * Uses the choose string as the dialog title; a null context binds nothing.
     */
    public void bindListChoiceDefault(Context context, View itemView, IntGetter current, List<ActionItem> items, View valueView, OptionSelectedListener callback) {
        if (context == null) return;
        bindListChoice(context, itemView, current, context.getString(R.string.choose), items, valueView, callback);
    }

    /**
     * Dialog-only counterpart of bindListChoiceFull, with the same preselection by type and the
     * same OK handling. It is shown immediately and has no label to update.
     */
    public void showListChoiceDialog(Context context, IntGetter current, String title, List<ActionItem> items, OptionSelectedListener callback) {
        if (context == null) return;
        if (items.size() == 0) return;
        ActionItem firstItem = items.get(0);
        int checkedIndex = 0;
        try {
            checkedIndex = indexOfType(items, current.computeSafe());
            if (checkedIndex == -1) checkedIndex = positionOfType(items, current.computeSafe());
        } catch (Exception ignored) {}
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setSingleChoiceItems(toLabels(items), checkedIndex, null)
                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                    ListView list = ((AlertDialog) dialog).getListView();
                    int position = list.getCheckedItemPosition();
                    ActionItem selected = items.get(position);
                    if (selected != null) {
                        callback.accept(selected);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {})
                .show();
    }

    /**
     * Matches the stored string against pair keys and displays pair values. Before any choice the
     * label shows the matched pair's toString, and after a choice it shows getValue. A missing or
     * null key preselects the first pair. Exceptions in the OK handler are printed and swallowed,
     * so a callback that throws leaves the label unchanged.
     */
    public void bindValueChoice(Context context, View itemView, TextSupplier current, String title, List<KeyValuePair> pairs, View valueView, ValueConsumer<KeyValuePair> callback, View footerView) {
        if (itemView == null || pairs.size() == 0) return;
        final TextView selectedLabel = (valueView instanceof TextView) ? (TextView) valueView : null;
        if (valueView instanceof TextView) {
            try {
                int matchIndex = indexOfKey(current.getStringSafely(), pairs);
                selectedLabel.setText(pairs.get(matchIndex).toString());
            } catch (Exception ignored) {}
        }
        itemView.setOnClickListener(view -> {
            int checkedIndex = 0;
            try {
                checkedIndex = indexOfKey(current.getStringSafely(), pairs);
            } catch (Exception ignored) {}
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(title)
                    .setSingleChoiceItems(toValues(pairs), checkedIndex, null)
                    .setPositiveButton(android.R.string.ok, (DialogInterface dlg, int whichButton) -> {
                        try {
                            ListView list = ((AlertDialog) dlg).getListView();
                            int position = list.getCheckedItemPosition();
                            KeyValuePair selected = pairs.get(position);
                            if (selected != null) {
                                callback.accept(selected);
                                if (selectedLabel != null) {
                                    selectedLabel.setText(selected.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {})
                    .show();
            if (footerView != null && dialog.getListView() != null) {
                dialog.getListView().addFooterView(footerView);
            }
        });
    }

    public void bindStringChoice(Context context, View itemView, IntGetter current, String[] options, int offset, View valueView, IndexCallback callback) {
        bindStringChoiceFull(context, itemView, current, options, offset, valueView, callback, false, null, null);
    }

    public void bindStringChoiceDefault(Context context, View itemView, IntGetter current, String[] options, View valueView, IndexCallback callback) {
        bindStringChoice(context, itemView, current, options, 0, valueView, callback);
    }

    /**
     * Binds a row to a string array in which the entry index is the stored value minus offset;
     * with offset 1 and a stored 3, options[2] is shown and checked. The dialog yields a
     * zero-based position, and tagCallback passes that position to callback as is and shows
     * options[position]. With longClickable set, a long press opens the dialog and plain clicks
     * stay unbound. A neutral button is added when neutralLabel is set, and neutralRunnable must
     * then be non-null.
     */
    public void bindStringChoiceFull(Context context, View itemView, IntGetter current, String[] options, int offset, View valueView, IndexCallback callback, boolean longClickable, String neutralLabel, final Runnable neutralRunnable) {
        if (itemView == null || valueView == null || !(valueView instanceof TextView) || options.length == 0) return;
        final TextView label = (TextView) valueView;
        // An out-of-range stored value throws here, and the label is left untouched.
        try {
            label.setText(options[current.computeSafe() - offset]);
        } catch (Exception ignored) {}
        // Stored as the view's tag so that invokeTagCallback can select an option from outside
        ValueCallback2 tagCallback = new ValueCallback2<Integer>() {
            @Override
            public void accept(Integer value) {
                callback.accept(value);
                label.setText(options[value]);
            }
        };
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentValue = current.computeSafe();
                // A stored value past the end of options is reset to 0 before the offset is
                // subtracted. With offset 0 and five options, a stored 7 checks the first row.
                if (currentValue - offset >= options.length) {
                    currentValue = 0;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle(R.string.choose)
                        .setSingleChoiceItems(options, currentValue - offset, null)
                        .setPositiveButton(android.R.string.ok, (DialogInterface dlg, int whichButton) -> {
                            ListView list = ((AlertDialog) dlg).getListView();
                            int position = list.getCheckedItemPosition();
                            tagCallback.accept(position);
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {});
                if (neutralLabel != null) {
                    dialog.setNeutralButton(neutralLabel, (dialog1, which) -> neutralRunnable.run());
                }
                dialog.show();
            }
        };
        itemView.setTag(tagCallback);
        if (longClickable) {
            itemView.setOnLongClickListener(view -> {
                listener.onClick(view);
                return true;
            });
        } else {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Selects an option as if the user had picked it. When the view's tag is the ValueCallback2
     * installed by bindStringChoiceFull, value goes to the callback and to the label. Any
     * exception, such as an index outside options, is swallowed.
     */
    public void invokeTagCallback(View view, int value) {
        Object tag;
        if (view != null && (tag = view.getTag()) != null && (tag instanceof ValueCallback2)) {
            try {
                ((ValueCallback2) view.getTag()).accept(value);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Shows the stored date and, on tap, opens a DatePickerDialog. Values use Calendar's
     * zero-based month throughout, the same numbering formatDate expects. The date-set listener is
     * null and OK is set directly, so only OK reports the picked year, month and day to callback,
     * and then the label is rewritten.
     */
    public void bindDateRangeClick(Context context, View itemView, View labelView, IntGetter year, IntGetter month, IntGetter day, TripleCallback callback) {
        if (itemView == null || labelView == null || !(labelView instanceof TextView)) return;
        final TextView dateLabel = (TextView) labelView;
        dateLabel.setText(formatDate(year.computeSafe(), month.computeSafe(), day.computeSafe()));
        itemView.setOnClickListener(view -> {
            // The picker opens on the stored year, month and day.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(context, null, year.computeSafe(), month.computeSafe(), day.computeSafe());
            datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
                callback.accept(datePickerDialog.getDatePicker().getYear(), datePickerDialog.getDatePicker().getMonth(), datePickerDialog.getDatePicker().getDayOfMonth());
                dateLabel.setText(formatDate(datePickerDialog.getDatePicker().getYear(), datePickerDialog.getDatePicker().getMonth(), datePickerDialog.getDatePicker().getDayOfMonth()));
            });
            datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> {});
            datePickerDialog.show();
        });
    }

    /**
     * Each tap builds a new are_you_sure dialog, and only Yes runs okAction. A null itemView binds
     * nothing.
     */
    public void bindConfirmClick(Context context, View itemView, String title, final Runnable okAction) {
        if (context == null) return;
        if (itemView != null) {
            itemView.setOnClickListener(v -> new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(title)
                    .setMessage(context.getString(R.string.are_you_sure))
                    .setPositiveButton(context.getString(android.R.string.yes), (dialog, which) -> okAction.run())
                    .setNegativeButton(context.getString(android.R.string.cancel), (dialog, which) -> {})
                    .show());
        }
    }

    /**
     * valueView must be a TextView, because it is cast without a check. A value of exactly 0 with
     * a zeroLabel shows that label. Otherwise the value is formatted by GeneralUtils.formatDecimal
     * with decimalsOrDigits and followed by a space and suffix. The dialog prefills String.valueOf
     * of the current float, and unparsable input on OK reports the current value again.
     */
    public void bindFloatInputClick(View itemView, Context context, String title, FloatGetter current, ValueChangeCallback callback, View valueView, String suffix, String zeroLabel, int decimalsOrDigits) {
        if (itemView == null) return;
        if (valueView != null) {
            float val = current.computeSafe();
            if (val == 0 && zeroLabel != null) {
                ((TextView) valueView).setText(zeroLabel);
            } else {
                ((TextView) valueView).setText(AppUtils.formatDecimal(val, decimalsOrDigits) + " " + suffix);
            }
        }
        itemView.setOnClickListener(view -> {
            EditText editText = newEditTextField(context, String.valueOf(current.computeSafe()));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
            dialog.setTitle(title);
            dialog.setView(wrapInPaddedColumn(context, editText));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
                float result = current.computeSafe();
                try {
                    result = Float.parseFloat(editText.getText().toString().trim());
                } catch (Exception ignored) {}
                callback.accept(result);
                if (valueView != null) {
                    if (result == 0 && zeroLabel != null) {
                        ((TextView) valueView).setText(zeroLabel);
                    } else {
                        ((TextView) valueView).setText(AppUtils.formatDecimal(result, decimalsOrDigits) + " " + suffix);
                    }
                }
                hideKeyboard(context, editText);
            });
            dialog.show();
        });
    }

    /**
     * Shorthand for showTextInputDialogFull with no label, suffix or neutral button. It returns
     * null when the context is a finishing or destroyed Activity.
     */
    public AlertDialog showTextInputDialog(Context context, String title, TextSupplier current, TextCallback callback) {
        return showTextInputDialogFull(context, title, current, callback, null, null, null, null);
    }

    /**
     * Returns the shown dialog so a caller can dismiss it, or returns null without showing
     * anything when the Activity is finishing or destroyed. The field is prefilled from current
     * only when isAvailable returns false. OK trims the text before passing it on, and valueView
     * is rewritten only when both it and suffix are given. The neutral button, if labelled, runs
     * neutralRunnable but does not hide the keyboard.
     */
    public AlertDialog showTextInputDialogFull(Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralLabel, final Runnable neutralRunnable) {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return null;
        }
        final EditText editText = newEditTextField(context, "");
        if (!current.isAvailable()) {
            editText.setText(current.getStringSafely());
        }
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
        dialog.setTitle(title);
        dialog.setView(wrapInPaddedColumn(context, editText));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
            String text = editText.getText().toString().trim();
            callback.accept(text);
            if (valueView != null && suffix != null) {
                ((TextView) valueView).setText(text + " " + suffix);
            }
            hideKeyboard(context, editText);
        });
        if (neutralLabel != null) {
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralLabel, (d, w) -> {
                if (neutralRunnable != null) neutralRunnable.run();
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Variant that takes the prefill and summary as plain strings. It returns nothing, and
     * exceptions thrown by show are printed instead of propagating.
     */
    public void showTextInputDialogSimple(Context context, String title, String summary, String initialText, TextCallback callback) {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        final EditText editText = newEditTextField(context, "");
        if (!TextUtils.isEmpty(initialText)) {
            editText.setText(initialText);
        }
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(summary)) {
            dialog.setMessage(summary);
        }
        dialog.setView(wrapInPaddedColumn(context, editText));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
            String text = editText.getText().toString().trim();
            callback.accept(text);
            hideKeyboard(context, editText);
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * calendarInfo becomes the suffix shown after the number, and no zero label is used, so a
     * stored 0 reads as 0 followed by the suffix.
     */
    public void bindIntPicker(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String calendarInfo) {
        bindIntPickerWithSuffix(itemView, context, title, current, callback, valueView, calendarInfo, null);
    }

    public void bindIntPickerWithSuffix(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix, String zeroLabel) {
        bindIntPickerFull(itemView, context, title, current, callback, valueView, suffix, zeroLabel, false);
    }

    /**
     * Hides the row at once when hide is set or the boolean stored under prefsName is true; the
     * click listener is attached either way. A child tagged closeIcon asks for confirmation, then
     * logs the row id, stores true under prefsName and hides the row, so the row stays hidden on
     * later binds. Cancel leaves the preference unchanged.
     */
    public void bindDismissibleView(final Context context, final View itemView, final String prefsName, boolean hide, View.OnClickListener listener) {
        if (context == null) return;
        if (hide || PrefsStore.getInstance().getBoolean2(context, prefsName)) {
            itemView.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(listener);
        View closeIcon = itemView.findViewWithTag("closeIcon");
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                            .setTitle(context.getString(R.string.hide))
                            .setMessage(context.getString(R.string.are_you_sure))
                            .setPositiveButton(context.getString(android.R.string.yes), (dialog, which) -> {
                                AnalyticsEvents.logItemEvent(context, itemView.getId());
                                PrefsStore.getInstance().putBoolean(context, prefsName, true);
                                itemView.setVisibility(View.GONE);
                            })
                            .setNegativeButton(context.getString(android.R.string.cancel), (dialog, which) -> {})
                            .show();
                }
            });
        }
    }

    /**
     * Shrinks the drawable to 30 percent of its intrinsic size, with fractions truncated; for
     * example, 100 by 60 px becomes 30 by 18. setCompoundDrawables draws with the bounds already
     * on the drawable, which is why the bounds are set first. The 20 is a pixel gap between the
     * icon and the text.
     */
    public void setButtonTipIcon(Context context, Button buttonView) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.button_tips);
        double iconSize = 0.3d * drawable.getIntrinsicWidth();
        double iconHeightSize = 0.3d * drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, (int) iconSize, (int) iconHeightSize);
        buttonView.setCompoundDrawables(drawable, null, null, null);
        buttonView.setCompoundDrawablePadding(20);
    }

    /**
     * Walks every view that AppUtils.getAllChildViews returns and picks the first whose class
     * name contains overflowmenubutton in any letter case. It returns null when none matches.
     */
    public View findOverflowButton(Toolbar toolbar) {
        for (View view : AppUtils.getAllChildViews(toolbar)) {
            if (view.getClass().getCanonicalName().toLowerCase().contains("overflowmenubutton")) {
                return view;
            }
        }
        return null;
    }

    public void setClickRunnable(View itemView, final Runnable runnable) {
        if (itemView == null) return;
        itemView.setOnClickListener(view -> runnable.run());
    }

    /**
     * Sets the state only; any listener already on the button still fires for this change.
     */
    public void setCheckedState(View checkBox, boolean checked) {
        setCheckedWithListener(checkBox, checked, null);
    }

    /**
     * The state is applied before the new listener is attached, so listener sees only later
     * changes, while a listener already on the button does see this one. Views that are not
     * CompoundButton are ignored.
     */
    public void setCheckedWithListener(View checkBox, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        if (checkBox instanceof CompoundButton) {
            ((CompoundButton) checkBox).setChecked(checked);
            if (listener != null) {
                ((CompoundButton) checkBox).setOnCheckedChangeListener(listener);
            }
        }
    }

    /**
     * Works like bindTextInputClickFull but with an autocomplete field fed by autoTexts.
     * Suggestions start after one typed character, and the list drops down as soon as the field
     * gets focus. The label is written as the text, a space and suffix, both at bind time and
     * after OK.
     */
    public void bindTextInputClick(View itemView, Context context, String[] autoTexts, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralText, final Runnable neutralClick) {
        if (itemView == null) return;
        if (valueView != null) {
            ((TextView) valueView).setText(current.getStringSafely() + " " + suffix);
        }
        itemView.setOnClickListener(view -> {
            AutoCompleteTextView autoCompleteTextView = newAutoCompleteField(context, "");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, autoTexts);
            autoCompleteTextView.setAdapter(adapter);
            autoCompleteTextView.setThreshold(1);
            if (!current.isAvailable()) {
                autoCompleteTextView.setText(current.getStringSafely());
            }
            autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        autoCompleteTextView.showDropDown();
                    }
                }
            });
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
            dialog.setTitle(title);
            dialog.setView(wrapInPaddedLayout(context, autoCompleteTextView));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, autoCompleteTextView));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
                String text = autoCompleteTextView.getText().toString().trim();
                callback.accept(text);
                if (valueView != null) {
                    ((TextView) valueView).setText(text + " " + suffix);
                }
                hideKeyboard(context, autoCompleteTextView);
            });
            if (neutralText != null) {
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralText, (d, w) -> {
                    if (neutralClick != null) neutralClick.run();
                });
            }
            dialog.show();
        });
    }

    /**
     * Passes an empty suffix, so the label still gets the text followed by a single space.
     */
    public void bindTextInputClickDefault(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView) {
        bindTextInputClickWithSuffix(itemView, context, title, current, callback, valueView, "");
    }

    public void bindTextInputClickWithSuffix(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix) {
        bindTextInputClickFull(itemView, context, title, current, callback, valueView, suffix, null, null, false, 0);
    }

    /**
     * multiLines switches the field to a five-line scrolling box without the enter action. A
     * maxLength above 0 adds a LengthFilter, and 0 or less means no limit. Because the filter is
     * installed before the prefill, prefilled text longer than maxLength is cut as well. The
     * prefill comes from current only when isAvailable returns false.
     */
    public void bindTextInputClickFull(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralText, final Runnable neutralClick, boolean multiLines, int maxLength) {
        if (itemView == null) return;
        if (valueView != null) {
            ((TextView) valueView).setText(current.getStringSafely() + " " + suffix);
        }
        itemView.setOnClickListener(view -> {
            EditText editText = newEditTextField(context, "");
            if (multiLines) {
                editText.setSingleLine(false);
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                editText.setInputType(131073);
                editText.setLines(5);
                editText.setVerticalScrollBarEnabled(true);
                editText.setMovementMethod(ScrollingMovementMethod.getInstance());
                editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            }
            if (maxLength > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (!current.isAvailable()) {
                editText.setText(current.getStringSafely());
            }
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
            dialog.setTitle(title);
            dialog.setView(wrapInPaddedColumn(context, editText));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
                String text = editText.getText().toString().trim();
                callback.accept(text);
                if (valueView != null) {
                    ((TextView) valueView).setText(text + " " + suffix);
                }
                hideKeyboard(context, editText);
            });
            if (neutralText != null) {
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralText, (d, w) -> {
                    if (neutralClick != null) neutralClick.run();
                });
            }
            dialog.show();
        });
    }

    /**
     * Makes both the row and a separate label flip the switch, and the switch's own listener
     * reports the change. A null row or label, or a toggle that is neither SwitchCompat nor
     * Switch, binds nothing.
     */
    public void bindSwitchToggleTwoViews(View itemView, View labelView, View toggleView) {
        if (itemView == null) return;
        if (labelView == null) return;
        final CompoundButton toggle;
        if (toggleView instanceof SwitchCompat) {
            toggle = (SwitchCompat) toggleView;
        } else if (toggleView instanceof Switch) {
            toggle = (Switch) toggleView;
        } else {
            return;
        }
        itemView.setOnClickListener(view -> toggle.setChecked(!toggle.isChecked()));
        labelView.setOnClickListener(view -> toggle.setChecked(!toggle.isChecked()));
    }

    /**
     * Follows the same order as bindBooleanSwitchFull: the old listener is cleared, the state is
     * set, and the new listener is attached in a posted task, so the initial state is not
     * reported.
     */
    public void bindSwitchWithListener(View itemView, View labelView, View toggleView, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        if (itemView == null) return;
        if (labelView == null) return;
        final CompoundButton toggle;
        if (toggleView instanceof SwitchCompat) {
            toggle = (SwitchCompat) toggleView;
        } else if (toggleView instanceof Switch) {
            toggle = (Switch) toggleView;
        } else {
            return;
        }
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.post(() -> toggle.setOnCheckedChangeListener(listener));
        itemView.setOnClickListener(view -> toggle.setChecked(!toggle.isChecked()));
        labelView.setOnClickListener(view -> toggle.setChecked(!toggle.isChecked()));
    }

    /**
     * Stores an absolute time in epoch milliseconds. A stored 0 shows the first entry of
     * zenmode_array; otherwise the label shows the stored instant in the format from
     * AppUtils.getTimeFormat, followed by calendarInfo. The picker opens on the stored hour and
     * minute in the device zone, and the chosen time is placed on today with seconds set to zero.
     * For example, at 18:00, picking 07:30 reports tomorrow at 07:30.
     */
    public void bindTimePicker(View itemView, Context context, String title, LongProvider current, LongConsumer callback, View valueView, String calendarInfo) {
        if (itemView == null) return;
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        DateFormat fmt = AppUtils.getTimeFormat(context, 3);
        if (valueView != null) {
            long selected = current.getValueSafely();
            if (selected == 0) {
                try {
                    String[] arrayOff = context.getResources().getStringArray(R.array.zenmode_array);
                    ((TextView) valueView).setText(arrayOff[0]);
                } catch (Exception ignored) {}
            } else {
                ((TextView) valueView).setText(fmt.format(selected) + " " + calendarInfo);
            }
        }
        itemView.setOnClickListener(view -> {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(current.getValueSafely());
            TimePickerDialog picker = new TimePickerDialog(context, R.style.DialogDefaultTheme, (v, hourOfDay, minute) -> {
                GregorianCalendar now = new GregorianCalendar();
                GregorianCalendar target = new GregorianCalendar();
                target.set(Calendar.HOUR_OF_DAY, hourOfDay);
                target.set(Calendar.MINUTE, minute);
                target.set(Calendar.SECOND, 0);
                // The label is written from the target before the day may be shifted forward.
                if (valueView != null) {
                    ((TextView) valueView).setText(fmt.format(target.getTime()) + " " + calendarInfo);
                }
                // A time already passed today means the same time tomorrow
                if (target.getTimeInMillis() < now.getTimeInMillis()) {
                    target.add(Calendar.HOUR, 24);
                }
                callback.accept(target.getTimeInMillis());
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), is24Hour);
            picker.show();
        });
    }

    /**
     * Stores a time of day as seconds since midnight and splits it for the picker; for example,
     * 27030 s gives 7 hours, 30 minutes and 30 seconds. The picked parts are recombined and sent
     * to callback. The label is then re-read from current, so it shows what the callback actually
     * stored.
     */
    public void bindHourPicker(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String calendarInfo) {
        if (itemView == null) return;
        if (valueView != null) {
            ((TextView) valueView).setText(formatHourOfDay(context, current.computeSafe()) + " " + calendarInfo);
        }
        itemView.setOnClickListener(view -> {
            int timeValue = current.computeSafe();
            int hours = timeValue / 3600;
            int minutes = (timeValue - hours * 3600) / 60;
            int seconds = (timeValue - hours * 3600 - minutes * 60);
            TimePickerDialog2 tp = new TimePickerDialog2(context, new TimePickerDialog2.TimePickerDialogListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hours, int minutes, int seconds) {
                    int value = hours * 60 * 60 + minutes * 60 + seconds;
                    callback.accept(value);
                    if (valueView != null) {
                        ((TextView) valueView).setText(formatHourOfDay(context, current.computeSafe()) + " " + calendarInfo);
                    }
                }
            }, hours, minutes, seconds, android.text.format.DateFormat.is24HourFormat(context));
            tp.configureFields(true, false, false);
            tp.show();
        });
    }

    /**
     * Splits and recombines the value the same way as bindHourPicker, but the value is a duration
     * shown by formatDuration. The picker always runs in 24-hour mode, so hours are never shown as
     * AM or PM. With allowCustomValue, an extra button labelled app_custom_title opens
     * showIntInputDialog with a seconds summary.
     */
    public void bindDurationPicker(View itemView, Context context, final String title, IntGetter current, IndexCallback callback, View valueView, final String calendarInfo, final boolean allowCustomValue) {
        if (itemView == null) return;
        if (valueView != null) {
            ((TextView) valueView).setText(formatDuration(current.computeSafe()) + " " + calendarInfo);
        }
        itemView.setOnClickListener(view -> {
            int timeValue = current.computeSafe();
            int hours = timeValue / 3600;
            int minutes = (timeValue - hours * 3600) / 60;
            int seconds = (timeValue - hours * 3600 - minutes * 60);
            TimePickerDialog2 tp = new TimePickerDialog2(context, new TimePickerDialog2.TimePickerDialogListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hours, int minutes, int seconds) {
                    int value = hours * 60 * 60 + minutes * 60 + seconds;
                    callback.accept(value);
                    if (valueView != null) {
                        ((TextView) valueView).setText(formatDuration(current.computeSafe()) + " " + calendarInfo);
                    }
                }
            }, hours, minutes, seconds, true);
            if (allowCustomValue) {
                // This dialog is seeded from current.compute rather than computeSafe, and its
                // result goes through the same callback and label refresh as the picker.
                tp.setButton(-3, context.getString(R.string.app_custom_title), (dialog, which) -> getInstance().showIntInputDialog(context, title, context.getString(R.string.seconds), current.compute(), new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        callback.accept(value);
                        if (valueView != null) {
                            ((TextView) valueView).setText(formatDuration(current.computeSafe()) + " " + calendarInfo);
                        }
                    }
                }));
            }
            tp.show();
        });
    }

    /**
     * A stored 0 with an emptyLabel shows that label. Otherwise the label shows the number and the
     * calendarInfo suffix, and when calendarInfo is null it is left as is. isEditable allows a
     * minus sign in the field. On OK, unparsable text, including an empty field, reports the
     * current value again, and the label follows the same rules.
     */
    public void bindIntPickerFull(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String calendarInfo, String emptyLabel, boolean isEditable) {
        if (itemView == null) return;
        if (valueView != null) {
            int val = current.computeSafe();
            if (val == 0 && emptyLabel != null) {
                ((TextView) valueView).setText(emptyLabel);
            } else if (calendarInfo != null) {
                ((TextView) valueView).setText(String.valueOf(val) + " " + calendarInfo);
            }
        }
        itemView.setOnClickListener(view -> {
            EditText editText = newEditTextField(context, Integer.toString(current.computeSafe()));
            if (isEditable) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
            dialog.setTitle(title);
            dialog.setView(wrapInPaddedColumn(context, editText));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> hideKeyboard(context, editText));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> {
                int result = current.computeSafe();
                try {
                    result = Integer.parseInt(editText.getText().toString().trim());
                } catch (Exception ignored) {}
                callback.accept(result);
                if (valueView != null) {
                    if (result == 0 && emptyLabel != null) {
                        ((TextView) valueView).setText(emptyLabel);
                    } else if (calendarInfo != null) {
                        ((TextView) valueView).setText(result + " " + calendarInfo);
                    }
                }
                hideKeyboard(context, editText);
            });
            dialog.show();
        });
    }

    /**
     * Applies one visibility to each view in the list and skips null entries; the list itself must
     * not be null.
     */
    public void setAllVisibility(ArrayList<View> views, int visibility) {
        for (View view : views) {
            setVisibilityIfPresent(view, visibility);
        }
    }

    public void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Unlike setChildVisibility, this leaves any following divider line unchanged.
     */
    public void setChildVisibilityById(View parent, int childId, int visibility) {
        if (parent == null) return;
        if (parent.findViewById(childId) != null) {
            parent.findViewById(childId).setVisibility(visibility);
        }
    }

    /**
     * False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
     */
    public void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Binds the initial state and row taps only; with no listener, changes are not reported
     * anywhere.
     */
    public void bindBooleanSwitchSimple(View itemView, View toggleView, boolean initialValue) {
        bindBooleanSwitch(itemView, toggleView, initialValue, null);
    }

    // The screens call several of the helpers above under their own names; these forward to them.

    public void setRowVisibility(View view, int visibility) {
        setVisibilityWithLine(view, visibility);
    }

    public void setBoxVisibility(View view, int visibility) {
        setVisibilityWithLine(view, visibility);
    }

    public void setSectionVisibility(View view, int visibility) {
        setVisibilityWithLine(view, visibility);
    }

    public void setViewVisibility(View view, int visibility) {
        setVisibilityWithLine(view, visibility);
    }

    public void setVisibility(View view, int visibility) {
        setVisibilityWithLine(view, visibility);
    }

    public void setVisibilityImmediate(View view, int visibility) {
        setVisibilityWithLine(view, visibility);
    }

    public void bindSwitch(View itemView, View toggleView, boolean value) {
        bindBooleanSwitchSimple(itemView, toggleView, value);
    }

    public void bindSwitch(View itemView, View toggleView, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        bindBooleanSwitch(itemView, toggleView, value, listener);
    }

    public void bindSimpleSwitch(View itemView, View toggleView, boolean value) {
        bindBooleanSwitchSimple(itemView, toggleView, value);
    }

    public void bindSwitchState(View itemView, View toggleView, boolean value) {
        bindBooleanSwitchSimple(itemView, toggleView, value);
    }

    public void bindSwitchLabels(View itemView, View labelView, View toggleView) {
        bindSwitchToggleTwoViews(itemView, labelView, toggleView);
    }

    public void linkLabelsToSwitch(View itemView, View labelView, View toggleView) {
        bindSwitchToggleTwoViews(itemView, labelView, toggleView);
    }

    public void tintImage(ImageView imageView, Context context, int colorRes) {
        setImageTint(imageView, context, colorRes);
    }

    public void styleButton(Context context, Button buttonView) {
        setButtonTipIcon(context, buttonView);
    }

    public void setClickAction(View itemView, Runnable runnable) {
        setClickRunnable(itemView, runnable);
    }

    public void setOnClick(View itemView, Runnable runnable) {
        setClickRunnable(itemView, runnable);
    }

    public void bindShowMore(Context context, View triggerView, View container) {
        bindExpandableSection(context, triggerView, container);
    }

    public void bindShowMoreWithAction(Context context, View triggerView, View container, Runnable extraAction) {
        bindExpandableSectionFull(context, triggerView, container, extraAction);
    }

    public void showMessage(Context context, String message) {
        showNotice(context, message);
    }

    public void showDialog(Context context, String title, String message, Runnable okAction) {
        showAlertWithAction(context, title, message, okAction);
    }

    /** Message dialog with OK running okAction and a Cancel button. */
    public void showConfirm(Context context, String title, String message, Runnable okAction) {
        showAlertCancelable(context, title, message, okAction, true);
    }

    public void showTwoActionDialog(Context context, String title, String message, Runnable okAction, boolean cancelButton, String neutralLabel, Runnable neutralAction) {
        showMessageDialog(context, title, message, okAction, cancelButton, neutralLabel, neutralAction);
    }

    public ProgressDialog showProgress(Context context, String title, String message) {
        return createProgressDialog(context, title, message);
    }

    public void showSingleChoice(Context context, String title, CharSequence[] items, IndexCallback callback) {
        showSingleChoiceDialog(context, title, items, callback);
    }

    public void showInputDialog(Context context, String title, String summary, String initialText, TextCallback callback) {
        showTextInputDialogSimple(context, title, summary, initialText, callback);
    }

    public AlertDialog showTextDialog(Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralLabel, Runnable neutralRunnable) {
        return showTextInputDialogFull(context, title, current, callback, valueView, suffix, neutralLabel, neutralRunnable);
    }

    public void startActivitySafely(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public void bindChoice(Context context, View itemView, IntGetter current, String[] options, View valueView, IndexCallback callback) {
        bindStringChoiceDefault(context, itemView, current, options, valueView, callback);
    }

    public void bindChoiceDialog(Context context, View itemView, IntGetter current, String[] options, View valueView, IndexCallback callback) {
        bindStringChoiceDefault(context, itemView, current, options, valueView, callback);
    }

    public void setupArrayPicker(Context context, View itemView, IntGetter current, String[] options, View valueView, IndexCallback callback) {
        bindStringChoiceDefault(context, itemView, current, options, valueView, callback);
    }

    public void bindSingleChoice(Context context, View itemView, IntGetter current, String[] options, View valueView, IndexCallback callback) {
        bindStringChoiceDefault(context, itemView, current, options, valueView, callback);
    }

    public void bindSingleChoice(Context context, View itemView, IntGetter current, String[] options, int offset, View valueView, IndexCallback callback) {
        bindStringChoice(context, itemView, current, options, offset, valueView, callback);
    }

    public void setupOptionPicker(Context context, View itemView, IntGetter current, List<ActionItem> items, View valueView, OptionSelectedListener callback) {
        bindListChoiceDefault(context, itemView, current, items, valueView, callback);
    }

    public void bindOptionPicker(Context context, View itemView, IntGetter current, List<ActionItem> items, View valueView, OptionSelectedListener callback) {
        bindListChoiceDefault(context, itemView, current, items, valueView, callback);
    }

    public void bindSelector(Context context, View itemView, TextSupplier current, String title, List<KeyValuePair> pairs, View valueView, ValueConsumer<KeyValuePair> callback, View footerView) {
        bindValueChoice(context, itemView, current, title, pairs, valueView, callback, footerView);
    }

    public void bindNumberInput(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void bindNumberPicker(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void bindNumberDialog(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void bindIntDialog(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void setNumberDialog(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void setupNumberPicker(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    /** The value is a time of day in seconds since midnight. */
    public void setupTimePicker(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindHourPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void bindOffsetInput(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix, String emptyLabel, boolean signed) {
        bindIntPickerFull(itemView, context, title, current, callback, valueView, suffix, emptyLabel, signed);
    }

    public void bindFloatDialog(View itemView, Context context, String title, FloatGetter current, ValueChangeCallback callback, View valueView, String suffix, String zeroLabel, int decimals) {
        bindFloatInputClick(itemView, context, title, current, callback, valueView, suffix, zeroLabel, decimals);
    }

    public void bindTextInput(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix) {
        bindTextInputClickWithSuffix(itemView, context, title, current, callback, valueView, suffix);
    }

    public void bindTextInput(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralText, Runnable neutralClick, boolean multiLines, int maxLength) {
        bindTextInputClickFull(itemView, context, title, current, callback, valueView, suffix, neutralText, neutralClick, multiLines, maxLength);
    }

    public void setupTextInput(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralText, Runnable neutralClick, boolean multiLines, int maxLength) {
        bindTextInputClickFull(itemView, context, title, current, callback, valueView, suffix, neutralText, neutralClick, multiLines, maxLength);
    }

    public void bindTextDialog(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix) {
        bindTextInputClickWithSuffix(itemView, context, title, current, callback, valueView, suffix);
    }

    public void setTextDialog(View itemView, Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix) {
        bindTextInputClickWithSuffix(itemView, context, title, current, callback, valueView, suffix);
    }

    /** Message dialog with OK running okAction and, when cancelButton is set, a Cancel button. */
    public void showConfirmDialog(Context context, String title, String message, Runnable okAction, boolean cancelButton) {
        showAlertCancelable(context, title, message, okAction, cancelButton);
    }

    public AlertDialog showTextInputDialog(Context context, String title, TextSupplier current, TextCallback callback, View valueView, String suffix, String neutralLabel, Runnable neutralRunnable) {
        return showTextInputDialogFull(context, title, current, callback, valueView, suffix, neutralLabel, neutralRunnable);
    }

    public void askNumber(Context context, String title, String summary, int currentValue, IndexCallback callback) {
        showIntInputDialog(context, title, summary, currentValue, callback);
    }

    public void bindActionChoice(Context context, View itemView, IntGetter current, List<ActionItem> items, View valueView, OptionSelectedListener callback) {
        bindListChoiceDefault(context, itemView, current, items, valueView, callback);
    }

    public void bindOptionChoice(Context context, View itemView, IntGetter current, List<ActionItem> items, View valueView, OptionSelectedListener callback) {
        bindListChoiceDefault(context, itemView, current, items, valueView, callback);
    }

    public void bindChoicePicker(Context context, View itemView, IntGetter current, String[] options, View valueView, IndexCallback callback) {
        bindStringChoiceDefault(context, itemView, current, options, valueView, callback);
    }

    public void bindClickAction(View itemView, Runnable runnable) {
        setClickRunnable(itemView, runnable);
    }

    public void bindDatePicker(Context context, View itemView, View labelView, IntGetter year, IntGetter month, IntGetter day, TripleCallback callback) {
        bindDateRangeClick(context, itemView, labelView, year, month, day, callback);
    }

    public void bindIntSetting(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void setIntPicker(View itemView, Context context, String title, IntGetter current, IndexCallback callback, View valueView, String suffix) {
        bindIntPicker(itemView, context, title, current, callback, valueView, suffix);
    }

    public void bindListChoiceNotify(View checkBox, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        setCheckedWithListener(checkBox, checked, listener);
    }

    public void bindSwitchRow(View itemView, View toggleView) {
        bindSwitchToggle(itemView, toggleView);
    }

    public void bindSwitchWithHint(View itemView, View labelView, View toggleView, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        bindSwitchWithListener(itemView, labelView, toggleView, checked, listener);
    }

    public void bindSwitchListener(View itemView, View toggleView, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        bindBooleanSwitch(itemView, toggleView, value, listener);
    }

    public void setupSwitch(View itemView, View toggleView, boolean value) {
        bindBooleanSwitchSimple(itemView, toggleView, value);
    }

    public void setupSwitchWithListener(View itemView, View toggleView, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        bindBooleanSwitch(itemView, toggleView, value, listener);
    }

    public void setViewVisible(View view, boolean visible) {
        setVisibleOrGone(view, visible);
    }

    public void setVisibilityIfExist(View view, int visibility) {
        setVisibilityIfPresent(view, visibility);
    }

    public void bindSwitchWithListener(View itemView, View toggleView, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        bindBooleanSwitch(itemView, toggleView, checked, listener);
    }
}
