/*
 * Holds an ordered list of ActionItem steps built for one NotificationRule, plus counters and
 * flags that a send queue reads and updates as the chain is sent and repeated. normalizeItems,
 * canRemind and resetItems apply the rule's vibrate, flash and remind modes: modes 0 and 1 drop
 * the matching items at once, while mode 2 counts down retryCount, pendingCount or attempts and
 * drops them when that counter reaches zero. needsSave is set once no mode 2 is left to count, and
 * isRepeatExhausted then reports the chain as finished. clone gives a shallow copy, while deepCopy
 * makes independent items and rule through Java serialization.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

import app.model2.NotificationRule;

import app.tables11.ActionItem;
import app.tables11.ActivityItem;
import app.tables11.AuthKeyItem;
import app.tables11.DelayCommand;
import app.tables11.FirmwareCommand;
import app.tables11.HeaderItem;
import app.tables11.HeartItem;
import app.tables11.MessageEncoder;
import app.tables11.NotificationPacket;
import app.tables11.SleepItem;
import app.tables11.StartItem;
import app.tables11.WeatherItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializable so that deepCopy can round-trip it; every item and the rule must be serializable
 * too.
 */
public class TaskChain implements Cloneable, Serializable{

    /**
     * Order matters: the removal methods expect a FirmwareCommand or HeartItem to be followed by a
     * DelayCommand and then a WeatherItem or SleepItem.
     */
    public List<ActionItem> items;
    public NotificationRule app;
    public long createdTime;
    public long updatedTime;

    /**
     * Flash countdown used when the flash mode is 2.
     */
    public int pendingCount = 0;

    public boolean dirty;

    public boolean completed;

    public boolean hidden;

    /**
     * Vibrate countdown used when the vibrate mode is 2.
     */
    public int retryCount = 0;

    /**
     * Set once no mode counts down any more; isRepeatExhausted then treats the chain as finished.
     */
    public boolean needsSave = false;

    public boolean active;

    public boolean ignored;

    public boolean prepared;

    public boolean failed;

    public int runCount = 0;

    public long queuedTime;

