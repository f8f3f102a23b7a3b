/*
 * Hosts a WatchfacesFragment in the FragmentWrapperActivity shell and, from an int extra, runs a
 * one-time tutorial step when onAdReady fires. Ids 1 to 3 highlight and click a watchface row. Id
 * 4 loads a top watchface list on a background thread, then opens WatchfacesList11Activity for a
 * result. When a watchface comes back with request code 10075, onActivityResult passes it and its
 * extra on to AmazfitWatchfaceUploadActivity.
 */
package com.mc.miband1.ui.main10.tools;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.data4.WatchfacesFragment;
import app.tables3.WatchfaceStore;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesList11Activity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.health.chart.FragmentWrapperActivity;

public class WatchfacesWrapperActivity extends FragmentWrapperActivity implements WatchfacesFragment.WatchfacesCallbacks {

    @Override
    public void init() {
        title = getString(R.string.main_tab_watchfaces);

        hideViewId = 0;

        moreOptionsViewId = 0;

        contentController = WatchfacesFragment.newInstance(0);
    }

    @Override
    public void onAdReady(View view) {
        if (getIntent() != null) {
            // A default of -1 means no step. The branches check 1, 3, 2 and then 4, and any other
            // value does nothing.
            final int tutorialId = getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1);

            if (tutorialId == 1) {
                // Posting waits for the fragment's rows to exist before they are highlighted and
                // clicked.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(WatchfacesWrapperActivity.this, R.id.relativeCustomWatchface);
                        findViewById(R.id.relativeCustomWatchface).performClick();
                    }
                });
            } else if (tutorialId == 3) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(WatchfacesWrapperActivity.this, R.id.relativeBuildWatchface);
                        findViewById(R.id.relativeBuildWatchface).performClick();
                    }
                });
            } else if (tutorialId == 2) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.highlightView(WatchfacesWrapperActivity.this, R.id.relativeWatchfaceAmazfitWatchfacesCom);
                        findViewById(R.id.relativeWatchfaceAmazfitWatchfacesCom).performClick();
                    }
                });
            } else if (tutorialId == 4) {
                view.post(new Runnable() {
                    @Override
                    public void run() {

                        // The loading message appears at once, because the list arrives only after
                        // the background fetch.
                        AppUtils.showMessage(getApplicationContext(), getString(R.string.loading));

                        // fetchTop runs off the main thread, and its result is handed back through
                        // runOnActivityThread before the intent is built and the activity started.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final List watchfaceList = WatchfaceStore.getInstance().fetchTop(getApplicationContext());

                                ViewUtils.runOnActivityThread(WatchfacesWrapperActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = AppUtils.buildIntentWithPackage(WatchfacesWrapperActivity.this, WatchfacesList11Activity.class);
                                        intent.putExtra("type", 1);
                                        intent.putExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", 4);
                                        // This cast requires fetchTop to return an ArrayList whose
                                        // items are Parcelable.
                                        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) watchfaceList);
                                        // Request code 10075 is the one that onActivityResult
                                        // checks for.
                                        startActivityForResult(intent, 10075);
                                    }
                                });
                            }
                        });
                        thread.start();

                    }
                });
            }

            setIntent(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result intent does nothing, and so
        // does a result with no "watchface" extra.
        if (requestCode == 10075 && resultCode == RESULT_OK && data != null) {
            Parcelable parcelable = data.getParcelableExtra("watchface");
            if (parcelable != null) {
                Intent intent = new Intent(WatchfacesWrapperActivity.this, AmazfitWatchfaceUploadActivity.class);
                intent.putExtra("watchface", parcelable);
                // Copies the same int extra from the result on to the upload screen, or -1 if the
                // result lacks it.
                intent.putExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", data.getIntExtra("e1b2c081-3681-4985-87b0-4aa062f9787b", -1));
                startActivity(intent);
            }
        }
    }
}
