/*
 * Carries the figures of a workout or daily summary, filled through setters and read through
 * getters. Three getters hold logic beyond reading their own field. getPace and getLegacyPace swap
 * the pace and legacyPace fields when firmwareVersion is 14 or lower, so firmwareVersion must be
 * set before either is read. getEndTime adds totalTime to the private timestamp field. Several
 * fields start at -1, so reading -1 means the value was never set or was set to -1.
 */
package band.health.model;

public class ActivitySummary {
    public int calories;
    public int distance;
    /**
     * getPace returns this field only when firmwareVersion is above 14; otherwise getLegacyPace
     * returns it.
     */
    public float pace;
    public int duration;
    public String label;
    public long startTime;
    public int stepCount;
    public int stepGoal;
    public int type;
    /**
     * sleepMinutes and deepSleepMinutes default to 0, unlike lightSleepMinutes, so an unset total
     * reads as zero rather than -1.
     */
    public int sleepMinutes;
    public int deepSleepMinutes;
    /**
     * Starts at -1, as do wakeCount, maxSpeed, averageSpeed, maxPace, startHour, minHeartRate and
     * maxHeartRate.
     */
    public int lightSleepMinutes = -1;
    public int wakeCount = -1;
    public float maxSpeed = -1.0F;
    public float averageSpeed = -1.0F;
    public int sleepStart = 0;
    public float maxPace = -1.0F;
    public int startHour = -1;


    /**
     * Either heart-rate bound reads -1 until set, while restingHeartRate below starts at 0
     * instead.
     */
    public int minHeartRate = -1;
    public int maxHeartRate = -1;
    public int restingHeartRate;
    public int stateFlag;
    /**
     * Selects which pace field each pace getter returns. Its default of 0 falls in the "14 or
     * lower" branch, so the two fields stay swapped until a version above 14 is set.
     */
    public int firmwareVersion;
    public int startCount;
    public int intensity;
    public int zone;
    public int laps;

    public float weight;
    public int age;
    public int height;
    public int gender;
    public int targetSteps;
    public int sampleCount;
    public int level;
    public int mode;
    public int index;
    public long dateKey;
    public int rawValue;
    public int offset;
    public int rangeStart;
    public int rangeEnd;
    public String comment;
    public int hydration;
    public int hydrationGoal;
    public int sleepScore;
    public int heartScore;
    public int stressScore;




