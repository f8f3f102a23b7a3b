/*
 * Lets the user edit the notification text replacement rules kept in UserPreferences, with one row
 * per rule holding find text, replace text, a whole-word checkbox and a remove button. Each row's
 * listeners edit the ReplaceRule objects directly, and the replacements list tracks which rules
 * are on screen. Leaving through the toolbar home button, or through back when confirmation is off
 * or accepted, calls saveReplacements, which rebuilds the stored map from that list and finishes.
 * Declining the confirmation instead writes back the values captured in onCreate.
 */
package com.mc.miband1.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model2.ReplaceRule;

import v8.DialogHelper;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

public class ReplaceTextActivity extends AppCompatActivity {
    /**
     * Rules currently shown as rows, in display order. addReplacementRow appends to it, the remove
     * button drops from it, and only this list is written out on save.
     */
    public ArrayList<ReplaceRule> replacements = new ArrayList<>();
    /**
     * Parallel to loadedValues: index i in each refers to the same rule, because onCreate adds to
     * both lists together.
     */
    private final ArrayList<ReplaceRule> loadedRules = new ArrayList<>();
    /**
     * Each entry holds find, replace and wholeWord as they were at load, as a String, a String and
     * a Boolean in that order, for restoreLoadedRules to cast back.
     */
    private final ArrayList<Object[]> loadedValues = new ArrayList<>();

    /**
     * Undoes in-place edits by writing each snapshot back into its rule object. Rules created in
     * this session are not in loadedRules and are left untouched, while loaded rules that were
     * removed are still restored.
     */
    private void restoreLoadedRules() {
        for (int i = 0; i < loadedRules.size(); i++) {
            Object[] v = loadedValues.get(i);
            ReplaceRule rule = loadedRules.get(i);
            rule.setFind((String) v[0]);
            rule.setReplace((String) v[1]);
            rule.setWholeWord((Boolean) v[2]);
        }
    }
    /**
     * Static entry points that delegate to the instance methods and are called from the anonymous
     * listeners below.
     */
    public static View createRowFor(ReplaceTextActivity activity, ReplaceRule pair, boolean focus) {
        return activity.addReplacementRow(pair, focus);
    }

