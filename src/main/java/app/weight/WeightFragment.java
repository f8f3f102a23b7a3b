/*
 * Shows a person's body-weight history to a host activity. It draws a line chart, a newest-first
 * list and max, average and min figures, all rebuilt by loadChart on a worker thread from rows
 * read through ContentProviderDB. Readings pass from loadWeights to mergeNearbyWeights, then to
 * fillChart (which may call downsampleWeights), updateWeightList and updateStatsValues. The chart
 * interval, the custom startDate and endDate, and many toggles are kept in UserPreferences. A
 * Bluetooth scale is driven through a BandSyncTask whose scaleListener posts UI work to the
 * main-looper handler, and scale saves, manual entries and broadcasts received between onResume
 * and onPause all end in a chart reload.
 */
package app.weight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.receiver.StatusTables;
import com.mc.miband1.ui.SearchBleDeviceListActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.helper.AdapterVerticalLinearLayout;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

import app.battery.BodyComposition;
import app.buttonaction.StartupHelper;
import app.calc.FormulaFactory;
import app.tables22.ByteTables2;
import app.database.PayloadBundle;
import app.util.AppUtils;
import app.health.chart.FragmentWrapperActivity;
import app.query.SelectQuery;
import com.mc.miband1.helper.ByteTables;
import app.tables2.BandSyncTask;
import app.tables2.WeightHelper;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables39.DateAxisFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables45.BaseListFragment;
import app.tables45.ColorProvider;
import app.tables45.IntProvider;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.tables8.BleScanner;
import app.text2.ViewClickHandler;
import app.text2.GoogleFitSync;
import app.text2.RunOnceTask;
import app.text2.WeightManager;

import app.datetime.DateRangeDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The host activity must implement WeightCallback, which carries most user messages. contentView
 * holds the inflated layout; it is rechecked for null in most callbacks because they can run after
 * background work, when the view may already be gone.
 */
public class WeightFragment extends BaseListFragment implements ViewCallback, ColorProvider, IntProvider {

    /**
     * Messages back to the host. hideWeightCard receives 2 from the hide button; showMessage,
     * showSnackbar and onCancel come from MessageSink and are also called in this class.
     */
    public interface WeightCallback extends MessageSink {
        void hideWeightCard(int confirmDelete);
    }

    /**
     * Line and fill colour of the weight series. darkColor is set as the circle colour, although
     * fillChart turns circle drawing off.
     */
    public final int primaryColor = Color.parseColor("#4CAF50");
    public final int darkColor = Color.parseColor("#2E7D32");
    /**
     * Colour of the body-fat series, resolved in onCreate. It stays 0, which Android treats as
     * transparent, if no context was available at that point.
     */
    public int fatColor;
    /**
     * Main-thread handler created in onCreate. Each scaleListener callback that touches views
     * returns early while it is null and otherwise posts its view work through it.
     */
    public Handler handler;
    /**
     * Latest value from the scale, set by onWeightReceived and onWeightSaved before they post.
     * onSaveInstanceState stores it so that onCreate can restore it after recreation.
     */
    public double lastWeight;
    /**
     * Adapter for the reading list, recreated empty by each setupWeightView call. updateWeightList
     * returns early while it is null.
     */
    public WeightListAdapter adapter;
    public WeightCallback callback;
    /**
     * Scale connection created by connectScale. onDetach disconnects it and sets it back to null.
     */
    public BandSyncTask scale;

