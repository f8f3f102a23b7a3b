package app.model3;

import app.battery.TimeRange;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.activity.RuntimeContext;
import app.battery.TimeWindow;
import app.tables31.Measurements;
import app.tables31.WorkoutRecord;
import app.tables43.SegmentHelper;
import app.util.AppUtils;

public class StatRecord {
    @SerializedName("a")
    public float alpha;

    @SerializedName("b")
    public float beta;

    @SerializedName("c")
    public long stamp;

    @SerializedName("d")
    public float gamma;

    @SerializedName("e")
    public float delta;

    @SerializedName("f")
    public float epsilon;

    @SerializedName("g")
    public float slopeA;

    @SerializedName("h")
    public float slopeB;

    @SerializedName("i")
    public int sliceIndex;

    @SerializedName("l")
    public int sliceLevel;

    @SerializedName("m")
    public int sliceCount;

    @SerializedName("n")
    public int sliceTotal;

    @SerializedName("o")
    public long duration;

    @SerializedName("p")
    public long offset;

    @SerializedName("q")
    public float ratio;

    @SerializedName("r")
    public float ratioB;

    @SerializedName("s")
    public float weight;

    @SerializedName("t")
    public float weightB;

    @SerializedName("u")
    public float weightC;

    @SerializedName("v")
    public long marker;

    @SerializedName("x")
    public float scale;

    @SerializedName("y")
    public float slopeC;

    @SerializedName("z")
    public float ratioC;

    @SerializedName("aa")
    public float weightD;

    @SerializedName("ab")
    public float strength;

    @SerializedName("ac")
    public float strengthC;

    @SerializedName("ad")
    public float widthScale;

    @SerializedName("ae")
    public float heightScale;

    @SerializedName("af")
    public float ratioD;

    @SerializedName("ag")
    public int kindA;

    @SerializedName("ah")
    public int kindB;

    @SerializedName("ai")
    public int kindC;

    @SerializedName("al")
    public int trackIndex;

    @SerializedName("ba")
    public int cellWidth;

    @SerializedName("bb")
    public int cellHeight;

    @SerializedName("bc")
    public int tileCount;

    @SerializedName("bd")
    public int rowOffset;

    @SerializedName("be")
    public int columnOffset;

    @SerializedName("bi")
    public int depth;

    @SerializedName("bf")
    public int anchorX;

    @SerializedName("bn")
    public int anchorY;

    @SerializedName("bg")
    public int barCount;

    @SerializedName("bh")
    public int marginLeft;

    @SerializedName("bl")
    public int marginRight;

    @SerializedName("bo")
    public int marginTop;

    @SerializedName("bp")
    public int totalCount;

    @SerializedName("bq")
    public int sampleRate;

    @SerializedName("br")
    public int spanCount;

    @SerializedName("bs")
    public int levelCount;

    @SerializedName("bt")
    public int code;

    @SerializedName("bu")
    public int groupCount;

    /**
     * Holds the JSON text of a SwimTarget, written only through setSettingsJson.
     */
    @SerializedName("za")
    private String settingsJson;

    /**
     * Holds the JSON text of a Margins, written only through setTargetJson.
     */
    @SerializedName("zb")
    private String targetJson;

    @SerializedName("ca")
    private int rowCount;

    @SerializedName("cb")
    private int columnCount;

    @SerializedName("cl")
    private String kind;

    @SerializedName("cm")
    private int phase;

    @SerializedName("cd")
    private long startTime;

    @SerializedName("ce")
    private long endTime;

    @SerializedName("cn")
    private int bandCount;

    @SerializedName("cf")
    private long sliceStart;

    @SerializedName("cg")
    private long sliceEnd;

    @SerializedName("ch")
    private long frameTime;

    @SerializedName("ci")
    private int frameRate;

    @SerializedName("cq")
    private int bandIndex;

    /**
     * Gson writes a short array as a JSON array of numbers, so a large sample array makes the
     * serialized record large.
     */
    @SerializedName("cs")
    private short[] shortSamples;

    @SerializedName("co")
    private int totalBytes;

    @SerializedName("cp")
    private byte flagByte;

    @SerializedName("cz")
    private int flags;

    @SerializedName("cc")
    private int colorCode;

    @SerializedName("cr")
    private int[] pageIndices;

    @SerializedName("pa")
    public String titleEncoded;

    @SerializedName("pb")
    public String subtitleEncoded;

    @SerializedName("bbc")
    public String primaryLabel;

    @SerializedName("bbd")
    public String summaryText;

    @SerializedName("bbe")
    public String linkUrl;

