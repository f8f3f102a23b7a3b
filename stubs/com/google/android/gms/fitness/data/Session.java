// Stand-in for Google Fit's Session (not the real library).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A named time span of one activity, such as a workout or a night's sleep. */
public final class Session {

    /**
     * These fields have no getters in this stub; only toString reads name, identifier and
     * activity, and description and active time are never read. Google Fit's Session offers
     * getName, getIdentifier, getDescription, getActivity and getActiveTime.
     */
    private final String name;
    private final String identifier;
    private final String description;
    private final String activity;
    private final long startTimeMillis;
    private final long endTimeMillis;
    private final long activeTimeMillis;

    Session(Builder builder) {
        this.name = builder.name;
        this.identifier = builder.identifier;
        this.description = builder.description;
        this.activity = builder.activity;
        this.startTimeMillis = builder.startTimeMillis;
        this.endTimeMillis = builder.endTimeMillis;
        this.activeTimeMillis = builder.activeTimeMillis;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTimeMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTimeMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return "Session{" + identifier + ":" + name + ":" + activity + "}";
    }

    /** Builds a {@link Session}; a start time is required and the end must not precede it. */
    public static final class Builder {

        private String name;
        private String identifier;
        private String description = "";
        private String activity = "unknown";
        private long startTimeMillis;
        private long endTimeMillis;
        private long activeTimeMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit timeUnit) {
            this.startTimeMillis = timeUnit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit timeUnit) {
            this.endTimeMillis = timeUnit.toMillis(time);
            return this;
        }

        public Builder setActiveTime(long time, TimeUnit timeUnit) {
            this.activeTimeMillis = timeUnit.toMillis(time);
            return this;
        }

        public Session build() {
            if (startTimeMillis <= 0) {
                throw new IllegalStateException("Start time should be specified.");
            }
            if (endTimeMillis != 0 && endTimeMillis < startTimeMillis) {
                throw new IllegalStateException("End time should be later than start time.");
            }
            if (identifier == null) {
                identifier = (name == null ? "" : name) + startTimeMillis;
            }
            return new Session(this);
        }
    }
}
