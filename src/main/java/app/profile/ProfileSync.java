/*
 * Keeps a list of profile snapshots inside the current UserPreferences and switches between them.
 * Each snapshot is a UserPreferences copy made by a Gson round trip with its own nested profile
 * list cleared, and snapshots are matched by the string from getText(). List edits (add, remove,
 * rename, reorder, replace, icon label) change the list on the passed preferences and then pass
 * buildProfilesIntent's output to saveAndBroadcast. Switching copies shared settings from the
 * current preferences into the target and reloads the target from its JSON. It then gives the
 * target the full profile list and either installs it and sends it to the service, or saves and
 * broadcasts it.
 */
package app.profile;

import app.config.HomeFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.text.StringTable;

import com.google.gson.Gson;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.model2.TextSource;

import app.file.PrefsStore;

public class ProfileSync {
    private static final String TAG = "a";

    /**
     * True when no entry in the profile list has the given key, meaning indexOfProfile returned
     * -1.
     */
    public static boolean isUnlisted(UserPreferences userPreferences, String profileKey) {
        return indexOfProfile(userPreferences, profileKey) == -1;
    }

    /**
     * Moves to the profile after the current one, among profiles sharing the current MAC.
     * getOrderedProfiles rotates the list so the current key comes first, so index 1 is the next
     * entry and the order wraps: with [A, B, C] and current C the list becomes [C, A, B] and A is
     * chosen. With zero or one profile nothing happens. If the current key is absent there is no
     * rotation and the second entry is chosen.
     */
    public static void switchToNextProfile(Context context) {
        UserPreferences up = UserPreferences.getInstance(context);
        ArrayList<UserPreferences> profiles = ProfileSync.getOrderedProfiles(context, up.getText());
        if (profiles.size() <= 1)
            return;

        UserPreferences nextProfile = profiles.get(1);
        if (nextProfile == null)
            return;

        // Shared settings are copied into the target before it is serialized, so the JSON below
        // already holds them.
        ProfileSync.copyProfileSettings(up, nextProfile);
        // The reloaded target gets these entries in place of its own nested list.
        ArrayList<UserPreferences> allProfilesCopy = up.getProfiles(true);

        String nextPreferencesString = new Gson().toJson(nextProfile);
        // The preferences to install are built from the target's JSON through loadFromStream
        // rather than by using the list entry itself.
        UserPreferences nextPreferences = UserPreferences.loadFromStream(context, new ByteArrayInputStream(nextPreferencesString.getBytes()));
        nextPreferences.getProfiles(true).clear();
        nextPreferences.getProfiles(true).addAll(allProfilesCopy);
        // The instance is installed before the intent is sent; the extras carry the same JSON
        // bytes and the full list as an array.
        UserPreferences.setInstance2(nextPreferences);
        UserPreferences[] allProfiles = new UserPreferences[allProfilesCopy.size()];
        int i = 0;
        for (UserPreferences p : allProfilesCopy) {
            allProfiles[i] = p;
            i++;
        }
        Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        intent.putExtra("type", "0b01eb50-5c35-4661-af00-76d5b6ad7ed8");
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", nextPreferencesString.getBytes());
        intent.putExtra("83d98d51-ecc2-443b-8371-6304bdbf5065", allProfiles);
        BaseService.sendToService(context, intent);

        AppUtils.sendAppBroadcast(context, new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c"));
    }

    /**
     * True only when the list is non-empty and every entry's getMiBandMACUpper() equals the first
     * entry's, using case-sensitive equals. A single profile gives true; null or empty gives
     * false.
     */
    public static boolean haveSameAccount(ArrayList<UserPreferences> profiles) {
        if (profiles == null || profiles.size() == 0)
            return false;

        String macUpper = profiles.get(0).getMiBandMACUpper();
        for (UserPreferences p : profiles)
            if (!p.getMiBandMACUpper().equals(macUpper))
                return false;

        return true;
    }

    /**
     * Linear search by exact getText() match that returns the first matching position or -1;
     * remove, set and swap elsewhere use this index.
     */
    public static int indexOfProfile(UserPreferences up, String profileKey) {
        int index = 0;
        for (UserPreferences p : up.getProfiles(true)) {
            if (p.getText().equals(profileKey))
                return index;

            index++;
        }

        return -1;
    }

    /**
     * Switches to next and saves it, unlike pushPreferencesToService, which installs it without
     * saving. When the MAC differs, an action is sent first and the calling thread sleeps 200 ms
     * before the save; an interrupt cuts the sleep short without notice.
     */
    public static void applyPreferences(Context context, UserPreferences current, UserPreferences next) {
        boolean differentAccount = false;
        if (!current.getMiBandMACUpper().equals(next.getMiBandMACUpper())) {
            differentAccount = true;
            AppUtils.sendAction(context, "2ca92a35-8a87-44df-9557-079a0860d60d");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        // The flag stays raised only for the synchronous copy and save below. It is lowered before
        // the delayed broadcast runs.
        ApplicationMC.profileSwitching = true;
        ProfileSync.copyProfileSettings(current, next);
        ArrayList<UserPreferences> allProfilesCopy = current.getProfiles(true);
        Gson gson = new Gson();
        byte[] nextPreferencesStringBytes = gson.toJson(next).getBytes();
        UserPreferences nextPreferences = UserPreferences.loadFromStream(context, new ByteArrayInputStream(nextPreferencesStringBytes));
        nextPreferences.getProfiles(true).clear();
        nextPreferences.getProfiles(true).addAll(allProfilesCopy);
        // The intent built from current carries each profile as gzipped JSON, and building it sets
        // each list entry's nested profiles to null.
        nextPreferences.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(current));
        // For a different MAC, sleepItems is cleared and a broadcast with two true extras is
        // posted 300 ms later on the main looper; otherwise a different broadcast is sent at once.
        if (differentAccount) {
            HomeFragment.sleepItems = null;
            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = AppUtils.buildActionIntent("a8405c7c-e049-416c-89ae-51c1982b50aa");
                    intent.putExtra("30074a66-5689-4e8f-b787-2196b8962a01", true);
                    intent.putExtra("ca5527f1-c187-4e5c-bc66-af9467be2cf9", true);
                    AppUtils.sendAppBroadcast(context, intent);
                }
            }, 300);
        } else {
            AppUtils.sendAppBroadcast(context, new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c"));
        }
        ApplicationMC.profileSwitching = false;
    }

    /**
     * Does the same preparation as switchToNextProfile, but with a caller-chosen target and no
     * save; a null target is ignored. The JSON bytes are computed once and used for both the
     * loaded instance and the extra.
     */
    public static void pushPreferencesToService(Context context, UserPreferences current, UserPreferences next) {
        if (next == null)
            return;

        ProfileSync.copyProfileSettings(current, next);
        ArrayList<UserPreferences> allProfilesCopy = current.getProfiles(true);
        byte[] nextPreferencesStringBytes = new Gson().toJson(next).getBytes();
        UserPreferences nextPreferences = UserPreferences.loadFromStream(context, new ByteArrayInputStream(nextPreferencesStringBytes));
        nextPreferences.getProfiles(true).clear();
        nextPreferences.getProfiles(true).addAll(allProfilesCopy);
        UserPreferences.setInstance2(nextPreferences);
        UserPreferences[] allProfiles = new UserPreferences[allProfilesCopy.size()];
        int i = 0;
        for (UserPreferences p : allProfilesCopy) {
            allProfiles[i] = p;
            i++;
        }
        Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        intent.putExtra("type", "0b01eb50-5c35-4661-af00-76d5b6ad7ed8");
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", nextPreferencesStringBytes);
        intent.putExtra("83d98d51-ecc2-443b-8371-6304bdbf5065", allProfiles);
        BaseService.sendToService(context, intent);
    }

    public static void removeProfile(Context context, UserPreferences up, UserPreferences selectedProfile) {
        // Whether the removed entry is the active one is checked before removal and sent as a
        // boolean extra.
        boolean mustReload = ProfileSync.matchesProfileItem(up, selectedProfile);

        int pIndex = ProfileSync.indexOfProfile(up, selectedProfile.getText());
        // If the key is not in the list nothing is removed, but the save and broadcast still run.
        if (pIndex > -1)
            up.getProfiles(true).remove(pIndex);

        Intent intent = ProfileSync.buildProfilesIntent(up);
        intent.putExtra("e518cd27-c2cc-4026-8956-c90b31debb10", mustReload);
        up.saveAndBroadcast(context, intent);
    }

    /**
     * Appends a snapshot of present under the given name; duplicate names are not checked.
     */
    public static void addNamedProfile(Context context, UserPreferences up, UserPreferences present, final String name) {
        UserPreferences newProfile = ProfileSync.duplicateProfile(present);
        newProfile.setProfileName(name);
        up.getProfiles(true).add(newProfile);
        up.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(up));
    }

    /**
     * Calls cloneProfile with null JSON, so user itself is serialized and the copy has an empty
     * nested list.
     */
    public static UserPreferences duplicateProfile(UserPreferences user) {
        return ProfileSync.cloneProfile(user, null);
    }

    /**
     * Returns the list entry whose key matches the preferences' own key, or the preferences
     * themselves when none matches.
     */
    public static UserPreferences getActiveProfile(UserPreferences userPreferences) {
        int index = ProfileSync.indexOfProfile(userPreferences, userPreferences.getText());
        if (index >= 0)
            return userPreferences.getProfiles().get(index);

        return userPreferences;
    }

    /**
     * Drops entries whose MAC differs from the current instance's, then rotates the rest so the
     * entry with profileKey comes first. Example: a filtered [A, B, C, D] with the key at index 2
     * gives [C, D, A, B]. If several entries match, the last one wins. If the match is already
     * first or is absent, the filtered list is returned unrotated.
     */
    public static ArrayList<UserPreferences> getOrderedProfiles(Context context, String profileKey) {
        UserPreferences up = UserPreferences.getInstance(context);
        // Works on a new list, so filtering and rotating leave the stored list unchanged.
        ArrayList<UserPreferences> profiles = new ArrayList<>(up.getProfiles(true));
        ArrayList<UserPreferences> remove = new ArrayList<>();
        for (UserPreferences u : profiles) {
            if (!up.getMiBandMACUpper().equals(u.getMiBandMACUpper()))
                remove.add(u);
        }
        profiles.removeAll(remove);
        int index = 0;
        int selectedIndex = -1;
        for (UserPreferences p : profiles) {
            if (ProfileSync.matchesProfile(p, profileKey))
                selectedIndex = index;

            index++;
        }
        if (selectedIndex > 0) {
            ArrayList<UserPreferences> orderedProfiles = new ArrayList<>();
            for (int i = selectedIndex; i < profiles.size(); i++)
                orderedProfiles.add(profiles.get(i));

            for (int i = 0; i < selectedIndex; i++)
                orderedProfiles.add(profiles.get(i));

            return orderedProfiles;
        }
        return profiles;
    }

    /**
     * Walks up the parent chain and returns the first view whose tag is a TextSource. It returns
     * null for a null start or when a parent is not a View.
     */
    public static View findProfileView(View view) {
        if (view == null)
            return null;

        if (view.getTag() instanceof TextSource)
            return view;

        if (view.getParent() instanceof View)
            return findProfileView((View) view.getParent());

        return null;
    }

    public static boolean matchesProfile(UserPreferences userPreferences, String profileKey) {
        return userPreferences.getText().equals(profileKey);
    }

    /**
     * Swaps the entry with its successor unless it is already last, and saves in either case.
     */
    public static void moveProfileDown(Context context, UserPreferences userPreferences, UserPreferences profileData) {
        int index = ProfileSync.indexOfProfile(userPreferences, profileData.getText());
        if (index < userPreferences.getProfiles(true).size() - 1)
            Collections.swap(userPreferences.getProfiles(true), index, index + 1);

        userPreferences.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(userPreferences));
    }

    /**
     * Swaps the entry with its predecessor unless it is first, and saves in either case.
     */
    public static void moveProfileUp(Context context, UserPreferences userPreferences, UserPreferences profileData) {
        int index = ProfileSync.indexOfProfile(userPreferences, profileData.getText());
        if (index > 0)
            Collections.swap(userPreferences.getProfiles(true), index, index - 1);

        userPreferences.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(userPreferences));
    }

    /**
     * Shows a one-time dialog only when the profile notification button is off and the stored flag
     * is unset. The flag is written before the dialog appears, so answering No still stops it from
     * showing again.
     */
    public static void showProfileNotice(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (!userPreferences.isNotificationButtonProfiles() && !PrefsStore.getInstance().getBoolean2(context, "63e5400e-da0d-4569-b69c-5647a68acdcb")) {
            PrefsStore.getInstance().putBoolean(context, "63e5400e-da0d-4569-b69c-5647a68acdcb", true);
            new AlertDialog.Builder(context)
                    .setTitle(R.string.notice_alert_title)
                    .setMessage(R.string.settings_notificationbar_profile_btn_hint)
                    .setIcon(R.drawable.notif_btn_profiles_grey)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the instance again at click time instead of reusing the outer
                            // variable.
                            UserPreferences userPreferences = UserPreferences.getInstance(context);
                            userPreferences.setNotificationButtonProfiles(true);
                            userPreferences.savePreferences(context);
                            AppUtils.sendAction(context, "44bab626-d864-4f39-982f-c458fcd3a854");
                            AppUtils.showMessage(context, context.getString(R.string.done));
                        }
                    })
                    .show();
        }
    }

    public static boolean matchesProfileItem(UserPreferences userPreferences, TextSource profileData) {
        return ProfileSync.matchesProfile(userPreferences, profileData.getText());
    }

    /**
     * Always copies the notification button flag. Weather state is copied only when both sides
     * have a location and their latitude and longitude are equal under ==; if one side lacks a
     * location, nothing weather-related is copied.
     */
    public static void copyProfileSettings(UserPreferences userPreferences, UserPreferences next) {
        next.setNotificationButtonProfiles(userPreferences.isNotificationButtonProfiles());

        if (userPreferences.hasWeatherLocation() && next.hasWeatherLocation() &&
                userPreferences.getWeatherLat() == next.getWeatherLat() &&
                userPreferences.getWeatherLong() == next.getWeatherLong()) {
            next.setWeatherCurrent(userPreferences.getWeatherCurrent());
            next.setWeatherCurrentTimestamp(userPreferences.getWeatherCurrentTimestamp());
            next.setWeatherInfo(userPreferences.getWeatherInfo());
            next.setWeatherLastSync(userPreferences.getWeatherLastSync());
            next.setWeatherNextAutoRefresh(userPreferences.getWeatherNextAutoRefresh());
            next.setWeatherNextAutoRefreshCurrent(userPreferences.getWeatherNextAutoRefreshCurrent());
            next.setWeatherSunRiseSet(userPreferences.getWeatherSunRiseSet());
        }
    }

    /**
     * Renames the list entry and, when it is the active profile, the preferences too, so both
     * names stay in step. The save runs even if the key is absent.
     */
    public static void renameProfile(Context context, UserPreferences user, UserPreferences selProfile, String name) {
        boolean mustReload = ProfileSync.matchesProfileItem(user, selProfile);
        int pIndex = ProfileSync.indexOfProfile(user, selProfile.getText());
        if (pIndex > -1)
            user.getProfiles(true).get(pIndex).setProfileName(name);

        if (mustReload) {
            user.setProfileName(name);
        }

        user.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(user));
    }

    /**
     * Does nothing for an empty MAC. Otherwise it adds a snapshot when the own key is absent, or
     * replaces the matching entry. The name argument reaches cloneProfile as its JSON text, so a
     * non-null value is parsed instead of the preferences being serialized.
     */
    public static void upsertProfile(UserPreferences preferences, String name) {
        if (TextUtils.isEmpty(preferences.getMiBandMACUpper()))
            return;

        int index = ProfileSync.indexOfProfile(preferences, preferences.getText());
        if (index == -1)
            ProfileSync.addProfile(preferences, name);
        else if (index < preferences.getProfiles(true).size())
            preferences.getProfiles(true).set(index, ProfileSync.cloneProfile(preferences, name));
    }

    /**
     * Parses value with the Gson from createGson into a new UserPreferences and clears its nested
     * list. When value is null, userPreferences is first serialized with a default Gson, so the
     * result is a snapshot of it.
     */
    public static UserPreferences cloneProfile(UserPreferences userPreferences, String value) {
        if (value == null) {
            value = new Gson().toJson(userPreferences);
        }
        UserPreferences newProfile = UserPreferences.createGson().fromJson(value, UserPreferences.class);
        newProfile.getProfiles(true).clear();
        return newProfile;
    }

    /**
     * Overwrites the selected entry with a snapshot of user while keeping the entry's profile
     * name. Nothing is replaced if the key is absent, but the save still runs.
     */
    public static void replaceProfile(Context context, UserPreferences user, UserPreferences selProfile) {
        UserPreferences newProfile = ProfileSync.duplicateProfile(user);
        newProfile.setProfileName(selProfile.getProfileName());
        int pIndex = ProfileSync.indexOfProfile(user, selProfile.getText());
        if (pIndex > -1)
            user.getProfiles(true).set(pIndex, newProfile);

        user.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(user));
    }

    /**
     * Matches by getDisplayName() rather than getText() as the other lookups do; returns the first
     * match or null.
     */
    public static UserPreferences findProfileByKey(UserPreferences userPreferences, final String profileKey) {
        for (UserPreferences p : userPreferences.getProfiles(true)) {
            if (p.getDisplayName().equals(profileKey))
                return p;
        }
        return null;
    }

    public static void updateProfileLabel(Context context, UserPreferences user, String profileKey, String text) {
        // Null or empty text is stored as null, which clears the icon URL.
        if (TextUtils.isEmpty(text))
            text = null;

        // Both the active preferences (when the key matches) and the list entry are updated.
        if (ProfileSync.matchesProfile(user, profileKey)) {
            user.setProfileIconUrl(text);
        }

        int pIndex = ProfileSync.indexOfProfile(user, profileKey);
        if (pIndex > -1)
            user.getProfiles().get(pIndex).setProfileIconUrl(text);

        user.saveAndBroadcast(context, ProfileSync.buildProfilesIntent(user));
    }

    /**
     * Has the same empty-MAC guard as upsertProfile; name is likewise passed to cloneProfile as
     * JSON text.
     */
    public static void addProfile(UserPreferences userPreferences, String name) {
        if (TextUtils.isEmpty(userPreferences.getMiBandMACUpper()))
            return;

        userPreferences.getProfiles(true).add(ProfileSync.cloneProfile(userPreferences, name));
    }

    /**
     * Writes each profile as gzipped JSON under a key with its position appended, plus a count
     * extra so a reader knows how many keys to read. For example, three profiles give suffixes _0,
     * _1 and _2 and a count of 3. A null or empty list gives a count of 0 and no profile extras.
     */
    public static Intent buildProfilesIntent(UserPreferences user) {
        Intent intent = new Intent();
        ArrayList<UserPreferences> profiles = user.getProfiles(true);
        Gson gson = new Gson();
        int index = 0;
        int profileCount = profiles == null ? 0 : profiles.size();
        if (profileCount > 0) {
            for (UserPreferences profile : profiles) {
                // Clearing the nested list before serializing keeps each extra to a single
                // profile; this changes the list entries themselves.
                profile.setProfiles(null);
                intent.putExtra("83269f53-c48a-4b36-af93-4f58e48c1ad5_" + index, AppUtils.gzipString(gson.toJson(profile)));
                index++;
            }
        }

        intent.putExtra("2c3b692d-7cf0-48a2-b15f-9820d7c9150d", profileCount);
        return intent;
    }
}
