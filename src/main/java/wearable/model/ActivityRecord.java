/*
 * A Gson model for an activity with a label, a note and a duration; every new instance starts
 * enabled.
 */
package wearable.model;

import com.google.gson.annotations.Expose;

public class ActivityRecord extends Switchable {

    /**
     * Under Gson's Expose filtering, label and note are read from JSON but never written, while
     * duration is both read and written.
     */
    @Expose(serialize=false)
     public String label;
    @Expose(serialize=false)
    public String note;
    @Expose
    public long duration;

    public ActivityRecord() {
        super(true);
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public long getDuration() {
        return duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
