/*
 * Maps integer action codes to localized button-action labels and builds the list of actions a
 * band button can be set to. buildActions assembles one static list on its first call, filtering
 * entries by Android API level, UserPreferences checks and which packages AppUtils reports as
 * enabled; later calls hand back that same list. Equality and hashing depend only on the code, so
 * a stored action can be found in a list by creating a new instance with the same code. toString
 * and getTitle resolve the label through the application's weak context reference, and yield an
 * empty string when no context is reachable.
 */
package app.buttonaction;

import android.content.Context;
import android.os.Build;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.tables36.ActionItem;

/**
 * A value object whose only state is the action code; two instances with the same code behave the
 * same in every method.
 */
public class ButtonAction implements ActionItem {
    /**
     * Codes 0 to 120 have labels in getLabel; any other value yields an empty label. hashCode
     * returns this field, so an instance held in a hash-based collection must keep the same code.
     */
    public int type;

    /**
     * No range check is made, so an unknown code is accepted and simply labels as an empty string.
     */
    public ButtonAction(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Returns an empty string for a null context before any resource lookup. Most labels are a
     * single string resource. Some join a generic previous, play/stop or next string with a fixed
     * player suffix, for example code 26 gives the next-track string followed by " - " and the
     * player name.
     */
    @Override
    public String getLabel(Context context) {
        if (context == null)
            return "";
        // Every case returns directly, so there is no fall-through between codes.
        switch (type) {
            case 0: return context.getString(R.string.button_action_nextmusictrack);
            case 1: return context.getString(R.string.button_action_playstopmusic);
            case 2: return context.getString(R.string.button_action_nextmusictrack_spotify);
            case 3: return context.getString(R.string.button_action_playstopmusic_spotify);
            case 4: return context.getString(R.string.button_action_nextmusictrack_googlemusic);
            case 5: return context.getString(R.string.button_action_playstopmusic_googlemusic);
            case 6: return context.getString(R.string.button_action_nextmusictrack_poweramp);
            case 7: return context.getString(R.string.button_action_playstopmusic_poweramp);
            case 8: return context.getString(R.string.button_action_nextmusictrack_android);
            case 9: return context.getString(R.string.button_action_playstopmusic_android);
            case 10: return context.getString(R.string.button_action_nextmusictrack_vk);
            case 11: return context.getString(R.string.button_action_playstopmusic_vk);
            case 12: return context.getString(R.string.button_action_nextmusictrack_katemobile);
            case 13: return context.getString(R.string.button_action_playstopmusic_katemobile);
            case 14: return context.getString(R.string.button_action_nextmusictrack_deezer);
            case 15: return context.getString(R.string.button_action_playstopmusic_deezer);
            case 16: return context.getString(R.string.button_action_nextmusictrack_yandex);
            case 17: return context.getString(R.string.button_action_playstopmusic_yandex);
            case 18: return context.getString(R.string.button_action_nextmusictrack_yandexradio);
            case 19: return context.getString(R.string.button_action_playstopmusic_yandexradio);
            case 20: return context.getString(R.string.button_action_nextmusictrack_amazonmusic);
            case 21: return context.getString(R.string.button_action_playstopmusic_amazonmusic);
            case 22: return context.getString(R.string.button_action_nextmusictrack_phonograph);
            case 23: return context.getString(R.string.button_action_playstopmusic_phonograph);
            case 24: return context.getString(R.string.button_action_nextmusictrack_blackplayer);
            case 25: return context.getString(R.string.button_action_playstopmusic_blackplayer);
            case 26: return context.getString(R.string.button_action_nextmusictrack) + " - Fizy";
            case 27: return context.getString(R.string.button_action_playstopmusic) + " - Fizy";
            case 28: return context.getString(R.string.button_action_previousmusictrack);
            case 29: return context.getString(R.string.button_action_previousmusictrack_spotify);
            case 30: return context.getString(R.string.button_action_previousmusictrack_googlemusic);
            case 31: return context.getString(R.string.button_action_previousmusictrack_poweramp);
            case 32: return context.getString(R.string.button_action_previousmusictrack_android);
            case 33: return context.getString(R.string.button_action_previousmusictrack_vk);
            case 34: return context.getString(R.string.button_action_previousmusictrack_deezer);
            case 35: return context.getString(R.string.button_action_previousmusictrack_yandex);
            case 36: return context.getString(R.string.button_action_previousmusictrack_yandexradio);
            case 37: return context.getString(R.string.button_action_previousmusictrack_amazonmusic);
            case 38: return context.getString(R.string.button_action_previousmusictrack_phonograph);
            case 39: return context.getString(R.string.button_action_previousmusictrack_blackplayer);
            case 40: return context.getString(R.string.button_action_tasker);
            case 41: return context.getString(R.string.button_action_stopnotifreminder);
            case 42: return context.getString(R.string.timer);
            case 43: return context.getString(R.string.button_action_startstopworkout);
            // The second resource is lower-cased with the default locale before it is joined by "
            // - "; code 102 builds its label the same way from a different second string.
            case 44: return context.getString(R.string.button_find_phone) + " - " + context.getString(R.string.main_screen_app_repeat).toLowerCase();
            case 45: return context.getString(R.string.button_action_sendlastnotification);
            case 46: return context.getString(R.string.button_take_photo_rear_camera);
            case 47: return context.getString(R.string.button_volume_raise);
            case 48: return context.getString(R.string.button_volume_lower);
            case 49: return context.getString(R.string.button_volume_mutetoggle);
            case 50: return context.getString(R.string.button_notify_last_heart_value);
            case 51: return context.getString(R.string.button_action_previousmusictrack) + " - Fizy";
            case 52: return context.getString(R.string.button_action_previousmusictrack_katemobile);
            case 53: return context.getString(R.string.button_action_previousmusictrack) + " - PlayerPro";
            case 54: return context.getString(R.string.button_action_playstopmusic) + " - PlayerPro";
            case 55: return context.getString(R.string.button_action_nextmusictrack) + " - PlayerPro";
            case 56: return context.getString(R.string.button_action_previousmusictrack) + " - Apple Music";
            case 57: return context.getString(R.string.button_action_playstopmusic) + " - Apple Music";
            case 58: return context.getString(R.string.button_action_nextmusictrack) + " - Apple Music";
            case 59: return context.getString(R.string.button_workout_toggle_pause);
            case 60: return context.getString(R.string.button_nothing);
            case 61: return context.getString(R.string.button_toggle_heart_assistance);
            case 62: return context.getString(R.string.button_take_photo_frontal_camera);
            case 63: return context.getString(R.string.button_action_previousmusictrack) + " - Youtube";
            case 64: return context.getString(R.string.button_action_playstopmusic) + " - Youtube";
            case 65: return context.getString(R.string.button_action_nextmusictrack) + " - Youtube";
            case 66: return context.getString(R.string.button_action_playstopmusic) + " - CloudPlayer";
            case 67: return context.getString(R.string.button_action_previousmusictrack) + " - Pi Music Player";
            case 68: return context.getString(R.string.button_action_playstopmusic) + " - Pi Music Player";
            case 69: return context.getString(R.string.button_action_nextmusictrack) + " - Pi Music Player";
            case 70: return context.getString(R.string.button_action_previousmusictrack) + " - SoundCloud";
            case 71: return context.getString(R.string.button_action_playstopmusic) + " - SoundCloud";
            case 72: return context.getString(R.string.button_action_nextmusictrack) + " - SoundCloud";
            case 73: return context.getString(R.string.button_action_previousmusictrack) + " - @Voice";
            case 74: return context.getString(R.string.button_action_playstopmusic) + " - @Voice";
            case 75: return context.getString(R.string.button_action_nextmusictrack) + " - @Voice";
            case 76: return context.getString(R.string.button_action_previousmusictrack) + " - VLC";
            case 77: return context.getString(R.string.button_action_playstopmusic) + " - VLC";
            case 78: return context.getString(R.string.button_action_nextmusictrack) + " - VLC";
            case 79: return context.getString(R.string.button_action_previousmusictrack) + " - YMusic";
            case 80: return context.getString(R.string.button_action_playstopmusic) + " - YMusic";
            case 81: return context.getString(R.string.button_action_nextmusictrack) + " - YMusic";
            case 82: return context.getString(R.string.button_action_previousmusictrack) + " - MusicAll";
            case 83: return context.getString(R.string.button_action_playstopmusic) + " - MusicAll";
            case 84: return context.getString(R.string.button_action_nextmusictrack) + " - MusicAll";
            case 85: return context.getString(R.string.button_action_previousmusictrack) + " - YMusic";
            case 86: return context.getString(R.string.button_action_playstopmusic) + " - YMusic";
            case 87: return context.getString(R.string.button_action_nextmusictrack) + " - YMusic";
            case 88: return context.getString(R.string.button_action_previousmusictrack) + " - doubleTwist";
            case 89: return context.getString(R.string.button_action_playstopmusic) + " - doubleTwist";
            case 90: return context.getString(R.string.button_action_nextmusictrack) + " - doubleTwist";
            case 91: return context.getString(R.string.start_voice_assistance);
            case 92: return context.getString(R.string.button_action_previousmusictrack) + " - Youtube Music";
            case 93: return context.getString(R.string.button_action_playstopmusic) + " - Youtube Music";
            case 94: return context.getString(R.string.button_action_nextmusictrack) + " - Youtube Music";
            case 95: return context.getString(R.string.notification_phone_remove);
            case 96: return context.getString(R.string.toggle_obbelia);
            case 97: return context.getString(R.string.toggle_on_obbelia);
            case 98: return context.getString(R.string.weather_update);
            case 99: return context.getString(R.string.toggle_phone_flash);
            case 100: return context.getString(R.string.button_toggle_silent_phone);
            case 101: return context.getString(R.string.ifttt_webhook);
            case 102: return context.getString(R.string.button_find_phone) + " - " + context.getString(R.string.repeated_alarm).toLowerCase();
            case 103: return context.getString(R.string.sleep_notification_title);
            case 104: return context.getString(R.string.button_action_phone_mic);
            case 105: return context.getString(R.string.button_action_band_notif_clear_all);
            case 106: return context.getString(R.string.button_action_start_ext_app);
            case 107: return context.getString(R.string.button_action_make_call);
            case 108: return context.getString(R.string.button_action_nextmusicseek);
            case 109: return context.getString(R.string.button_action_previousmusicseek);
            // Codes 110 to 112 join with a single space instead of " - ", placing the
            // button_music_simulate_phone text after the track-control string.
            case 110: return context.getString(R.string.button_action_previousmusictrack) + " " + context.getString(R.string.button_music_simulate_phone);
            case 111: return context.getString(R.string.button_action_playstopmusic) + " " + context.getString(R.string.button_music_simulate_phone);
            case 112: return context.getString(R.string.button_action_nextmusictrack) + " " + context.getString(R.string.button_music_simulate_phone);
            case 113: return context.getString(R.string.button_action_record_audio);
            case 114: return context.getString(R.string.alexa);
            case 115: return context.getString(R.string.alexa_list);
            case 116: return context.getString(R.string.quick_note_resend);
            case 117: return context.getString(R.string.button_action_http_request);
            case 118: return context.getString(R.string.alexa_widget_app);
            case 119: return context.getString(R.string.button_toggle_silent_notify);
            case 120: return context.getString(R.string.phone_battery);
        }
        // Reached for any code without a case, such as a negative number or a value above 120.
        return "";
    }

    // Built once on first use, then the cached list is returned
    public static ArrayList<ActionItem> actions = null;
    /**
     * The order of add calls is the order in which the actions are offered. General actions come
     * first, then one block per enabled player package, and finally the generic Android player
     * controls and the "nothing" action. The context, the preferences and the package checks are
     * read only while the cache is null, so later calls ignore their context argument.
     */
    public static List<ActionItem> buildActions(Context context) {
        if(actions == null) {
            // The preferences are read once and feed every conditional entry below.
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            actions = new ArrayList<>();
            actions.add(new ButtonAction(0));
            actions.add(new ButtonAction(28));
            actions.add(new ButtonAction(1));
            // The seek actions 108 and 109 are added only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actions.add(new ButtonAction(108));
                actions.add(new ButtonAction(109));
            }
            actions.add(new ButtonAction(40));
            actions.add(new ButtonAction(114));
            // Code 115 appears only when isAlexaListSupported reports true.
            if (userPreferences.isAlexaListSupported()) {
                actions.add(new ButtonAction(115));
            }
            actions.add(new ButtonAction(118));
            actions.add(new ButtonAction(101));
            actions.add(new ButtonAction(41));
            actions.add(new ButtonAction(45));
            actions.add(new ButtonAction(116));
            // Codes 43 and 59 are listed only while isSmartFeatureEnabled is false. The same
            // negated check also gates 61, 96, 97 and 98 further down.
            if (!userPreferences.isSmartFeatureEnabled()) {
                actions.add(new ButtonAction(43));
                actions.add(new ButtonAction(59));
            }
            actions.add(new ButtonAction(42));
            actions.add(new ButtonAction(91));
            actions.add(new ButtonAction(44));
            actions.add(new ButtonAction(102));
            actions.add(new ButtonAction(100));
            actions.add(new ButtonAction(119));
            actions.add(new ButtonAction(47));
            actions.add(new ButtonAction(48));
            // The mute-toggle action 49 requires API 23 or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                actions.add(new ButtonAction(49));
            }
            // Code 61 needs both conditions: the smart feature off and needsFirmwareCheck true.
            if (!userPreferences.isSmartFeatureEnabled() && userPreferences.needsFirmwareCheck())
                actions.add(new ButtonAction(61));
            actions.add(new ButtonAction(50));
            actions.add(new ButtonAction(46));
            actions.add(new ButtonAction(62));
            // Codes 95 and 99 have the same API 21 requirement as the seek actions, but are
            // checked in separate blocks so that their place in the list is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actions.add(new ButtonAction(95));
            }
            if (!userPreferences.isSmartFeatureEnabled()) {
                actions.add(new ButtonAction(97));
                actions.add(new ButtonAction(96));
            }
            // Code 98 is added only when the smart feature is off and a weather location is set.
            if (!userPreferences.isSmartFeatureEnabled() && userPreferences.hasWeatherLocation()) {
                actions.add(new ButtonAction(98));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actions.add(new ButtonAction(99));
            }
            actions.add(new ButtonAction(103));
            actions.add(new ButtonAction(104));
            // Code 105 requires notification-clear support and excludes bands for which
            // isBandNeoOrTokyo is true.
            if (userPreferences.isNotificationClearSupported() && !userPreferences.isBandNeoOrTokyo()) {
                actions.add(new ButtonAction(105));
            }
            actions.add(new ButtonAction(106));
            actions.add(new ButtonAction(107));
            actions.add(new ButtonAction(120));
            actions.add(new ButtonAction(117));
            // The three simulated-phone controls are added as next (112), play/stop (111) and
            // previous (110), which is descending code order.
            actions.add(new ButtonAction(112));
            actions.add(new ButtonAction(111));
            actions.add(new ButtonAction(110));

