package sync;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import app.battery.SyncPreferences;

/**
 * A buffer of timed entries that drops expired ones before adding or summing.
 */
public class EntryBuffer extends ArrayList<TimedEntry> {

    /**
     * Holds the constructor capacity and doubles as the expiry age in seconds passed to
     * isOlderThan.
     */
    public final int maxAge;
    public int minTotal = 100;
    public int hourThreshold = 5;
    public long lastSyncDay;

    public EntryBuffer(Context context, int capacity) {
        super(capacity);
        this.maxAge = capacity;
        lastSyncDay = toDayIndex(SyncPreferences.getPrefLong(context, "lastMorningActivitiesSync"));

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        hourThreshold = userPreferences.getAutoSyncDataBandMorningHourStart();
        minTotal = userPreferences.getAutoSyncDataBandMorningStepsCount();
    }

    @Override
    public boolean add(TimedEntry entry) {
        // Clean up expired entries before adding new one
        removeExpired();
        return super.add(entry);
    }

    public final int getTotalSpan() {
        removeExpired();  // Clean up expired entries before calculating total span
        if (size() == 0) return 0;

        // The baseline is read after expired entries are removed, so only kept entries set where
        // the sum starts.
        int previousTotal = get(0).getMaxAge();
        int total = 0;

        // The differences telescope, so the result is the last value minus the baseline. For
        // values 100, 150, 180 the total is 80.
        for (TimedEntry entry : this) {
            total += (entry.getMaxAge() - previousTotal);
            previousTotal = entry.getMaxAge();
        }
        return total;
    }

    public final long toDayIndex(long millis) {
        // The integer division already truncates, so round has no effect. The day index is counted
        // in local time.
        long localMillis = millis + TimeZone.getDefault().getOffset(millis);
        return Math.round(localMillis / (24 * 60 * 60 * 1000));
    }

    // 1: not synced today
    // 2: already synced today
    // 3: not synced today, past the morning hour and enough total reached
    public int getSyncState() {
        if (lastSyncDay != toDayIndex(System.currentTimeMillis())) {
            // The hour must be strictly greater than the threshold; with a threshold of 5, nothing
            // before 6:00 qualifies.
            if (GregorianCalendar.getInstance().get(Calendar.HOUR_OF_DAY) > hourThreshold && getTotalSpan() >= minTotal)
                return 3;
            else
                return 1;
        } else
            return 2;
    }

    /**
     * Removes the leading entries that are older than the configured interval.
     */
    public void removeExpired() {
        List<TimedEntry> expiredEntries = new ArrayList<>();
        // Stops at the first entry that has not expired, which assumes the entries are kept in
        // creation order.
        for (int i = 0; i < this.size(); i++) {
            TimedEntry entry = this.get(i);
            if (entry.isOlderThan(maxAge)) {
                expiredEntries.add(entry);
            } else {
                break;
            }
        }
        this.removeAll(expiredEntries);

    }

    public void markSynced(Context context) {
        lastSyncDay = toDayIndex(System.currentTimeMillis());
        // Stores the same moment as lastSyncDay, so a new instance later reads back the same day.
        SyncPreferences.setPrefLongIfKeyNotEmpty(context, "lastMorningActivitiesSync", System.currentTimeMillis());

        // Clear the buffer after marking as synced
        this.clear();
    }
}