    @SerializedName("bbf")
    public String previewText;

    @SerializedName("bbg")
    public String thumbnailUrl;

    @SerializedName("bbh")
    public int pageCount;

    @SerializedName("bbi")
    public String category;

    @SerializedName("bbl")
    public String chapterData;

    @SerializedName("pc")
    public String bodyEncoded;

    @SerializedName("pd")
    public String contentEncoded;

    @SerializedName("pe")
    public String styleName;

    @SerializedName("pf")
    public String fontName;

    @SerializedName("bm")
    public String tagLabel;

    @SerializedName("bba")
    public String headerText;

    @SerializedName("bbb")
    public String footerText;

    /**
     * Transient keeps Gson from writing or reading it, and getChapters fills it on first use.
     */
    public transient List<TimeWindow> chapterCache;

    public long getStartTime() {
        return startTime;
    }

    public void setTrackIndex(int value) {
        trackIndex = value;
    }

    public long getDuration() {
        return duration;
    }

    public void setSliceLevel(int value) {
        sliceLevel = value;
    }

    /**
     * Returns an empty string when the field is empty or cannot be decoded, so callers never get
     * null from here.
     */
    public String getContent() {
        if (TextUtils.isEmpty(contentEncoded)) {
            return "";
        }
        try {
            // The stored value is Base64 with flag 0 over gzip bytes, the same form that
            // setContentEncoded writes.
            return AppUtils.gunzipBytesToString(Base64.decode(contentEncoded, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setRatioB(int value) {
        sliceTotal = value;
    }

    /**
     * Returns "" when the field is empty, the plain text when it is marked as plain, and otherwise
     * the decoded text, falling back to the raw text if decoding fails.
     */
    public String getSummary() {
        if (!TextUtils.isEmpty(summaryText)) {
            // Text with ';' among its first five characters is kept as is, anything else is Base64 of compressed text
            if (summaryText.charAt(0) != ';' && summaryText.charAt(1) != ';' && summaryText.charAt(2) != ';'
                    && summaryText.charAt(3) != ';' && summaryText.charAt(4) != ';') {
                try {
                    return AppUtils.gunzipBytesToString(Base64.decode(summaryText, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    return summaryText;
                }
            } else {
                return summaryText;
            }
        } else {
            return "";
        }
    }

    public void setWeightB(float value) {
        weightB = value;
    }

    public float getWeightC() {
        return weightC;
    }

    public void setRatio(float value) {
        ratioB = value;
    }

    public int getBandCount() {
        return bandCount;
    }

    public void setWeightD(float value) {
        heightScale = value;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setSlopeA(float value) {
        slopeA = value;
    }

    public int getPhase() {
        return phase;
    }

    public void setStrengthB(float value) {
        strengthC = value;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public void setSpanStart(int value) {
        totalCount = value;
    }

    public void setCellWidth(int value) {
        cellWidth = value;
    }

    public void setSliceIndex(int value) {
        sliceIndex = value;
    }

    public void setCellHeight(int value) {
        cellHeight = value;
    }

    public void setSliceCount(int value) {
        sliceCount = value;
    }

    public void setDelta(float value) {
        delta = value;
    }

    public void setEpsilon(float value) {
        weight = value;
    }

    public void setRowOffset(int value) {
        rowOffset = value;
    }

    public void setScale(float value) {
        scale = value;
    }

    public void setRowCount(int value) {
        kindA = value;
    }

    public void setWeightA(float value) {
        ratioD = value;
    }

    public void setColumnOffset(int value) {
        kindB = value;
    }

    /**
     * Stores Base64 with flag 0 of the gzipped text; the fields read by getContent, getBodyText
     * and getSummary use this same form.
     */
    public void setTitleEncoded(String value) {
        titleEncoded = Base64.encodeToString(AppUtils.gzipString(value), 0);
    }

    public void setRowWidth(int value) {
        kindC = value;
    }

    public void setSubtitleEncoded(String value) {
        subtitleEncoded = Base64.encodeToString(AppUtils.gzipString(value), 0);
    }

    public void setSlopeC(float value) {
        ratioC = value;
    }

    public void setBodyEncoded(String value) {
        bodyEncoded = Base64.encodeToString(AppUtils.gzipString(value), 0);
    }

    public void setWidthScale(float value) {
        widthScale = value;
    }

    public void setTileCount(int value) {
        tileCount = value;
    }

    public void setStyleName(String value) {
        styleName = value;
    }

    public void setWeightE(float value) {
        weightD = value;
    }

    /**
     * Serializes with a fresh Gson each call, under the keys that Margins declares.
     */
    public void setTargetJson(Margins margins) {
        targetJson = new Gson().toJson(margins);
    }

    public void setRatioD(float value) {
        slopeC = value;
    }

    public void setFontName(String value) {
        fontName = value;
    }

    public void setAlpha(float value) {
        alpha = value;
    }

    public void setLevelCount(int value) {
        sampleRate = value;
    }

    public void setCellCount(int value) {
        colorCode = value;
    }

    public void setMarker(long value) {
        marker = value;
    }

    public void setSliceEnd(long value) {
        sliceEnd = value;
    }

    public void setPageCount(int value) {
        pageCount = value;
    }

    public void setSliceStart(long value) {
        sliceStart = value;
    }

    public void setCategory(String value) {
        kind = value;
    }

    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public long getOffset() {
        return offset;
    }

    public void setPreviewText(String value) {
        previewText = value;
    }

    public void setStrengthA(float value) {
        ratio = value;
    }

    public float getDelta() {
        return delta;
    }

    /**
     * Writes chapterData, the field that getChapters parses, and not summaryText.
     */
    public void setSummaryText(String value) {
        chapterData = value;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public int getCellWidth() {
        return kindA;
    }

    public void setThumbnailUrl(String value) {
        thumbnailUrl = value;
    }

    public void setDuration(long value) {
        duration = value;
    }

    public int getCellHeight() {
        return kindB;
    }

    public void setGroupName(String value) {
        category = value;
    }

    public void setStamp(long value) {
        stamp = value;
    }

    public int getCellCount() {
        return kindC;
    }

    public void setHeaderText(String value) {
        headerText = value;
    }

    public void setContentEncoded(String value) {
        contentEncoded = Base64.encodeToString(AppUtils.gzipString(value), 0);
    }

    public float getWeightD() {
        return widthScale;
    }

    public void setFooterText(String value) {
        footerText = value;
    }

    public void setFlagByte(byte value) {
        flagByte = value;
    }

    public float getStrengthB() {
        return weightD;
    }

    public void setPrimaryLabel(String value) {
        primaryLabel = value;
    }

    public void setSpanCount(int value) {
        spanCount = value;
    }

    public float getSlopeA() {
        return slopeC;
    }

    /**
     * Writes summaryText in the compressed form that getSummary decodes.
     */
    public void setSummaryEncoded(String value) {
        summaryText = Base64.encodeToString(AppUtils.gzipString(value), 0);
    }

    public void setLevelTotal(int value) {
        levelCount = value;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setShortSamples(short[] value) {
        shortSamples = value;
    }

    public void setSettingsJson(SwimTarget target) {
        settingsJson = new Gson().toJson(target);
    }

    /**
     * Same scheme as getSummary with ',' as the marker, checked in the first four characters; a
     * shorter non-marked value goes through the same decode attempt.
     */
    public String getPreviewText() {
        if (!TextUtils.isEmpty(previewText)) {
            // Text with ',' among its first four characters is kept as is, anything else is Base64 of compressed text
            int commaIndex = previewText.indexOf(',');
            if (commaIndex < 0 || commaIndex > 3) {
                try {
                    return AppUtils.gunzipBytesToString(Base64.decode(previewText, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    return previewText;
                }
            } else {
                return previewText;
            }
        } else {
            return "";
        }
    }

    public void setPageIndices(int[] value) {
        pageIndices = value;
    }

    public void setGroupCount(int value) {
        groupCount = value;
    }

    public String getCategory() {
        return category;
    }

    public void setEpsilonB(float value) {
        epsilon = value;
    }

    public void setMode(int value) {
        code = value;
    }

    public float getEpsilon() {
        return epsilon;
    }

    public void setBarCount(int value) {
        columnOffset = value;
    }

    public void setEpsilonC(float value) {
        weightC = value;
    }

    public float getGamma() {
        return gamma;
    }

    public void setGamma(float value) {
        gamma = value;
    }

    public void setBandCount(int value) {
        bandCount = value;
    }

    public void setBandIndex(int value) {
        bandIndex = value;
    }

    public void setBeta(float value) {
        beta = value;
    }

    public void setColumnCount(int value) {
        columnCount = value;
    }

    public float getSlopeC() {
        return strength;
    }

    public void setMarginRight(int value) {
        anchorX = value;
    }

    public void setPhase(int value) {
        phase = value;
    }

    public float getWeightB() {
        return weightB;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long value) {
        endTime = value;
    }

    public void setRowCount2(int value) {
        rowCount = value;
    }

    public float getRatioB() {
        return ratioB;
    }

    public void setAnchorY(int value) {
        barCount = value;
    }

    public float getWeightE() {
        return heightScale;
    }

    public void setMarginTop(int value) {
        marginLeft = value;
    }

    public float getStrengthC() {
        return strengthC;
    }

    public void setTotalCount(int value) {
        totalBytes = value;
    }

    public float getWeightA() {
        return weight;
    }

    public void setDepth(int value) {
        depth = value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public float getScale() {
        return scale;
    }

    public void setMarginBottom(int value) {
        marginRight = value;
    }

    public float getWeightF() {
        return ratioD;
    }

    public void setTagLabel(String value) {
        tagLabel = value;
    }

    public String getBodyText() {
        if (TextUtils.isEmpty(bodyEncoded)) {
            return "";
        }
        try {
            return AppUtils.gunzipBytesToString(Base64.decode(bodyEncoded, 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setSlopeB(float value) {
        slopeB = value;
    }

    /**
     * Parses chapterData only once; later calls return the same cached list object, so a change to
     * chapterData made through setSummaryText after the first call is not seen, and callers that
     * change the list also change the cache.
     */
    public List<TimeWindow> getChapters() {
        if (chapterCache != null) {
            return chapterCache;
        } else {
            List<TimeWindow> chapters = new ArrayList<>();
            // An empty result is returned without being cached, so empty data is checked again on
            // every call.
            if (TextUtils.isEmpty(chapterData)) {
                return chapters;
            } else {
                // Entries are separated by ';', each holding five comma-separated numbers
                String[] entries = chapterData.split(";");
                String[] entryArray = entries;
                int entryCount = entries.length;

                for (int index = 0; index < entryCount; ++index) {
                    String entry = entryArray[index];
                    String[] parts = entry.split(",");
                    if (parts.length == 5) {
                        TimeWindow window = new TimeWindow();
                        // A part that is not a number throws NumberFormatException out of this
                        // method, and nothing is cached in that case.
                        long start = Long.parseLong(parts[0]);
                        int length = Integer.parseInt(parts[1]);
                        // Entries whose length is zero or negative are dropped, though their start
                        // value has already been parsed.
                        if (length > 0) {
                            int startValue = Integer.parseInt(parts[2]);
                            int endValue = Integer.parseInt(parts[3]);
                            int level = Integer.parseInt(parts[4]);
                            window.setTimestampSeconds(start);
                            window.setExtraSeconds(length);
                            window.setStartIndex(startValue);
                            window.setEndIndex(endValue);
                            window.setSlotIndex(level);
                            chapters.add(window);
                        }
                    }
                }

                chapterCache = chapters;
                return chapters;
            }
        }
    }

    public void setWeightG(float value) {
        strength = value;
    }

    /**
     * Parses the decoded preview text, so it sees the same value that getPreviewText returns.
     */
    public List<ArrayList<SplitRecord>> getParsedSegments() {
        return SegmentHelper.parseWorkoutSamples(getPreviewText());
    }

    public void setSampleRate(int value) {
        anchorY = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setCode(int value) {
        marginTop = value;
    }

    /**
     * Copies values out of a WorkoutRecord. Every getter result used here is dereferenced without
     * a null check, so a missing summary, position, pace, heart rate, GPS or sport type object
     * throws NullPointerException.
     */
    public StatRecord(WorkoutRecord record) {
        Measurements summary = record.getSummary();
        rowCount = record.getLapCount();
        columnCount = record.getSportType().getCode();
        phase = record.getSteps();
        startTime = record.getStartTime();
        endTime = record.getEndTime();
        sliceStart = record.getPauseTime();
        sliceEnd = record.getActiveTime();
        frameTime = record.getDuration();
        frameRate = record.getBufferSize();
        totalBytes = record.getState();
        // The cast keeps only the low 8 bits of the index, so 300 is stored as 44.
        flagByte = (byte) record.getIndex();
        alpha = summary.getAlpha();
        beta = summary.getBeta();
        stamp = summary.getStamp();
        gamma = summary.getGamma();
        delta = summary.getDelta();
        epsilon = summary.getEpsilon();
        slopeA = summary.getSlopeA();
        slopeB = summary.getSlopeB();
        sliceIndex = summary.getSliceIndex();
        sliceLevel = summary.getSliceLevel();
        sliceCount = summary.getSliceCount();
        sliceTotal = summary.getSliceTotal();
        duration = summary.getDuration();
        offset = summary.getOffset();
        ratio = summary.getRatio();
        ratioB = summary.getRatioB();
        weight = summary.getWeight();
        weightB = summary.getWeightB();
        weightC = summary.getWeightC();
        marker = summary.getMarker();
        ratioC = summary.getRatioC();
        slopeC = summary.getSlopeC();
        weightD = summary.getWeightD();
        strength = summary.getStrength();
        strengthC = summary.getStrengthC();
        widthScale = summary.getWidthScale();
        heightScale = summary.getHeightScale();
        ratioD = summary.getRatioD();
        kindA = record.getPace().getValue();
        kindB = (int) summary.getWeightD();
        kindC = (int) summary.getAlpha();
        trackIndex = record.getSampleCount();
        cellWidth = (int) record.getSummary().getDelta();
        cellHeight = (int) record.getSummary().getEpsilon();
        // These long values are cast to int and wrap around when they are larger than
        // Integer.MAX_VALUE.
        rowOffset = (int) record.getPosition().getTimestamp();
        columnOffset = (int) record.getPosition().getSplitTime();
        depth = (int) record.getPosition().getMovingTime();
        anchorX = record.getHeartRateData().getLeft();
        anchorY = record.getHeartRateData().getTop();
        totalCount = record.getGpsInfo().getThird();
        sampleRate = (int) summary.getOffset();
        // Uses the first zone when there is one, and 0 when the array is empty.
        code = record.getZones().length > 0 ? record.getZones()[0] : 0;
    }

    /**
     * Fills only the field groups that the protobuf summary reports as present (times, steps,
     * calories, distance, heart rate, pace, altitude); every other field keeps its Java default of
     * 0, 0.0 or null.
     */
    public StatRecord(RuntimeContext context) {
        try {
            // Turns a dotted version into an integer, so "2.10.3" becomes 2103. Dropping the dots
            // makes "1.23" and "12.3" give the same number. A value that cannot be parsed is
            // logged and leaves rowCount at 0.
            rowCount = Integer.parseInt(context.getVersion().replace(".", "").trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (context.hasType()) {
            columnCount = context.getType().getType();
        }

        if (context.hasTimes()) {
            // Same slots as the binary path: pause time, exercise time and total time, in seconds.
            sliceStart = context.getTimes().getPauseTime();
            sliceEnd = context.getTimes().getExerciseTime();
            frameTime = context.getTimes().getTotalTime();
            activeTime = context.getTimes().getExerciseTime();
        }

        if (context.hasSteps()) {
            phase = context.getSteps().getSteps();
            totalSteps = context.getSteps().getSteps();
            avgCadence = context.getSteps().getAverageCadence();
            maxCadence = context.getSteps().getMaximumCadence();
            avgStride = context.getSteps().getAverageStride();
        }

        if (context.hasCalories()) {
            calorieCount = context.getCalories().getCal();
        }

        if (context.hasDistance()) {
            distanceValue = context.getDistance().getDistance();
        }

        if (context.hasHeartRate()) {
            avgHeartRate = context.getHeartRate().getAverageHeartRate();
            maxHeartRate = context.getHeartRate().getMaximumHeartRate();
            minHeartRate = context.getHeartRate().getMinimumHeartRate();
            heartRateAverage = context.getHeartRate().getAverageHeartRate();
            heartRatePeak = context.getHeartRate().getMaximumHeartRate();
            heartRateLow = context.getHeartRate().getMinimumHeartRate();
        }

        if (context.hasPace()) {
            // Paces are narrowed to whole units.
            paceAvg = (int) context.getPace().getAveragePace();
            paceMax = (int) context.getPace().getBestPace();
        }

        if (context.hasAltitude()) {
            ascent = context.getAltitude().getElevationGain();
            descent = context.getAltitude().getElevationLoss();
            altitudeMax = context.getAltitude().getHighestAltitude();
            altitudeMin = context.getAltitude().getLowestAltitude();
        }
    }

    /**
     * No-argument constructor used by Gson when it reads a record back.
     */
    public StatRecord() {
    }

    /** The active time. */
    private long activeTime;

    /** The calorie count. */
    private int calorieCount;

    /** The distance value. */
    private float distanceValue;

    /** The total steps. */
    private long totalSteps;

    /** The avg heart rate. */
    private int avgHeartRate;

    /** The max heart rate. */
    private int maxHeartRate;

    /** The min heart rate. */
    private float minHeartRate;

    /** The heart rate average. */
    private int heartRateAverage;

    /** The heart rate peak. */
    private int heartRatePeak;

    /** The heart rate low. */
    private int heartRateLow;

    /** The heart rate extra. */
    private int heartRateExtra;

    /** The peak heart rate. */
    private float peakHeartRate;

    /** The low heart rate. */
    private float lowHeartRate;

    /** The avg cadence. */
    private float avgCadence;

    /** The max cadence. */
    private float maxCadence;

    /** The min cadence. */
    private float minCadence;

    /** The avg stride. */
    private float avgStride;

    /** The max stride. */
    private float maxStride;

    /** The min stride. */
    private float minStride;

    /** The avg vertical. */
    private float avgVertical;

    /** The max vertical. */
    private float maxVertical;

    /** The min vertical. */
    private float minVertical;

    /** The avg contact. */
    private float avgContact;

    /** The min contact. */
    private float minContact;

    /** The avg touchdown. */
    private float avgTouchdown;

    /** The max touchdown. */
    private float maxTouchdown;

    /** The min touchdown. */
    private float minTouchdown;

    /** The avg impact. */
    private float avgImpact;

    /** The max impact. */
    private float maxImpact;

    /** The avg pronation. */
    private float avgPronation;

    /** The max pronation. */
    private long maxPronation;

    /** The average speed. */
    private float averageSpeed;

    /** The speed sample count. */
    private long speedSampleCount;

    /** The valley altitude. */
    private int valleyAltitude;

    /** The band source. */
    private int bandSource;

    /** The format version. */
    private int formatVersion;

    /** The cadence json. */
    private String cadenceJson;

    /** The gps laps json. */
    private String gpsLapsJson;

    /** The laps json. */
    private String lapsJson;

    /** The rowing json. */
    private String rowingJson;

    /** The samples json. */
    private String samplesJson;

    /** The skip rope json. */
    private String skipRopeJson;

    /** The aerobic effect. */
    private int aerobicEffect;

    /** The anaerobic effect. */
    private int anaerobicEffect;

    /** The recovery effect. */
    private int recoveryEffect;

    /** The training load. */
    private int trainingLoad;

    /** The summary version. */
    private int summaryVersion;

    /** The source type. */
    private int sourceType;

    /** The user id. */
    private String userId;

    /** The swim style. */
    private int swimStyle;

    /** The unit flag. */
    private int unitFlag;

    /** The pace avg. */
    private int paceAvg;

    /** The pace max. */
    private int paceMax;

    /** The pace min. */
    private int paceMin;

    /** The ascent. */
    private int ascent;

    /** The descent. */
    private int descent;

    /** The altitude max. */
    private int altitudeMax;

    /** The altitude min. */
    private int altitudeMin;

    /** The zone durations. */
    private int[] zoneDurations;

    /** The zone limits. */
    private short[] zoneLimits;

    /** The lap count. */
    private int lapCount;

    /** The zone index. */
    private int zoneIndex;

    /** The imported steps. */
    private String importedSteps;

    /** The steps type. */
    private String stepsType;

    /** The speed data. */
    private String speedData;

    /** The swim speed data. */
    private String swimSpeedData;

    /** Returns the active time. */
    public long getActiveTime() {
        return activeTime;
    }

    /** Sets the active time. */
    public void setActiveTime(long value) {
        this.activeTime = value;
    }

    /** Sets the active time. */
    public void setActiveSeconds(int value) {
        this.activeTime = value;
    }

    /** Returns the calorie count. */
    public int getCalories() {
        return calorieCount;
    }

    /** Sets the calorie count. */
    public void setCalories(int value) {
        this.calorieCount = value;
    }

    /** Sets the calorie count. */
    public void setCalorieCount(int value) {
        this.calorieCount = value;
    }

    /** Returns the distance value. */
    public float getDistance() {
        return distanceValue;
    }

    /** Sets the distance value. */
    public void setDistance(float value) {
        this.distanceValue = value;
    }

    /** Sets the distance value. */
    public void setDistanceMeters(int value) {
        this.distanceValue = value;
    }

    /** Returns the total steps. */
    public long getSteps() {
        return totalSteps;
    }

    /** Sets the total steps. */
    public void setTotalSteps(long value) {
        this.totalSteps = value;
    }

    /** Sets the total steps. */
    public void setStepCount(int value) {
        this.totalSteps = value;
    }

    /** Returns the avg heart rate. */
    public int getHeartAvg() {
        return avgHeartRate;
    }

    /** Sets the avg heart rate. */
    public void setAvgHeartRate(int value) {
        this.avgHeartRate = value;
    }

    /** Sets the avg heart rate. */
    public void setHeartRateAvg(short value) {
        this.avgHeartRate = value;
    }

    /** Sets the max heart rate. */
    public void setMaxHeartRate(int value) {
        this.maxHeartRate = value;
    }

    /** Sets the max heart rate. */
    public void setHeartRateMax(short value) {
        this.maxHeartRate = value;
    }

    /** Sets the min heart rate. */
    public void setMinHeartRate(float value) {
        this.minHeartRate = value;
    }

    /** Sets the min heart rate. */
    public void setHeartRateMin(short value) {
        this.minHeartRate = value;
    }

    /** Returns the heart rate average. */
    public int getHeartRateAverage() {
        return heartRateAverage;
    }

    /** Sets the heart rate average. */
    public void setHeartRateAverage(int value) {
        this.heartRateAverage = value;
    }

    /** Returns the heart rate peak. */
    public int getHeartRatePeak() {
        return heartRatePeak;
    }

    /** Sets the heart rate peak. */
    public void setHeartRatePeak(int value) {
        this.heartRatePeak = value;
    }

    /** Returns the heart rate low. */
    public int getHeartRateLow() {
        return heartRateLow;
    }

    /** Sets the heart rate low. */
    public void setHeartRateLow(int value) {
        this.heartRateLow = value;
    }

    /** Sets the heart rate extra. */
    public void setHeartRateExtra(int value) {
        this.heartRateExtra = value;
    }

    /** Sets the peak heart rate. */
    public void setPeakHeartRate(float value) {
        this.peakHeartRate = value;
    }

    /** Sets the low heart rate. */
    public void setLowHeartRate(float value) {
        this.lowHeartRate = value;
    }

    /** Sets the avg cadence. */
    public void setAvgCadence(float value) {
        this.avgCadence = value;
    }

    /** Sets the avg cadence. */
    public void setCadenceAvg(short value) {
        this.avgCadence = value;
    }

    /** Sets the max cadence. */
    public void setMaxCadence(float value) {
        this.maxCadence = value;
    }

    /** Sets the max cadence. */
    public void setCadenceMax(short value) {
        this.maxCadence = value;
    }

    /** Sets the min cadence. */
    public void setMinCadence(float value) {
        this.minCadence = value;
    }

    /** Sets the min cadence. */
    public void setCadenceMin(short value) {
        this.minCadence = value;
    }

    /** Sets the avg stride. */
    public void setStrideAvg(short value) {
        this.avgStride = value;
    }

    /** Sets the max stride. */
    public void setMaxStride(float value) {
        this.maxStride = value;
    }

    /** Sets the max stride. */
    public void setStrideMax(short value) {
        this.maxStride = value;
    }

    /** Sets the min stride. */
    public void setMinStride(float value) {
        this.minStride = value;
    }

    /** Sets the min stride. */
    public void setStrideMin(short value) {
        this.minStride = value;
    }

    /** Sets the avg vertical. */
    public void setAvgVertical(float value) {
        this.avgVertical = value;
    }

    /** Sets the max vertical. */
    public void setMaxVertical(float value) {
        this.maxVertical = value;
    }

    /** Sets the min vertical. */
    public void setMinVertical(float value) {
        this.minVertical = value;
    }

    /** Sets the avg contact. */
    public void setAvgContact(float value) {
        this.avgContact = value;
    }

    /** Sets the min contact. */
    public void setMinContact(float value) {
        this.minContact = value;
    }

    /** Sets the avg touchdown. */
    public void setAvgTouchdown(float value) {
        this.avgTouchdown = value;
    }

    /** Sets the max touchdown. */
    public void setMaxTouchdown(float value) {
        this.maxTouchdown = value;
    }

    /** Sets the min touchdown. */
    public void setMinTouchdown(float value) {
        this.minTouchdown = value;
    }

    /** Sets the avg impact. */
    public void setAvgImpact(float value) {
        this.avgImpact = value;
    }

    /** Sets the max impact. */
    public void setMaxImpact(float value) {
        this.maxImpact = value;
    }

    /** Sets the avg pronation. */
    public void setAvgPronation(float value) {
        this.avgPronation = value;
    }

    /** Sets the max pronation. */
    public void setMaxPronation(long value) {
        this.maxPronation = value;
    }

    /** Sets the average speed. */
    public void setAverageSpeed(float value) {
        this.averageSpeed = value;
    }

    /** Sets the speed sample count. */
    public void setSpeedSampleCount(long value) {
        this.speedSampleCount = value;
    }

    /** Sets the valley altitude. */
    public void setValleyAltitude(int value) {
        this.valleyAltitude = value;
    }

    /** Sets the band source. */
    public void setBandSource(int value) {
        this.bandSource = value;
    }

    /** Sets the format version. */
    public void setVersion(int value) {
        this.formatVersion = value;
    }

    /** Sets the cadence json. */
    public void setCadenceJson(String value) {
        this.cadenceJson = value;
    }

    /** Sets the gps laps json. */
    public void setGpsLapsJson(String value) {
        this.gpsLapsJson = value;
    }

    /** Sets the laps json. */
    public void setLapsJson(String value) {
        this.lapsJson = value;
    }

    /** Sets the rowing json. */
    public void setRowingJson(String value) {
        this.rowingJson = value;
    }

    /** Sets the samples json. */
    public void setSamplesJson(String value) {
        this.samplesJson = value;
    }

    /** Sets the skip rope json. */
    public void setSkipRopeJson(String value) {
        this.skipRopeJson = value;
    }

    /** Sets the aerobic effect. */
    public void setAerobicEffect(int value) {
        this.aerobicEffect = value;
    }

    /** Sets the anaerobic effect. */
    public void setAnaerobicEffect(int value) {
        this.anaerobicEffect = value;
    }

    /** Sets the recovery effect. */
    public void setRecoveryEffect(int value) {
        this.recoveryEffect = value;
    }

    /** Sets the training load. */
    public void setTrainingLoad(int value) {
        this.trainingLoad = value;
    }

    /** Sets the summary version. */
    public void setSummaryVersion(short value) {
        this.summaryVersion = value;
    }

    /** Sets the source type. */
    public void setSourceType(int value) {
        this.sourceType = value;
    }

    /** Sets the user id. */
    public void setUserId(String value) {
        this.userId = value;
    }

    /** Sets the swim style. */
    public void setSwimStyle(int value) {
        this.swimStyle = value;
    }

    /** Returns the unit flag. */
    public int getUnitType() {
        return unitFlag;
    }

    /** Sets the unit flag. */
    public void setUnitFlag(byte value) {
        this.unitFlag = value;
    }

    /** Sets the pace avg. */
    public void setPaceAvg(short value) {
        this.paceAvg = value;
    }

    /** Sets the pace max. */
    public void setPaceMax(short value) {
        this.paceMax = value;
    }

    /** Sets the pace min. */
    public void setPaceMin(short value) {
        this.paceMin = value;
    }

    /** Returns the ascent. */
    public int getClimb() {
        return ascent;
    }

    /** Sets the ascent. */
    public void setAscent(int value) {
        this.ascent = value;
    }

    /** Returns the descent. */
    public int getDescend() {
        return descent;
    }

    /** Sets the descent. */
    public void setDescent(int value) {
        this.descent = value;
    }

    /** Sets the altitude max. */
    public void setAltitudeMax(short value) {
        this.altitudeMax = value;
    }

    /** Sets the altitude min. */
    public void setAltitudeMin(short value) {
        this.altitudeMin = value;
    }

    /** Sets the zone durations. */
    public void setZoneDurations(int[] value) {
        this.zoneDurations = value;
    }

    /** Sets the zone limits. */
    public void setZoneLimits(short[] value) {
        this.zoneLimits = value;
    }

    /** Sets the lap count. */
    public void setLapCount(int value) {
        this.lapCount = value;
    }

    /** Sets the zone index. */
    public void setZoneIndex(int value) {
        this.zoneIndex = value;
    }

    /** Returns the imported steps. */
    public String getImportedSteps() {
        return importedSteps;
    }

    /** Returns the steps type. */
    public String getStepsType() {
        return stepsType;
    }

    /** Returns the speed data. */
    public String getSpeedData() {
        return speedData;
    }

    /** Returns the swim speed data. */
    public String getSwimSpeedData() {
        return swimSpeedData;
    }

    /** The pause ranges of the workout. */
    private List<TimeRange> pauseList = new ArrayList<>();

    /** Returns the pause ranges, never null. */
    public List<TimeRange> getPauseList() {
        return pauseList != null ? pauseList : new ArrayList<>();
    }

    /** Returns the sport code whose segment layout is shown. */
    public int getSegmentLayout() {
        return columnCount;
    }

    /** The best pace. */
    private int bestPace;

    /** Sets the best pace. */
    public void setBestPace(int value) {
        this.bestPace = value;
    }

    /** Returns the fastest pace: the smaller non-zero one of the maximum and minimum pace. */
    public int getFastestPace() {
        if (paceMax <= 0) {
            return Math.max(paceMin, 0);
        }
        if (paceMin <= 0) {
            return paceMax;
        }
        return Math.min(paceMax, paceMin);
    }
}
