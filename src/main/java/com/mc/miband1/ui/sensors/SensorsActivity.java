/*
 * Shows live three-axis sensor readings on screen and records them to a cache file that the user
 * can share. A broadcast receiver registered in onCreate takes one TimedPoint3D, an array of them,
 * or both from each matching intent. It posts the axis values through the main-thread handler to
 * displayValues, which updates the three legend labels and the chart. It also queues each point on
 * a single-thread executor, which appends the point's serialized form to the file in writeSample.
 * onCreate must run first because it creates the views, handler, executor, writer and receiver
 * registration the rest relies on, and onDestroy releases them.
 */
package com.mc.miband1.ui.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model2.TimedPoint3D;

import app.file.BackupStorage;

public class SensorsActivity extends AppCompatActivity {

    /**
     * Each legend shows only the most recent value of its axis, prefixed by the axis label string.
     */
    public TextView legendX,legendY,legendZ;

    /**
     * Receives every batch of x, y, z triples, in the order the receiver delivers them.
     */
    public RealtimeAxisChartView chart;

    /**
     * Bound to the main looper, so the receiver's display updates run on the UI thread.
     */
    public Handler handler;

    /**
     * Lives in the app cache directory and is emptied on each onCreate, so it holds only the
     * current session's samples.
     */
    public File cacheFile;

    /**
     * Appends to cacheFile. It stays null if opening the file failed and is set to null again
     * after onDestroy closes it.
     */
    public OutputStreamWriter writer;

    /**
     * A single worker thread keeps file writes off the main thread and runs them one at a time, in
     * the order they were submitted.
     */
    public ExecutorService executor;

    /**
     * Writes one line per point: serialize() followed by a newline. OutputStreamWriter buffers the
     * text until it is flushed or closed. Any exception in the write is swallowed, so one failed
     * sample does not stop the writes queued after it.
     */
    public final void writeSample(final TimedPoint3D point){
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    writer.write(point.serialize()+"\n");
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * An empty list changes nothing. Otherwise the legends take only the last triple, while the
     * chart gets the whole list. For example, with three triples the legends show the third one
     * and the chart adds all three. Index 0, 1 and 2 hold x, y and z, as the receiver builds them.
     */
    public final void displayValues(List<float[]> list){
        if (list.size()>0) {
            float[] vv = list.get(list.size()-1);
            legendX.setText(SensorsActivity.this.getString(R.string.axis_x)+" "+vv[0]);
            legendY.setText(SensorsActivity.this.getString(R.string.axis_y)+" "+vv[1]);
            legendZ.setText(SensorsActivity.this.getString(R.string.axis_z)+" "+vv[2]);
            chart.addValues(list);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout and the strings read below are loaded after
        // the stored locale is applied.
        app.util.AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_sensors);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Keeps the screen on while readings stream in. onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.band_test_sensors));