    /**
     * Listens for two app actions while the fragment is resumed, and both lead to the same chart
     * reload. Intents that AppUtils.isNotFromSelf flags are dropped before the action is read.
     */
    public final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app.util.AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();
            if ("48dcaaae-48bb-462f-89ae-830741a42389".equals(action)) {
                // The second action is mapped to the first string because refreshOnAction reloads
                // only for that value.
                refreshOnAction("48dcaaae-48bb-462f-89ae-830741a42389");
            } else if ("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                refreshOnAction("48dcaaae-48bb-462f-89ae-830741a42389");
            }

        }
    };

    /**
     * Static, so it needs only a Context and can be called without a fragment instance. It returns
     * silently on a null context. refreshAction is handed to WeightEntryDialog and is not run
     * here.
     */
    public static void showAddWeightDialog(final Context context, final Runnable refreshAction) {
        if(context == null)
            return;

        WeightEntryDialog dialog = new WeightEntryDialog(
                context, R.style.MyAlertDialogStyle,
                new WeightEntryDialog.WeightSaveListener() {
                    @Override
                    public void onSave(final long timestamp, final double value, final double water, final double fat, final double bone, final double muscle) {
                        // Saving runs on a new thread because it makes a blocking provider call.
                        // Nothing waits for this thread or reports a failure to the user.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Weight weight = new Weight(timestamp, value);
                                BodyComposition composition = weight.getWeightInfo();
                                boolean compositionChanged = false;
                                // A value of 0 or less means the field was left empty, so it is
                                // not written. Fat and water are stored exactly as entered.
                                if(fat > 0 || water > 0) {
                                    compositionChanged = true;
                                    if(fat > 0) {
                                        composition.setBodyFat((float) fat);
                                    }
                                    if(water > 0) {
                                        composition.setBodyWater((float)water);
                                    }
                                }
                                // Muscle and bone arrive as percentages of the weight and are
                                // stored as masses. For example, 80 kg with 40 for muscle gives 80
                                // × 40 / 100 = 32.
                                if(muscle > 0) {
                                    compositionChanged = true;
                                    composition.setBodyMuscle((float)(value * muscle / 100.0));
                                }
                                if(bone > 0) {
                                    compositionChanged = true;
                                    composition.setBodyMass((float)(value * bone / 100.0));
                                }

                                // Composition is persisted only when at least one of the four
                                // fields was positive, so a plain weight entry never calls
                                // saveWeightInfo.
                                if(compositionChanged) {
                                    weight.saveWeightInfo(composition);
                                }

                                // Inserts the reading through the app's content provider, passing
                                // the Weight as a parcelable bundle; callWithRetry wraps the call.
                                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(weight));
                                // Announces the new value to other components with the weightLast
                                // extra before the profile is updated.
                                Intent intent = app.util.AppUtils.buildActionIntent("394e4c65-933e-4d60-abf9-71737d9f931f");
                                intent.putExtra("weightLast", weight.getValue());
                                app.util.AppUtils.sendAppBroadcast(context, intent);
                                UserPreferences mPrefs = UserPreferences.getInstance(context);
                                // The profile weight changes only when preferences load and
                                // isVisible is true. When getCountD returns 1, the entry is
                                // divided by 2.20462, the pounds-per-kilogram factor, so 176.4 is
                                // stored as about 80.0.
                                if(mPrefs != null && mPrefs.isVisible()) {
                                    double finalValue = weight.getValue();
                                    mPrefs.setWeightValue(mPrefs.getCountD() == 1 ?
                                            (finalValue / 2.20462) : finalValue);
                                }

                                // Sends the same action that syncReceiver listens for, so an open
                                // weight screen reloads its chart once the insert has been made.
                                app.util.AppUtils.sendAction(context, "48dcaaae-48bb-462f-89ae-830741a42389");
                            }
                        }).start();
                    }
                },
                refreshAction
        );
        dialog.show();

    }

    /**
     * Reads the readings for the current chart interval, oldest first, then collapses
     * near-duplicates and refreshes the gains kept by WeightManager. It is called from worker
     * threads. Any exception, including a null preference object, yields an empty list instead of
     * a failure.
     */
    public List<Weight> loadWeights() {
        List<Weight> items = null;
        try {

            UserPreferences mPref = UserPreferences.getInstance(getContext());
            int days = 7;
            int graphInterval = mPref.getWeightGraphInterval();
            SelectQuery query = new SelectQuery();
            // Interval code 100 is the custom range set through the date dialog. Both bounds are
            // exclusive and come from the startDate and endDate fields.
            if (graphInterval == 100) {
                query = query.whereGreaterThan("timestamp", startDate.getTime())
                        .and()
                        .whereLessThan("timestamp", endDate.getTime());
            } else {

                // Codes 0 to 7 map to 7, 14, 21, 30, 60, 90, 180 and 365 days, and any other code
                // keeps the 7-day default. The three chart buttons use codes 0, 3 and 5.
                switch (graphInterval) {
                    case 0:
                        days = 7;
                        break;

                    case 1:
                        days = 7 * 2;
                        break;

                    case 2:
                        days = 7 * 3;
                        break;

                    case 3:
                        days = 30;
                        break;

                    case 4:
                        days = 30 * 2;
                        break;

                    case 5:
                        days = 30 * 3;
                        break;

                    case 6:
                        days = 30 * 6;
                        break;

                    case 7:
                        days = 365;
                        break;
                }
                // Multiplying by the long DAY_IN_MILLIS widens days to long, so a year is 365 ×
                // 86,400,000 = 31,536,000,000 ms with no int overflow.
                query = query.whereGreaterThan("timestamp", new Date().getTime() - days * DateUtils.DAY_IN_MILLIS);
            }
            // Reads every page in ascending timestamp order; mergeNearbyWeights and
            // downsampleWeights both depend on that order.
            items = ContentProviderDB.queryAllPaged(getContext(), "614524bf-5ea9-4ac9-8a8f-7f650aac334e",
                    query.orderByAsc("timestamp"), Weight.class);
        } catch (Exception ex) {

        }
        // A failed query leaves items null, so the chart and list show a database error as having
        // no data.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Merging also runs on the empty fallback list, and in that case it returns the list
        // unchanged.
        items = mergeNearbyWeights(getContext(), items);

        // Gains are computed from the merged list, which is also the list the chart and the
        // reading list show.
        WeightManager.getInstance().updateGains(items);
        return items;
    }

    /**
     * Factory that attaches an empty argument bundle; onCreate takes nothing from it.
     */
    public static WeightFragment newInstance() {
        WeightFragment fragment = new WeightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reduces a long ascending list, in place, to at most 141 points by splitting its time span
     * into 140 equal steps. The list must not be empty, because its first and last timestamps
     * define the span. fillChart calls this only above 140 items and only on a copy.
     */
    public static void downsampleWeights(List<Weight> weights) {

        long rawMinX = weights.get(0).getTimestamp();
        long rawMaxX = weights.get(weights.size() - 1).getTimestamp();
        long range = rawMaxX - rawMinX;
        int maxValues = 140;
        // Width of one bucket in milliseconds. For example, a 14,000,000 ms span gives 14,000,000
        // / 140 = 100,000.
        int distance = (int)(range / (long)maxValues);

        // Buckets 0 to 140 inclusive start at 0.0, and a bucket holding 0.0 is treated as empty.
        HashMap<Integer, Double> pairs = new HashMap<>();
        for(int i = 0; i <= maxValues; i++) {
            pairs.put(i, 0.0);
        }
        for(Weight weight : weights) {
            // Places each reading in the nearest bucket by rounding. With a 100,000 ms step, a
            // reading 250,000 ms after the first gives 2.5, which rounds to bucket 3. The two
            // clamps keep results at the ends inside 0 to 140.
            int slot = Math.round((weight.getTimestamp() - rawMinX) / (float)distance);
            if(slot < 0) {
                slot = 0;
            }
            if(slot > maxValues) {
                slot = maxValues;
            }
            if(pairs.get(slot) != null) {
                double existing = pairs.get(slot);
                // A bucket's value is a running average of pairs, not a true mean. For example,
                // readings of 80, 82 and 84 give (80 + 82) / 2 = 81, then (81 + 84) / 2 = 82.5.
                if (existing == 0) {
                    pairs.put(slot, weight.getValue());
                } else {
                    pairs.put(slot, (existing + weight.getValue()) / 2);
                }
            }
        }

        // The caller's own list is cleared and refilled, so the caller sees the shortened
        // contents.
        weights.clear();
        for(int i = 0;i <= maxValues; i++ ) {
            // Bucket values are truncated to whole numbers, so 82.5 is written as 82 at the
            // bucket's start time. A bucket still at 0, or averaging below 1, is skipped.
            if(pairs.get(i).intValue() > 0) {
                weights.add(new Weight(rawMinX + (long) i * distance, pairs.get(i).intValue()));
            }
        }
    }

    /**
     * Keeps one reading for each burst of measurements taken within three minutes of each other,
     * choosing the last reading of the burst. Items must be in ascending time order. The input is
     * returned untouched when preferences are missing, when the user turned merging off, or when
     * the list is null or empty.
     */
    public static List<Weight> mergeNearbyWeights(Context context, List<Weight> items) {

        UserPreferences mPref = UserPreferences.getInstance(context);
        if (mPref != null && !mPref.isWeightCollapseDataIgnore() && items != null && items.size() > 0) {
            List<Weight> outputList = new ArrayList<>();
            Weight start = items.get(0);
            Weight previous = items.get(0);
            for (Weight weight : items) {
                // A reading closes the current burst when it is more than 180,000 ms after the
                // previous reading or after the burst's start. The previous reading is then
                // emitted and becomes the new start. For times 0, 60, 120 and 600 s, this step
                // emits 120.
                if (weight.getTimestamp() - previous.getTimestamp() > 3 * 60 * 1000 ||
                        weight.getTimestamp() - start.getTimestamp() > 3 * 60 * 1000) {
                    outputList.add(previous);
                    start = previous;
                }
                previous = weight;
            }

            // The final reading is always appended. If it lies within three minutes of the last
            // start, the reading emitted for that start is dropped first. For times 0, 60, 400 and
            // 450 s, the loop emits 60 and 400, then 400 is replaced by 450, giving 60 and 450.
            Weight end = items.get(items.size() - 1);
            if (outputList.size() > 0 && end.getTimestamp() - start.getTimestamp() <= 3 * 60 * 1000) {
                outputList.remove(outputList.size() - 1);
            }
            outputList.add(end);
            return outputList;
        }
        return items;
    }


    /**
     * Entry point for the host's add action. No refresh callback is passed because the save itself
     * sends the reload action.
     */
    public void addWeight() {
        showAddWeightDialog(getContext(), null);
    }


    /**
     * Connects without user action only when Bluetooth is on and the auto-connect preference is
     * set. It is used from prepareView and onItemClick.
     */
    public final void connectIfAutoEnabled() {
        if (BleScanner.getInstance().isBluetoothEnabled()) {
            UserPreferences mPrefs = UserPreferences.getInstance(getContext());
            if (mPrefs != null && mPrefs.isScaleAutoConnect()) {
                connectScale();
            }
        }
    }

    /**
     * Creates a handler for the stored scale type and connects it to the stored MAC address. Type
     * 0 means no model has been chosen, and createScaleHandler may also return null; both cases
     * show the same hint instead of connecting.
     */
    public final void connectScale() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        UserPreferences mPrefs = UserPreferences.getInstance(context);
        if (mPrefs.getWeightScaleType() == 0) {
            if (callback != null) {
                callback.showMessage("Choose first the scale model from more options");
            }
            return;
        }
        scale = WeightHelper.getShared().createScaleHandler(mPrefs.getWeightScaleType(), context, scaleListener);
        if (scale != null) {
            scale.connect(mPrefs.getWeightMiScaleMACValue());
        } else if (callback != null) {
            callback.showMessage("Choose first the scale model from more options");
        }
    }

    /**
     * Receives scale events, possibly off the main thread. Methods that touch views post to
     * handler and recheck contentView and the context inside the post, because the fragment may be
     * gone by the time the post runs.
     */
    public BandSyncTask.BandSyncListener scaleListener = new BandSyncTask.BandSyncListener() {
        @Override
        public void onWeightReceived(final Weight weight) {
            // Stored before posting, so the value is kept even when the view update is skipped.
            lastWeight = weight.getValue();
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView == null || getContext() == null) {
                        return;
                    }
                    UserPreferences mPrefs = UserPreferences.getInstance(getContext());
                    ((TextView) contentView.findViewById(R.id.textViewCurrentMiScaleWeigh)).setText(
                            AppUtils.formatOneDecimal(lastWeight) + " " + mPrefs.getMassUnitLabel(getContext()));

                }
            });
        }

        // Status and unstable-reading messages are passed on directly, without the handler, so
        // they run on whatever thread the scale calls from.
        @Override
        public void showStatus(String status) {
            if (callback != null) {
                callback.showMessage(status);
            }
        }

        @Override
        public void onDisconnected() {
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView == null || getContext() == null) {
                        return;
                    }
                    ((TextView) contentView.findViewById(R.id.textViewCurrentMiScaleWeigh)).setText("-");
                }
            });
        }

        @Override
        public void onWeightSaved(final Weight saved) {
            lastWeight = saved.getValue();
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView == null || getContext() == null) {
                        return;
                    }
                    if (callback != null) {
                        callback.showMessage(getString(R.string.weight_saved) + ": " + saved.getValueFormatted());
                    }
                    reloadChart(true, false);

                    final Animation animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.tween);
                    final UserPreferences mPrefs = UserPreferences.getInstance(getContext());
                    ((TextView) contentView.findViewById(R.id.textViewCurrentMiScaleWeigh)).setText(
                            AppUtils.formatOneDecimal(lastWeight) + " " + mPrefs.getMassUnitLabel(getContext()));
                    final View view = contentView.findViewById(R.id.textViewCurrentMiScaleWeigh);
                    view.startAnimation(animationFadeOut);
                    // After 5999 ms the animation is stopped and cleared, unless the fragment has
                    // been detached by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Check state
                            if (isDetached()) {
                                return;
                            }
                            animationFadeOut.cancel();
                            animationFadeOut.reset();
                            view.clearAnimation();
                        }
                    }, 5999);

                }
            });
        }

        @Override
        public void onServicesReady() {
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView == null || getActivity() == null) {
                        return;
                    }
                    // The layout may not contain the connect panel, so a missing view ends the
                    // update.
                    if (contentView.findViewById(R.id.relativeConnectMiScale) == null) {
                        return;
                    }
                    contentView.findViewById(R.id.relativeConnectMiScale).setVisibility(View.GONE);
                    contentView.findViewById(R.id.relativeLiveWeight).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.textViewCurrentMiScaleWeigh)).setText("-");
                    if (callback != null) {
                        callback.showSnackbar(getString(R.string.weight_miscale_connected_message), 0);
                    }
                }
            });
        }

        @Override
        public void showError(final String message) {
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView == null || contentView.findViewById(R.id.relativeConnectMiScale) == null) {
                        return;
                    }
                    contentView.findViewById(R.id.relativeConnectMiScale).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.relativeLiveWeight).setVisibility(View.GONE);
                    if (callback != null) {
                        callback.showMessage(message);
                    }
                }
            });
        }

        @Override
        public void onWeightUnstable(Weight weight) {
            if (callback != null) {
                callback.showMessage(getString(R.string.weight_ignored_wrong) + " " + AppUtils.formatOneDecimal(weight.getValue()));
            }
        }
    };

    /**
     * Receives the device picked in the search screen. It stops the scan, then asks for the scale
     * type, and the device is stored only when a type is chosen.
     */
    public final void saveScaleDevice(final String address, final String name) {

        BleScanner.getInstance().stopScan();
        DialogHelper.getInstance().showSingleChoiceDialog(getContext(), getString(R.string.weight_scale_type),
                    WeightHelper.getShared().getModeLabels(),
                new IndexCallback() {
                    @Override
                    public void onIndexChanged(int which) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        // Address and name are stored first, and toModeCode turns the chosen list
                        // index into the stored type code. An empty name is then replaced by the
                        // label of the chosen type.
                        mPref.setWeightMiScale(address, name);
                        mPref.setWeightScaleType(WeightHelper.getShared().toModeCode(which));
                        if (TextUtils.isEmpty(name)) {
                            mPref.setWeightMiScale(address, WeightHelper.getShared().getModeLabels()[which].toString());
                        }
                        mPref.savePreferences(getContext());

                        Toast.makeText(getContext(), getResources().getString(R.string.alert_MIBand_found), Toast.LENGTH_SHORT).show();
                        if (contentView == null) {
                            return;
                        }
                        // Redrawing the panel shows the connect button now that a MAC address is
                        // stored.
                        updateConnectState(contentView);
                    }
                });

    }


    @Override
    public void onItemClick(View view) {
        connectIfAutoEnabled();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException carrying the context's text when the host cannot take
        // the callback that many actions report through.
        if (context instanceof WeightCallback) {
            callback = (WeightCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    public Date startDate = new Date();
    public Date endDate = new Date();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to the main looper so that posts from scale threads touch views on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        Context context = getContext();
        if (context != null) {
            fatColor = ContextCompat.getColor(context, R.color.weightFat);
        }
        if (savedInstanceState != null) {
            // Restores the last reading. If the second key holds true, connectScale is run 400 ms
            // later on the main looper.
            lastWeight = savedInstanceState.getDouble("21740fad-08ee-4334-aa94-dff7497af944", 0.0);
            if(savedInstanceState.getBoolean("205093ad-2d4b-421d-8967-8c623138a517", false)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectScale();
                    }
                }, 400);
            }
        }

        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_weight, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;

        if(getContext() == null)
            return;

        if (scale != null) {
            scale.disconnect(true);
            scale = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
            context.unregisterReceiver(syncReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("48dcaaae-48bb-462f-89ae-830741a42389");
        filter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver, filter);
        context.registerReceiver(syncReceiver, filter, app.text.StringTable.sourceToken, null);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("21740fad-08ee-4334-aa94-dff7497af944", lastWeight);

    }

    @Override
    public View prepareView(View view) {
        setupWeightView();
        hideUnwantedViews();
        if (getActivity() instanceof FragmentWrapperActivity) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    connectIfAutoEnabled();
                }
            });
        }
        return view;
    }


    @Override
    public int getCount2(Context context) {
        if (context == null) {
            return Integer.MIN_VALUE;
        }
        return ContextCompat.getColor(context, R.color.weightBg);
    }

    public final void updateRangeFields(View root) {
        if(root == null)
            return;
        // The switch must exist in root. The four label and field views follow its checked state.
        boolean checked = ((CompoundButton)root.findViewById(R.id.switchWeightRange)).isChecked();
        if(checked) {
            root.findViewById(R.id.textViewWeightRangeStart).setVisibility(View.VISIBLE);
            root.findViewById(R.id.editTextWeightRangeStart).setVisibility(View.VISIBLE);
            root.findViewById(R.id.textViewWeightRangeEnd).setVisibility(View.VISIBLE);
            root.findViewById(R.id.editTextWeightRangeEnd).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.textViewWeightRangeStart).setVisibility(View.GONE);
            root.findViewById(R.id.editTextWeightRangeStart).setVisibility(View.GONE);
            root.findViewById(R.id.textViewWeightRangeEnd).setVisibility(View.GONE);
            root.findViewById(R.id.editTextWeightRangeEnd).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10064) {

            String deviceName = "";
            String deviceAddress = "";

            if(data != null) {
                deviceName = data.getStringExtra("deviceName");
                deviceAddress = data.getStringExtra("deviceAddress");
            }
            if (resultCode == Activity.RESULT_OK
                    && !TextUtils.isEmpty(deviceAddress)) {
                saveScaleDevice(deviceAddress, deviceName);
            }
        }
    }

    /**
     * Binds every control in the layout and starts the first chart load. A new adapter and new
     * listeners are created on each call, and the goal dialog calls this method again to redraw
     * everything after a change.
     */
    public void setupWeightView() {
        if (contentView == null) {
            return;
        }

        // Opens the health statistics screen with type 3.
        contentView.findViewById(R.id.imageViewWeightStatistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        final UserPreferences mPrefs = UserPreferences.getInstance(getContext());

        // The list uses the list_row_weight row layout. Rows arrive later through
        // updateWeightList.
        adapter = new WeightListAdapter(getContext(), R.layout.list_row_weight, new ArrayList<Weight>());

        // One listener is shared by the 1-week, 1-month and 3-month buttons. handleClick only
        // redraws the highlight, while selectInterval also stores the interval code and reloads.
        final ViewClickHandler intervalListener = new ViewClickHandler() {
            @Override
            public void onClick(View v) {
                selectInterval(v, false, false);
            }

            @Override
            public void handleClick(View v) {
                if(contentView == null)
                    return;
                // All three buttons are reset before v is highlighted. A null v, used for the
                // custom range, leaves no button highlighted.
                contentView.findViewById(R.id.weight_chart_interval_1w).setBackgroundResource(0);
                contentView.findViewById(R.id.weight_chart_interval_1m).setBackgroundResource(0);
                contentView.findViewById(R.id.weight_chart_interval_3m).setBackgroundResource(0);

                if (v != null) {
                    v.setBackgroundResource(R.drawable.weight_graph_time_interval_back);
                }
                // setTextAppearance(int) exists from API 23 (M); older devices need the variant
                // that also takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) contentView.findViewById(R.id.weight_chart_interval_1w)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.weight_chart_interval_1m)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.weight_chart_interval_3m)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    if (v != null) {
                        ((TextView) v).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                    }
                } else {
                    ((TextView) contentView.findViewById(R.id.weight_chart_interval_1w)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.weight_chart_interval_1m)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.weight_chart_interval_3m)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    if (v != null) {
                        ((TextView) v).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                    }
                }
            }

            public void selectInterval(View v, boolean silent, boolean highlightOnly) {
                if(!silent) {
                    Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                }
                handleClick(v);
                if(v != null) {
                    // Button codes 0, 3 and 5 are the 7-, 30- and 90-day entries in loadWeights.
                    if (v.getId() == R.id.weight_chart_interval_1w) {
                        UserPreferences.getInstance(getContext()).setWeightGraphInterval(0);
                    } else if (v.getId() == R.id.weight_chart_interval_1m) {
                        UserPreferences.getInstance(getContext()).setWeightGraphInterval(3);
                    } else if (v.getId() == R.id.weight_chart_interval_3m) {
                        UserPreferences.getInstance(getContext()).setWeightGraphInterval(5);
                    }
                }
                // highlightOnly returns before any chart load is started.
                if(highlightOnly) {
                    return;
                }
                // loadChart starts its own worker thread, so this outer thread only hands the call
                // off.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if(contentView != null) {
                            loadChart(contentView, true, false);
                        }

                    }
                }).start();
            }
        };
        // The options panel starts collapsed.
        DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.weightMoreOptionsContainer), View.GONE);
        DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.relativeWeightMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView == null) {
                    return;
                }
                // Expanding the panel swaps the arrow icon and scrolls the section into view:
                // smoothly inside a ScrollView, instantly in any other scroll parent. Collapsing
                // only hides the panel and resets the arrow.
                if (contentView.findViewById(R.id.weightMoreOptionsContainer).getVisibility() == View.GONE) {
                    contentView.findViewById(R.id.weightMoreOptionsContainer).setVisibility(View.VISIBLE);
                    ((ImageView)contentView.findViewById(R.id.imageViewIconWeightMoreArrow)).setImageResource(R.drawable.drawer_down);
                    final View optionsSection = contentView.findViewById(R.id.relativeWeightMoreOptions);
                    final View scrollParent = AppUtils.findScrollParent(optionsSection);
                    if (scrollParent != null) {
                        // Posted so that optionsSection.getTop is read after the newly visible
                        // panel has been laid out.
                        scrollParent.post(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollParent instanceof ScrollView) {
                                    ((ScrollView) scrollParent).smoothScrollTo(0, optionsSection.getTop());
                                } else {
                                    scrollParent.scrollTo(0, optionsSection.getTop());
                                }
                            }
                        });
                    }
                } else {
                    contentView.findViewById(R.id.weightMoreOptionsContainer).setVisibility(View.GONE);
                    ((ImageView)contentView.findViewById(R.id.imageViewIconWeightMoreArrow)).setImageResource(R.drawable.drawer_left);
                }
            }
        });

        // Chart styling is applied before the first data load.
        setupChart((LineChart) contentView.findViewById(R.id.weight_chart));
        loadChart(contentView, true, false);

        final ImageView imageMoreChartButton = (ImageView) contentView.findViewById(R.id.weightChartMoreIntervalsButton);
        final PopupMenu popup = new PopupMenu(getContext(), imageMoreChartButton);
        // Menu item ids 0, 1, 2 and so on follow the order of the sleep_filter strings. The final
        // else branch stores that id as the interval code, so the array order must match codes 0
        // to 7 in loadWeights.
        String[] intervals = contentView.getResources().getStringArray(R.array.sleep_filter);
        popup.inflate(R.menu.menu_popup_weight);


        int i = 0;
        for(String interval : intervals) {
            popup.getMenu().add(0, i, 0, interval);
            i++;
        }

        imageMoreChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });

        // The two checkable items start from the stored collapse and body-fat settings.
        popup.getMenu().findItem(R.id.menu_weight_collapse).setChecked(UserPreferences.getInstance(getContext()).isWeightGraphCollapse());
        popup.getMenu().findItem(R.id.menu_weight_bodyfat).setChecked(UserPreferences.getInstance(getContext()).isWeightGraphBodyFat());

        //register on menu item click event
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (contentView == null) {
                    return false;
                }
                // Checkable items flip their own state, and the new state is saved at once.
                if (item.getItemId() == R.id.menu_weight_collapse) {
                    item.setChecked(!item.isChecked());
                    UserPreferences.getInstance(getContext()).setWeightGraphCollapse(item.isChecked());
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                } else if (item.getItemId() == R.id.menu_weight_bodyfat) {
                    item.setChecked(!item.isChecked());
                    UserPreferences.getInstance(getContext()).setWeightGraphBodyFat(item.isChecked());
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                } else if(item.getItemId() == R.id.menu_weight_custom_interval) {
                    // The dialog receives the fragment's own startDate and endDate, the same
                    // objects loadWeights reads for code 100. On confirm, code 100 is stored and
                    // onClick(null) clears the button highlight, which also starts a load; then
                    // reloadChart runs again.
                    DateRangeDialog dialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);
                    dialog.setOnConfirm(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(contentView == null)
                                return;
                            UserPreferences.getInstance(getContext()).setWeightGraphInterval(100);
                            UserPreferences.getInstance(getContext()).savePreferences(getContext());
                            intervalListener.onClick(null);

                            reloadChart(true, false);
                        }
                    });
                    dialog.show();
                } else {
                    // Any other item id is an interval code from the sleep_filter list.
                    // applyInterval highlights the matching button, if there is one, and, since it
                    // is not silent, reloads.
                    int interval =  item.getItemId();
                    UserPreferences.getInstance(getContext()).setWeightGraphInterval(interval);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    applyInterval(contentView, intervalListener, interval,false);
                }

                // Reached for every item, so the custom-range item reloads right after its dialog
                // is shown, before any date is confirmed.
                reloadChart(true, false);
                return true;
            }
        });

        UserPreferences mPref = UserPreferences.getInstance(getContext());
        // Restores the highlight for the stored interval silently, with no toast and no extra
        // load.
        applyInterval(contentView, intervalListener, mPref.getWeightGraphInterval(), true);

        ((TextView)contentView.findViewById(R.id.weight_chart_interval_1w)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_1w), getString(R.string.graph_interval_1w_local)));
        ((TextView)contentView.findViewById(R.id.weight_chart_interval_1m)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_1month), getString(R.string.graph_interval_1month_local)));
        ((TextView)contentView.findViewById(R.id.weight_chart_interval_3m)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_3months), getString(R.string.graph_interval_3months_local)));

        contentView.findViewById(R.id.weight_chart_interval_1w).setOnClickListener(intervalListener);
        contentView.findViewById(R.id.weight_chart_interval_1m).setOnClickListener(intervalListener);
        contentView.findViewById(R.id.weight_chart_interval_3m).setOnClickListener(intervalListener);

        // bindBooleanSwitch ties the row and switch to the stored value. Each change is saved, and
        // the range fields are then shown or hidden.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeWeightRange), contentView.findViewById(R.id.switchWeightRange), mPrefs.isWeightRangeFilter(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean enable) {
                        if(enable) {
                            UserPreferences.getInstance(getContext()).setWeightRangeFilter(true);
                        } else {
                            UserPreferences.getInstance(getContext()).setWeightRangeFilter(false);
                        }
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());

                        if(contentView == null)
                            return;

                        updateRangeFields(contentView);
                    }
                });

        updateRangeFields(contentView);

        final EditText rangeStartInput = (EditText) contentView.findViewById(R.id.editTextWeightRangeStart);
        // The field is saved only when it loses focus. A comma is read as a decimal point, so 72,5
        // becomes 72.5, and text that still fails to parse is stored as 0.
        rangeStartInput.setText(String.valueOf(mPrefs.getWeightRangeFilterStart()));
        rangeStartInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    double start = 0;
                    try {
                        start = Double.parseDouble(rangeStartInput.getText().toString().replace(",", "."));
                    } catch (Exception ex) {
                    }
                    UserPreferences.getInstance(getContext()).setWeightRangeFilterStart(start);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
            }
        });
        final EditText rangeEndInput = (EditText) contentView.findViewById(R.id.editTextWeightRangeEnd);
        // Same handling as the start field: the value is parsed when focus is lost, and 0 is
        // stored when parsing fails.
        rangeEndInput.setText(String.valueOf(mPrefs.getWeightRangeFilterEnd()));
        rangeEndInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    double end = 0;
                    try {
                        end = Double.parseDouble(rangeEndInput.getText().toString().replace(",", "."));
                    } catch (Exception ex) {
                    }
                    UserPreferences.getInstance(getContext()).setWeightRangeFilterEnd(end);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
            }
        });

        // The switch shows merging as on, but the preference stores the opposite flag, which means
        // ignore. A change reloads the chart, since mergeNearbyWeights reads that flag.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeWeightCollapseData),
                contentView.findViewById(R.id.switchWeightCollapseData), !mPrefs.isWeightCollapseDataIgnore(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean enable) {
                UserPreferences mPref = UserPreferences.getInstance(getContext());
                mPref.setWeightCollapseDataIgnore(!enable);
                mPref.savePreferences(getContext());
                refreshOnAction("48dcaaae-48bb-462f-89ae-830741a42389");
            }
        });


        // Export preselects today, from 00:00:01 to 23:59:59 local time. These local dates shadow
        // the fields with the same names, so the chart's custom range is left untouched.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeWeightExportData), new Runnable() {
            @Override
            public void run() {
                Calendar cal = GregorianCalendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 1);

                final Date startDate = new Date();
                startDate.setTime(cal.getTimeInMillis());

                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);

                final Date endDate = new Date();
                endDate.setTime(cal.getTimeInMillis());

                DateRangeDialog dialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);
                dialog.setOnConfirm(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), getString(R.string.send_app_logreport_generating), Toast.LENGTH_LONG).show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Export runs on a new thread after the toast. The dialog's dates
                                // are read when the thread runs, and the result is not reported
                                // here.
                                WeightManager.getInstance().exportWeightRange(getContext(), startDate.getTime(), endDate.getTime());

                            }
                        }).start();
                    }
                });
                dialog.show();
            }
        });

        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeWeightSyncGFit), new Runnable() {
            @Override
            public void run() {
                UserPreferences.getInstance(getContext());
                ByteTables byteTables = new ByteTables();
                StartupHelper startupHelper = new StartupHelper();
                // When both lookups equal the listed table entries, the host's onCancel is called
                // and no sync dialog appears. Otherwise the user picks a range, with today as the
                // default.
                if (byteTables.getIdentity(getContext()) == ByteTables.blob128[125] &&
                        startupHelper.readFlag(getContext()) == StartupHelper.blobJj[52]) {
                    if(callback != null)
                        callback.onCancel();
                } else {
                    Calendar cal = GregorianCalendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 1);

                    final Date startDate = new Date();
                    startDate.setTime(cal.getTimeInMillis());

                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                    cal.set(Calendar.SECOND, 59);

                    final Date endDate = new Date();
                    endDate.setTime(cal.getTimeInMillis());

                    DateRangeDialog dialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);
                    dialog.setOnConfirm(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final GoogleFitSync sync = GoogleFitSync.getInstance();
                            // The sync is wrapped in a RunOnceTask. It runs at once when Fit
                            // permissions are present; otherwise it is handed to
                            // requestFitPermissions to run afterwards.
                            RunOnceTask runnable = new RunOnceTask() {
                                @Override
                                public void execute() {
                                    sync.syncWeight(getContext(), startDate.getTime(), endDate.getTime(), false, false);
                                }
                            };
                            if (!sync.hasFitPermissions(getActivity())) {
                                sync.requestFitPermissions(getActivity(), runnable);
                            } else {
                                runnable.execute();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });


        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeWeightSyncGFitAuto),
                contentView.findViewById(R.id.switchWeightSyncGFitAuto),
                mPrefs.isWeightSyncGFitAuto(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        StatusTables statusTables = new StatusTables();
                        PayloadBundle payloadBundle = new PayloadBundle();
                        // Uses the same kind of table comparison as the manual sync. A match calls
                        // onCancel and turns the setting off in memory. Otherwise permissions are
                        // requested first, and turning the switch on also broadcasts a start
                        // request with its type extra before the setting is saved.
                        if (statusTables.checkStatus(getContext()) == StatusTables.statusTable[7] &&
                                payloadBundle.getValue(getContext()) == PayloadBundle.payloadD[105]) {
                            if(callback != null)
                                callback.onCancel();
                            mPref.setWeightSyncGFitAuto(false);
                        } else {
                            GoogleFitSync.getInstance().requestFitPermissions(getActivity(), null);
                            if (checked) {
                                mPref.setWeightSyncGFitAuto(true);
                                Intent startIntent = app.util.AppUtils.buildActionIntent("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
                                startIntent.putExtra("type", "09e3447b-f8c1-49e7-81fd-0352f2245520");
                                app.util.AppUtils.sendAppBroadcast(getContext(), startIntent);

                            } else {
                                mPref.setWeightSyncGFitAuto(false);
                            }
                            mPref.savePreferences(getContext());
                        }

                    }
                });


        // Reads the time of the last automatic sync from the provider on a new thread, then shows
        // it as a localized medium date and time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle result = ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "4cc746b5-938c-4e10-8289-2fa870e74a32", null, null);
                long syncTime = 0;
                if (result != null) {
                    // A missing result leaves 0, which hides the label.
                    syncTime = result.getLong("data");

                }

                if (getActivity() != null) {
                    final long fsyncTime = syncTime;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView lastSyncView = (TextView)contentView.findViewById(R.id.textViewWeightSyncGFitAutoLastSync);
                            // The label shows only while auto-sync is on and a sync time above 0
                            // exists; otherwise it is hidden.
                            if(UserPreferences.getInstance(getContext()).isWeightSyncGFitAuto() && fsyncTime > 0) {
                                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, contentView.getResources().getConfiguration().locale);
                                DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, contentView.getResources().getConfiguration().locale);
                                lastSyncView.setText(getString(R.string.sync_gfit_auto_lastsync) + " " + dateFormat.format(fsyncTime) + " " + timeFormat.format(fsyncTime));
                            } else {
                                lastSyncView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }).start();


        // Works like the auto-sync switch, but for importing: it uses the basic permission set and
        // its own type extra. The manual import button is refreshed after every change, including
        // a cancelled one.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeWeightImportGFit),
                contentView.findViewById(R.id.switchWeightImportGFitAuto), mPrefs.isWeightImportGFitAuto(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        ByteTables2 byteTables2 = new ByteTables2();
                        com.mc.miband1.helper.ByteTables glyphTables = new com.mc.miband1.helper.ByteTables();
                        if (byteTables2.queryStatus(getContext()) == ByteTables2.encodedBlock128[51] &&
                                glyphTables.queryCountDefault(getContext()) == com.mc.miband1.helper.ByteTables.glyphBytes[34]) {
                            if(callback != null)
                                callback.onCancel();
                            mPref.setWeightImportGFitAuto(false);
                        } else {
                            GoogleFitSync.getInstance().requestBasicFitPermissions(getActivity(), null);
                            if (checked) {
                                mPref.setWeightImportGFitAuto(true);
                                Intent startIntent = app.util.AppUtils.buildActionIntent("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
                                startIntent.putExtra("type", "5024ea3d-3829-4449-ab53-2d976e5dfdce");
                                app.util.AppUtils.sendAppBroadcast(getContext(), startIntent);

                            } else {
                                mPref.setWeightImportGFitAuto(false);
                            }
                            mPref.savePreferences(getContext());
                        }

                        updateImportButton(contentView);

                    }
                });

        updateImportButton(contentView);

        // Imports a chosen range, with today as the default. The import runs at once when
        // hasFitPermissions is true, and otherwise after requestBasicFitPermissions.
        contentView.findViewById(R.id.buttonWeightImportGFit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = GregorianCalendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 1);

                final Date startDate = new Date();
                startDate.setTime(cal.getTimeInMillis());

                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);

                final Date endDate = new Date();
                endDate.setTime(cal.getTimeInMillis());

                DateRangeDialog dialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, startDate, endDate);
                dialog.setOnConfirm(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final GoogleFitSync sync = GoogleFitSync.getInstance();
                        RunOnceTask runnable = new RunOnceTask() {
                            @Override
                            public void execute() {
                                sync.readFitWeight(getActivity(), startDate.getTime(), endDate.getTime(), false, false);
                            }
                        };
                        if (!sync.hasFitPermissions(getActivity())) {
                            sync.requestBasicFitPermissions(getActivity(), runnable);
                        } else {
                            runnable.execute();
                        }
                    }
                });
                dialog.show();
            }
        });

        // Clears the ignore flag and the stored scale identity (MAC, name and user id), so
        // updateConnectState shows the setup wizard. It then scrolls to the top through
        // WeightActivity or the main ScrollView.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeWeightShowWizard), new Runnable() {
            @Override
            public void run() {
                if(contentView == null)
                    return;
                UserPreferences mPref = UserPreferences.getInstance(getContext());
                mPref.setIgnoreMiScale(false);
                mPref.setWeightMiScaleMAC(null);
                mPref.setWeightScaleName(null);
                mPref.setMiscaleUserID(0);
                mPref.savePreferences(getContext());
                updateConnectState(contentView);
                if(getActivity() instanceof WeightActivity) {
                    ((WeightActivity)getActivity()).scrollToTop();
                } else {
                    ((ScrollView) contentView.findViewById(R.id.scrollViewWeightMain)).fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });



        // The button stays hidden until updateWeightList finds more than one reading. Each tap
        // reveals more rows, and the button is hidden once showMore returns false.
        final Button buttonWeightRateLogsLoadMore = (Button) contentView.findViewById(R.id.buttonWeightRateLogsLoadMore);
        buttonWeightRateLogsLoadMore.setVisibility(View.GONE);
        buttonWeightRateLogsLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView == null)
                    return;

                AdapterVerticalLinearLayout listLinearWeight = (AdapterVerticalLinearLayout) contentView.findViewById(R.id.listLinearWeight);
                if(listLinearWeight != null) {

                    WeightListAdapter mAdapter = ((WeightListAdapter) listLinearWeight.getAdapter());
                    if(mAdapter != null) {
                        boolean moreAvailable = mAdapter.showMore();
                        if (!moreAvailable) {
                            buttonWeightRateLogsLoadMore.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        contentView.findViewById(R.id.textViewWeightMonitorNoData).setVisibility(View.GONE);

        // Goal dialog. The radio buttons choose gain or lose, and the value is edited in the
        // profile's mass unit.
        contentView.findViewById(R.id.relativeWeightGoal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserPreferences mPrefs = UserPreferences.getInstance(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                View progressView = inflater.inflate(R.layout.weight_goal_dialog, null);
                final AppCompatRadioButton buttonLose = (AppCompatRadioButton)progressView.findViewById(R.id.radioLose);
                final AppCompatRadioButton buttonGain = (AppCompatRadioButton)progressView.findViewById(R.id.radioGain);
                // Lose is checked whenever gain is not stored.
                if(mPrefs.isWeightGoalGain())
                    buttonGain.setChecked(true);
                else
                    buttonLose.setChecked(true);

                final EditText goalInput = (EditText) progressView.findViewById(R.id.editTextGoal);
                goalInput.setText(Float.toString((float)mPrefs.getWeightGoal()));
                goalInput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                AlertDialog progressDialog = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle).create();
                progressDialog.setTitle(getString(R.string.weight_goal_title) + " (" + mPrefs.getMassUnitLabel(getContext()) + ")");
                progressDialog.setView(progressView);
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPreferences mPrefs = UserPreferences.getInstance(getContext());

                        // The old goal is kept when the text does not parse as a float, for
                        // example 72,5.
                        float goal = (float) mPrefs.getWeightGoal();
                        try {
                            goal = Float.parseFloat(goalInput.getText().toString().trim());
                        } catch (Exception ex) {

                        }
                        mPrefs.setWeightGoalGain(buttonGain.isChecked());
                        mPrefs.setWeightGoal(goal);
                        mPrefs.savePreferences(getContext());
                        if (contentView != null) {
                            // Rebuilding the whole view refreshes the goal text and the goal line
                            // on the chart.
                            setupWeightView();
                        }
                    }
                });
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                progressDialog.show();
            }
        });
        updateGoalText(contentView);

        // Auto-connect only changes a stored flag; connectIfAutoEnabled reads it later.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeScaleAutoConnect),
                contentView.findViewById(R.id.switchAutoConnectScale), mPrefs.isScaleAutoConnect(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean enable) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        mPref.setScaleAutoConnect(enable);
                        mPref.savePreferences(getContext());
                    }
                });

        // Two BMI choices. The current one is read with getCountF and written with
        // setWeightBMIFormula, after which the chart reloads.
        String[] formulaBMI = new String[] {
                getString(R.string.bmi_formula_0),
                getString(R.string.bmi_formula_1)
        };

        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), contentView.findViewById(R.id.relativeWeightBMIFormula),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getCountF();
                    }
                }, formulaBMI, contentView.findViewById(R.id.textViewWeightBMIFormulaValue),
                new IndexCallback() {
                    @Override
                    public void onIndexChanged(int which) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        mPref.setWeightBMIFormula(which);
                        mPref.savePreferences(getContext());

                        reloadChart(true, false);
                    }
                });

        String[] formulaLean = new String[]{
                getString(R.string.lean_body_mass_formula_boer),
                getString(R.string.lean_body_mass_formula_james),
                getString(R.string.lean_body_mass_formula_hume)
        };

        // The lean body mass formula is stored by list index, and changing it does not reload the
        // chart.
        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), contentView.findViewById(R.id.relativeWeightLeanBodyMassFormula),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getLeanBodyMassFormula();
                    }
                }, formulaLean, contentView.findViewById(R.id.textViewWeightLeanBodyMassFormulaValue),
                new IndexCallback() {
                    @Override
                    public void onIndexChanged(int which) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        mPref.setLeanBodyMassFormula(which);
                        mPref.savePreferences(getContext());
                    }
                });

        // Body-fat formulas are stored as type codes. FormulaFactory converts between those codes
        // and positions in the name list, in both directions.
        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), contentView.findViewById(R.id.relativeWeightBodyFatFormula),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return FormulaFactory.typeToIndex(UserPreferences.getInstance(getContext()).getCountC());
                    }
                }, FormulaFactory.getPrimaryNames(), contentView.findViewById(R.id.textViewWeightBodyFatFormulaValue),
                new IndexCallback() {
                    @Override
                    public void onIndexChanged(int which) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        mPref.setWeightFatFormula(FormulaFactory.indexToType(which));
                        mPref.savePreferences(getContext());
                    }
                });

        // The water formula uses the secondary code and index conversions. A change reloads the
        // chart without scrolling to the top.
        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), contentView.findViewById(R.id.relativeWeightBodyWaterFormula),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return FormulaFactory.secondaryTypeToIndex(UserPreferences.getInstance(getContext()).getTotal());
                    }
                }, FormulaFactory.getSecondaryNames(), contentView.findViewById(R.id.textViewWeightBodyWaterFormulaValue),
                new IndexCallback() {
                    @Override
                    public void onIndexChanged(int which) {
                        UserPreferences mPref = UserPreferences.getInstance(getContext());
                        mPref.setWeightWaterFormula(FormulaFactory.indexToSecondaryType(which));
                        mPref.savePreferences(getContext());
                        reloadChart(false, false);
                    }
                });

        // Simple UI mode hides the options section after everything has been bound.
        if(mPrefs.isSimpleUIMode()) {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeWeightMoreOptions), View.GONE);
        }

        setupButtons(contentView);
    }

    /**
     * Sets the scale panel's state and wires its buttons: connect, hide card, no scale, setup
     * wizard and the supported-scales page.
     */
    public final void setupButtons(final View view) {

        if(view == null)
            return;
        updateConnectState(view);

        view.findViewById(R.id.buttonConnectMiScale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectScale();
            }
        });

        view.findViewById(R.id.buttonWeightHide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.hideWeightCard(2);
                }
            }
        });

        // Records that the user has no scale and redraws the panel, which then hides the connect
        // area.
        view.findViewById(R.id.buttonWeightNoMiScale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences mPref = UserPreferences.getInstance(getContext());
                if(mPref == null || getContext() == null)
                    return;
                mPref.setIgnoreMiScale(true);
                mPref.savePreferences(getContext());
                updateConnectState(view);

            }
        });

        final Button buttonShowWizard = (Button)view.findViewById(R.id.buttonWeightShowMiScaleWizard);
        buttonShowWizard.setVisibility(View.VISIBLE);
        buttonShowWizard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a notice, opens the device search with extra 1 and request code 10064;
                // onActivityResult handles the result.
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.connect_hint2))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent startIntent = new Intent(getContext(), SearchBleDeviceListActivity.class);
                                startIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 1);
                                startActivityForResult(startIntent, 10064);
                            }
                        }).show();
            }
        });

        view.findViewById(R.id.buttonWeightShowScalesList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decoded at runtime from shifted constants
                final String detail = new Object(){
                    public int value;

                    @Override
                    public String toString() {
                        // Each of the 74 entries keeps the low 8 bits of an unsigned right shift
                        // of its constant. new String then decodes the array with the platform
                        // default charset.
                        byte[] bd = new byte[74];
                        value = 1121384066;
                        bd[0] = (byte) (1121384066 >>> 4);
                        value = 835863816;
                        bd[1] = (byte) (835863816 >>> 18);
                        value = -943599409;
                        bd[2] = (byte) (-943599409 >>> 10);
                        value = -757998367;
                        bd[3] = (byte) (-757998367 >>> 1);
                        value = 164779323;
                        bd[4] = (byte) (164779323 >>> 19);
                        value = 1311766928;
                        bd[5] = (byte) (1311766928 >>> 16);
                        value = -1080568525;
                        bd[6] = (byte) (-1080568525 >>> 15);
                        value = -674440286;
                        bd[7] = (byte) (-674440286 >>> 13);
                        value = 1774139524;
                        bd[8] = (byte) (1774139524 >>> 18);
                        value = -1661757952;
                        bd[9] = (byte) (-1661757952 >>> 11);
                        value = 943150002;
                        bd[10] = (byte) (943150002 >>> 12);
                        value = -141501526;
                        bd[11] = (byte) (-141501526 >>> 9);
                        value = -1293130469;
                        bd[12] = (byte) (-1293130469 >>> 20);
                        value = 922622116;
                        bd[13] = (byte) (922622116 >>> 23);
                        value = 1767583834;
                        bd[14] = (byte) (1767583834 >>> 24);
                        value = -571657861;
                        bd[15] = (byte) (-571657861 >>> 7);
                        value = 113437448;
                        bd[16] = (byte) (113437448 >>> 3);
                        value = -2122687606;
                        bd[17] = (byte) (-2122687606 >>> 6);
                        value = -703338943;
                        bd[18] = (byte) (-703338943 >>> 4);
                        value = -1563501639;
                        bd[19] = (byte) (-1563501639 >>> 6);
                        value = -390595045;
                        bd[20] = (byte) (-390595045 >>> 15);
                        value = 1693010310;
                        bd[21] = (byte) (1693010310 >>> 17);
                        value = 55110237;
                        bd[22] = (byte) (55110237 >>> 19);
                        value = 1950771719;
                        bd[23] = (byte) (1950771719 >>> 12);
                        value = -21181098;
                        bd[24] = (byte) (-21181098 >>> 15);
                        value = -1110730321;
                        bd[25] = (byte) (-1110730321 >>> 14);
                        value = 930662220;
                        bd[26] = (byte) (930662220 >>> 9);
                        value = 1627093008;
                        bd[27] = (byte) (1627093008 >>> 11);
                        value = 766901375;
                        bd[28] = (byte) (766901375 >>> 21);
                        value = 744451296;
                        bd[29] = (byte) (744451296 >>> 17);
                        value = 381966606;
                        bd[30] = (byte) (381966606 >>> 6);
                        value = 2038356607;
                        bd[31] = (byte) (2038356607 >>> 6);
                        value = -82696392;
                        bd[32] = (byte) (-82696392 >>> 4);
                        value = -1805121992;
                        bd[33] = (byte) (-1805121992 >>> 4);
                        value = -774440282;
                        bd[34] = (byte) (-774440282 >>> 18);
                        value = -11897954;
                        bd[35] = (byte) (-11897954 >>> 3);
                        value = -2013671737;
                        bd[36] = (byte) (-2013671737 >>> 10);
                        value = -120332390;
                        bd[37] = (byte) (-120332390 >>> 17);
                        value = -2114621572;
                        bd[38] = (byte) (-2114621572 >>> 8);
                        value = 1853810779;
                        bd[39] = (byte) (1853810779 >>> 24);
                        value = 790020566;
                        bd[40] = (byte) (790020566 >>> 24);
                        value = 1129573166;
                        bd[41] = (byte) (1129573166 >>> 20);
                        value = -966791715;
                        bd[42] = (byte) (-966791715 >>> 21);
                        value = -811964617;
                        bd[43] = (byte) (-811964617 >>> 15);
                        value = 1780193204;
                        bd[44] = (byte) (1780193204 >>> 7);
                        value = -1684337954;
                        bd[45] = (byte) (-1684337954 >>> 19);
                        value = -93244934;
                        bd[46] = (byte) (-93244934 >>> 7);
                        value = 531428885;
                        bd[47] = (byte) (531428885 >>> 4);
                        value = 2108897906;
                        bd[48] = (byte) (2108897906 >>> 18);
                        value = 2066914138;
                        bd[49] = (byte) (2066914138 >>> 15);
                        value = -2027061787;
                        bd[50] = (byte) (-2027061787 >>> 16);
                        value = 702761881;
                        bd[51] = (byte) (702761881 >>> 3);
                        value = 324498758;
                        bd[52] = (byte) (324498758 >>> 8);
                        value = -209193963;
                        bd[53] = (byte) (-209193963 >>> 19);
                        value = 1774372631;
                        bd[54] = (byte) (1774372631 >>> 18);
                        value = -243902730;
                        bd[55] = (byte) (-243902730 >>> 4);
                        value = 1917078539;
                        bd[56] = (byte) (1917078539 >>> 24);
                        value = 1618012613;
                        bd[57] = (byte) (1618012613 >>> 9);
                        value = 600886253;
                        bd[58] = (byte) (600886253 >>> 9);
                        value = -523701017;
                        bd[59] = (byte) (-523701017 >>> 17);
                        value = 1926393792;
                        bd[60] = (byte) (1926393792 >>> 20);
                        value = 1371524326;
                        bd[61] = (byte) (1371524326 >>> 18);
                        value = 464666150;
                        bd[62] = (byte) (464666150 >>> 22);
                        value = 2131941959;
                        bd[63] = (byte) (2131941959 >>> 12);
                        value = -1830976763;
                        bd[64] = (byte) (-1830976763 >>> 17);
                        value = 1190423096;
                        bd[65] = (byte) (1190423096 >>> 20);
                        value = 1169305321;
                        bd[66] = (byte) (1169305321 >>> 1);
                        value = -1420970215;
                        bd[67] = (byte) (-1420970215 >>> 19);
                        value = -1739621583;
                        bd[68] = (byte) (-1739621583 >>> 3);
                        value = -765361203;
                        bd[69] = (byte) (-765361203 >>> 3);
                        value = -1053631049;
                        bd[70] = (byte) (-1053631049 >>> 12);
                        value = -827959183;
                        bd[71] = (byte) (-827959183 >>> 6);
                        value = 342590974;
                        bd[72] = (byte) (342590974 >>> 11);
                        value = 275103932;
                        bd[73] = (byte) (275103932 >>> 10);
                        return new String(bd);
                    }
                }.toString();


                // The web page screen receives the supported-scales title, the number 2 and the
                // built text, under three keys.
                Intent intent = new Intent(getContext(), WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.scales_supported));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", detail);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows one of three scale states: nothing when the user has no scale, the setup wizard when
     * no MAC is stored, and otherwise the connect button. The live readout is hidden here and is
     * shown again only by onServicesReady. A null view falls back to contentView.
     */
    public final void updateConnectState(View view) {

        if(view == null) {
            view = contentView;
        }
        if (view == null)
            return;

        view.findViewById(R.id.relativeLiveWeight).setVisibility(View.GONE);
        view.findViewById(R.id.containerWeightWizard).setVisibility(View.GONE);

        UserPreferences mPref = UserPreferences.getInstance(getContext());

        if (mPref != null) {
            if (mPref.isIgnoreMiScale()) {
                view.findViewById(R.id.relativeLiveWeight).setVisibility(View.GONE);
                view.findViewById(R.id.relativeConnectMiScale).setVisibility(View.GONE);
            } else {
                if(mPref.isWeightMiScaleMACEmpty()) {
                    view.findViewById(R.id.containerWeightWizard).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.relativeConnectMiScale).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.relativeConnectMiScale).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps codes 0, 3 and 5 to their buttons. Any other code, such as 100 or another popup
     * interval, gets a null view and so no highlight. With silent set it only redraws; otherwise
     * selectInterval shows a toast and reloads.
     */
    public final void applyInterval(View mView, ViewClickHandler intervalListener, int interval, boolean silent) {
        View v = null;
        if(interval == 0)
            v = mView.findViewById(R.id.weight_chart_interval_1w);
        else if(interval == 3)
            v = mView.findViewById(R.id.weight_chart_interval_1m);
        else if(interval == 5)
            v = mView.findViewById(R.id.weight_chart_interval_3m);
        if(silent)
            intervalListener.handleClick(v);
        else
            intervalListener.onClick(v);
    }

    /**
     * Reloads readings off the main thread and pushes them to the chart, the list and the
     * statistics. The order matters. fillChart gets a copy, because downsampling and placeholders
     * change its list. updateWeightList then reverses the shared list in place, so
     * updateStatsValues receives it newest first.
     */
    public void loadChart(View mView, final boolean scrollTop, final boolean resetScroll) {

        if (mView == null) {
            mView = contentView;
        }
        if (mView == null) {
            return;
        }
        final View root = mView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Weight> weights = loadWeights();
                if (weights.size() > 0) {
                    weights.get(weights.size() - 1).getWeightKg(getContext());
                } else {
                    UserPreferences mPref = UserPreferences.getInstance(getContext());
                    if (mPref != null) {
                        mPref.getWeightInProfileUnit();
                    }
                }

                final LineChart chart = (LineChart) root.findViewById(R.id.weight_chart);

                if (chart == null) {
                    return;
                }

                fillChart(chart, new ArrayList<>(weights));

                updateWeightList(weights, scrollTop, resetScroll);
                updateStatsValues(weights, root);
            }
        }).start();
    }


    /**
     * Reloads the current view; smooth is passed on as scrollTop and resetSet as resetScroll.
     */
    public void reloadChart(final boolean smooth, boolean resetSet) {
        loadChart(contentView, smooth, resetSet);
    }


    /**
     * Shows the goal with one decimal and its unit, with gain or lose on a second line.
     */
    public final void updateGoalText(View v) {
        Context contextNullCheck = getContext();
        if (v == null || contextNullCheck == null) {
            return;
        }
        UserPreferences mPref = UserPreferences.getInstance(contextNullCheck);
        TextView textViewWeightGoalValue = (TextView)v.findViewById(R.id.textViewWeightGoalValue);
        if(mPref != null && textViewWeightGoalValue != null) {
            String goalType = getString(R.string.weight_goal_lose);
            if(mPref.isWeightGoalGain())
                goalType = getString(R.string.weight_goal_gain);

            textViewWeightGoalValue.setText(AppUtils.formatOneDecimal(mPref.getWeightGoal()) + " " + mPref.getMassUnitLabel(contextNullCheck) + "\n" + goalType);
        }
    }

    /**
     * Styling is set up once. Selecting a point shows its date and value, and whether it is a
     * measured reading or a bucket average, based on the tag fillChart sets.
     */
    public void setupChart(final LineChart chart) {

        Context context = getContext();
        if (context == null) {
            return;
        }

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String valueText = getString(R.string.main_heart_monitor_toast_measured);
                if (chart.getTag().toString().equals("average")) {
                    valueText = getString(R.string.main_heart_monitor_toast_average);
                }

                // Only entries carrying a Weight produce a snackbar; fillChart attaches one to
                // weight and fat points but not to goal points.
                if(e.getData() instanceof Weight) {
                    if (callback != null) {
                        Weight weight = (Weight) e.getData();
                        callback.showSnackbar(String.valueOf(weight.getDateTimeShort(getContext()) + " " + valueText + " " + weight.getValueFormatted()), 0);
                    }
                }

            }

            @Override
            public void onNothingSelected() {
            }
        });

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data_found));
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(1));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Turns readings into the weight series, an optional body-fat series and an optional dashed
     * goal line, then sets the left axis floor. The given list may be changed: placeholders can be
     * added, or it can be downsampled.
     */
    public void fillChart(LineChart chart, List<Weight> items) {

        Context context = getContext();
        if (context == null) {
            return;
        }
        // The tag is reset to normal on each fill; only a successful downsample changes it to
        // average.
        chart.setTag("normal");

        // With no readings, two zero points 1 ms apart are added, so the series and the goal line
        // still have a first and a last x.
        if (items.size() == 0) {
            items.add(new Weight(new Date().getTime(), 0.0));
            items.add(new Weight(new Date().getTime() + 1, 0.0));
        } else {

            UserPreferences mPrefs = UserPreferences.getInstance(context);
            // Above 140 readings with collapse on, the list is bucketed and the tag switches to
            // average. If bucketing throws, a fresh loadWeights result is used instead, without
            // bucketing.
            if(mPrefs.isWeightGraphCollapse() && items.size() > 140) {
                try {
                    downsampleWeights(items);
                    chart.setTag("average");
                } catch (Exception ex) {
                    items = loadWeights();
                }
            }
        }

        UserPreferences mPrefs = UserPreferences.getInstance(context);
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> valuesFat = new ArrayList<>();

        long minX = 0, maxX = 0;
        if (items.size() > 0) {
            minX = items.get(0).getTimestamp();
            maxX = items.get(items.size() - 1).getTimestamp();
        }
        // Starts at Float.MAX_VALUE so that the first reading sets the minimum.
        float minWeight = Float.MAX_VALUE;
        for (Weight weight : items) {
            // x is the number of whole minutes since the first reading, so a reading 90 minutes
            // and 30 s later gets x = 90. A year is 525,600 minutes, well inside the int range.
            int x = (int) ((weight.getTimestamp() - minX) / (1000 * 60));
            values.add(new Entry(x, (float) weight.getValue(), weight));
            // Fat mass is computed from the percentage: 80 kg at 25% body fat plots 80 / 100 × 25
            // = 20.
            valuesFat.add(new Entry(x, (float) ((weight.getValue() / 100.0) * weight.getBodyFat(mPrefs)), weight));
            minWeight = Math.min(minWeight, (float) weight.getValue());
        }

        // The formatter maps minute offsets back to dates using minX and a step of 60,000 ms.
        final DateAxisFormatter formatter = new DateAxisFormatter(context, minX, maxX, 1000 * 60);
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(context), true);
        xAxis.setValueFormatter(formatter);

        LineDataSet weightSet;
        LineDataSet fatSet;

        weightSet = new LineDataSet(values, "Weight");
        weightSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        weightSet.setCubicIntensity(0.1f);
        weightSet.setDrawCircles(false);
        weightSet.setLineWidth(1.3f);
        weightSet.setCircleRadius(2.6f);
        weightSet.setCircleColor(darkColor);
        weightSet.setColor(primaryColor);
        weightSet.setFillColor(primaryColor);
        weightSet.setFillAlpha(180);
        weightSet.setDrawFilled(true);
        weightSet.setDrawHorizontalHighlightIndicator(true);
        weightSet.setHighLightColor(Color.WHITE);


        fatSet = new LineDataSet(valuesFat, "Weight");
        fatSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        fatSet.setCubicIntensity(0.1f);
        fatSet.setDrawCircles(false);
        fatSet.setLineWidth(1.3f);
        fatSet.setCircleRadius(2.6f);
        fatSet.setCircleColor(fatColor);
        fatSet.setColor(fatColor);
        fatSet.setFillColor(fatColor);
        fatSet.setFillAlpha(240);
        fatSet.setDrawFilled(true);
        fatSet.setDrawHorizontalHighlightIndicator(true);
        fatSet.setHighLightColor(Color.WHITE);

        LineData data = null;

        // The goal line runs flat from the first x to the last and can pull the axis floor down to
        // the goal value.
        if(mPrefs.getWeightGoal() > 0) {
            LineDataSet goalSet = null;
            ArrayList<Entry> goalPoints = new ArrayList<>();
            // values is not empty here, because an empty input received two placeholders.
            goalPoints.add(new Entry(values.get(0).getX(), (float) mPrefs.getWeightGoal()));
            goalPoints.add(new Entry(values.get(values.size() - 1).getX(), (float) mPrefs.getWeightGoal()));

            goalSet = new LineDataSet(goalPoints, "WeightGoal");
            goalSet.setDrawCircles(false);
            goalSet.setLineWidth(1.4f);
            goalSet.setColor(ContextCompat.getColor(context, R.color.weightGoal));
            goalSet.enableDashedLine(18f, 12f, 0f);

            data = new LineData(weightSet, goalSet);
            minWeight = Math.min(minWeight, (float) mPrefs.getWeightGoal());
        } else {
            data = new LineData(weightSet);
        }

        // With body fat shown the axis starts at zero
        if(mPrefs.isWeightGraphBodyFat()) {
            data.addDataSet(fatSet);
            minWeight = 0;
        }

        data.setValueTextSize(9f);
        data.setDrawValues(false);

        chart.setData(data);
        // Leaves 10% room below the lowest value, so a 70 kg minimum gives an axis floor of 63.
        // With body fat shown, the floor is 0.
        if(minWeight != Float.MAX_VALUE)
            chart.getAxisLeft().setAxisMinimum(minWeight * 0.9f);

        // postInvalidate is used because this runs on loadChart's worker thread.
        chart.postInvalidate();

    }

    /**
     * The manual import button is shown only while automatic import is on.
     */
    public final void updateImportButton(View v) {
        UserPreferences mPref = UserPreferences.getInstance(getContext());
        v.findViewById(R.id.buttonWeightImportGFit).setVisibility(mPref.isWeightImportGFitAuto() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reverses the list in place to newest first before any check, so the caller sees the new
     * order even when the method returns early.
     */
    public void updateWeightList(final List<Weight> weights, final boolean scrollTop, final boolean resetScroll) {

        Collections.reverse(weights);
        if (getActivity() == null || adapter == null) {
            return;
        }

        // The comparison uses the already reversed list, so a reload with unchanged data skips all
        // UI work.
        if (adapter.hasSameItems(weights)) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentView == null) {
                    return;
                }
                // setItems runs before the empty check, so getCount reflects the new data.
                adapter.setItems(weights);

                final View containerData = contentView.findViewById(R.id.containerWeightData);
                final AdapterVerticalLinearLayout list = (AdapterVerticalLinearLayout) contentView.findViewById(R.id.listLinearWeight);
                final TextView textViewNoData = (TextView) contentView.findViewById(R.id.textViewWeightMonitorNoData);
                if (textViewNoData == null || list == null) {
                    return;
                }
                // With no rows, the no-data text replaces the whole data container.
                if (adapter.getCount() == 0) {
                    textViewNoData.setVisibility(View.VISIBLE);
                    containerData.setVisibility(View.GONE);
                } else {
                    textViewNoData.setVisibility(View.GONE);
                    containerData.setVisibility(View.VISIBLE);
                    // With resetScroll, the new adapter takes its visible row count from the
                    // adapter still attached to the list, so a reload keeps the rows the user
                    // already expanded.
                    if (resetScroll && list.getAdapter() instanceof WeightListAdapter) {
                        // Reset visible count
                        int count = ((WeightListAdapter) list.getAdapter()).getVisibleCount();
                        adapter.setVisibleCount(count);
                    }

                    // The list is rebuilt from the adapter, with an 8 dp separator layout between
                    // rows.
                    list.setAdapterWithSeparator(adapter, R.layout.line_separator_8dp);

                }

                final Button buttonWeightRateLogsLoadMore = (Button) contentView.findViewById(R.id.buttonWeightRateLogsLoadMore);
                if (buttonWeightRateLogsLoadMore != null) {
                    buttonWeightRateLogsLoadMore.setVisibility(View.GONE);
                    if(weights.size() > 1)
                        buttonWeightRateLogsLoadMore.setVisibility(View.VISIBLE);
                }
                // The scroll is posted so that it runs after the new rows are laid out.
                if (scrollTop) {
                    final ScrollView parent = (ScrollView) contentView.findViewById(R.id.scrollViewWeightMain);
                    if(parent != null) {
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.scrollTo(0, 0);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Computes the figures on the calling worker thread and posts only the text updates.
     * computeStats returns max, average and min, in that order. The minimum goes into the view
     * named textViewHeartMinRateValue.
     */
    public final void updateStatsValues(List<Weight> values, final View root) {

        double[] result = WeightManager.getInstance().computeStats(values);
        final double maxValue = result[0];
        final double avgValue = result[1];
        final double minValue = result[2];

        final UserPreferences prefs = UserPreferences.getInstance(getContext());

        if (getActivity() == null || prefs == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TextView textViewWeightMaxValue = (TextView) root.findViewById(R.id.textViewWeightMaxValue);
                if (textViewWeightMaxValue != null) {
                    textViewWeightMaxValue.setText(AppUtils.formatOneDecimal(maxValue) + " " + prefs.getMassUnitLabel(getContext()));
                }

                TextView textViewWeightAvgValue = (TextView) root.findViewById(R.id.textViewWeightAvgValue);
                if (textViewWeightAvgValue != null) {
                    textViewWeightAvgValue.setText(AppUtils.formatOneDecimal(avgValue) + " " + prefs.getMassUnitLabel(getContext()));
                }

                TextView textViewHeartMinRateValue = (TextView) root.findViewById(R.id.textViewHeartMinRateValue);
                if (textViewHeartMinRateValue != null) {
                    textViewHeartMinRateValue.setText(AppUtils.formatOneDecimal(minValue) + " " + prefs.getMassUnitLabel(getContext()));
                }
            }
        });
    }


    /**
     * Switches to the UI thread and reloads only for the sync action string; any other action is
     * ignored.
     */
    public void refreshOnAction(final String action) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentView == null) {
                    return;
                }
                if (action.equals("48dcaaae-48bb-462f-89ae-830741a42389")) {
                    reloadChart(true, false);
                }

            }
        });
    }


}
