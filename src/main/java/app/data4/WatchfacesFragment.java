/*
 * Shows watch face lists in horizontal RecyclerViews and offers actions that end in
 * AmazfitWatchfaceUploadActivity: picking a file, cropping a picture and building a face, or
 * tapping a listed face. onCreate reads the type argument and onCreateView picks a preview or full
 * layout from it. prepareView calls initViews, which wires the listeners and then calls
 * loadWatchfaces; that starts background threads to fetch lists from WatchfaceStore and posts new
 * adapters back on the UI thread. Results of started activities come back through
 * onActivityResult, which routes them by request code. A receiver registered in onResume and
 * unregistered in onDestroy reloads the saved "my" list, which lives in the UserPreferences
 * singleton.
 */
package app.data4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.watchfaces.AmazfitWatchfaceUploadActivity;
import com.mc.miband1.ui.watchfaces.WatchfacesList11Activity;
import com.mc.miband1.ui.watchfaces.builder.BuildWatchfaceGalleryActivity;
import com.mc.mibandlite1.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.util.AppUtils;

import app.tables20.ImageFitter;
import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;

import app.tables3.WatchfaceStore;

import app.tables45.BaseListFragment;
import app.tables45.MessageSink;

import app.model2.WatchFace;

import app.tables36.BiCallback;
import v8.DialogHelper;

import app.text.StringTable;

import watchface.WatchfaceFiles;

import java.util.ArrayList;
import java.util.List;

