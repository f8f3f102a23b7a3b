/*
 * Reads the calendar instances of the next 15 days and turns each new event into a one-time
 * Reminder. Each Reminder is keyed by its start time and calendar name. New reminders are stored
 * as pending in UserPreferences and announced by intent. Each is then either given to the BLE
 * manager's reminder helper or scheduled by intent, depending on the device-reminder setting.
 * Reminders whose key no longer matches any event are then removed and their ids broadcast. Two
 * seconds later a command is sent. A lazily created singleton holds the only state, lastSyncTime,
 * which is stamped at the start of each sync.
 */
package calendar.sync;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;

import app.text.StringTable;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import app.model2.Reminder;

public class CalendarReminderSync {

    // =========================================================================
    // Singleton + event projection
    // =========================================================================
    public static CalendarReminderSync instance;

    /**
     * The column order is relied on: queryUpcomingEvents reads by index, with 0 id, 1 begin, 2
     * end, 3 duration, 4 title, 5 description, 7 calendar name, 8 allDay and 9 rrule.
     */
    public static final String[] EVENT_PROJECTION = new String[]{
            "_id",
            "begin",
            "end",
            "duration",
            "title",
            "description",
            "eventLocation",
            "calendar_displayName",
            "allDay",
            "rrule"
    };

    public static CalendarReminderSync getInstance() {
        if (instance == null) {
            instance = new CalendarReminderSync();
        }
        return instance;
    }

    // =========================================================================
    // Inner: CalendarEvent (DTO)
    // =========================================================================
    public static class CalendarEvent {
        public boolean allDay;
        public String calendarName;
        public long begin;
        public long end;
        public String id;
        public String title;

        public CalendarEvent(String id, long begin, long end, String title,
                             String description, String calendarName,
                             boolean allDay, String rrule) {
            this.id = id;
            this.begin = begin;
            this.end = end;
            this.title = title;
            this.calendarName = calendarName;
            this.allDay = allDay;
        }

        public static long getBegin(CalendarEvent event) {
            return event.begin;
        }

        public static long getEnd(CalendarEvent event) {
            return event.end;
        }

