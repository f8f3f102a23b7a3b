/*
 * Chooses which menu layout describes a band's on-screen menu and supplies the pieces those
 * layouts share: a table from numeric menu item id to a localized label, a joiner that turns an id
 * array into one " • "-separated line, and an empty summary. getMenuLayout reads device flags from
 * UserPreferences and returns the layout for the first flag that is set. Subclasses supply their
 * own item and default id lists and may replace getLabel, in which case the inherited getLabels
 * uses their version through normal overriding.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

/**
 * Left abstract so it need not implement getItemIds and getDefaultIds; each subclass in this
 * package supplies both.
 */
public abstract class BaseMenuLayout implements MenuOptionProvider {

    // Picks the menu layout for the configured device, or null when none applies
    public static MenuOptionProvider getMenuLayout(UserPreferences preferences) {
        // Flags are tested in a fixed order and the first true one wins, so preferences with
        // several flags set get the earliest layout; reordering these checks changes what such
        // devices receive.
        if(preferences.isClassicMenuDevice()){
            return new ClassicMenuLayout();
        }
        if(preferences.isChronoMenuDevice()){
            return new ChronoMenuLayout();
        }
        if(preferences.isFullMenuDevice()){
            return new FullMenuLayout();
        }
        if(preferences.isExtraMenuDevice()){
            return new ExtraMenuLayout();
        }
        if(preferences.isLegacyMenuDevice()){
            return new LegacyMenuLayout();
        }
        if(preferences.isModernMenuDevice()){
            return new ModernMenuLayout();
        }
        if(preferences.isExtendedMenuDevice()){
            return new ExtendedMenuLayout();
        }
        if(preferences.isSimpleMenuDevice()){
            // The plus variant is only considered once the simple flag is set; the plus flag on
            // its own does not select SimplePlusMenuLayout.
            if(preferences.isSimplePlusMenuDevice()){
                return new SimplePlusMenuLayout();
            }
            return new SimpleMenuLayout();
        }
        if(preferences.isCompactMenuDevice()){
            return new CompactMenuLayout();
        }
        if(preferences.isRoundMenuDevice()){
            return new RoundMenuLayout();
        }
        if(preferences.isSquareMenuDevice()){
            return new SquareMenuLayout();
        }
        if(preferences.isGridMenuDevice()){
            return new GridMenuLayout();
        }
        if(preferences.isListMenuDevice()){
            return new ListMenuLayout();
        }
        if(preferences.isSlimMenuDevice()){
            return new SlimMenuLayout();
        }
        if(preferences.isWideMenuDevice()){
            return new WideMenuLayout();
        }
        // When any of the three standard flags is set, a standard layout is returned without
        // looking at the mini, large, plus, advanced or lite flags.
        if(!preferences.isStandardMenuDevice() && !preferences.isStandardMenuWatch() && !preferences.isStandardMenuTracker()){
            // Reached only when none of the three standard flags is set; the first true flag wins
            // again, and the null below is the method's only null outcome, so callers must handle
            // a null provider.
            if(preferences.isMiniMenuDevice()){
                return new NessMenuOptions();
            }
            if(preferences.isLargeMenuDevice()){
                return new LargeMenuLayout();
            }
            if(preferences.isPlusMenuDevice()){
                return new FullMenuOptions();
            }
            if(preferences.isAdvancedMenuDevice()){
                return new MainMenuOptions();
            }
            if(preferences.isLiteMenuDevice()){
                return new LiteMenuLayout();
            }
            return null;
        }
        // The four special bands (GTS 2 mini, GTR 2e, GTS 2e, GTR 2 LTE) have their own lists;
        // every other standard device gets the standard list.
        if(preferences.isMiliNessBand()){
            return new NessMenuOptions();
        }
        if(preferences.isHamburgBand()){
            return new HamburgMenuOptions();
        }
        if(preferences.isMiliBonnBand()){
            return new BonnMenuOptions();
        }
        if(preferences.isMiliVolgaBand()){
            return new VolgaMenuOptions();
        }
        return new StandardMenuOptions();
    }

    @Override
    public String getSummary(Context context, int id) {
        // Every id has an empty summary at this level; the subclasses that override this also
        // return "".
        return "";
    }

