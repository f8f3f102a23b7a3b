/*
 * Supplies the home screen's RecyclerView with one card per IdentifiedItem, where each item's
 * integer key is also its view type and its stable id. The static buildItems merges a built-in
 * default order, trimmed to the features the device supports, with the comma-separated order saved
 * under "homeOrder", then drops the cards that preferences hide. The constructor stores that
 * result in items. buildTabs and saveVisibility form the settings round trip: the first lists
 * every card with its hidden flag, and the second writes edited flags and the edited order back
 * for the next buildItems. onCreateViewHolder picks a layout and holder from the key and the home
 * theme, and holders report back through the ActionListener methods, which forward to the
 * fragment's HomeListener.
 */
package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tables4.AlarmViewHolder;
import app.text2.AnalyticsEvents;
import app.tables8.BandHelper;
import app.tables6.SwitchItemHolder;
import app.file.PrefsStore;
import app.tables19.FriendHelpItem;
import app.tables19.FriendHelpViewHolder;
import app.home.CaloriesCardHolder;
import app.home.CaloriesCardHolder2;
import app.home.CaloriesCardType;
import app.home.holder.ClickableHolder;
import app.home.holder.ReorderHolder;
import app.home.holder.ViewTypeItem;
import app.home.sleep.LegacyProvider;
import app.home.sleep.SleepCardHolder;
import app.home.sleep.SleepCardViewHolder;
import app.home.sleep.SleepSummaryHolder;
import app.home.workout.QuickWorkoutCard;
import app.home.workout.WorkoutCardHolder;
import app.model2.TitledItem;
import covid.CovidCardHolder;
import covid.CovidCardItem;
import app.obbelia.ObbeLiaViewHolder;
import app.tables22.ReminderViewHolder;
import app.spo2.Spo2Item;
import app.spo2.Spo2ViewHolder;
import app.spo2.list.TextItem;
import app.spo2.list.TextItemViewHolder;
import app.steps.StepsCard;
import app.steps.StepsCardHolder;
import app.steps.StepsHolder;
import app.steps.StepsStreakItem;
import app.steps.StepsStreakViewHolder;
import app.steps.StepsStyle;
import app.stress.home.StressCardHolder;
import app.stress.home.StressCardViewType;
import app.watchface.WatchfaceItem;
import app.watchface.WatchfaceViewHolder;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import renmevo.RenmeVo;
import renmevo.RenmeVoViewType;
import home.weight.WeightCardType;
import home.weight.WeightCardViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter and ActionListener at once: every holder created here gets this adapter as its listener,
 * so card events pass through the callbacks below before reaching the fragment.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> implements ActionListener {
    /**
     * Fragment-side receiver for card events; every forwarding callback checks it for null, and if
     * it is null those events are dropped.
     */
    public final HomeFragment.HomeListener listener;
    /**
     * Weak so that the adapter and its holders do not keep the context from being collected; every
     * use goes through get() and can see null.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Display order of the cards; position i shows items.get(i). It is filled by the constructor
     * and changed by addItem and onVisibilityChanged, each of which then refreshes the whole list.
     */
    public final List<IdentifiedItem> items = new ArrayList<>();

    /**
     * Base for every home card holder: subclasses fill the card in bindItem and can use the shared
     * context, listener and main-thread handler set up here.
     */
    public abstract static class HomeViewHolder extends RecyclerView.ViewHolder {

        public final WeakReference<Context> contextRef;
        public final ActionListener listener;

        /**
         * Handler on the main looper, so anything a subclass posts through it runs on the UI
         * thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        /** The size the card's percent text had before a bind first set it; -1 until then. */
        private float defaultPercentTextSize = -1f;

        /**
         * Shares the adapter's weak context reference instead of holding the context itself, so
         * holders add no strong reference to it.
         */
        public HomeViewHolder(@NonNull View itemView, WeakReference<Context> contextRef, ActionListener listener) {
            super(itemView);
            this.contextRef = contextRef;
            this.listener = listener;
        }

        /**
         * Fills the card's views from current data; called from the adapter's full bind and, by
         * default, from bind.
         */
        public abstract void bindItem();

        /**
         * Partial-bind entry; this base version ignores the payloads and redraws the whole card,
         * and subclasses can override it to use them.
         */
        public void bind(List<Object> payloads) {
            bindItem();
        }

        /**
         * Shows the percentage. Four or more digits are drawn at 20sp so that they fit; fewer take
         * the text's first size back.
         */
        public void showPercent(TextView view, int percent) {
            // Text first, then size, so the size check below sees the new value. For example, 85
            // gives "85%" and 1250 gives "1250%".
            view.setText(String.valueOf(percent) + "%");
            // Captures the size once, before this method ever changes it, so it records the
            // layout's own size. getTextSize is in pixels, which is why the restore uses
            // COMPLEX_UNIT_PX.
            if (defaultPercentTextSize < 0) defaultPercentTextSize = view.getTextSize();
            // With the examples above, 1250 is drawn at 20sp and 85 returns to the captured pixel
            // size, so a recycled holder does not stay small after it once showed a large value.
            if (percent > 999) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            else view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPercentTextSize);
        }

        /**
         * Returns null when there is no reference or when the context has been collected; callers
         * must check.
         */
        public Context getContext(){
            if(contextRef == null)
                return null;

            return contextRef.get();
        }

        /**
         * Installs a click listener on the view that runs the action either right away or after a
         * fade-out, depending on the user's UI-effects preference.
         */
        public void animateClick(View view, Runnable run){
            Context context = getContext();
            // Without a view or a live context nothing is installed, so the view keeps whatever
            // click behaviour it already had.
            if (view == null || context == null)
                return;

            // Loaded once here and reused on every click of this view.
            Animation fadeOutAni = AnimationUtils.loadAnimation(context, R.anim.fadeout);
            fadeOutAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With animations on, the action fires only when the fade ends, so the card
                    // visibly fades before anything happens.
                    run.run();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The preference is read on every click, so changing the UI-effects setting takes
            // effect without rebinding.
            view.setOnClickListener(clicked -> {
                // Defaults to no animation, so when preferences cannot be loaded the action still
                // runs straight away.
                boolean disableAnimations = true;
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                if(userPreferences != null && !userPreferences.isDisableUIEffects())
                    disableAnimations = false;

                // Marks whether the action must run now: true when effects are off, or when the
                // animation could not be started.
                boolean finished = disableAnimations;

                if(!finished) {
                    try {
                        // If starting the fade throws, finished turns true and the action runs
                        // directly, so a click is never lost.
                        view.startAnimation(fadeOutAni);
                    } catch (Exception se) {
                        finished = true;
                    }
                }

                if(finished) {
                    run.run();
                }
            });

        }
    }

    /**
     * Builds the visible card list once at construction, with hidden cards removed; later changes
     * come through addItem and onVisibilityChanged.
     */
    public HomeAdapter(Context context, HomeFragment.HomeListener listener){

        this.contextRef = new WeakReference<>(context);

        this.listener = listener;

        items.clear();
        items.addAll(buildItems(context, true));
    }

    /**
     * Produces the list for the card settings screen: one entry per card key in current order,
     * with a title and a flag that is true when the card is hidden.
     */
    public static ArrayList<TitledItem> buildTabs(Context context){
        ArrayList<TitledItem> tabsNames = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Uses buildItems without removing hidden cards, so hidden cards still appear here and can
        // be switched back on.
        for(IdentifiedItem it : buildItems(context, false)){
            // Keys 17 and 21 have no branch, so the reorder card and the text card never show up
            // as settings entries.
            if(it.getKey() == 8){
                tabsNames.add(new TitledItem(8, context.getString(R.string.main_tab_alarms), userPreferences.isDisableHomeAlarms()));
            }
            else if(it.getKey() == 6){
                tabsNames.add(new TitledItem(6, context.getString(R.string.home_calories), userPreferences.isDisableHomeCalories()));
            }
            else if(it.getKey() == 2){
                tabsNames.add(new TitledItem(2, context.getString(R.string.main_tab_heart_monitor), userPreferences.isDisableHomeHeart()));
            }
            else if(it.getKey() == 19){
                tabsNames.add(new TitledItem(19, context.getString(R.string.settings_miband_stress), userPreferences.isDisableHomeStress()));
            }
            else if(it.getKey() == 20){
                tabsNames.add(new TitledItem(20, context.getString(R.string.spo2), userPreferences.isDisableHomeSpo2()));
            }
            else if(it.getKey() == 18){
                tabsNames.add(new TitledItem(18, context.getString(R.string.covid19), userPreferences.isDisableHomeCovid()));
            }
            else if(it.getKey() == 5){
                tabsNames.add(new TitledItem(5, context.getString(R.string.notify_friend), userPreferences.isDisableNotifyFriend()));
            }
            else if(it.getKey() == 7){
                tabsNames.add(new TitledItem(7, context.getString(R.string.main_tab_reminders), userPreferences.isDisableHomeReminder()));
            }
            else if(it.getKey() == 1){
                tabsNames.add(new TitledItem(1, context.getString(R.string.main_tab_sleep), userPreferences.isDisableHomeSleep()));
            }
            else if(it.getKey() == 0){
                tabsNames.add(new TitledItem(0, context.getString(R.string.main_tab_steps), userPreferences.isDisableHomeSteps()));
            }
            else if(it.getKey() == 22){
                tabsNames.add(new TitledItem(22, context.getString(R.string.steps_streak), userPreferences.isDisableHomeStepsStreak()));
            }
            else if(it.getKey() == 14){
                tabsNames.add(new TitledItem(14, context.getString(R.string.main_tab_watchfaces), userPreferences.isDisableHomeWatchfaces()));
            }
            else if(it.getKey() == 4){
                tabsNames.add(new TitledItem(4, context.getString(R.string.main_tab_weight), userPreferences.isDisableHomeWeight()));
            }
            else if(it.getKey() == 3){
                tabsNames.add(new TitledItem(3, context.getString(R.string.main_tab_workouts), userPreferences.isDisableHomeWorkout()));
            }
            else if(it.getKey() == 15){
                tabsNames.add(new TitledItem(15, context.getString(R.string.main_tab_button), userPreferences.isDisableHomeButton()));
            }
            else if(it.getKey() == 9){
                tabsNames.add(new TitledItem(9, context.getString(R.string.home_timer), userPreferences.isDisableHomeTimer()));
            }
            else if(it.getKey() == 16){
                // The stopwatch preference is an enable flag, so it is negated to fit the
                // hidden-flag meaning the other entries use.
                tabsNames.add(new TitledItem(16, context.getString(R.string.stopwatch), !userPreferences.isEnableHomeStopWatch()));
            }
            else if(it.getKey() == 11){
                tabsNames.add(new TitledItem(11, context.getString(R.string.main_tab_tools), userPreferences.isDisableHomeTools()));
            }
            else if(it.getKey() == 10){
                tabsNames.add(new TitledItem(10, context.getString(R.string.obbeLiaTitle), userPreferences.isDisableHomeObbeLia()));
            }
            else if(it.getKey() == 13){
                tabsNames.add(new TitledItem(13, context.getString(R.string.help), userPreferences.isDisableHomeHelp()));
            }
        }

        return tabsNames;
    }

    /**
     * Returns the card list in display order. With removeHidden true it leaves out every card that
     * preferences or the device model hide; with false it keeps them all.
     */
    public static List<IdentifiedItem> buildItems(Context context, boolean removeHidden){
        List<IdentifiedItem> result = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Built-in order. It also acts as the whitelist for the saved order, since a saved key is
        // used only if it appears here.
        ArrayList<Integer> defaultItemsOrder = new ArrayList<>();
        defaultItemsOrder.add(0); // steps
        defaultItemsOrder.add(22); // steps streak
        defaultItemsOrder.add(1); // sleep
        // Heart and covid cards, plus stress and spo2 when supported, join the defaults only when
        // needsFirmwareCheck is true; otherwise their keys are dropped even from a saved order.
        if(userPreferences.needsFirmwareCheck()) {
            defaultItemsOrder.add(2); // heart
            defaultItemsOrder.add(18); // covid
            if(userPreferences.isCustomDeviceVariant()) {
                defaultItemsOrder.add(19); // stress
            }
            if (userPreferences.isSpo2Supported(null))
                defaultItemsOrder.add(20); // spo2
        }
        defaultItemsOrder.add(3); // workouts
        defaultItemsOrder.add(4); // weight
        defaultItemsOrder.add(5); // notify friend
        defaultItemsOrder.add(6); // calories
        defaultItemsOrder.add(7); // reminders
        defaultItemsOrder.add(8); // alarms

        if(BandHelper.hasWatchfaceFeatures(userPreferences)){
            defaultItemsOrder.add(14); // watchfaces
        }

        defaultItemsOrder.add(15); // button
        defaultItemsOrder.add(9); // timer
        defaultItemsOrder.add(16); // stopwatch
        defaultItemsOrder.add(10); // power nap
        defaultItemsOrder.add(11); // tools
        defaultItemsOrder.add(13); // help
        // Reorder card goes last so that it follows every other default card.
        defaultItemsOrder.add(17); // reorder


        // Saved order is a comma-separated list of keys such as "3,0,1", as written by
        // saveVisibility.
        String homeItemsCustom = PrefsStore.getInstance().getString(context, "homeOrder");
        if(!homeItemsCustom.isEmpty()){
            try {
                String[] elements = homeItemsCustom.split(",");
                for (String element : elements) {
                    int homeItemKey = Integer.parseInt(element);
                    IdentifiedItem newItem = createItem(homeItemKey);
                    // A saved key outside the defaults, for example one whose feature this device
                    // lacks, is skipped here. A key repeated in the saved string is added only
                    // once.
                    if (defaultItemsOrder.contains(homeItemKey) && !result.contains(newItem))
                        result.add(newItem);
                    // Removing the key from the defaults means the loop below appends only the
                    // cards the saved order did not mention.
                    defaultItemsOrder.remove((Integer)homeItemKey);
                }
            }
            catch (Exception e){}
        }
        // Appends the remaining defaults in their built-in order, so a card that is newly
        // supported or was never saved appears after the user's ordered cards.
        for (int homeItemKey : defaultItemsOrder){
            IdentifiedItem newItem = createItem(homeItemKey);
            if(!result.contains(newItem))
                result.add(newItem);
        }

        // Keys to hide. The same key can be added more than once, for example 22 by both steps
        // checks, and the removal loop below copes with that.
        List<Integer> items2Remove = new ArrayList<>();

        // Hiding steps also hides the steps streak card, even when the streak's own flag is off.
        if(userPreferences.isDisableTabSteps() || userPreferences.isDisableHomeSteps()){
            items2Remove.add(0);
            items2Remove.add(22);
        }
        if(userPreferences.isDisableTabSteps() || userPreferences.isDisableHomeStepsStreak())
            items2Remove.add(22);
        if(userPreferences.isDisableTabSleep() || userPreferences.isDisableHomeSleep())
            items2Remove.add(1);
        if(userPreferences.isDisableTabHeart() || userPreferences.isDisableHomeHeart())
            items2Remove.add(2);
        if(userPreferences.isDisableTabStress() || userPreferences.isDisableHomeStress())
            items2Remove.add(19);
        if(userPreferences.isDisableTabSpo2() || userPreferences.isDisableHomeSpo2())
            items2Remove.add(20);
        if(userPreferences.isDisableHomeCovid()){
            items2Remove.add(18);
        }
        if(userPreferences.isDisableTabWeight() || userPreferences.isDisableHomeWeight())
            items2Remove.add(4);
        if(userPreferences.isDisableTabWorkouts() || userPreferences.isDisableHomeWorkout())
            items2Remove.add(3);
        if(userPreferences.isDisableNotifyFriend()){
            items2Remove.add(5);
        }
        if(userPreferences.isDisableTabCalories() || userPreferences.isDisableHomeCalories()){
            items2Remove.add(6);
        }
        if(userPreferences.isDisableTabWatchfaces() || userPreferences.isDisableHomeWatchfaces()){
            items2Remove.add(14);
        }
        if(userPreferences.isDisableTabReminders() || userPreferences.isDisableHomeReminder()){
            items2Remove.add(7);
        }
        if(userPreferences.isDisableHomeHelp()){
            items2Remove.add(13);
        }
        // With the smart feature enabled, the power nap, alarms, timer, stopwatch and button cards
        // are all hidden, whatever their own settings say.
        if(userPreferences.isSmartFeatureEnabled() || userPreferences.isDisableHomeObbeLia()){
            items2Remove.add(10);
        }
        if(userPreferences.isSmartFeatureEnabled() || userPreferences.isDisableTabAlarms() || userPreferences.isDisableHomeAlarms() || userPreferences.isAllSmartAlarmsDisabled()){
            items2Remove.add(8);
        }
        if(userPreferences.isSmartFeatureEnabled() || userPreferences.isDisableHomeTimer()){
            items2Remove.add(9);
        }
        if(userPreferences.isSmartFeatureEnabled() || !userPreferences.isEnableHomeStopWatch()){
            items2Remove.add(16);
        }
        if(userPreferences.isDisableTabTools() || userPreferences.isDisableHomeTools()){
            items2Remove.add(11);
        }
        if(userPreferences.isDisableHomeSupport()){
            items2Remove.add(13);
        }
        if(userPreferences.isSmartFeatureEnabled() || userPreferences.isDisableTabButtonForce() || userPreferences.isDisableHomeButton()){
            items2Remove.add(15);
        }

        // Hide the reorder card once many items are hidden
        if(items2Remove.size() >= 8)
            items2Remove.add(17);

        // This model drops a fixed set of cards whatever the preferences say; these additions do
        // not count toward the threshold above.
        if(userPreferences.isBandN1()){
            items2Remove.add(5);
            items2Remove.add(7);
            items2Remove.add(8);
            items2Remove.add(14);
            items2Remove.add(15);
            items2Remove.add(9);
            items2Remove.add(16);
            items2Remove.add(10);
            items2Remove.add(11);
        }

        // Without removeHidden, result keeps every card; buildTabs relies on that to list hidden
        // cards.
        if(removeHidden) {
            // Matches are gathered first and removed in one call, so result is never changed while
            // it is being iterated.
            ArrayList<IdentifiedItem> removed = new ArrayList<>();
            for (int itemRemove : items2Remove) {
                for (IdentifiedItem item : result) {
                    if(itemRemove == item.getKey())
                        removed.add(item);
                }
            }

            // removeAll matches by equals, so every gathered item is dropped, including a key
            // listed twice.
            result.removeAll(removed);
        }

        return result;
    }

    /**
     * Writes each entry's hidden flag back to preferences and stores the list order as the new
     * card order. isDisabled() is passed to the disable setters, so it carries the hidden state.
     */
    public static void saveVisibility(Context context, UserPreferences userPreferences, ArrayList<TitledItem> tabNames){
        // A null list leaves both the flags and the saved order untouched.
        if(tabNames == null)
            return;

        // The list order is the new card order; a card that is not in tabNames keeps no saved
        // place and is later appended by buildItems from the defaults.
        List<Integer> reorderedItemsList = new ArrayList<>();
        for(TitledItem item : tabNames) {
            reorderedItemsList.add(item.getId());
            // Save visibility
            if (item.getId() == 0) {
                userPreferences.setDisableHomeSteps(item.isDisabled());
            } else if (item.getId() == 22) {
                userPreferences.setDisableHomeStepsStreak(item.isDisabled());
            } else if (item.getId() == 1) {
                userPreferences.setDisableHomeSleep(item.isDisabled());
            } else if (item.getId() == 2) {
                userPreferences.setDisableHomeHeart(item.isDisabled());
            } else if (item.getId() == 19) {
                userPreferences.setDisableHomeStress(item.isDisabled());
            } else if (item.getId() == 20) {
                userPreferences.setDisableHomeSpo2(item.isDisabled());
            } else if (item.getId() == 18) {
                userPreferences.setDisableHomeCovid(item.isDisabled());
            } else if (item.getId() == 3) {
                userPreferences.setDisableHomeWorkout(item.isDisabled());
            } else if (item.getId() == 4) {
                userPreferences.setDisableHomeWeight(item.isDisabled());
            } else if (item.getId() == 5) {
                userPreferences.setDisableNotifyFriend(item.isDisabled());
            } else if (item.getId() == 6) {
                userPreferences.setDisableHomeCalories(item.isDisabled());
            } else if (item.getId() == 7) {
                userPreferences.setDisableHomeReminder(item.isDisabled());
            } else if (item.getId() == 8) {
                userPreferences.setDisableHomeAlarms(item.isDisabled());
            } else if (item.getId() == 14) {
                userPreferences.setDisableHomeWatchfaces(item.isDisabled());
            } else if (item.getId() == 15) {
                userPreferences.setDisableHomeButton(item.isDisabled());
            } else if (item.getId() == 9) {
                userPreferences.setDisableHomeTimer(item.isDisabled());
            } else if (item.getId() == 16) {
                // The stopwatch stores an enable flag, so the hidden state is inverted here,
                // matching the inversion in buildTabs.
                userPreferences.setEnableHomeStopWatch(!item.isDisabled());
            } else if (item.getId() == 10) {
                userPreferences.setDisableHomeObbeLia(item.isDisabled());
            } else if (item.getId() == 11) {
                userPreferences.setDisableHomeTools(item.isDisabled());
            } else if (item.getId() == 13) {
                userPreferences.setDisableHomeHelp(item.isDisabled());
            }
        }

        // Turns the key list into the comma-separated form buildItems parses. For example, [0, 22,
        // 1] prints as "[0, 22, 1]" and becomes "0,22,1" once the brackets and spaces are
        // stripped.
        PrefsStore.getInstance().putString(context, "homeOrder", Arrays.toString(reorderedItemsList.toArray()).replace("[", "").replace("]", "").replace(" ", ""));
    }

    /**
     * Maps a card key to the item placed in the list; buildItems uses these items for membership
     * and duplicate checks, so their equality decides whether a card appears twice.
     */
    public static IdentifiedItem createItem(int key){
        if(key == 1){
            return new LegacyProvider();
        }
        else if(key == 2){
            return new RenmeVoViewType();
        }
        else if(key == 19){
            return new StressCardViewType();
        }
        else if(key == 20){
            return new Spo2Item();
        }
        else if(key == 18){
            return new CovidCardItem();
        }
        else if(key == 4){
            return new WeightCardType();
        }
        else if(key == 3){
            return new QuickWorkoutCard();
        }
        else if(key == 5){
            return new FriendHelpItem();
        }
        else if(key == 6){
            return new CaloriesCardType();
        }
        else if(key == 14){
            return new WatchfaceItem();
        }
        else if(key == 7
                || key == 8
                || key == 9
                || key == 16
                || key == 10
                || key == 11
                || key == 13){
            // These keys share one generic item type that only carries the key.
            return new ViewTypeItem(key);
        }
        else if(key == 15){
            return new ViewTypeItem(15);
        }
        else if(key == 22){
            return new StepsStreakItem();
        }
        else if(key == 21){
            return new TextItem();
        }
        else if(key == 17){
            return new ViewTypeItem(17);
        } else {
            // Steps card, also used for unknown keys
            return new StepsStyle();
        }
    }

    /**
     * Logs an analytics event with the count and forwards it to the fragment.
     */
    @Override
    public void onCountChanged(int count) {
        // contextRef is set in the constructor, so this check always passes; the context it yields
        // may still be null if it has been collected.
        if(contextRef != null)
            AnalyticsEvents.logItemIdEventWithValue(contextRef.get(), AnalyticsEvents.getHomeItemEvent(), String.valueOf(count));

        if(listener != null)
            listener.onHomeAction(count);

    }

    /**
     * Records a per-count flag in preferences and removes the text card from the list, then
     * redraws the whole list.
     */
    @Override
    public void onVisibilityChanged(int count) {
        // With no live context, neither the flag nor the list changes.
        Context context = contextRef.get();
        if(context == null)
            return;

        // The key is a fixed prefix followed by the count, so each count value has its own flag.
        PrefsStore.getInstance().putBoolean(context, "ba425897-d50b-479e-8863-b0508ab02cb9_" + count, true);
        // The text card is normally inserted at position 0 by addItem, so it is checked there
        // first; otherwise an item equal to a fresh TextItem is removed from wherever it sits.
        if(items.get(0) instanceof TextItem)
            items.remove(0);
        else
            items.remove(new TextItem());
        // A full refresh, because the removed position is not tracked here.
        notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
        if(listener != null)
            listener.cancel();
    }

    @Override
    public void onMessage(String message) {
        if(listener != null)
            listener.showMessage(message);
    }

    @Override
    public void onMessageWithCode(String message, int code) {
        if(listener != null)
            listener.showMessageWithCode(message, code);
    }

    @Override
    public void onDataChanged(int count, Object data) {
        if(contextRef != null)
            AnalyticsEvents.logItemIdEventWithValue(contextRef.get(), AnalyticsEvents.getHomeItemEvent(), String.valueOf(count));

        if(listener != null)
            listener.onDataChanged2(count, data);
    }

    /**
     * Hands the runnable to the fragment's runWithFallback together with a fallback that shows the
     * "failed" message. With no listener, nothing runs.
     */
    @Override
    public void runOnUiThread2(Runnable run) {
        if(listener != null)
            listener.runWithFallback(new Runnable() {
                @Override
                public void run() {
                    run.run();
                }
            }, true, new Runnable() {
                @Override
                public void run() {
                    // The fallback swallows its own errors, for example when the context has
                    // already been collected.
                    try {
                        listener.showMessage(contextRef.get().getString(R.string.failed));
                    } catch (Exception e) {}
                }
            });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions past the list get the base id instead of failing.
        if(position >= items.size())
            return super.getItemId(position);

        // The card key is the stable id, so a card keeps its id when the list is reordered.
        return items.get(position).getKey();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list get view type 0, which onCreateViewHolder treats as the steps
        // card.
        if(position >= items.size())
            return 0;

        return items.get(position).getKey();
    }

    /**
     * Position of the first card with this key; when no card has it, the result is 0, so a later
     * notify hits the first card.
     */
    public final int findPosition(int viewType){
        int position = 0;
        for(IdentifiedItem item : items){
            if(viewType == item.getKey())
                return position;
            position++;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // A failing card bind is logged and skipped so that it does not break the rest of the
        // list.
        try {
            holder.bindItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position, @NonNull List<Object> payloads) {
        try{
            // Same guard as the full bind; holders that do not override bind ignore the payloads
            // and redraw fully.
            holder.bind(payloads);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Theme 1 and theme 2 have their own layouts. Any other theme value, or missing
        // preferences, uses the layouts ending in 8.
        View view;
        UserPreferences prefs = null;
        if(contextRef != null) {
            prefs = UserPreferences.getInstance(contextRef.get());
        } else
            prefs = UserPreferences.getInstance(null);

        // Sleep: themes 1 and 2 and the default each use a different holder class as well as a
        // different layout.
        if(viewType == 1){
            SleepCardHolder holder;
            SleepSummaryHolder holder2;
            if(prefs != null && prefs.getHomeTheme() == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_sleep, parent, false);
                holder2 = new SleepSummaryHolder(view, contextRef, this);
                return holder2;
            }
            if(prefs != null && prefs.getHomeTheme() == 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_sleep7, parent, false);
                return new SleepCardViewHolder(view, contextRef, this);
            }
            else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_sleep8, parent, false);
                holder = new SleepCardHolder(view, contextRef, this);
            }
            return holder;
        } else if(viewType == 2){
            if(prefs != null && prefs.getHomeTheme() == 1)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_heart, parent, false);
            else if(prefs != null && prefs.getHomeTheme() == 2)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_heart7, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_heart8, parent, false);
            // The heart card uses one holder class for all three layouts.
            return new RenmeVo(view, contextRef, this);
        } else if(viewType == 19) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_stress8, parent, false);
            return new StressCardHolder(view, contextRef, this);
        } else if(viewType == 20) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_spo2, parent, false);
            return new Spo2ViewHolder(view, contextRef, this);
        } else if(viewType == 18) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_covid, parent, false);
            return new CovidCardHolder(view, contextRef, this);
        } else if(viewType == 4) {
            if(prefs != null && prefs.getHomeTheme() == 1)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_weight, parent, false);
            else if(prefs != null && prefs.getHomeTheme() == 2)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_weight7, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_weight8, parent, false);
            return new WeightCardViewHolder(view, contextRef, this);
        } else if(viewType == 3) {
            if(prefs != null && prefs.getHomeTheme() == 1)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_workout_last, parent, false);
            else if(prefs != null && prefs.getHomeTheme() == 2)
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_workout_last7, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_workout_last8, parent, false);
            // The workout holder is the only one here that also gets the fragment listener
            // directly.
            return new WorkoutCardHolder(view, contextRef, this, listener);
        } else if(viewType == 5) {
            // The friend, watchface, power nap, button, alarms and reminder cards share one layout
            // for themes 1 and 2 and use the 8 variant otherwise.
            if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_notify_friend, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_notify_friend8, parent, false);
            return new FriendHelpViewHolder(view, contextRef, this);
        } else if(viewType == 6) {
            // Calories: themes 1 and 2 use CaloriesCardHolder2, and every other theme falls
            // through to CaloriesCardHolder.
            if(prefs != null && prefs.getHomeTheme() == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_calories, parent, false);
                return new CaloriesCardHolder2(view, contextRef, this);
            } else if(prefs != null && prefs.getHomeTheme() == 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_calories7, parent, false);
                return new CaloriesCardHolder2(view, contextRef, this);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_calories8, parent, false);
            }
            return new CaloriesCardHolder(view, contextRef, this);
        } else if(viewType == 14) {
            if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_watchfaces, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_watchfaces8, parent, false);
            return new WatchfaceViewHolder(view, contextRef, this);
        } else if(viewType == 10) {
            if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_obbelia, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_obbelia8, parent, false);
            return new ObbeLiaViewHolder(view, contextRef, this);
        } else if(viewType == 15) {
            if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_button, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_button8, parent, false);
            return new SwitchItemHolder(view, contextRef, this);
        } else if(viewType == 8) {
            if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_alarms, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_alarms8, parent, false);
            return new AlarmViewHolder(view, contextRef, this);
        } else if(viewType == 7) {
            if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_reminder, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_reminder8, parent, false);
            return new ReminderViewHolder(view, contextRef, this);
        } else if(viewType == 9 || viewType == 16 || viewType == 11 || viewType == 13 || viewType == 17) {
            // These keys share ClickableHolder, which is given a separate number chosen below: 16
            // passes 17, 9 passes 7, 11 passes 10 and 13 passes 9.
            int typeToPass = 7;
            if(viewType == 16){
                typeToPass = 17;
                if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_stopwatch, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_stopwatch8, parent, false);
            } else if(viewType == 9){
                typeToPass = 7;
                if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_timer, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_timer8, parent, false);
            } else if(viewType == 17){
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_reorder, parent, false);
                // The reorder card returns early with its own holder and passes 21.
                return new ReorderHolder(view, contextRef, this, 21);
            } else if (viewType == 11) {
                typeToPass = 10;
                if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_tools, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_tools8, parent, false);
            } else {
                // Only key 13 reaches this branch, since the other keys in the condition are
                // handled above.
                typeToPass = 9;
                if(prefs != null && (prefs.getHomeTheme() == 1 || prefs.getHomeTheme() == 2))
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_support, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_support8, parent, false);
            }
            return new ClickableHolder(view, contextRef, this, typeToPass);
        } else if(viewType == 21) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_whatsnew, parent, false);
            // The text holder gets the item at position 0 if that is a TextItem, which is where
            // addItem puts it; otherwise it gets null.
            IdentifiedItem item = items.get(0);
            if(item instanceof TextItem) {
                return new TextItemViewHolder(view, contextRef, this, (TextItem) item);
            } else {
                return new TextItemViewHolder(view, contextRef, this, null);
            }
        } else if(viewType == 22) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_steps8_streak, parent, false);
            return new StepsStreakViewHolder(view, contextRef, this);
        } else {
            StepsHolder holder;
            StepsCard holder2;
            if(prefs != null && prefs.getHomeTheme() == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_steps, parent, false);
                holder = new StepsHolder(view, contextRef, this);
                return holder;
            }
            if(prefs != null && prefs.getHomeTheme() == 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_steps7, parent, false);
                holder2 = new StepsCard(view, contextRef, this);
                return holder2;
            }
            else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_steps8, parent, false);
                return new StepsCardHolder(view, contextRef, this);
            }
        }
    }

    /**
     * Puts a text card at the top of the list unless an equal one is already present. The list is
     * redrawn in either case.
     */
    public void addItem(int viewType, String title){
        TextItem item = new TextItem(viewType, title);
        if(!items.contains(item)) {
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Refreshes the card with this key with no payload, which makes RecyclerView run the full bind
     * for it.
     */
    public void notifyItem(final int viewType)  {
        refreshItemDelayed(viewType, null);
    }

    /**
     * Posts a change notice for the card with this key to the main thread, passing the payload to
     * its bind.
     */
    public void refreshItemDelayed(final int viewType, final Object payload){
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting defers the notice until the current main-thread work ends, and it can be called
        // from any thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The position is looked up when the post runs, not when it was requested, so list
                // changes made in between are taken into account.
                int position = findPosition(viewType);
                try{
                    // Any exception from the notify call is dropped, so one failed refresh does
                    // not crash the screen.
                    notifyItemChanged(position, payload);
                }catch (Exception e){}
            }
        });
    }
}
