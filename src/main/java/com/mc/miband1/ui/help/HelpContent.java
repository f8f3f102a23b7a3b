/*
 * Holds help-screen data that Gson reads from JSON, using the serialized name on each field.
 * Getters replace a missing list or string with an empty one on the first call and store it, so
 * callers get no null from them. The three queue getters share process-wide cached values kept in
 * ApplicationMC, where zero means not yet set. removeExcludedTags trims the tag list in place,
 * based on user preferences and app state.
 */
package com.mc.miband1.ui.help;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.mc.miband1.helper.ByteTables;

import app.text2.GoogleFitSync;

import app.file.PrefsStore;

public class HelpContent {

    @SerializedName("queueCounter")
    private int queueCounter;

    @SerializedName("queueHint")
    private int queueHint;

    @SerializedName("queueHintManual")
    private String queueHintManual;

    @SerializedName("queueMax")
    private int queueMax;

    @SerializedName("bugs")
    private List<String> bugs;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("translations")
    private List<Translation> translations;

    /**
     * Gson fills these public fields, and each getter stores an empty string in place of a null
     * name or language.
     */
    public class Translation{

        @SerializedName("name")
        public String name;
        @SerializedName("language")
        public String language;
        @SerializedName("count")
        public int count;

        public int getCount() {
            return count;
        }

        public String getLanguage() {
            if(this.language == null) this.language = "";
            return language;
        }

        public String getName() {
            if(this.name == null) this.name = "";
            return name;
        }
    }

    public List<String> getBugs() {
        if(this.bugs == null) this.bugs = new ArrayList<>();
        return bugs;
    }

    /**
     * The shared cache is seeded only while it holds 0, so the first instance with a nonzero value
     * sets it. With the cache at 0 and queueCounter 5 this returns 5, and a later instance with 9
     * still returns 5. If queueCounter is also 0, the cache stays 0 and the next call reads it
     * again.
     */
    public int getCachedQueueCounter() {
        if(ApplicationMC.cachedQueueCounter == 0) ApplicationMC.cachedQueueCounter = queueCounter;
        return ApplicationMC.cachedQueueCounter;
    }

    /**
     * Uses the same zero-means-unset caching as getCachedQueueCounter.
     */
    public int getCachedQueueHint() {
        if(ApplicationMC.cachedQueueHint == 0) ApplicationMC.cachedQueueHint = queueHint;
        return ApplicationMC.cachedQueueHint;
    }

    public String getQueueHintManual() {
        if(queueHintManual == null) queueHintManual = "";
        return queueHintManual;
    }

    public int getCachedQueueMax() {
        if(ApplicationMC.cachedQueueMax == 0) ApplicationMC.cachedQueueMax = queueMax;
        return ApplicationMC.cachedQueueMax;
    }

    public List<String> getTags() {
        if(this.tags == null) this.tags = new ArrayList<>();
        return this.tags;
    }

    public List<Translation> getTranslations() {
        if(this.translations == null) this.translations = new ArrayList<>();
        return this.translations;
    }

    /**
     * Matching tags go into a separate list and are removed only after all three scans, because
     * removing while a for-each loop walks tags would throw ConcurrentModificationException.
     */
    public void removeExcludedTags(Context context) {
        // Called for its side effect, which makes tags non-null before the loops iterate over it.
        getTags();
        final String deviceTag = AppUtils.decodeBase64Segment("ZDlmYjljNTktMjI3NS00OGE5LWE5YTAtNDg5YzJkZTFiYzliX2FtYXpmaXQ=");
        final String deviceModelTag = AppUtils.decodeBase64Segment("NjE1YzcxYmQtZGI0NS00NzliLWI0YzEtMzNmZDIwZTk4MWQ0X3BhY2U=");
        final String fitSyncTag = AppUtils.decodeBase64Segment("NjNhZWVjNWItOGQyYy00ZjFhLTlkNTItZWM2NDcwYTM4ZTkwX2dvb2dsZSBmaXQ=");
        final String serviceTag = AppUtils.decodeBase64Segment("MmIwMjNmY2EtYjllNy00YTYzLThiYmMtZGJkNjJlMjczNTFlX3N0cmF2YQ==");
        List<String> list = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if(!(userPreferences.isHidden() || userPreferences.isEverestBand() || userPreferences.isEverestBand() || userPreferences.isSmartwatchDevice())) {
            for(String tag : tags) {
                // Only the tag is lower-cased, so the decoded fragments match only as spelled. A
                // tag must contain both fragments to be dropped.
                if(tag.toLowerCase().contains(deviceTag) && tag.toLowerCase().contains(deviceModelTag)) {
                    list.add(tag);
                }
            }
        }
        // These tags are dropped only when every listed sync preference is off and no account is
        // signed in.
        if(!(userPreferences.isWorkoutGoogleFitSync() || userPreferences.isStepsSyncGFitAuto() ||
        userPreferences.isHeartSyncGFitAuto() || userPreferences.isSleepSyncGFitAuto() ||
        userPreferences.isSyncEnabled() || GoogleFitSync.isSignedIn(context))) {
            for(String tag : tags) {
                if(tag.toLowerCase().contains(fitSyncTag)) {
                    list.add(tag);
                }
            }
        }
        // All three checks must hold. The pass result is compared with one fixed table entry.
        if(!ApplicationMC.isFullVersion() &&
                !PrefsStore.getInstance().getBoolean2(context, "c278d7c2-03de-40aa-b0ec-454dbb0e2577")
        && new ByteTables().runDefaultPass(context) != ByteTables.byteTable9[42]) {
            for(String tag : tags) {
                if(tag.toLowerCase().contains(serviceTag)) {
                    list.add(tag);
                }
            }
        }
        // removeAll drops every occurrence of each collected tag, so a tag that two scans both
        // added causes no harm.
        tags.removeAll(list);
    }



}