    /**
     * Remind countdown used when the remind mode is 2.
     */
    public int attempts = 0;

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void touch() {
        setUpdatedTime(System.currentTimeMillis());
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public List<ActionItem> getItems() {
        return items;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Records the time the chain was put in the send queue. */
    public void markQueued() {
        this.queuedTime = System.currentTimeMillis();
    }

    /** The time markQueued was last called, 0 if never. */
    public long getQueuedTime() {
        return queuedTime;
    }

    /** Counts one more send and stamps the updated time with now. */
    public void markExecuted() {
        runCount++;
        touch();
    }

    /** How often markExecuted was called. */
    public int getRunCount() {
        return runCount;
    }

    /** Makes the chain go through preparation and sending again when it is queued anew. */
    public void markResend() {
        // Leaves runCount and the three countdowns unchanged, so a resent chain continues from its
        // current counts.
        this.prepared = false;
        this.completed = false;
        this.failed = false;
        this.active = true;
    }

    /** True once the send thread has prepared the items of this chain. */
    public boolean isPrepared() {
        return prepared;
    }

    /** Marks the items of this chain as prepared for sending. */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /** Records whether the last send of this chain failed. */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /** True when the last send of this chain failed. */
    public boolean isFailed() {
        return failed;
    }

    /** True when the rule asks to remind until the notification is dismissed. */
    public boolean isRepeatingForever() {
        return app != null && app.isRemindAlways();
    }

    /**
     * True once the repeats are used up: no items are left, no mode counts down any more
     * (needsSave), or the vibrate, flash and remind counters have all reached zero.
     */
    public boolean isRepeatExhausted() {
        // With retryCount 0, pendingCount 0 and attempts 1 the chain is not exhausted; one more
        // remind countdown brings it to true.
        return items == null || items.isEmpty() || needsSave
                || (retryCount <= 0 && pendingCount <= 0 && attempts <= 0);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    /** The notification rule this chain was built for. */
    public NotificationRule getRule() {
        return app;
    }

    /**
     * Turns reminding off and downgrades any non-zero vibrate or flash mode to 1, so the next
     * normalizeItems removes marker and data items at once and sets needsSave. It changes the
     * referenced rule object itself, so anything else holding that rule sees the change.
     */
    public void applyAppState() {
        if(this.app != null){
            this.app.setRemindMode(0);
            if(this.app.getVibrateMode() != 0)
                this.app.setVibrateMode(1);
            if(this.app.getFlashMode() != 0)
                this.app.setFlashMode(1);
        }
    }

    public TaskChain(NotificationRule app, List<ActionItem> list) {
        this(app, list, false);
    }

    public TaskChain(NotificationRule app, boolean hidden) {
        this(app, new ArrayList<ActionItem>(), hidden);
    }

    public TaskChain(NotificationRule app, List<ActionItem> list, boolean hidden) {
        this.app = app;
        this.items = list;
        // Creation time in wall-clock milliseconds.
        this.createdTime = new Date().getTime();
        this.needsSave = false;
        this.completed = false;
        this.active = true;
        this.hidden = hidden;
    }

    /**
     * Requires a rule and at least one item; when the first remaining item is a StartItem, at
     * least three items must exist or the index checks throw.
     */
    public void normalizeItems(){
        if(items.get(0) instanceof HeaderItem)
            items.remove(0);

        if(getItems().get(0) instanceof StartItem && getItems().get(1) instanceof DelayCommand && getItems().get(2) instanceof WeatherItem){
            // After the replacement the first three items are FirmwareCommand, DelayCommand,
            // WeatherItem, the exact pattern removeMarkerItems strips.
            items.set(0, FirmwareCommand.forDevice(UserPreferences.getInstance(null)));
        }

        // Only mode 2 decrements, because of the short-circuit; with retryCount 2 the first call
        // leaves it at 1 and keeps the markers, the second reaches 0 and removes them.
        if((getRule().getVibrateMode() == 2 && decrementRetry() == 0)){
            try {
                removeMarkerItems();
            }catch (Exception e){
            }
        }else if(getRule().getVibrateMode() == 0 ||
                getRule().getVibrateMode() == 1){
            try {
                removeMarkerItems();
            }catch (Exception e){
            }
        }

        // Same countdown for flash: pendingCount reaching 0 in mode 2, or mode 0 or 1, removes the
        // heart data items.
        if((getRule().getFlashMode() == 2 && decrementPending() == 0)){
            removeDataItems();
        }else if(getRule().getFlashMode() == 0 ||
                getRule().getFlashMode() == 1){
            removeDataItems();
        }

        // Other modes such as 3 leave items in place but still mark the chain as needing a save.
        if((getRule().getVibrateMode() != 2 && getRule().getFlashMode() != 2))
            setNeedsSave(true);
    }

    /**
     * Returns false when the remind mode is 0, or when it is 2 and this call counts attempts down
     * to 0; with attempts 1 in mode 2 the call returns false. Each call in mode 2 uses up one
     * attempt.
     */
    public boolean canRemind(){
        boolean canSkip = false;
        if (getRule().getRemindMode() == 2 && decrementAttempts() == 0) {
            canSkip = true;
        }
        if (canSkip || getRule().getRemindMode() == 0) {
            canSkip = true;
        }

        if((getRule().getRemindMode() != 2))
            setNeedsSave(true);

        return !canSkip;
    }

    public void resetItems(){
        if(items.get(0) instanceof HeaderItem){
            items.remove(0);
        }

        // For a vibrate-only reminder, strips notification, message and activity items, and
        // appends a FirmwareCommand from forEmpty when none is left.
        if(app.isRemindOnlyVibrate()){
            boolean batteryTask = true;
            List<ActionItem> toDelete = new ArrayList<>();
            for (ActionItem item : items){
                if(item instanceof NotificationPacket ||
                        item instanceof MessageEncoder ||
                        item instanceof ActivityItem){
                    toDelete.add(item);
                }
                if(item instanceof FirmwareCommand){
                    batteryTask = false;
                }
            }
            items.removeAll(toDelete);

            if(batteryTask){
                items.add(FirmwareCommand.forEmpty(300, 100, 1));
            }
        }

        boolean canSkip = false;
        if (getRule().getRemindMode() == 2 && decrementAttempts() == 0) {
            canSkip = true;
        }
        if (canSkip || getRule().getRemindMode() == 0) {
            // Replaces the list instead of clearing it, so any other holder of the old list keeps
            // its contents.
            items = new ArrayList();
        }

        if((getRule().getRemindMode() != 2))
            setNeedsSave(true);
    }

    /**
     * Collects each HeartItem with a DelayCommand right after it and a SleepItem two places after
     * it; [Heart, Delay, Sleep, Msg] becomes [Msg]. The SleepItem is taken even when the next item
     * is not a DelayCommand, and removeAll drops every element equal to a collected one.
     */
    public final void removeDataItems() {
        List<ActionItem> itemsToDelete = new ArrayList<>();
        for (int step = 0; step < items.size(); step++) {
            ActionItem item = items.get(step);
            if ((item instanceof HeartItem)) {
                itemsToDelete.add(item);
                if (items.size() > step + 1 && items.get(step + 1) instanceof DelayCommand) {
                    itemsToDelete.add(items.get(step + 1));
                }
                if (items.size() > step + 2 && items.get(step + 2) instanceof SleepItem) {
                    itemsToDelete.add(items.get(step + 2));
                }
            }
        }
        items.removeAll(itemsToDelete);
    }

    /**
     * Same pattern as removeDataItems, keyed on FirmwareCommand followed by DelayCommand and
     * WeatherItem.
     */
    public void removeMarkerItems() {
        List<ActionItem> itemsToDelete = new ArrayList<>();
        for (int step = 0; step < items.size(); step++) {
            ActionItem item = items.get(step);
            if ((item instanceof FirmwareCommand)) {
                itemsToDelete.add(item);
                if (items.size() > step + 1 && items.get(step + 1) instanceof DelayCommand) {
                    itemsToDelete.add(items.get(step + 1));
                }
                if (items.size() > step + 2 && items.get(step + 2) instanceof WeatherItem) {
                    itemsToDelete.add(items.get(step + 2));
                }
            }
        }
        items.removeAll(itemsToDelete);
    }

    /**
     * Drops at most one trailing DelayCommand and does nothing on an empty list.
     */
    public void removeTrailingItem(){
        if(items.size() > 0 &&
                items.get(items.size() - 1) instanceof DelayCommand){
            items.remove(items.size() - 1);
        }
    }

    /**
     * Clamped at zero, so calling it at 0 returns 0 rather than -1; the two methods below behave
     * the same way.
     */
    public int decrementPending() {
        pendingCount--;
        if (pendingCount < 0)
            pendingCount = 0;
        return pendingCount;
    }

    public int decrementAttempts() {
        attempts--;
        if (attempts < 0)
            attempts = 0;
        return attempts;
    }


    public int decrementRetry() {
        retryCount--;
        if (retryCount < 0)
            retryCount = 0;
        return retryCount;
    }

    /**
     * An empty name and type 0 stand in when there is no rule.
     */
    public String getPackageName() {
        if(app == null)
            return "";
        return app.getPackageName();
    }

    public int getAppType() {
        if(app == null)
            return 0;
        return app.getType();
    }

    /**
     * True when no AuthKeyItem is present, including an empty list.
     */
    public boolean hasNoKeyItems() {
        if(items.size() == 0)
            return true;
        for (ActionItem item : items) {
            if (item instanceof AuthKeyItem) {
                return false;
            }
        }
        return true;
    }

    public boolean lacksKeyItems() {
        for (ActionItem item : items) {
            if (item instanceof AuthKeyItem) {
                return false;
            }
        }
        return true;
    }

    /** True when a text message item is queued, so the band latches are reset before it goes out. */
    public boolean isResetRequired() {
        for (ActionItem item : items) {
            if (item instanceof MessageEncoder) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only workout-capable or Bip-compatible bands qualify, and only when connection priority is
     * not ignored; any AuthKeyItem for the new-alert or vendor 0020 characteristic then makes it
     * true.
     */
    public boolean hasAuthItem(UserPreferences userPreferences) {
        if (userPreferences.isIgnoreRequestConnectionPriority()) {
            return false;
        }
        if (userPreferences.isWorkoutCapable() || userPreferences.isBipCompatibleBand()) {
            for (ActionItem item : items) {
                if (item instanceof AuthKeyItem) {
                    AuthKeyItem key = (AuthKeyItem) item;
                    if (key.getUuid().equals(MiBandConstants.uuidNewAlert) || key.getUuid().equals(MiBandConstants.uuidVendor0020))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public TaskChain clone() {
        try {
            // Shallow copy: the clone shares the items list and the rule, so removing items from
            // one changes the other.
            TaskChain tgm = (TaskChain) super.clone();
            return tgm;
        } catch (CloneNotSupportedException e) {
            // Cannot happen in practice, since the class implements Cloneable.
            return null;
        }
    }

    /** True for a chain queued to go out at once (the constructor's third argument). */
    public boolean isUrgent() {
        return hidden;
    }

    /** Lets this chain through the same-package repeat filter. */
    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /** True when setIgnored(true) exempted this chain from the same-package repeat filter. */
    public boolean isDuplicateAllowed() {
        return ignored;
    }

    public void setNeedsSave(boolean needsSave) {
        this.needsSave = needsSave;
    }

    public boolean needsSaving() {
        return needsSave;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    /** The rule's remind interval. */
    public int getRemindInterval() {
        // Needs a rule; unlike getPackageName there is no null check here.
        return app.getRemindInterval();
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Rules of type 1 always qualify; other types are refused for the app's own package, packages
     * starting with test, or an empty name.
     */
    public boolean isResendable(){
        if(app == null){
            return false;
        }
        if(app.getType() != 1){
            if(this.app.getPackageName().equals("com.mc.mibandlite1") || this.app.getPackageName().startsWith("test") || this.app.getPackageName().isEmpty()){
                return false;
            }
        }
        return true;
    }

    /**
     * Any failure, such as an item that cannot be serialized, returns null, so callers have to
     * check the result.
     */
    public TaskChain deepCopy() {
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(this);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (TaskChain) in.readObject();
        }
        catch(Exception e){
            return null;
        }
    }
}