            // Only offered for Spotify builds below this version code
            if (AppUtils.isPackageEnabled(context, "com.spotify.music") && AppUtils.getAppVersionCode(context, "com.spotify.music") < 44306747) {
                // Player blocks list their trio as next, play/stop, previous. The first three
                // general entries use a different order: next, previous, play/stop.
                actions.add(new ButtonAction(2));
                actions.add(new ButtonAction(3));
                actions.add(new ButtonAction(29));
            }
            // Each block like this checks one package name and, when it is enabled, adds that
            // player's three codes; a disabled or missing package adds nothing.
            if (AppUtils.isPackageEnabled(context, "com.google.android.music")) {
                actions.add(new ButtonAction(4));
                actions.add(new ButtonAction(5));
                actions.add(new ButtonAction(30));
            }
            if (AppUtils.isPackageEnabled(context, "com.maxmpz.audioplayer")) {
                actions.add(new ButtonAction(6));
                actions.add(new ButtonAction(7));
                actions.add(new ButtonAction(31));
            }

            if (AppUtils.isPackageEnabled(context, "com.vkontakte.android")) {
                actions.add(new ButtonAction(10));
                actions.add(new ButtonAction(11));
                actions.add(new ButtonAction(33));
            }

            if (AppUtils.isPackageEnabled(context, "com.perm.kate")) {
                actions.add(new ButtonAction(12));
                actions.add(new ButtonAction(13));
                actions.add(new ButtonAction(52));
            }

