/*
 * A StepsData sample widened into a window that reaches interval before and after its timestamp,
 * kept in startDateTime and endDateTime.
 */
package com.mc.miband1.model2;

import com.mc.miband1.ApplicationMC;

public class StepsDataInterval extends StepsData {
    
    public long startDateTime;
    public long endDateTime;
    
    public StepsDataInterval() {
        super();
    }

    public StepsDataInterval(long dateTime, int steps, int interval) {
        this(dateTime, steps, false, interval);
    }
    
    public StepsDataInterval(StepsData stepsData, int interval) {
        this(stepsData.getDateTime(), stepsData.getSteps(), stepsData.isLast(), interval);
    }

    public StepsDataInterval(long dateTime, int steps, boolean last, int interval) {
        // Fields are set directly rather than through the StepsData constructor, so only counts of
        // maxSteps or more are reset to 0, with no report and no lower bound.
        super();
        this.dateTime = dateTime;
        this.steps = steps;
        if (this.steps >= ApplicationMC.maxSteps) {
            this.steps = 0;
        }
        this.last = last;
        long offset = interval;
        // The window is symmetric: dateTime 10000 with interval 300 gives a window from 9700 to
        // 10300.
        startDateTime = dateTime-offset;
        endDateTime = dateTime+offset;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }
        
    @Override
    public String toString() {
        return super.toString();
    }
}