public class WatchfacesFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes that onActivityResult uses to tell results apart; both picker codes get the
     * same handling, but the code itself is forwarded as the privateMode extra, so the upload
     * screen gets 10037 or 10097.
     */
    private static final int REQUEST_CODE_PICKER_FILE = 10037;
    private static final int REQUEST_CODE_PICKER_FILE_PRIVATE = 10097;
    private static final int REQUEST_CODE_ACTIVITY_LIST = 10075;
    /**
     * No call here passes this code: cropBuilder.start lets the cropper library choose the request
     * code, and onActivityResult matches the crop result against this constant.
     */
    private static final int CREATE_CUSTOM_WATCH_FACE = 203;
    private static final int BUILD_WATCH_FACE = 10076;
    /**
     * Key of the type value in the arguments Bundle, written by newInstance and read once in
     * onCreate.
     */
    private static final String ARG_TYPE = "e5a7d994-d61f-44e3-80a8-cc792fef14ca";

    /**
     * Adapter of the saved "my" list; it stays null when type is 1, so refreshMyList does nothing
     * in the preview.
     */
    WatchfaceAdapter adapter;
    /**
     * Host activity as a message sink; set in onAttach and set back to null in onDetach.
     */
    WatchfacesCallbacks callbacks;

    /**
     * Stops onResume from registering the receiver a second time; onDestroy sets it back to false.
     */
    boolean registered;
    /**
     * elapsedRealtime in milliseconds of the last swipe refresh that was accepted; it starts at 0,
     * so the first swipe always passes.
     */
    long lastRefreshTime;
    /**
     * 1 selects the preview layout and skips most wiring; any other value, including the default
     * 0, gives the full screen.
     */
    int type;

    /**
     * Reloads the "my" list when the app broadcasts its refresh action; intents that AppUtils
     * reports as not coming from this app are dropped first.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            // Repeats the filter check from onResume, so no other action triggers a reload.
            if (intent.getAction().equals("af935a3c-c140-4535-a284-521dbcc7991e")) {
                // getView() is null once the view is gone; refreshMyList returns early on null.
                refreshMyList(getView());
            }
        }
    };

    /**
     * Stores type in the arguments so the framework can restore it when it recreates the fragment.
     */
    public static WatchfacesFragment newInstance(int type) {
        WatchfacesFragment fragment = new WatchfacesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for any openable file of any MIME type through a chooser; the chosen URI comes back in
     * onActivityResult under the given request code. With no app able to handle the intent, only a
     * toast is shown.
     */
    private void openFileChooser(String intentTitle, int response) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(Intent.createChooser(intent, intentTitle), response);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null before the view exists or after it is destroyed, so the delayed refresh-stop
     * task can check for it.
     */
    private SwipeRefreshLayout findSwipeRefresh() {
        View view = getView();
        if (view ==null) {
            return null;
        }
        return view.findViewById(R.id.swipeRefresh);
    }

    /**
     * The top list and its show-more button are wired for every type; the rest is only wired when
     * type is not 1. Loading always runs at the end.
     */
    private void initViews() {
        UserPreferences userPreferences = UserPreferences.getInstance( getContext());

        // Passes the items already shown in the top list to the full-list screen as list type 1.
        // If no adapter is set yet (fetch still running or list empty), the instanceof test fails
        // and the tap does nothing.
        DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.buttonTopWatchfacesShowMore), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View parentView = getView();
                RecyclerView recyclerView = parentView.findViewById(R.id.recyclerTopWatchfaces);
                if (recyclerView != null) {

                    RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
                    if (currentAdapter instanceof WatchfaceAdapter) {
                        WatchfaceAdapter watchfaceAdapter = (WatchfaceAdapter) currentAdapter;

                        Intent intent = AppUtils.buildIntentWithPackage(getContext(), WatchfacesList11Activity.class);
                        intent.putExtra("type", 1);
                        // putParcelableArrayListExtra needs an ArrayList; the raw cast throws
                        // ClassCastException at runtime if getItems returns another List type.
                        intent.putParcelableArrayListExtra("data", (ArrayList) watchfaceAdapter.getItems());
                        startActivityForResult(intent, REQUEST_CODE_ACTIVITY_LIST);
                    }
                }
            }
        });

        RecyclerView topWatchfacesRecyclerView = contentView.findViewById(R.id.recyclerTopWatchfaces);
        topWatchfacesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        if (type != 1) {
            SwipeRefreshLayout swipeRefresh = contentView.findViewById(R.id.swipeRefresh);
            // Swipe gestures call onRefresh on this fragment.
            swipeRefresh.setOnRefreshListener(this);

            RecyclerView myWatchfacesRecyclerView = contentView.findViewById(R.id.recyclerMyWatchfaces);
            myWatchfacesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // Click codes: 2 opens the watch faces site action, 1 opens the last-watch-face
            // action, anything else sends the tapped face. For example code 0 with a face attaches
            // it as the "watchface" extra; code 0 with a null face starts the upload screen with
            // no extra.
            adapter = new WatchfaceAdapter(getContext(), userPreferences.getWatchfacesReversed(), R.layout.watchface_item , true, false, new BiCallback<Integer, WatchFace>() {

                @Override
                public void accept(Integer clickCode, WatchFace watchFace) {
                    Intent intent = new Intent(getContext(), AmazfitWatchfaceUploadActivity.class);
                    if (clickCode == 2) {
                        intent.putExtra("customAction", "firmwareWatchFacesCom");
                    } else if (clickCode == 1) {
                        intent.putExtra("customAction", "firmwareLastWatchFace");
                    } else if (watchFace != null) {
                        intent.putExtra("watchface", (Parcelable) watchFace);
                    }
                    startActivity(intent);
                }
            });
            myWatchfacesRecyclerView.setAdapter(adapter);

            RecyclerView lastWatchfacesRecyclerView = contentView.findViewById(R.id.recyclerLastWatchfaces);
            lastWatchfacesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            // Same as the top show-more, but for the bandbbs list, passed as list type 3.
            contentView.findViewById(R.id.buttonBandbbsWatchfacesShowMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerView recyclerView = getView().findViewById(R.id.recyclerBandbbsWatchfaces);
                    if (recyclerView != null) {

                        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
                        if (currentAdapter instanceof WatchfaceAdapter) {
                            WatchfaceAdapter watchfaceAdapter = (WatchfaceAdapter) currentAdapter;

                            Intent intent = AppUtils.buildIntentWithPackage(getContext(), WatchfacesList11Activity.class);
                            intent.putExtra("type", 3);
                            intent.putParcelableArrayListExtra("data", (ArrayList) watchfaceAdapter.getItems());
                            startActivityForResult(intent, REQUEST_CODE_ACTIVITY_LIST);
                        }
                    }
                }
            });

            RecyclerView bandbbsRecyclerView = contentView.findViewById(R.id.recyclerBandbbsWatchfaces);
            bandbbsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            // Same pattern for the recent list, passed as list type 2.
            contentView.findViewById(R.id.buttonLastWatchfacesShowMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerView recyclerView = getView().findViewById(R.id.recyclerLastWatchfaces);
                    if (recyclerView != null) {

                        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
                        if (currentAdapter instanceof WatchfaceAdapter) {
                            WatchfaceAdapter watchfaceAdapter = (WatchfaceAdapter) currentAdapter;

                            Intent intent = AppUtils.buildIntentWithPackage(getContext(), WatchfacesList11Activity.class);
                            intent.putExtra("type", 2);
                            intent.putParcelableArrayListExtra("data", (ArrayList) watchfaceAdapter.getItems());
                            startActivityForResult(intent, REQUEST_CODE_ACTIVITY_LIST);
                        }
                    }
                }
            });

            // Starts a crop with guidelines and a fixed ratio taken from the renderer's target
            // size, so a 2:3 target gives a 2:3 crop box. A renderer that is not an ImageFitter,
            // including null, ends with a toast and no crop.
            contentView.findViewById(R.id.relativeBuildWatchface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                    CropImage.ActivityBuilder cropBuilder = CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true);

                    ImageRenderer imageRenderer = WatchfaceUtils.createHandler(userPreferences, false);
                    if (imageRenderer instanceof ImageFitter) {
                        ImageFitter imageFitter = (ImageFitter) imageRenderer;
                        cropBuilder.setAspectRatio(imageFitter.targetWidth, imageFitter.targetHeight);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.firmware_device_not_supported), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Starting with the fragment sends the crop result to this fragment's
                    // onActivityResult and not to the activity.
                    cropBuilder.start(getContext(), WatchfacesFragment.this);
                }
            });

            TextView customWatchfaceTitle = contentView.findViewById(R.id.textViewCustomWatchfaceTitle);
            // The suffix follows the current file format flag, either .wfz or .bin.
            customWatchfaceTitle.setText(getString(R.string.firmware_custom_watchface) + " " + (userPreferences.isWatchfaceWfzFormat() ? "(.wfz)" : "(.bin)"));

            contentView.findViewById(R.id.relativeCustomWatchface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String intentTitle = null;
                    if (UserPreferences.getInstance(getContext()).isWatchfaceWfzFormat()) {
                        intentTitle = getString(R.string.watch_face_select_file_wfz);
                    } else {
                        intentTitle = getString(R.string.watch_face_select_file);
                    }
                    // The toast repeats the chooser title as a hint about the file type expected.
                    openFileChooser(intentTitle, REQUEST_CODE_PICKER_FILE);
                    Toast.makeText(getContext(), intentTitle, Toast.LENGTH_SHORT).show();
                }
            });

            TextView privateTitle = contentView.findViewById(R.id.textViewCustomWatchfacePrivateTitle);
            privateTitle.setText(getString(R.string.watchface_private) + " " + (userPreferences.isWatchfaceWfzFormat() ? "(.wfz)" : "(.bin)"));
            contentView.findViewById(R.id.relativeCustomWatchfacePrivate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String intentTitle = null;
                    if (UserPreferences.getInstance(getContext()).isWatchfaceWfzFormat()) {
                        intentTitle = getString(R.string.watch_face_select_file_wfz);
                    } else {
                        intentTitle = getString(R.string.watch_face_select_file);
                    }
                    // Same as the public pick but with the private request code, which
                    // onActivityResult forwards as privateMode.
                    openFileChooser(intentTitle, REQUEST_CODE_PICKER_FILE_PRIVATE);
                    Toast.makeText(getContext(), intentTitle, Toast.LENGTH_SHORT).show();
                }
            });

            // Goes straight to the watch faces site action without a file picker.
            contentView.findViewById(R.id.relativeWatchfaceAmazfitWatchfacesCom).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), AmazfitWatchfaceUploadActivity.class);
                            intent.putExtra("customAction", "firmwareWatchFacesCom");
                            startActivity(intent);
                        }
                    });

            // After confirmation the saved list is cleared and persisted, other parts of the app
            // are told through a broadcast with "all" set, and this screen is refreshed.
            contentView.findViewById(R.id.relativeWatchfaceResetMyList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.confirm))
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                                    userPreferences.getWatchfaces().clear();
                                    userPreferences.savePreferences(getContext());

                                    Intent intent = AppUtils.buildActionIntent("ff935a3c-c140-4535-a284-521dbcc7991e");
                                    intent.putExtra("all", true);
                                    AppUtils.sendAppBroadcast(getContext(), intent);

                                    Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                                    // Refreshes here directly, so updateVisibility sees an empty
                                    // list at once and hides the header and recycler.
                                    refreshMyList(getView());
                                }
                            })
                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            // After confirmation this sets the stock flag, persists it and sends the restore
            // action. On the two device checks below a notice is shown as well, after the action
            // has already been sent.
            contentView.findViewById(R.id.relativeWatchfaceRestoreStock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.confirm))
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                                    userPreferences.setWatchfaceStock(true);
                                    userPreferences.savePreferences(getContext());

                                    AppUtils.sendAction(getContext(), "b78af3cc-dda1-4db4-a8ba-e99af1c4c3c4");

                                    if (userPreferences.isMiliVultureBand() || userPreferences.isMiAnetoOrAresDevice()) {
                                        DialogHelper.getInstance()
                                                .showNotice(getContext(), getString(R.string.band_feature_not_supported));
                                    }
                                }
                            })
                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            // The switch starts from the saved developer mode; each toggle saves the new value and
            // re-applies row visibility.
            DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeWatchfaceDeveloperMode),
                    contentView.findViewById(R.id.switchWatchfaceDeveloperMode), userPreferences.isWatchfaceDeveloperMode(),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                            userPreferences.setWatchfaceDeveloperMode(isChecked);
                            userPreferences.savePreferences(getContext());
                            updateVisibility(getView());
                        }
                    });

            // Applies the saved developer mode once at setup, so the rows match before any toggle.
            updateVisibility(contentView);

            // After confirmation this shows a loading message, only while a host is attached, then
            // sends the reset action.
            DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeWatchfaceResetWatch), new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(getString(R.string.are_you_sure))
                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callbacks != null) {
                                        callbacks.showMessage(getString(R.string.loading));
                                    }
                                    AppUtils.sendAction(getContext(), "1ac09986-e43c-4c48-b9e0-4fecfb63d74f");
                                }
                            })
                            .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            // The reset row only stays visible for the .wfz format.
            if (!userPreferences.isWatchfaceWfzFormat()) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeWatchfaceResetWatch), View.GONE);
            }

            // The restore-stock row stays only when the device matches one of these family checks.
            if (!userPreferences.isMiliCincoFamily()
                    && !userPreferences.isKongmingFamilyBand()
                    && !userPreferences.isMiliHawkFamily()
                    && !userPreferences.isMiliBandFamily()
                    && !userPreferences.isMiliVultureBand()
                    && !userPreferences.isVeniceBand()
                    && !userPreferences.isMiAnetoOrAresDevice()
                    && !userPreferences.isMiliBandFamily2()
                    && !userPreferences.isMiliBandFamily2()
                    && !userPreferences.isMiliBlancFamily()) {
                DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeWatchfaceRestoreStock), View.GONE);
            }
        }

        // Runs for every type, so the preview also fills its top list.
        loadWatchfaces(contentView, false);
    }

    /**
     * Starts up to three independent fetch threads (top, recent, bandbbs); each posts its own
     * adapter, or hides its recycler when the list is empty. A swipe also gets a loading message,
     * and the spinner is stopped after a fixed delay whether or not the fetches have finished.
     */
    private void loadWatchfaces(View parentView, boolean swipeRefresh) {
        // Nothing is fetched without a view or once the fragment is detached.
        if (parentView == null || isDetached()) {
            return;
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        final RecyclerView topRecycler = parentView.findViewById(R.id.recyclerTopWatchfaces);
        final RecyclerView lastRecycler = parentView.findViewById(R.id.recyclerLastWatchfaces);
        final RecyclerView bandbbsRecycler = parentView.findViewById(R.id.recyclerBandbbsWatchfaces);

        final View containerBandbbs = parentView.findViewById(R.id.containerBandbbs);
        if (swipeRefresh) {
            callbacks.showMessage(getString(R.string.loading));
        }

        // Shared by the three fetched lists; same code-to-action mapping as the "my" list.
        final BiCallback<Integer, WatchFace> clickCallback = new BiCallback<Integer, WatchFace>() {

            @Override
            public void accept(Integer clickCode, WatchFace watchFace) {
                Intent intent = new Intent(getContext(), AmazfitWatchfaceUploadActivity.class);
                if (clickCode == 2) {
                    intent.putExtra("customAction", "firmwareWatchFacesCom");
                } else if (clickCode == 1) {
                    intent.putExtra("customAction", "firmwareLastWatchFace");
                } else if (watchFace != null) {
                    intent.putExtra("watchface", (Parcelable) watchFace);
                }
                startActivity(intent);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WatchFace> list = WatchfaceStore.getInstance().fetchTop(getContext());

                // getActivity() is null after detach; the fetched list is then dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because the fragment can detach while
                            // the fetch runs.
                            if (isDetached() || getContext() == null) {
                                return;
                            }

                            // An empty result hides the recycler. Otherwise a new adapter replaces
                            // the old one each load, and the show-more button then sees it.
                            if (list.size() == 0) {
                                topRecycler.setVisibility(View.GONE);
                            } else {
                                try {
                                    WatchfaceAdapter adapter = new WatchfaceAdapter(getContext(), list,
                                            R.layout.watchface_item, true, false, clickCallback);
                                    topRecycler.setAdapter(adapter);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }).start();

        // Skipped when the inflated layout has no recent list view.
        if (lastRecycler != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<WatchFace> list;
                    try {
                        // A failed fetch is logged and ends the thread, leaving the current
                        // adapter in place.
                        list = WatchfaceStore.getInstance().fetchWatchfaceData(getContext());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDetached()) {
                                    return;
                                }

                                if (list.size() == 0) {
                                    lastRecycler.setVisibility(View.GONE);
                                } else {
                                    try {
                                        WatchfaceAdapter adapter = new WatchfaceAdapter(getContext(), list,
                                                R.layout.watchface_item, true, false, clickCallback);
                                        lastRecycler.setAdapter(adapter);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        // The bandbbs list is only fetched for the Cinco family; its container, hidden in
        // onCreateView, is only shown once a non-empty list arrives.
        if (bandbbsRecycler != null && userPreferences.isMiliCincoFamily()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<WatchFace> list;
                    try {
                        list = WatchfaceStore.getInstance().fetchTimedList(getContext());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDetached()) {
                                    return;
                                }

                                // An empty list hides both the recycler and its container, keeping
                                // the section's header out of view.
                                if (list.size() == 0) {
                                    bandbbsRecycler.setVisibility(View.GONE);
                                    if (containerBandbbs != null) {
                                        containerBandbbs.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (containerBandbbs != null) {
                                        containerBandbbs.setVisibility(View.VISIBLE);
                                    }
                                    bandbbsRecycler.setVisibility(View.VISIBLE);
                                    try {
                                        WatchfaceAdapter adapter = new WatchfaceAdapter(getContext(), list,
                                                R.layout.watchface_item, true, false, clickCallback);
                                        bandbbsRecycler.setAdapter(adapter);
                                    } catch (Exception ex) {}
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        // Stop the refresh indicator after a fixed delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 3000 ms after each load; isAdded and the null check cover a fragment that
                // left its activity meanwhile.
                SwipeRefreshLayout swipeRefresh = findSwipeRefresh();
                if (isAdded() && swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }, 3000);
    }

    /**
     * Needs both a view and the "my" adapter, so it does nothing in the preview. Visibility is
     * updated first, then the adapter gets a fresh reversed copy of the saved list and a full
     * redraw.
     */
    private void refreshMyList(View parentView) {
        if (parentView == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        updateVisibility(parentView);

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        adapter.setItems(userPreferences.getWatchfacesReversed());
        adapter.notifyDataSetChanged();
    }

    /**
     * Developer mode hides the action rows and the whole list container. Otherwise the rows come
     * back, the build row only for the Cinco or Kongming families, and the "my" header and
     * recycler only when the saved list has entries.
     */
    private void updateVisibility(View parentView) {
        if (parentView == null) {
            return;
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences.isWatchfaceDeveloperMode()) {
            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeWatchfaceResetMyList), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeWatchfaceAmazfitWatchfacesCom), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeBuildWatchface), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeCustomWatchface), View.GONE);
            parentView.findViewById(R.id.watchfacesListContainer).setVisibility(View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeWatchfaceResetMyList), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeWatchfaceAmazfitWatchfacesCom), View.VISIBLE);

            if (userPreferences.isMiliCincoFamily() || userPreferences.isKongmingFamilyBand()) {
                DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeBuildWatchface), View.VISIBLE);
            } else {
                DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeBuildWatchface), View.GONE);
            }

            DialogHelper.getInstance().setVisibilityWithLine(parentView.findViewById(R.id.relativeCustomWatchface), View.VISIBLE);

            if (userPreferences.getWatchfaces().size() == 0) {
                parentView.findViewById(R.id.textViewMyWatchfaces).setVisibility(View.GONE);
                parentView.findViewById(R.id.recyclerMyWatchfaces).setVisibility(View.GONE);
            } else {
                parentView.findViewById(R.id.textViewMyWatchfaces).setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.recyclerMyWatchfaces).setVisibility(View.VISIBLE);
            }

            parentView.findViewById(R.id.watchfacesListContainer).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Ignore refresh requests that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastRefreshTime < 1000) {
            return;
        }
        lastRefreshTime = SystemClock.elapsedRealtime();

        loadWatchfaces(getView(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both file pickers hand the chosen URI to the upload screen; cancelling does nothing.
        if (requestCode == REQUEST_CODE_PICKER_FILE || requestCode == REQUEST_CODE_PICKER_FILE_PRIVATE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(getContext(), AmazfitWatchfaceUploadActivity.class);
                intent.putExtra("installFromURI", data.getData());
                intent.putExtra("privateMode", requestCode);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_CODE_ACTIVITY_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                // The full-list screen returns the face the user chose; a null face does nothing.
                Parcelable watchface = data.getParcelableExtra("watchface");
                if (watchface != null) {
                    Intent intent = new Intent(getContext(), AmazfitWatchfaceUploadActivity.class);
                    intent.putExtra("watchface", watchface);
                    startActivity(intent);
                }
            }
        } else if (requestCode ==  CREATE_CUSTOM_WATCH_FACE) {
            // The crop result is read before the result code is checked; any code other than OK
            // shows the failed message.
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                Intent intent = new Intent(getContext(), BuildWatchfaceGalleryActivity.class);
                intent.putExtra("picture", resultUri);
                // Sends the cropped picture to the builder, whose result returns under
                // BUILD_WATCH_FACE.
                startActivityForResult(intent, BUILD_WATCH_FACE);
            } else {
                callbacks.showMessage(getString(R.string.failed));
            }
        } else if (requestCode == BUILD_WATCH_FACE) {
            if (resultCode == Activity.RESULT_OK) {
                // The builder returns the preview and binary URIs of the generated face, which are
                // both passed on to the upload screen.
                WatchfaceFiles watchfaceFiles = data.getParcelableExtra("watchface");
                if (watchfaceFiles != null) {
                    Intent intent = new Intent(getContext(), AmazfitWatchfaceUploadActivity.class);

                    Uri picUri = watchfaceFiles.getPreviewUri();
                    Uri binUri = watchfaceFiles.getBinUri();
                    intent.putExtra("picUri", picUri);
                    intent.putExtra("installFromURI", binUri);
                    intent.putExtra("b2df8fc7-e703-4b20-abd5-186b860012b1", true);
                    // Files handed over to be removed when the upload screen exits
                    intent.putExtra("exitRemove", new Parcelable[] { picUri, binUri });
                    startActivity(intent);
                }
            }
        }
        // super runs after this fragment's handling, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        // Throws at attach time if the host activity does not implement WatchfacesCallbacks, so
        // the code after attach can rely on callbacks being set.
        super.onAttach(context);

        if (context instanceof WatchfacesCallbacks) {
            callbacks = (WatchfacesCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + WatchfacesCallbacks.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments type stays 0 and the full layout is used.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            // Type 1 is the preview embedded in the Tweaks page, where no visibility hint comes.
            state = type;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout;
        // Only type 1 inflates the preview layout; every other value inflates the full one.
        if (type == 1) {
            layout = R.layout.fragment_watchfaces_preview;
        } else {
            layout = R.layout.fragment_watchfaces;
        }
        View rootView = inflater.inflate(layout, container, false);

        // The bandbbs section starts hidden and is only shown by loadWatchfaces when it gets data.
        DialogHelper.getInstance().setVisibilityWithLine(rootView.findViewById(R.id.containerBandbbs), View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws when the receiver is not registered; that exception is
            // swallowed so destroy always completes.
            getContext().unregisterReceiver(refreshReceiver);
        } catch (Exception ex) {
        }
        registered = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dialog handlers check callbacks for null, because they can still run after detach.
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the receiver once and keeps it through pauses until onDestroy.
        if (!registered && getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("af935a3c-c140-4535-a284-521dbcc7991e");
            // The permission argument limits deliveries to senders holding
            // StringTable.sourceToken; a null scheduler runs onReceive on the main thread.
            getContext().registerReceiver(refreshReceiver, filter, StringTable.sourceToken, null);
            registered = true;
        }
    }

    @Override
    public View prepareView(View contentView) {
        // Listeners and loading are set up before the unwanted views are hidden and before the
        // base class's own preparation.
        initViews();

        hideUnwantedViews();

        return super.prepareView(contentView);
    }

    /**
     * Adds nothing to MessageSink; onAttach requires the host activity to implement it.
     */
    public interface WatchfacesCallbacks extends MessageSink {
    }
}
