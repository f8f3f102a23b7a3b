/*
 * Builds the privacy screen in code rather than from a layout: a vertical LinearLayout with a
 * toolbar on top and a scrolling text view that takes the rest of the height. The toolbar becomes
 * the support action bar, and its up arrow closes the activity through onOptionsItemSelected. The
 * policy text is looked up by resource name at runtime, so no R.string constant is needed for it.
 */
package com.mc.miband1.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mc.mibandlite1.R;

/**
 * Privacy policy screen: a toolbar with a back arrow over the text of the string resource named
 * privacy_policy (empty when the resource is missing).
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        // The same colour tints the toolbar here and the status bar at the end of onCreate.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        toolbar.setBackgroundColor(color);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String policy = textOf("privacy_policy");
        TextView textView = new TextView(this);
        // 16 dp converted to pixels for this screen's density, for example 32 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(policy);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        // Height 0 with weight 1 makes the scroll view fill whatever the toolbar leaves, so long
        // text scrolls inside it.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        setSupportActionBar(toolbar);
        // getSupportActionBar is checked because it can return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setStatusBarColor(color);
    }

    /** The string resource of that name, or "" when there is none. */
    private String textOf(String name) {
        // getIdentifier returns 0 when this package has no string of that name, which gives the
        // empty text.
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return id != 0 ? getString(id) : "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
