/*
 * Shows the stored voice routines as a reorderable list built on MenuOrderActivity and opens
 * AlexaRoutineActivity under request code 10101 to edit or add one. loadRoutines copies
 * UserPreferences' Alexa actions into the list. An OK result for a new routine appends it to the
 * stored list, saves it and reloads, while result 10106 from the editor is passed straight on to
 * this screen's caller. returnResult writes the list back in its displayed order. When the list is
 * empty at start, the editor for a new routine opens by itself.
 */
package com.mc.miband1.ui.button;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import app.model2.VoiceAlert;
import app.text.StringTable;
import app.tables36.MenuOrderActivity;
import app.tables36.MenuOrderItem;
import app.tables36.ValueCallback2;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class AlexaRoutinesListActivity extends MenuOrderActivity {

    /**
     * The routine handed to the editor for a new entry; it is appended to the stored list only
     * when the editor returns OK with isNew.
     */
    public VoiceAlert newRoutine;

    @Override
    public void returnResult() {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        preferences.getAlexaActions().clear();
        for (Pair item : getItemList()) {
            if (item.second instanceof VoiceAlert)
                preferences.getAlexaActions().add((VoiceAlert) item.second);
        }
        preferences.savePreferences(getApplicationContext());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping an existing routine passes the same object by transient key without isNew, so an
        // OK result only reloads the list.
        itemClickListener = new ValueCallback2<MenuOrderItem>() {
            @Override
            public void accept(MenuOrderItem o) {
                UserPreferences userPreferences = UserPreferences.getInstance(AlexaRoutinesListActivity.this.getApplicationContext());
                Intent use = new Intent(AlexaRoutinesListActivity.this, AlexaRoutineActivity.class);
                use.putExtra("alexa", userPreferences.putTransientObject(o));
                startActivityForResult(use, 10101);
            }
        };

        findViewById(R.id.fabButton).setVisibility(View.VISIBLE);
        findViewById(R.id.fabButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoutineEditor();
            }
        });

        loadRoutines();

        // Posted to the view's queue so the empty check runs after onCreate has loaded the
        // routines.
        findViewById(com.karumi.dexter.R.id.container).post(new Runnable() {
            @Override
            public void run() {
                if (items.isEmpty())
                    AlexaRoutinesListActivity.this.openRoutineEditor();
            }
        });
    }

    public final void openRoutineEditor() {
        // A fresh routine on every call, so cancelling the editor leaves nothing in the stored
        // list.
        newRoutine = new VoiceAlert();

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Intent use = new Intent(AlexaRoutinesListActivity.this, AlexaRoutineActivity.class);
        use.putExtra("alexa", userPreferences.putTransientObject(newRoutine));
        use.putExtra("isNew", true);
        startActivityForResult(use, 10101);
    }

    public final void openHelp() {
        Intent i = new Intent(AlexaRoutinesListActivity.this, WebBrowserActivity.class);
        i.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
        i.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
        // The help URL is a prefix from StringTable, a fixed path and the default language as the
        // lang parameter.
        i.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + "help/" + new String(Base64.decode("YWxleGFfYnV0dG9uX2xpc3QucGhw", 0)) + "?lang=" + AppUtils.getDefaultLanguage());
        startActivity(i);
    }

    public final void loadRoutines() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The stored routines are copied into a new list and then into a typed array for setItems.
        List<MenuOrderItem> items = new ArrayList<MenuOrderItem>();
        items.addAll(userPreferences.getAlexaActions());
        setItems(AppUtils.toTypedArray(items, MenuOrderItem.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10101) {
            if (resultCode == RESULT_OK) {
                // A null data intent counts as not new, so only the reload below happens.
                boolean newItem = data != null && data.getBooleanExtra("isNew", false);
                if (newItem) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    // A screen recreated while the editor was open has lost newRoutine; the
                    // routine the editor returned is added then.
                    if (newRoutine == null)
                        newRoutine = data.getParcelableExtra("data");
                    // Saved at once, so the new routine is stored even if the list screen is left
                    // without returnResult.
                    userPreferences.getAlexaActions().add(newRoutine);
                    userPreferences.savePreferences(getApplicationContext());
                }
                loadRoutines();
            } else if (resultCode == 10106){
                // The routine screen asked for an Alexa login: pass it on to the caller
                setResult(10106);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu id 2 is the one onOptionsItemSelected matches to open help.
        MenuItem joinMenuItem = menu.add(Menu.NONE, 2, Menu.NONE, R.string.help);
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_help_black_24dp);
        if (icon != null) {
            // mutate keeps the tint on this drawable instance only, leaving other users of the
            // same resource untinted.
            icon.mutate().setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColor), PorterDuff.Mode.SRC_IN);
            joinMenuItem.setIcon(icon);
        } else {
            joinMenuItem.setIcon(R.drawable.ic_help_black_24dp);
        }
        joinMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 2: {
                openHelp();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
