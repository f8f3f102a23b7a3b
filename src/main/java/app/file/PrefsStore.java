/*
 * Thin singleton over private SharedPreferences, with a getter and setter per value type. Most
 * methods open the file named by prefsName, while putStringSet opens the file named by the literal
 * preferencesUI. Every method that takes a Context handles null, either by returning the type's
 * default (0, false, "" or an empty list) or by writing nothing. Writers save with synchronous
 * commit; if commit returns false, they post a retry on the main looper 400 ms later that commits
 * and then applies the same editor.
 */
package app.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PrefsStore {

    /**
     * The file name is Base64-decoded once, when the class loads.
     */
    public static final String prefsName = new String(Base64.decode("cHJlZmVyZW5jZXNVSQ==", 0));

    /**
     * Created eagerly; the class has no instance fields, so all state lives in SharedPreferences.
     */
    public static final PrefsStore INSTANCE = new PrefsStore();

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    /**
     * Removing and then adding on the list sets no order, because the list is copied into a
     * HashSet before saving. The net effect is that value appears exactly once in the stored set.
     * With a null context nothing is written.
     */
    public void addToStringSet(Context context, String key, String value) {
        ArrayList<String> coachingPool = this.getStringSet2(context, key);
        coachingPool.remove(value);
        coachingPool.add(value);

        this.putStringSet(context, key, new HashSet<>(coachingPool));
    }

    /**
     * Same as getBooleanWithDefault with false as the default.
     */
    public boolean getBoolean2(Context context, String key) {
        if(context == null){
            return false;
        }
        return this.getBooleanWithDefault(context, key, false);
    }

    public boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public int getInt2(Context context, String key) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public int getIntWithDefault(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public long getLong2(Context context, String key){
        if(context == null){
            return 0;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public ArrayList<String> getStringSet2(Context context, String key){
        if(context == null){
            return new ArrayList<>();
        }
        // The list is a copy, so callers may change it freely without touching the set
        // SharedPreferences returned; its order follows set iteration, not insertion.
        Set<String> stringSet = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getStringSet(key, new HashSet<>());
        return new ArrayList<>(stringSet);
    }

    /**
     * Delegates to getString3, so a missing key or a null context gives "".
     */
    public String getString(Context context, String key){
        return getString3(context, key);
    }

    public String getString3(Context context, String key){
        if(context == null){
            return "";
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Reads the current value (0 if absent) and stores it plus one; Integer.MAX_VALUE wraps to
     * Integer.MIN_VALUE.
     */
    public void incrementInt(Context context, String key){
        if(context == null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, settings.getInt(key, 0) + 1);

        // commit returns false when the write fails; the delayed retry reuses the editor that
        // still holds this change.
        if(!editor.commit()){
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                    editor.apply();
                }
            }, 400);
        }
    }

    /**
     * Same commit-then-retry pattern as incrementInt.
     */
    public void putInt(Context context, String key, int value){
        if(context == null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);

        if(!editor.commit()){
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                    editor.apply();
                }
            }, 400);
        }
    }

    public void putLong(Context context, String key, long value){
        if(context == null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);

        if(!editor.commit()){
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                    editor.apply();
                }
            }, 400);
        }
    }

    public void putString(Context context, String key, String value){
        if(context == null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);

        if (!editor.commit()){
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                    editor.apply();
                }
            }, 400);
        }
    }

    /**
     * The given set replaces the whole stored set for key.
     */
    public void putStringSet(Context context, String key, Set<String> values){
        if(context == null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("preferencesUI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key, values);

        if(!editor.commit()){
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                    editor.apply();
                }
            }, 400);
        }
    }

    public void removeKey(Context context, String key){

    }

    /**
     * Same commit-then-retry pattern as the other writers.
     */
    public void putBoolean(Context context, String key, boolean value){
        if (context == null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);

        if(!editor.commit()){
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                    editor.apply();
                }
            }, 400);
        }
    }
}