    /**
     * Builds one display line from the ids in array order, calling getLabel for each, so an
     * overriding subclass's labels are used. Example: ids {a, b} with labels "A" and "B" give
     * "A•B•", then "A•B", then "A • B". An empty array yields "". An id with no label contributes
     * "", so {a, x, b} gives "A •  • B", with two spaces between the separators.
     */
    @Override
    public String getLabels(Context context, int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i< ids.length; i++){
            sb.append(getLabel(context,ids[i]));
            sb.append("•");
        }
        String line = sb.toString();
        // Every loop pass ends with "•", so this check fails only when ids is empty.
        if(line.endsWith("•")){
            // Trim runs before the separators are widened, so it strips only whitespace carried in
            // from labels at the two ends, never the spaces added on the next line.
            line = line.substring(0,line.length()-1).trim();
        }
        // replaceAll takes a regular expression, but "•" has no special meaning there, so this
        // acts as a plain text replace; a "•" inside a label is widened too.
        line = line.replaceAll("•"," • ");
        return line;
    }

    @Override
    public String getLabel(Context context, int id) {
        String label = "";
        if(id==1){
            label = context.getString(R.string.settings_band_display_status);
        } else if(id==2){
            label = context.getString(R.string.settings_miband2_display_heartrate);
        } else if(id==6){
            label = context.getString(R.string.main_tab_notifications);
        } else if(id==7){
            label = context.getString(R.string.menu_more_options);
        } else if(id==4){
            label = context.getString(R.string.settings_weather);
        } else if(id==16){
            label = context.getString(R.string.settings_miband2_display_nfc);
        } else if(id==3){
            label = context.getString(R.string.main_tab_workouts);
        } else if(id==26){
            label = context.getString(R.string.band_menu_world_clock);
        } else if(id==11){
            label = context.getString(R.string.band_menu_music);
        } else if(id==9){
            label = context.getString(R.string.alarm);
        } else if(id==67){
            label = context.getString(R.string.settings_menu_flashlight);
        } else if(id==19){
            label = context.getString(R.string.settings);
        } else if(id==14){
            label = context.getString(R.string.button_find_phone);
        } else if(id==8){
            label = context.getString(R.string.dnd);
        } else if(id==13){
            label = context.getString(R.string.home_timer);
        } else if(id == 12){
            label = context.getString(R.string.stopwatch);
        } else if(id == 27){
            label = context.getString(R.string.stopwatch);
        } else if(id== 10){
            label = context.getString(R.string.settings_miband_camera);
        } else if(id== 15){
            label = context.getString(R.string.settings_miband_silent);
        } else if(id== 22){
            label = context.getString(R.string.settings_miband2_display_compass);
        } else if(id== 21){
            label = context.getString(R.string.home_reminder);
        } else if(id== 25){
            label = context.getString(R.string.PAI);
        }  else if(id== 30){
            label = context.getString(R.string.band_menu_sport_state);
        }  else if(id== 20){
            label = context.getString(R.string.band_menu_sport_record);
        } else if(id== 29){
            label = context.getString(R.string.band_menu_female_health);
        } else if(id== 28){
            label = context.getString(R.string.settings_miband_stress);
        } else if(id== 36){
            label = context.getString(R.string.spo2);
        } else if(id== 39){
            label = context.getString(R.string.menu_album);
        } else if(id== 40){
            label = context.getString(R.string.menu_widget);
        } else if(id== 38){
            label = context.getString(R.string.menu_schedule);
        } else if(id== 52){
            label = context.getString(R.string.main_tab_steps);
        } else if(id== 33){
            label = context.getString(R.string.menu_goal);
        } else if(id== 35){
            label = context.getString(R.string.main_tab_sleep);
        } else if(id== 53){
            label = context.getString(R.string.settings_miband2_display_distance);
        } else if(id== 54){
            label = context.getString(R.string.settings_menu_calories_burned);
        } else if(id== 41){
            label = context.getString(R.string.menu_netease_music);
        } else if(id== 18){
            label = context.getString(R.string.band_menu_dial);
        } else if(id== 51){
            label = context.getString(R.string.band_menu_breath);
        } else if(id== 31){
            label = context.getString(R.string.band_menu_voice);
        } else if(id== 57){
            // The only composite label: two resources joined by " - ".
            label = context.getString(R.string.band_menu_voice) + " - " + context.getString(R.string.alexa);
        } else if(id== 58){
            label = context.getString(R.string.battery);
        } else if(id== 56){
            label = context.getString(R.string.band_menu_pomodoro_tracker);
        } else if(id== 62){
            label = context.getString(R.string.band_menu_todo);
        } else if(id== 60){
            label = context.getString(R.string.v2_icon_13_message);
        } else if(id== 37){
            label = context.getString(R.string.band_menu_phone);
        } else if(id== 64){
            label = context.getString(R.string.band_menu_body_temperature);
        } else if(id== 65){
            label = context.getString(R.string.band_menu_barometer);

        } else if(id== 17){
            label = context.getString(R.string.v2_icon_16);
        }  else if(id== 5){
            label = context.getString(R.string.v2_icon_31);
        } else if(id== 32){
            label = context.getString(R.string.v2_icon_21);
        }

        return label;
    }

}
