package sync;

/**
 * An entry stamped with its creation time, which can be checked for expiry.
 */
public class TimedEntry {

    public final int createdAt;
    public final int maxAge;

    /**
     * The argument is stored as maxAge and read back by getMaxAge. EntryBuffer sums the
     * differences between entries' values.
     */
    public TimedEntry(int startTimeOffset) {
        this.createdAt = currentRelativeSeconds();
        this.maxAge = startTimeOffset;
    }


    public int getMaxAge() {
        return maxAge;
    }

    /**
     * Returns current time in relative seconds since Jan 1, 2019.
     */
    public final int currentRelativeSeconds() {
        // 1546300800 is the Unix time in seconds of the reference point named above. An int holds
        // this count for about 68 years.
        return (int) (System.currentTimeMillis() / 1000 - 1546300800);
    }

    public boolean isOlderThan(int intervalSeconds) {
        return currentRelativeSeconds() - createdAt > intervalSeconds;
    }
}
