/*
 * Mutable record for one seen device. It holds running maxima of two integer readings, a peak
 * time, its best-known name, address and label, and an optional RunOnceRunnable handler. A new
 * entry can inherit only the peak time from an earlier one. Later readings are folded in through
 * updateMaxima, updatePeakTime and mergeNames, and the age checks count from construction.
 */
package app.text2;

public class DeviceEntry {
        public int maxFirst;
        public int maxSecond;
        public String name;
        public String address;
        public String label;
        public long lastSeen;
        public long peakTime;
        public RunOnceRunnable handler;
        /**
         * isFresh and isExpired measure age from this construction time, not from lastSeen.
         */
        public long createdAt = System.currentTimeMillis();

        /**
         * Only peakTime comes from existing; maxima, name, address, label and lastSeen are taken
         * from the arguments as given.
         */
        public DeviceEntry(int first, int second, String name, String address, String label, long lastSeen, DeviceEntry existing) {
            this.maxFirst = first;
            this.maxSecond = second;
            this.name = name;
            this.address = address;
            this.label = label;
            this.lastSeen = lastSeen;
            if (existing != null) {
                this.peakTime = existing.peakTime;
            }
        }

        public int getMaxFirst() {
            return maxFirst;
        }

        public int getMaxSecond() {
            return maxSecond;
        }

        public long getLastSeen() {
            return lastSeen;
        }

        public long getPeakTime() {
            return peakTime;
        }

        public RunOnceRunnable getHandler() {
            return handler;
        }

        /**
         * True once more than 200 ms have passed since construction: false at 150 ms, true at 201
         * ms. isExpired works the same way with 800 ms, so an entry older than 800 ms passes both.
         */
        public boolean isFresh() {
            return System.currentTimeMillis() - createdAt > 200;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - createdAt > 800;
        }

        public void setLastSeen(long t) {
            lastSeen = t;
        }

        public void updatePeakTime(long t) {
            peakTime = Math.max(t, peakTime);
        }

        public void setHandler(RunOnceRunnable r) {
            handler = r;
        }

        public void setMuted(boolean val) {
        }

        public void updateMaxima(int first, int second) {
            this.maxFirst = Math.max(this.maxFirst, first);
            this.maxSecond = Math.max(this.maxSecond, second);
        }

        // keeps the longer of the current and the new value for each field
        public void mergeNames(String n, String a, String l) {
            if (n != null) {
                // Ties go to the new value because of <=, so current abc and new xyz gives xyz; a
                // null argument never clears a field.
                if (this.name == null || this.name.length() <= n.length()) {
                    this.name = n;
                }
            }
            if (a != null) {
                if (this.address == null || this.address.length() <= a.length()) {
                    this.address = a;
                }
            }
            if (l != null) {
                if (this.label == null || this.label.length() <= l.length()) {
                    this.label = l;
                }
            }
        }
    }
