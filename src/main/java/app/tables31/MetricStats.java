package app.tables31;

/**
 * Mutable holder of public fields. The accessors read and write the same fields with no checks and
 * no synchronization.
 */
public class MetricStats {
	public int count;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float scaleX;
	public float scaleY;
	public float pivotX;
	public float pivotY;
	public float translateX;
	public float translateY;
	public float rotation;
	public float skewX;
	public float skewY;
	
	public void setPivotY(float pivotY) {
		this.pivotY = pivotY;
	}
	
	public float getPivotY() {
		return this.pivotY;
	}
	
	public float getTranslateX() {
		return this.translateX;
	}
	
	public void setTranslateX(float translateX) {
		this.translateX = translateX;
	}
	
	public float getPivotX() {
		return this.pivotX;
	}
	
	public void setPivotX(float pivotX) {
		this.pivotX = pivotX;
	}
	
	public float getTranslateY() {
		return this.translateY;
	}
	
	public void setTranslateY(float translateY) {
		this.translateY = translateY;
	}
	
	public float getSkewY() {
		return this.skewY;
	}
	
	public void setSkewY(float skewY) {
		this.skewY = skewY;
	}
	
	public float getSkewX() {
		return this.skewX;
	}
	
	public void setSkewX(float skewX) {
		this.skewX = skewX;
	}
	
	public float getEndY() {
		return this.endY;
	}
	
	public void setEndY(float endY) {
		this.endY = endY;
	}
	
	public float getScaleX() {
		return scaleX;
	}
	
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	
	public float getEndX() {
		return this.endX;
	}
	
	public void setEndX(float endX) {
		this.endX = endX;
	}
	
	/**
	 * Discards its argument and changes no field.
	 */
	public void ignoreX(float x) {
		
	}
	
	public float getStartX() {
		return this.startX;
	}
	
	public void setStartX(float startX) {
		this.startX = startX;
	}
	
	public float getStartY() {
		return this.startY;
	}
	
	public void setStartY(float startY) {
		this.startY = startY;
	}
	
	public float getScaleY() {
		return this.scaleY;
	}
	
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	
	public float getRotation() {
		return this.rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Object's identity form, so the field values are not shown.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	

	/** The max speed. */
	private float maxSpeed;

	/** The avg speed. */
	private float avgSpeed;

	/** The min speed. */
	private float minSpeed;

	/** The max slope. */
	private float maxSlope;

	/** The avg slope. */
	private float avgSlope;

	/** The descent distance. */
	private float descentDistance;

	/** The descent time. */
	private float descentTime;

	/** The max descent speed. */
	private float maxDescentSpeed;

	/** The run count. */
	private int runCount;

	/** The total descent. */
	private float totalDescent;

	/** The min altitude. */
	private float minAltitude;

	/** The max altitude. */
	private float maxAltitude;

	/** The avg altitude. */
	private float avgAltitude;

	/** The total ascent. */
	private float totalAscent;

	/** The ascent time. */
	private float ascentTime;

	/** Returns the max speed. */
	public float getLevelA() {
		return maxSpeed;
	}

	/** Sets the max speed. */
	public void setMaxSpeed(float value) {
		this.maxSpeed = value;
	}

	/** Returns the avg speed. */
	public float getLevelB() {
		return avgSpeed;
	}

	/** Sets the avg speed. */
	public void setAvgSpeed(float value) {
		this.avgSpeed = value;
	}

	/** Returns the min speed. */
	public float getValueC() {
		return minSpeed;
	}

	/** Sets the min speed. */
	public void setMinSpeed(float value) {
		this.minSpeed = value;
	}

	/** Returns the max slope. */
	public float getValueD() {
		return maxSlope;
	}

	/** Sets the max slope. */
	public void setMaxSlope(float value) {
		this.maxSlope = value;
	}

	/** Returns the avg slope. */
	public float getValueE() {
		return avgSlope;
	}

	/** Sets the avg slope. */
	public void setAvgSlope(float value) {
		this.avgSlope = value;
	}

	/** Returns the descent distance. */
	public float getValueF() {
		return descentDistance;
	}

	/** Sets the descent distance. */
	public void setDescentDistance(float value) {
		this.descentDistance = value;
	}

	/** Returns the descent time. */
	public float getValueG() {
		return descentTime;
	}

	/** Sets the descent time. */
	public void setDescentTime(float value) {
		this.descentTime = value;
	}

	/** Returns the max descent speed. */
	public float getValueH() {
		return maxDescentSpeed;
	}

	/** Sets the max descent speed. */
	public void setMaxDescentSpeed(float value) {
		this.maxDescentSpeed = value;
	}

	/** Returns the run count. */
	public int getMode() {
		return runCount;
	}

	/** Sets the run count. */
	public void setRunCount(int value) {
		this.runCount = value;
	}

	/** Returns the total descent. */
	public float getValueJ() {
		return totalDescent;
	}

	/** Sets the total descent. */
	public void setTotalDescent(float value) {
		this.totalDescent = value;
	}

	/** Returns the min altitude. */
	public float getValueK() {
		return minAltitude;
	}

	/** Sets the min altitude. */
	public void setMinAltitude(float value) {
		this.minAltitude = value;
	}

	/** Returns the max altitude. */
	public float getLevelC() {
		return maxAltitude;
	}

	/** Sets the max altitude. */
	public void setMaxAltitude(float value) {
		this.maxAltitude = value;
	}

	/** Returns the avg altitude. */
	public float getValueM() {
		return avgAltitude;
	}

	/** Sets the avg altitude. */
	public void setAvgAltitude(float value) {
		this.avgAltitude = value;
	}

	/** Returns the total ascent. */
	public float getValueN() {
		return totalAscent;
	}

	/** Sets the total ascent. */
	public void setTotalAscent(float value) {
		this.totalAscent = value;
	}

	/** Returns the ascent time. */
	public float getValueO() {
		return ascentTime;
	}

	/** Sets the ascent time. */
	public void setAscentTime(float value) {
		this.ascentTime = value;
	}
}