            if (AppUtils.isPackageEnabled(context, "deezer.android.app")) {
                actions.add(new ButtonAction(14));
                actions.add(new ButtonAction(15));
                actions.add(new ButtonAction(34));
            }

            if (AppUtils.isPackageEnabled(context, "ru.yandex.music")) {
                actions.add(new ButtonAction(16));
                actions.add(new ButtonAction(17));
                actions.add(new ButtonAction(35));
            }

            if (AppUtils.isPackageEnabled(context, "ru.yandex.radio")) {
                actions.add(new ButtonAction(18));
                actions.add(new ButtonAction(19));
                actions.add(new ButtonAction(36));
            }

            if (AppUtils.isPackageEnabled(context, "com.amazon.mp3")) {
                actions.add(new ButtonAction(20));
                actions.add(new ButtonAction(21));
                actions.add(new ButtonAction(37));
            }

            if (AppUtils.isPackageEnabled(context, "com.kabouzeid.gramophone")) {
                actions.add(new ButtonAction(22));
                actions.add(new ButtonAction(23));
                actions.add(new ButtonAction(38));
            }

            // Either of the two package names enables the trio. Because the codes are added once
            // inside a single branch, having both installed still gives one copy of each.
            if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayer")
                    || AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayerex")) {
                actions.add(new ButtonAction(24));
                actions.add(new ButtonAction(25));
                actions.add(new ButtonAction(39));
            }

            // This block adds its codes in descending order (55, 54, 53), which still follows the
            // next, play/stop, previous pattern.
            if (AppUtils.isPackageEnabled(context, "com.tbig.playerpro")
                    || AppUtils.isPackageEnabled(context, "com.tbig.playerprotrial")) {
                actions.add(new ButtonAction(55));
                actions.add(new ButtonAction(54));
                actions.add(new ButtonAction(53));
            }

            if (AppUtils.isPackageEnabled(context, "com.turkcell.gncplay")) {
                actions.add(new ButtonAction(26));
                actions.add(new ButtonAction(27));
                actions.add(new ButtonAction(51));
            }

            // Only the play/stop code 64 is added for this package, even though getLabel also has
            // labels for 63 and 65.
            if (AppUtils.isPackageEnabled(context, "com.google.android.youtube")) {
                actions.add(new ButtonAction(64));
            }

            // Only play/stop (66) is listed for this package.
            if (AppUtils.isPackageEnabled(context, "com.doubleTwist.cloudPlayer")) {
                actions.add(new ButtonAction(66));
            }

            if (AppUtils.isPackageEnabled(context, "com.Project100Pi.themusicplayer")) {
                actions.add(new ButtonAction(69));
                actions.add(new ButtonAction(68));
                actions.add(new ButtonAction(67));
            }

            if (AppUtils.isPackageEnabled(context, "com.soundcloud.android")) {
                actions.add(new ButtonAction(72));
                actions.add(new ButtonAction(71));
                actions.add(new ButtonAction(70));
            }

            if (AppUtils.isPackageEnabled(context, "com.hyperionics.avar")) {
                actions.add(new ButtonAction(75));
                actions.add(new ButtonAction(74));
                actions.add(new ButtonAction(73));
            }

            if (AppUtils.isPackageEnabled(context, "org.videolan.vlc")) {
                actions.add(new ButtonAction(78));
                actions.add(new ButtonAction(77));
                actions.add(new ButtonAction(76));
            }

            if (AppUtils.isPackageEnabled(context, "app.ymusic.android")) {
                actions.add(new ButtonAction(81));
                actions.add(new ButtonAction(80));
                actions.add(new ButtonAction(79));
            }

            if (AppUtils.isPackageEnabled(context, "com.nivelapp.musicallv2")) {
                actions.add(new ButtonAction(84));
                actions.add(new ButtonAction(83));
                actions.add(new ButtonAction(82));
            }

            if (AppUtils.isPackageEnabled(context, "com.kapp.youtube.final")) {
                actions.add(new ButtonAction(87));
                actions.add(new ButtonAction(86));
                actions.add(new ButtonAction(85));
            }

            if (AppUtils.isPackageEnabled(context, "com.doubleTwist.androidPlayer")) {
                actions.add(new ButtonAction(90));
                actions.add(new ButtonAction(89));
                actions.add(new ButtonAction(88));
            }

            if (AppUtils.isPackageEnabled(context, "com.google.android.apps.youtube.music")) {
                actions.add(new ButtonAction(94));
                actions.add(new ButtonAction(93));
                actions.add(new ButtonAction(92));
            }

            // These four entries are appended on every build, whatever packages are installed, so
            // the generic Android controls and code 60 (button_nothing) always end the list.
            actions.add(new ButtonAction(8));
            actions.add(new ButtonAction(9));
            actions.add(new ButtonAction(32));
            actions.add(new ButtonAction(60));
        }

        // The same ArrayList instance is returned on every call, so any change a caller makes to
        // it is seen by all later callers.
        return actions;
    }

    /**
     * Two ButtonActions are equal when their codes match. Any other object falls back to Object
     * identity, so an ActionItem of another class is never equal to a ButtonAction, even with the
     * same type.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ButtonAction)
            return ((ButtonAction) obj).type == type;
        else
            return super.equals(obj);
    }

    /**
     * Returning the code keeps hashCode consistent with equals: equal codes always give equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return type;
    }

    /**
     * Always false, for every code.
     */
    @Override
    public boolean isActionable() {
        return false;
    }

    /**
     * Delegates to toString, so the title is empty whenever the application context cannot be
     * reached.
     */
    @Override
    public CharSequence getTitle() {
        return toString();
    }

    /**
     * Needs no context argument: it looks the context up through ApplicationMC.contextReference
     * and then defers to getLabel.
     */
    @Override
    public String toString()
    {
        String result = "";
        Context context = null;
        // The reference may itself be null, or its referent may already have been cleared by the
        // garbage collector; both cases return the empty result below.
        WeakReference<Context> reference = ApplicationMC.contextReference;
        if(reference != null)
            context = reference.get();

        if(context == null)
            return result;

        return getLabel(context);
    }
}
