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
	
}
