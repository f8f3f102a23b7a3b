/*
 * Picks an activity class, from the launch.screen property or else the first launcher match of the
 * app's manifest, starts it under Robolectric, lets the main looper run, then draws its decor view
 * into a bitmap and prints the view tree. The view tree dump recurses depth first, indenting two
 * spaces per level.
 */
package com.mc.miband1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric: the launcher activity of the manifest (or -Dlaunch.screen=ActivityClass)
 * through the app's own Application, then writes target/launch.png and target/launch-views.txt.
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.screen=com.mc.miband1.ui.settings.SettingsActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // An empty value means no screen was named, so the manifest decides.
        String cls = System.getProperty("launch.screen", "");
        if (cls.isEmpty()) {
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
            // An activity-alias entry carries targetActivity, which names the class that can be
            // loaded; a plain entry only has its name.
            cls = found.get(0).activityInfo.targetActivity != null ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        // The intent gets an explicit class; setup() takes the activity through create, start,
        // resume and making it visible.
        Activity activity = Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // Lets work posted during startup run for launch.millis, 500 ms unless set, before
        // drawing.
        ShadowLooper.idleMainLooper(Long.getLong("launch.millis", 500), TimeUnit.MILLISECONDS);

        View decor = activity.getWindow().getDecorView();
        File png = new File("target/launch.png").getAbsoluteFile();
        // Also creates target/ for the text dump written later to the same relative directory.
        png.getParentFile().mkdirs();
        // A decor view that was never laid out has zero size; 1080 × 1920 stands in so
        // createBitmap gets positive sizes.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 1080, h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Real pixels need the NATIVE graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File("target/launch-views.txt"))) {
            dump(decor, "", out);
        }
        System.out.println("Launched " + cls + " -> " + png + " and target/launch-views.txt");
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Only views with a positive id get a name.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        // Each line is class name, then #entry name and quoted text when present, with non-visible
        // views marked hidden.
        out.println(indent + view.getClass().getSimpleName() + id + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }

    private static String safeName(View view) {
        try {
            // getResourceEntryName throws a RuntimeException for ids with no resource entry, such
            // as generated ones, which leaves the name empty.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