        // The same color is used for both the status bar and the toolbar.
        int color = ContextCompat.getColor(SensorsActivity.this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        legendX = findViewById(R.id.textViewLegendX);
        legendY = findViewById(R.id.textViewLegendY);
        legendZ = findViewById(R.id.textViewLegendZ);

        chart = findViewById(R.id.mChart);

        handler = new Handler(Looper.getMainLooper());

        // The file name is the string returned by the anonymous object's toString, which is built
        // from a fixed byte array.
        cacheFile = BackupStorage.getChildFile(getCacheDir(), new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[11];
                seed = 972038577;
                bs[0] = (byte) (972038577 >>> 23);
                seed = -67741574;
                bs[1] = (byte) (-67741574 >>> 12);
                seed = -478968900;
                bs[2] = (byte) (-478968900 >>> 19);
                seed = -1734919411;
                bs[3] = (byte) (-1734919411 >>> 12);
                seed = 1872589000;
                bs[4] = (byte) (1872589000 >>> 24);
                seed = 1022250402;
                bs[5] = (byte) (1022250402 >>> 13);
                seed = 1396421529;
                bs[6] = (byte) (1396421529 >>> 3);
                seed = 1567394166;
                bs[7] = (byte) (1567394166 >>> 3);
                seed = -865746362;
                bs[8] = (byte) (-865746362 >>> 21);
                seed = 1939199210;
                bs[9] = (byte) (1939199210 >>> 24);
                seed = -1669938129;
                bs[10] = (byte) (-1669938129 >>> 16);
                return new String(bs);
            }
        }.toString());

        // Deleting the file first means the append-mode stream below starts from an empty file. If
        // no file exists yet, nothing happens.
        cacheFile.delete();

        executor = Executors.newSingleThreadExecutor();

        // If opening fails, the stack trace is printed and writer stays null. The activity still
        // shows readings in that case.
        try {
            writer =new OutputStreamWriter(new FileOutputStream(cacheFile, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            writer = null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("1ccfd9ca-dcd6-46f1-832b-98f61da28399");
        // The receiver is registered only after the handler, executor and writer exist, because
        // onReceive uses all three.
        registerReceiver(receiver, filter);

        setupChart();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sensors, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends its own action string through AppUtils.sendAction, as setupChart does once the
        // chart is configured.
        AppUtils.sendAction(getApplicationContext(), "7cc44d07-5594-45dd-8636-5eaa1c054dd1");

        chart.release();

        // Unregistering stops new samples from arriving before the executor and writer are shut
        // down.
        unregisterReceiver(receiver);
        // shutdown rejects new tasks but lets tasks already queued keep running.
        executor.shutdown();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            // Closing also flushes any buffered lines. Any exception, including one from a null
            // writer, is ignored.
            writer.close();
        } catch (Exception e) {
        }
        writer = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow simply finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:

                Toast.makeText(SensorsActivity.this, SensorsActivity.this.getString(R.string.loading), Toast.LENGTH_SHORT).show();
                // Switches to portrait before sharing. The share itself runs after a delay.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The delay is 1500 ms, and the task runs on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{

                            // Flushing pushes the writer's buffered lines into cacheFile before
                            // the share reads it.
                            writer.flush();

                            // The shared name is "sensor", then the date as yyyyMMdd, an
                            // underscore, the time as HHmmss, and ".csv".
                            AppUtils.shareFile(SensorsActivity.this,cacheFile, "sensor" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".csv", "text/plain");

                        } catch (Exception e) {
                            // Any failure, such as flushing a writer that is null or closed, is
                            // reported with the "failed" toast rather than crashing.
                            e.printStackTrace();
                            Toast.makeText(SensorsActivity.this, SensorsActivity.this.getString(R.string.failed), Toast.LENGTH_LONG).show();
                        }
                    }
                }, 1500);

                return true;
            case R.id.action_help:

                // Opens WebBrowserActivity with three extras: a title, the integer 2, and a string
                // made of StringTable.decodeFourth() followed by a suffix built at runtime.
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.tasker_title));
                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b",2);
                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth() + new Object() {
                    public int seed;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[42];
                        seed = -1232697191;
                        bs[0] = (byte) (-1232697191 >>> 20);
                        seed = -288578432;
                        bs[1] = (byte) (-288578432 >>> 13);
                        seed = -429087290;
                        bs[2] = (byte) (-429087290 >>> 16);
                        seed = -603664748;
                        bs[3] = (byte) (-603664748 >>> 22);
                        seed = 1962575967;
                        bs[4] = (byte) (1962575967 >>> 1);
                        seed = 1957181970;
                        bs[5] = (byte) (1957181970 >>> 7);
                        seed = -2119880491;
                        bs[6] = (byte) (-2119880491 >>> 7);
                        seed = 1211829708;
                        bs[7] = (byte) (1211829708 >>> 2);
                        seed = -960837824;
                        bs[8] = (byte) (-960837824 >>> 20);
                        seed = 1410664025;
                        bs[9] = (byte) (1410664025 >>> 4);
                        seed = 1168578345;
                        bs[10] = (byte) (1168578345 >>> 4);
                        seed = 402257212;
                        bs[11] = (byte) (402257212 >>> 22);
                        seed = -186220759;
                        bs[12] = (byte) (-186220759 >>> 17);
                        seed = -1518652782;
                        bs[13] = (byte) (-1518652782 >>> 7);
                        seed = 863331992;
                        bs[14] = (byte) (863331992 >>> 19);
                        seed = -1767576437;
                        bs[15] = (byte) (-1767576437 >>> 5);
                        seed = -705355999;
                        bs[16] = (byte) (-705355999 >>> 20);
                        seed = 1287867371;
                        bs[17] = (byte) (1287867371 >>> 11);
                        seed = -1663204407;
                        bs[18] = (byte) (-1663204407 >>> 17);
                        seed = -495500430;
                        bs[19] = (byte) (-495500430 >>> 12);
                        seed = -450471859;
                        bs[20] = (byte) (-450471859 >>> 12);
                        seed = -1215652951;
                        bs[21] = (byte) (-1215652951 >>> 6);
                        seed = 627072282;
                        bs[22] = (byte) (627072282 >>> 6);
                        seed = 1283349886;
                        bs[23] = (byte) (1283349886 >>> 9);
                        seed = -2076777599;
                        bs[24] = (byte) (-2076777599 >>> 3);
                        seed = 1505090067;
                        bs[25] = (byte) (1505090067 >>> 6);
                        seed = 189717546;
                        bs[26] = (byte) (189717546 >>> 6);
                        seed = -1537173422;
                        bs[27] = (byte) (-1537173422 >>> 21);
                        seed = 2073942473;
                        bs[28] = (byte) (2073942473 >>> 19);
                        seed = -1720157116;
                        bs[29] = (byte) (-1720157116 >>> 22);
                        seed = -1955144432;
                        bs[30] = (byte) (-1955144432 >>> 19);
                        seed = 968487143;
                        bs[31] = (byte) (968487143 >>> 1);
                        seed = 1908161252;
                        bs[32] = (byte) (1908161252 >>> 18);
                        seed = 231229997;
                        bs[33] = (byte) (231229997 >>> 18);
                        seed = 1620797234;
                        bs[34] = (byte) (1620797234 >>> 4);
                        seed = -926604230;
                        bs[35] = (byte) (-926604230 >>> 12);
                        seed = -1055298620;
                        bs[36] = (byte) (-1055298620 >>> 14);
                        seed = -1732025584;
                        bs[37] = (byte) (-1732025584 >>> 22);
                        seed = -1867420265;
                        bs[38] = (byte) (-1867420265 >>> 2);
                        seed = 1101523062;
                        bs[39] = (byte) (1101523062 >>> 18);
                        seed = -1273396773;
                        bs[40] = (byte) (-1273396773 >>> 2);
                        seed = -1473572458;
                        bs[41] = (byte) (-1473572458 >>> 2);
                        return new String(bs);
                    }
                }.toString());
                startActivity(intent);

                return true;

        }

        // Menu items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * chart.post defers configuration until the chart view is attached and its message queue runs
     * the task. The color array follows the x, y, z order of each triple's indices in
     * displayValues. The chart is configured with the value 4 and the primary text color, and an
     * action is sent once configuration is done.
     */
    public final void setupChart() {

        long m0 = System.currentTimeMillis();

        chart.post(new Runnable() {
            @Override
            public void run() {
                int[] colors = {ContextCompat.getColor(SensorsActivity.this, R.color.axis_x_line), ContextCompat.getColor(SensorsActivity.this, R.color.axis_y_line), ContextCompat.getColor(SensorsActivity.this, R.color.axis_z_line)};
                chart.configure(colors, 4, ContextCompat.getColor(SensorsActivity.this, R.color.primaryTextColor));
                AppUtils.sendAction(getApplicationContext(), "f0949eaf-2293-4402-ad89-d6f0fbe198f2");

            }
        });

    }

    /**
     * Runs on the main thread, because it is registered without a handler. Intents that
     * AppUtils.isNotFromSelf rejects are ignored.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            if ("1ccfd9ca-dcd6-46f1-832b-98f61da28399".equals(intent.getAction())) {
                // A single point is written at once. Its one-triple display update is posted to
                // the handler.
                final TimedPoint3D point = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");

                if (point!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            java.util.List<float[]> axisValues = new ArrayList<>();
                            axisValues.add(new float[]{(float)point.getX(),(float)point.getY(), (float)point.getZ()});
                            displayValues(axisValues);
                        }
                    });
                    writeSample(point);
                }

                // The array extra is read even when the single-point extra was present, so one
                // intent can carry both. Elements that are not TimedPoint3D are skipped.
                Parcelable[] parcelables = intent.getParcelableArrayExtra("5767ddcd-c646-42fa-8dcb-f95b9071ef23");
                if (parcelables!=null) {
                    // The batch is collected first and then posted as a single displayValues call.
                    // For example, an array of five points queues five file lines, gives the chart
                    // five triples in one update, and leaves the legends showing the fifth point.
                    final List<float[]> axisValues = new ArrayList<>();
                    for (Parcelable p : parcelables) {
                        if (p instanceof TimedPoint3D) {
                            TimedPoint3D point3D = (TimedPoint3D) p;
                            axisValues.add(new float[]{(float)point3D.getX(),(float)point3D.getY(), (float)point3D.getZ()});
                            writeSample(point3D);

                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            displayValues(axisValues);
                        }
                    });
                }

            }

        }
    };
}