    public void setDistance(int distance) {
        this.distance = distance;
    }
    public void setPace(float pace) {
        this.pace = pace;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getPace() {
        // With pace 5.0 and legacyPace 6.0, firmwareVersion 14 makes getPace return 6.0 and
        // getLegacyPace 5.0, while version 15 gives 5.0 and 6.0.
        if (firmwareVersion <= 14) {
            return legacyPace;
        }
        return pace;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIgnoredLong(long value) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getLabel() {
        return label;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }


    public void setMaxPace(float maxPace) {
        this.maxPace = maxPace;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }
    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
    public void setStartHour(int startHour){
        this.startHour = startHour;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public void setIgnoredIntB(int value) {
    }




    public void setIgnoredStringD(String value) {
    }


    public float getMaxPace() {
        return maxPace;
    }
    /**
     * The counterpart of pace. setLegacyPace writes it directly, but which getter exposes it
     * depends on firmwareVersion.
     */
    public float legacyPace;
    public void setLegacyPace(float pace) {
        this.legacyPace = pace;
    }

    public float getLegacyPace() {
        // The mirror of getPace. In both branches the two getters return different fields of the
        // pair, so reading both always yields each field once.
        if (firmwareVersion <= 14) {
            return pace;
        }
        return legacyPace;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIgnoredStringG(String value) {
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTargetSteps(int targetSteps) {
        // targetSteps is a separate field from stepGoal, and setting one does not change the
        // other.
        this.targetSteps = targetSteps;
    }

    public void setStateFlag(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getDateKey() {
        return dateKey;
    }

    public void setDateKey(long dateKey) {
        this.dateKey = dateKey;
    }

    public void setIgnoredStringH(String value) {
    }

    public void setRawValue(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setIgnoredIntC(int value) {
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public int getRangeStart() {
        return rangeStart;
    }


    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setHydration(int hydration) {
        this.hydration = hydration;
    }

    public int getHydration() {
        return hydration;
    }


    public void setHydrationGoal(int hydrationGoal) {
        this.hydrationGoal = hydrationGoal;
    }

    public int getHydrationGoal() {
        return hydrationGoal;
    }

    public void setSleepScore(int score) {
        this.sleepScore = score;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setHeartScore(int heartScore) {
        this.heartScore = heartScore;
    }

    public int getHeartScore() {
        return heartScore;
    }

    public void setStressScore(int stressScore) {
        this.stressScore = stressScore;
    }

    public int getStressScore() {
        return stressScore;
    }

    public void setIgnoredFloatA(float value) {
    }

    public void setIgnoredFloatB(float value) {
    }

    public void setIgnoredFloatC(float value) {
    }

    public void setIgnoredFloatD(float value) {
    }


    public void setIgnoredIntA(int value) {
    }

    public void setRestingHeartRate(int restingHeartRate) {
        this.restingHeartRate = restingHeartRate;
    }

    public void setIgnoredStringE2(String value) {
    }

    public void setIgnoredStringF2(String value) {
    }

    public void setSleepStart(int sleepStart) {
        this.sleepStart = sleepStart;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getStateFlag() {
        return stateFlag;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public int getType() {
        return type;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getLaps() {
        return laps;
    }
    public int getStartCount() {
        return startCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRestingHeartRate() {
        return restingHeartRate;
    }

    public int getZone() {
        return zone;
    }

    public float getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getLevel() {
        return level;
    }

    public int getSleepStart() {
        return sleepStart;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    /** The category. */
    private int category;

    /** The name. */
    private String name;

    /** The description. */
    private String description;

    /** The total time. */
    private int totalTime;

    /** The active time. */
    private int activeTime;

    /** The rest time. */
    private int restTime;

    /** The session count. */
    private int sessionCount;

    /** The date text. */
    private String dateText;

    /** The score. */
    private int score;

    /** The rank. */
    private int rank;

    /** The repeat count. */
    private int repeatCount;

    /** The speed. */
    private float speed;

    /** The timestamp. */
    private long timestamp;

    /** The flag. */
    private int flag;

    /** The sub type. */
    private int subType;

    /** The origin. */
    private String origin;

    /** The heart rate zone. */
    private int heartRateZone;

    /** The extra info. */
    private String extraInfo;

    /** The average heart rate. */
    private int averageHeartRate;

    /** The average cadence. */
    private float averageCadence;

    /** The pool length. */
    private int poolLength;

    /** The stroke count. */
    private int strokeCount;

    /** The climb. */
    private int climb;

    /** The descent. */
    private int descent;

    /** The floors. */
    private int floors;

    /** The stand count. */
    private int standCount;

    /** The recovery time. */
    private int recoveryTime;

    /** The height value. */
    private float heightValue;

    /** The mode value. */
    private float modeValue;

    /** The type value. */
    private float typeValue;

    /** The laps value. */
    private float lapsValue;

    /** Returns the category. */
    public int getSportType() {
        // Reads category, the value stored by setCategory; it is independent of type and getType.
        return category;
    }

    /** Sets the category. */
    public void setCategory(int value) {
        this.category = value;
    }

    /** Returns the name. */
    public String getKey() {
        // Reads the field set by setName; label and getLabel are a separate field.
        return name;
    }

    /** Sets the name. */
    public void setName(String value) {
        this.name = value;
    }

    /** Sets the description. */
    public void setDescription(String value) {
        this.description = value;
    }

    /** Sets the total time. */
    public void setTotalTime(int value) {
        // getEndTime uses totalTime only; activeTime and restTime do not change the end time.
        this.totalTime = value;
    }

    /** Sets the active time. */
    public void setActiveTime(int value) {
        this.activeTime = value;
    }

    /** Sets the rest time. */
    public void setRestTime(int value) {
        this.restTime = value;
    }

    /** Sets the session count. */
    public void setSessionCount(int value) {
        this.sessionCount = value;
    }

    /** Sets the date text. */
    public void setDateText(String value) {
        this.dateText = value;
    }

    /** Sets the score. */
    public void setScore(int value) {
        // score is kept apart from sleepScore, heartScore and stressScore, and none of their
        // getters read it.
        this.score = value;
    }

    /** Sets the rank. */
    public void setRank(int value) {
        this.rank = value;
    }

    /** Sets the repeat count. */
    public void setRepeatCount(int value) {
        this.repeatCount = value;
    }

    /** Sets the speed. */
    public void setSpeed(float value) {
        // speed is separate from averageSpeed and maxSpeed; getAverageSpeed and getMaxSpeed do not
        // read it.
        this.speed = value;
    }

    /** Returns the timestamp. */
    public long getTimestamp() {
        // This private timestamp is separate from startTime; setStartTime changes neither this
        // value nor getEndTime.
        return timestamp;
    }

    /** Sets the timestamp. */
    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    /** Sets the flag. */
    public void setFlag(int value) {
        this.flag = value;
    }

    /** Sets the sub type. */
    public void setSubType(int value) {
        this.subType = value;
    }

    /** Sets the origin. */
    public void setOrigin(String value) {
        this.origin = value;
    }

    /** Sets the heart rate zone. */
    public void setHeartRateZone(int value) {
        // Stored apart from zone, which is what getZone returns.
        this.heartRateZone = value;
    }

    /** Sets the extra info. */
    public void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    /** Returns the average heart rate. */
    public int getAverage() {
        // Reads the value stored by setAverageHeartRate; it is not derived from minHeartRate or
        // maxHeartRate.
        return averageHeartRate;
    }

    /** Sets the average heart rate. */
    public void setAverageHeartRate(int value) {
        this.averageHeartRate = value;
    }

    /** Sets the average cadence. */
    public void setAverageCadence(float value) {
        this.averageCadence = value;
    }

    /** Sets the pool length. */
    public void setPoolLength(int value) {
        this.poolLength = value;
    }

    /** Sets the stroke count. */
    public void setStrokeCount(int value) {
        this.strokeCount = value;
    }

    /** Sets the climb. */
    public void setClimb(int value) {
        this.climb = value;
    }

    /** Sets the descent. */
    public void setDescent(int value) {
        this.descent = value;
    }

    /** Sets the floors. */
    public void setFloors(int value) {
        this.floors = value;
    }

    /** Sets the stand count. */
    public void setStandCount(int value) {
        this.standCount = value;
    }

    /** Sets the recovery time. */
    public void setRecoveryTime(int value) {
        this.recoveryTime = value;
    }

    /** Sets the height value. */
    public void setHeightValue(float value) {
        // heightValue, modeValue, typeValue and lapsValue are floats kept apart from the int
        // height, mode, type and laps; getHeight, getMode, getType and getLaps never read them.
        this.heightValue = value;
    }

    /** Sets the mode value. */
    public void setModeValue(float value) {
        this.modeValue = value;
    }

    /** Sets the type value. */
    public void setTypeValue(float value) {
        this.typeValue = value;
    }

    /** Sets the laps value. */
    public void setLapsValue(float value) {
        this.lapsValue = value;
    }

    /** Returns the end time in seconds: the timestamp plus the total time. */
    public long getEndTime() {
        // totalTime must use the same unit as timestamp, since the two are simply added; timestamp
        // 1000 and totalTime 600 give 1600. This is unrelated to duration and getDuration.
        return timestamp + totalTime;
    }
}