    public static void saveAndFinishFrom(ReplaceTextActivity activity) {
        activity.saveReplacements();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.util.AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_replace_text);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings_replace_text_title));

        int textColor = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), textColor);

        toolbar.setBackgroundColor(textColor);

        View fabButton  =  findViewById(R.id.fabButton);

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing focus true makes addReplacementRow append the new empty rule to
                // replacements.
                View row = createRowFor(ReplaceTextActivity.this, new ReplaceRule(), true);
                // Posting defers the click until after the current event has been handled and the
                // new row is in the layout. The click then runs the handler bound to the find
                // field, so editing of the new rule starts with its find text.
                row.post(new Runnable() {
                    @Override
                    public void run() {
                        row.findViewById(R.id.textViewIn).performClick();
                    }
                });
            }
        });

        // Null entries are skipped; the list holds the same rule objects as the stored map, so
        // edits change them in place, and their loaded values are restored if the edits are discarded.
        for (Map.Entry<String, ReplaceRule> entry : UserPreferences.getInstance(getApplicationContext()).getNotificationTextReplace().entrySet()) {
            if(entry != null) {
                ReplaceRule rule = entry.getValue();
                replacements.add(rule);
                if (rule != null) {
                    loadedRules.add(rule);
                    loadedValues.add(new Object[]{rule.getFind(), rule.getReplace(), rule.isWholeWord()});
                }
            }
        }

        // focus is false here, so addReplacementRow finds each rule already in replacements and
        // does not add it a second time.
        for (ReplaceRule pair : replacements)
            addReplacementRow(pair, false);

        // With no stored rules, one blank row is shown. Because focus is true, its rule is added
        // to the list and is saved if it becomes valid.
        if (replacements.isEmpty())
            addReplacementRow(new ReplaceRule(), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With confirmation disabled, edits are always saved. Otherwise Yes saves and
            // finishes, and No restores the loaded values before finishing, because the rule
            // objects were changed in place.
            if(UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()){
                saveReplacements();
            }else {
                new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                saveAndFinishFrom(ReplaceTextActivity.this);
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                restoreLoadedRules();
                                finish();
                            }
                        })
                        .show();
            }
            // super.onKeyDown is not called for back, so closing the screen is left to the save
            // and dialog paths above.
            return false;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button saves without asking, whatever the confirmation setting is.
            saveReplacements();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void saveReplacements() {
        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
        // The stored map is cleared and refilled in place, keyed by find text. Rules failing
        // isValid are dropped, and rules with the same find text collapse to the later one in list
        // order: "a"→"x" followed by "a"→"y" is saved as the single entry "a"→"y".
        HashMap<String, ReplaceRule> map = pref.getNotificationTextReplace();
        map.clear();
        for (ReplaceRule pair : replacements) {
            if (pair.isValid())
                map.put(pair.getFind(), pair);
        }
        // Every save path persists first and then closes the screen.
        pref.savePreferences(getApplicationContext());
        finish();
    }

    /**
     * Inflates a row for pair, binds its widgets to pair, appends the row and an 8dp separator to
     * containerMain, and returns the row.
     */
    public final View addReplacementRow(final ReplaceRule pair, boolean focus) {
        final ViewGroup viewToAdd = (LinearLayout) findViewById(R.id.containerMain);

        final View row = LayoutInflater.from(this).inflate(R.layout.row_replace_text, viewToAdd, false);

        ((TextView) row.findViewById(R.id.textViewIn)).setText(String.valueOf(pair.getFind()));
        ((TextView) row.findViewById(R.id.textViewOut)).setText(String.valueOf(pair.getReplace()));

        CompoundButton cb = (CompoundButton) row.findViewById(R.id.checkboxWholeWord);
        cb.setChecked(pair.isWholeWord());
        // Whole-word changes are written to the rule immediately, but they only reach storage
        // through saveReplacements.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pair.setWholeWord(isChecked);
            }
        });

        // The supplier gives the helper the current find text, or "(A)" when it is null or empty.
        // It reports itself available only while the find text is empty. The callback stores the
        // accepted text straight into the rule.
        DialogHelper.getInstance().bindTextInputClickDefault(row.findViewById(R.id.textViewIn), this, getString(R.string.replace_text_search), new TextSupplier() {
            @Override
            public String getString() {
                if (TextUtils.isEmpty(pair.getFind())) return "(A)";
                return pair.getFind();
            }

            @Override
            public boolean isAvailable() {
                return TextUtils.isEmpty(pair.getFind());
            }
        }, new TextCallback() {
            @Override
            public void accept(String newValue) {
                pair.setFind(newValue);
            }
        }, row.findViewById(R.id.textViewIn));

        // Same binding as for the find field, applied to the replace text, with "(B)" shown when
        // it is null or empty.
        DialogHelper.getInstance().bindTextInputClickDefault(row.findViewById(R.id.textViewOut), this, getString(R.string.replace_text_replace), new TextSupplier() {
            @Override
            public String getString() {
                if (TextUtils.isEmpty(pair.getReplace())) return "(B)";
                return pair.getReplace();
            }

            @Override
            public boolean isAvailable() {
                return TextUtils.isEmpty(pair.getReplace());
            }
        }, new TextCallback() {
            @Override
            public void accept(String newValue) {
                pair.setReplace(newValue);
            }
        }, row.findViewById(R.id.textViewOut));

        // Removing drops the rule from replacements, so it is left out of the map on the next
        // save, and detaches the row from its current parent.
        row.findViewById(R.id.buttonRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacements.remove(pair);
                ViewGroup parent = (ViewGroup) row.getParent();
                parent.removeView(row);
            }
        });

        viewToAdd.addView(row);
        viewToAdd.addView(LayoutInflater.from(this).inflate(R.layout.line_separator_8dp, viewToAdd, false));

        // The rule is appended unless focus is false and it is already listed. Loaded rules from
        // onCreate (focus false, already present) are skipped, while a new rule from the button or
        // from the empty-list case (focus true) is appended.
        if (!focus && replacements.contains(pair))
            ;
        else
            replacements.add(pair);



        return row;
    }
}