        /**
         * Start millis plus calendar name, e.g. "1700000000000_Work". Renaming an event keeps its
         * key. Moving its start makes a new key, so a new reminder is added and the old one is
         * removed as stale.
         */
        public String getKey() {
            return String.valueOf(this.begin) + "_" + this.calendarName;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isAllDay() {
            return this.allDay;
        }

        /**
         * Invalid events are skipped before their key is collected, so an existing reminder with
         * that key is treated as stale and removed.
         */
        public boolean isInvalid() {
            return TextUtils.isEmpty(this.id)
                    || TextUtils.isEmpty(this.calendarName)
                    || TextUtils.isEmpty(this.title);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The same gate as syncIfEnabled: nothing runs unless calendar sync is enabled.
     */
    public void syncOnResume(BLEManager bleManager) {
        if (UserPreferences.getInstance(bleManager.getContext()).isCalendarSyncEnabled()) {
            syncSafely(bleManager);
        }
    }

    public void syncSafely(BLEManager bleManager) {
        try {
            syncEvents(bleManager);
        } catch (Throwable e) {
            // Any failure, including the RuntimeException from queryUpcomingEvents, is only
            // printed. Reminders stored before the failure stay stored.
            e.printStackTrace();
        }
    }

    // =========================================================================
    // syncEvents — asas
    // =========================================================================
    public final void syncEvents(BLEManager bleManager) {
        // Stamped before any work, so it advances even when the sync later throws.
        this.lastSyncTime = System.currentTimeMillis();
        final Context context = bleManager.getContext();

        // 1) Calendar event açarlarını topla
        List<String> eventKeys = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        boolean deviceReminders = userPreferences.isDeviceRemindersEnabled();
        int offsetMinutes = userPreferences.getCalendarReminderOffset();
        // This uses int arithmetic, e.g. 15 minutes gives 900000. It stays in range for offsets up
        // to 35791 minutes.
        int offsetMillis = offsetMinutes * 60000;

        // 2) Yeni event-lər — yeni reminder olaraq ekle
        for (CalendarEvent calendarEvent : queryUpcomingEvents(context)) {
            if (!calendarEvent.isInvalid()) {
                eventKeys.add(calendarEvent.getKey());
                // An event that already has a reminder is left untouched, even if its title or the
                // offset has changed since.
                if (findReminder(context, calendarEvent.getKey()) == null) {
                    Reminder reminder = new Reminder("com.mc.mibandlite1", calendarEvent.getTitle());
                    reminder.setCalendarEventKey(calendarEvent.getKey());

                    if (deviceReminders) {
                        reminder.setDeviceReminder(true);
                        reminder.prepareForDevice(context);
                    } else {
                        reminder.setNotificationType(21);
                    }

                    // Start minus offset, e.g. a 09:00 start with a 15-minute offset reminds at
                    // 08:45.
                    reminder.setRemindTime(CalendarEvent.getBegin(calendarEvent) - offsetMillis);
                    reminder.setRemindingType(Reminder.REPEAT_ONCE);

                    if (calendarEvent.isAllDay()) {
                        // All-day event üçün reminder ortasında
                        long startTime = CalendarEvent.getBegin(calendarEvent);
                        // All-day events replace the offset-based time. The midpoint of begin and
                        // end falls inside the event: a span from midnight to the next midnight
                        // gives noon. That midpoint is passed to atTimeOfDay with the configured
                        // hour and minute.
                        long midTime = (CalendarEvent.getEnd(calendarEvent) + startTime) / 2;
                        reminder.setRemindTime(AppUtils.atTimeOfDay(midTime,
                                userPreferences.getAllDayReminderHour(), userPreferences.getAllDayReminderMinute()));
                    }

                    // A random id, separate from the event key. It ties together the pending
                    // entry, the broadcast and the schedule intent.
                    String reminderKey = UUID.randomUUID().toString();
                    userPreferences.getPendingReminders().put(reminderKey, reminder);

                    Intent intent = AppUtils.createIntent(StringTable.reminderUpdateAction());
                    intent.putExtra("type", "d56daadd-de75-4d71-93c0-621652c5a851");
                    intent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", reminderKey);
                    intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", (Parcelable) reminder);
                    // The update broadcast goes out before the reminder is handed to the device or
                    // the scheduler.
                    BaseService.dispatchIntent(context, intent, false);

                    if (deviceReminders) {
                        bleManager.reminderHelper.addReminder(bleManager, reminder);
                    } else {
                        Intent scheduleIntent = AppUtils.createIntent("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                        scheduleIntent.putExtra("reminderID", reminderKey);
                        AppUtils.sendIntent(context, scheduleIntent);
                    }
                }
            }
        }

        // 3) Silinmiş event-lər — preferences-də var ama Calendar Instances
        //    query-də görünmeyen reminder-ləri sil
        ArrayList removedIds = new ArrayList();
        // Runs only after the loop, since staleness needs the full set of keys gathered above.
        for (Reminder staleReminder : findStaleReminders(context, eventKeys)) {
            // The entry is null when preferences had no id for the reminder.
            removedIds.add(removeReminder(bleManager, staleReminder, deviceReminders));
        }

        // The removal broadcast is sent only when at least one stale reminder was found.
        if (removedIds.size() > 0) {
            String[] removedIdArray = AppUtils.toArray(removedIds, String.class);
            Intent removedIntent = AppUtils.createIntent(StringTable.reminderUpdateAction());
            removedIntent.putExtra("type", "972e6852-e464-4fad-bc4c-1bf42cb881d2");
            removedIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", removedIdArray);
            BaseService.dispatchIntent(context, removedIntent, false);
        }

        // 4) 2 saniyə sonra 10015 kodunu göndər
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendCommand(context, "10015");
            }
        }, 2000);
    }

    public void syncIfEnabled(BLEManager bleManager) {
    	if (!UserPreferences.getInstance(bleManager.getContext()).isCalendarSyncEnabled()) return;
    	syncSafely(bleManager);
    }

    public long lastSyncTime;

