package app.tables31;

/**
 * Mutable holder: public fields and accessors share the same storage with no validation or
 * synchronization. Several fields, including friction, have only a getter, so they change only
 * through direct field writes.
 */
public class Measurements {
	public long timestamp;
	public float heading;
	public float touchSize;
	public float sensitivity;
	public float focusX;
	public float focusY;
	public long duration;
	public float anchorX;
	public float anchorY;
	public float anchorZ;
	public int dpi;
	public int width;
	public int height;
	
	/**
	 * lastUpdate, startTime and createdAt are separate fields, and no accessor writes more than
	 * one of them.
	 */
	public long getLastUpdate() {
		return this.lastUpdate;
	}
	
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public long getStartTime() {
		return this.startTime;
	}
	
	public float getFriction() {
		return this.friction;
	}
	
	public long getDuration() {
		return this.duration;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public float getHeading() {
		return this.heading;
	}
	
	public void setHeading(float heading) {
		this.heading = heading;
	}
	
	public float getSensitivity() {
		return this.sensitivity;
	}
	
	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}
	
	public float getFocusX() {
		return this.focusX;
	}
	
	public void setFocusX(float focusX) {
		this.focusX = focusX;
	}
	
	public float getAnchorX() {
		return this.anchorX;
	}
	
	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}
	
	/**
	 * Discards its argument; no field changes.
	 */
	public void ignoreX(float x) {
		
	}
	
	/**
	 * Discards its argument; duration is unaffected and can be written only through the field.
	 */
	public void ignoreDuration(long duration) {
	
	}
	
	public float minZoom;
	public float maxZoom;
	public float pitch;
	public float tilt;
	public float roll;
	public float fov;

	public float offsetX;
	public float offsetY;
	public float scaleStart;
	public float opacity;
	public long startTime;
	public long createdAt;
	public long lastUpdate;
	public float friction;

	public float zoom;
	public int frameCount;

	/**
	 * Discards its argument; setOffsetX is what actually writes offsetX.
	 */
	public void ignoreOffsetX(float x) {

	}

	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setScaleStart(float scaleStart) {
		this.scaleStart = scaleStart;
	}

	public void setTilt(float tilt) {
		this.tilt = tilt;
	}

	public void setRoll(float roll) {
		this.roll = roll;
	}

	public void setFov(float fov) {
		this.fov = fov;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public float getZoom() {
		return this.zoom;
	}


	public float getMinZoom() {
		return this.minZoom;
	}

	public float getMaxZoom() {
		return this.maxZoom;
	}

	public float getPitch() {
		return this.pitch;
	}

	public float getRoll() {
		return this.roll;
	}

	public float getTilt() {
		return this.tilt;
	}

	public float getScaleStart() {
		return this.scaleStart;
	}

	public float getFov() {
		return this.fov;
	}

	public float getOffsetX() {
		return this.offsetX;
	}

	public float getOffsetY() {
		return this.offsetY;
	}

	public float getOpacity() {
		return this.opacity;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public int getFrameCount() {
		return this.frameCount;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	/**
	 * Reads the dpi field written by setDpi; no conversion is applied.
	 */
	public int getDensity() {
		return this.dpi;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getCreatedAt() {
		return this.createdAt;
	}

	public void setTouchSize(float touchSize) {
		this.touchSize = touchSize;
	}

	public float getTouchSize() {
		return this.touchSize;
	}

	public void setFocusY(float focusY) {
		this.focusY = focusY;
	}

	public float getFocusY() {
		return this.focusY;
	}

	public void setAnchorY(float anchorY) {
		this.anchorY = anchorY;
	}

	public float getAnchorY() {
		return this.anchorY;
	}

	public void setAnchorZ(float anchorZ) {
		this.anchorZ = anchorZ;
	}

	public float getAnchorZ() {
		return this.anchorZ;
	}

	/**
	 * Object's identity form; the field values are not included.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/** The total steps. */
	private long totalSteps;

	/** The active time. */
	private long activeTime;

	/** The calories. */
	private int calories;

	/** The distance. */
	private int distance;

	/** The pause time. */
	private int pauseTime;

	/** The rest time between groups. */
	private int restTimeBetweenGroups;

	/** The avg heart rate. */
	private int avgHeartRate;

	/** The max heart rate. */
	private int maxHeartRate;

	/** The min heart rate. */
	private float minHeartRate;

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

	/** The max contact. */
	private float maxContact;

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

	/** The min impact. */
	private float minImpact;

	/** The avg pronation. */
	private float avgPronation;

	/** The max pronation. */
	private long maxPronation;

	/** The highest altitude. */
	private float highestAltitude;

	/** The lowest altitude. */
	private float lowestAltitude;

	/** The average altitude. */
	private float averageAltitude;

	/** The total climb distance. */
	private float totalClimbDistance;

	/** The elevation gain. */
	private float elevationGain;

	/** The elevation loss. */
	private float elevationLoss;

	/** The type. */
	private int type;

	/** The subtype. */
	private int subtype;

	/** The alpha. */
	private float alpha;

	/** The beta. */
	private float beta;

	/** The stamp. */
	private long stamp;

	/** The gamma. */
	private float gamma;

	/** The delta. */
	private float delta;

	/** The epsilon. */
	private float epsilon;

	/** The slope a. */
	private float slopeA;

	/** The slope b. */
	private float slopeB;

	/** The slope c. */
	private float slopeC;

	/** The slice index. */
	private int sliceIndex;

	/** The slice level. */
	private int sliceLevel;

	/** The slice count. */
	private int sliceCount;

	/** The slice total. */
	private int sliceTotal;

	/** The offset. */
	private long offset;

	/** The ratio. */
	private float ratio;

	/** The ratio b. */
	private float ratioB;

	/** The ratio c. */
	private float ratioC;

	/** The ratio d. */
	private float ratioD;

	/** The weight. */
	private float weight;

	/** The weight b. */
	private float weightB;

	/** The weight c. */
	private float weightC;

	/** The weight d. */
	private float weightD;

	/** The marker. */
	private long marker;

	/** The strength. */
	private float strength;

	/** The strength c. */
	private float strengthC;

	/** The width scale. */
	private float widthScale;

	/** The height scale. */
	private float heightScale;

	/** Returns the total steps. */
	public long getSteps() {
		return totalSteps;
	}

	/** Sets the total steps. */
	public void setTotalSteps(long value) {
		this.totalSteps = value;
	}

	/** Sets the total steps. */
	public void setSteps(int value) {
		this.totalSteps = value;
	}

	/** Returns the active time. */
	public long getActiveTime() {
		return activeTime;
	}

	/** Sets the active time. */
	public void setActiveTime(long value) {
		this.activeTime = value;
	}

	/** Sets the active time. */
	public void setExerciseTime(int value) {
		this.activeTime = value;
	}

	/** Returns the calories. */
	public int getCalories() {
		return calories;
	}

	/** Sets the calories. */
	public void setCalories(int value) {
		this.calories = value;
	}

	/** Returns the distance. */
	public int getDistance() {
		return distance;
	}

	/** Sets the distance. */
	public void setDistance(int value) {
		this.distance = value;
	}

	/** Returns the pause time. */
	public int getPauseTime() {
		return pauseTime;
	}

	/** Sets the pause time. */
	public void setPauseTime(int value) {
		this.pauseTime = value;
	}

	/** Sets the rest time between groups. */
	public void setRestTimeBetweenGroups(int value) {
		this.restTimeBetweenGroups = value;
	}

	/** Sets the avg heart rate. */
	public void setAvgHeartRate(int value) {
		this.avgHeartRate = value;
	}

	/** Sets the max heart rate. */
	public void setMaxHeartRate(int value) {
		this.maxHeartRate = value;
	}

	/** Sets the min heart rate. */
	public void setMinHeartRate(float value) {
		this.minHeartRate = value;
	}

	/** Sets the avg cadence. */
	public void setAvgCadence(float value) {
		this.avgCadence = value;
	}

	/** Sets the avg cadence. */
	public void setAverageCadence(float value) {
		this.avgCadence = value;
	}

	/** Sets the max cadence. */
	public void setMaxCadence(float value) {
		this.maxCadence = value;
	}

	/** Sets the max cadence. */
	public void setMaximumCadence(float value) {
		this.maxCadence = value;
	}

	/** Sets the min cadence. */
	public void setMinCadence(float value) {
		this.minCadence = value;
	}

	/** Sets the avg stride. */
	public void setAvgStride(float value) {
		this.avgStride = value;
	}

	/** Sets the avg stride. */
	public void setAverageStride(int value) {
		this.avgStride = value;
	}

	/** Sets the max stride. */
	public void setMaxStride(float value) {
		this.maxStride = value;
	}

	/** Sets the min stride. */
	public void setMinStride(float value) {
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

	/** Sets the max contact. */
	public void setMaxContact(float value) {
		this.maxContact = value;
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

	/** Sets the min impact. */
	public void setMinImpact(float value) {
		this.minImpact = value;
	}

	/** Sets the avg pronation. */
	public void setAvgPronation(float value) {
		this.avgPronation = value;
	}

	/** Sets the max pronation. */
	public void setMaxPronation(long value) {
		this.maxPronation = value;
	}

	/** Sets the highest altitude. */
	public void setHighestAltitude(float value) {
		this.highestAltitude = value;
	}

	/** Sets the lowest altitude. */
	public void setLowestAltitude(float value) {
		this.lowestAltitude = value;
	}

	/** Sets the average altitude. */
	public void setAverageAltitude(float value) {
		this.averageAltitude = value;
	}

	/** Sets the total climb distance. */
	public void setTotalClimbDistance(float value) {
		this.totalClimbDistance = value;
	}

	/** Sets the elevation gain. */
	public void setElevationGain(float value) {
		this.elevationGain = value;
	}

	/** Sets the elevation loss. */
	public void setElevationLoss(float value) {
		this.elevationLoss = value;
	}

	/** Sets the type. */
	public void setType(int value) {
		this.type = value;
	}

	/** Sets the subtype. */
	public void setSubtype(int value) {
		this.subtype = value;
	}

	/** Returns the alpha. */
	public float getAlpha() {
		return alpha;
	}

	/** Returns the beta. */
	public float getBeta() {
		return beta;
	}

	/** Returns the stamp. */
	public long getStamp() {
		return stamp;
	}

	/** Returns the gamma. */
	public float getGamma() {
		return gamma;
	}

	/** Returns the delta. */
	public float getDelta() {
		return delta;
	}

	/** Returns the epsilon. */
	public float getEpsilon() {
		return epsilon;
	}

	/** Returns the slope a. */
	public float getSlopeA() {
		return slopeA;
	}

	/** Returns the slope b. */
	public float getSlopeB() {
		return slopeB;
	}

	/** Returns the slope c. */
	public float getSlopeC() {
		return slopeC;
	}

	/** Returns the slice index. */
	public int getSliceIndex() {
		return sliceIndex;
	}

	/** Returns the slice level. */
	public int getSliceLevel() {
		return sliceLevel;
	}

	/** Returns the slice count. */
	public int getSliceCount() {
		return sliceCount;
	}

	/** Returns the slice total. */
	public int getSliceTotal() {
		return sliceTotal;
	}

	/** Returns the offset. */
	public long getOffset() {
		return offset;
	}

	/** Returns the ratio. */
	public float getRatio() {
		return ratio;
	}

	/** Returns the ratio b. */
	public float getRatioB() {
		return ratioB;
	}

	/** Returns the ratio c. */
	public float getRatioC() {
		return ratioC;
	}

	/** Returns the ratio d. */
	public float getRatioD() {
		return ratioD;
	}

	/** Returns the weight. */
	public float getWeight() {
		return weight;
	}

	/** Returns the weight b. */
	public float getWeightB() {
		return weightB;
	}

	/** Returns the weight c. */
	public float getWeightC() {
		return weightC;
	}

	/** Returns the weight d. */
	public float getWeightD() {
		return weightD;
	}

	/** Returns the marker. */
	public long getMarker() {
		return marker;
	}

	/** Returns the strength. */
	public float getStrength() {
		return strength;
	}

	/** Returns the strength c. */
	public float getStrengthC() {
		return strengthC;
	}

	/** Returns the width scale. */
	public float getWidthScale() {
		return widthScale;
	}

	/** Returns the height scale. */
	public float getHeightScale() {
		return heightScale;
	}
}