    public final Reminder findReminder(Context context, String eventKey) {
        // Linear scan that returns the first reminder whose calendar key matches, or null when
        // none does.
        for (Reminder reminder : UserPreferences.getInstance(context).getReminders()) {
            if (eventKey.equals(reminder.getCalendarEventKey())) {
                return reminder;
            }
        }
        return null;
    }

    public final List<Reminder> findStaleReminders(Context context, List<String> currentKeys) {
        ArrayList staleReminders = new ArrayList();
        for (Reminder reminder : UserPreferences.getInstance(context).getReminders()) {
            // Reminders without a calendar key are never stale, so reminders not made from events
            // survive every sync.
            if (!TextUtils.isEmpty(reminder.getCalendarEventKey()) && !currentKeys.contains(reminder.getCalendarEventKey())) {
                staleReminders.add(reminder);
            }
        }
        return staleReminders;
    }

    public final String removeReminder(BLEManager bleManager, Reminder reminder, boolean deviceReminders) {
        UserPreferences userPreferences = UserPreferences.getInstance(bleManager.getContext());
        String reminderId = userPreferences.getReminderId(reminder);
        // The device helper or the cancel intent runs only when an id is known. The reminder is
        // removed from preferences either way.
        if (reminderId != null) {
            if (deviceReminders) {
                bleManager.reminderHelper.onReminderRemoved(bleManager, reminder);
            } else {
                Intent intent = AppUtils.createIntent("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
                intent.putExtra("reminderID", reminderId);
                intent.putExtra("removed", true);
                AppUtils.sendIntent(bleManager.getContext(), intent);
            }
        }
        userPreferences.removeReminder(reminder);
        return reminderId;
    }

    /**
     * Sistemin Instances tablosundan upcoming event sorgusu.
     * 15 gün pəncərəsi (today → +15 day).
     */
    public final ArrayList<CalendarEvent> queryUpcomingEvents(Context context) {
        ArrayList<CalendarEvent> eventList = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        Calendar calendar = GregorianCalendar.getInstance();
        // The window starts at the current moment, not at midnight.
        long beginMillis = calendar.getTimeInMillis();
        // This moves the window end 15 days past now, e.g. a sync on the 1st reads instances up
        // to the 16th at the same clock time.
        calendar.add(Calendar.DAY_OF_MONTH, 15);  // 15 gün sonra
        long endMillis = calendar.getTimeInMillis();

        Uri.Builder uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uriBuilder, beginMillis);
        ContentUris.appendId(uriBuilder, endMillis);
        Uri uri = uriBuilder.build();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri, EVENT_PROJECTION, null, null, "begin ASC");
            // An empty cursor returns early; the cursor is closed in the finally block on every
            // path.
            if (cursor == null || cursor.getCount() == 0) {
                return eventList;
            }
            while (cursor.moveToNext()) {
                String calendarName = cursor.getString(7);
                // Excluded calendars are dropped before any other column is read.
                if (!userPreferences.isCalendarExcluded(calendarName)) {
                    long begin = cursor.getLong(1);
                    long end = cursor.getLong(2);
                    // With no end value, the duration column is parsed with Time and added to
                    // begin. If parsing throws, end stays 0.
                    if (end == 0) {
                        try {
                            Time time = new Time();
                            time.parse(cursor.getString(3));
                            end = begin + time.toMillis(false);
                        } catch (Exception e) {
                        }
                    }

                    CalendarEvent calendarEvent = new CalendarEvent(
                            cursor.getString(0),
                            begin,
                            end,
                            cursor.getString(4),
                            cursor.getString(5),
                            calendarName,
                            !cursor.getString(8).equals("0"),
                            cursor.getString(9)
                    );
                    // Adding stops once the list holds more than 60 entries, so at most 61 events
                    // are returned. The cursor is still read to the end.
                    if (eventList.size() <= 60) {
                        eventList.add(calendarEvent);
                    }
                }
            }
        } catch (Exception e) {
            // Wrapped so that syncSafely's catch reports it; the finally block still closes the
            // cursor.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventList;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }
}
