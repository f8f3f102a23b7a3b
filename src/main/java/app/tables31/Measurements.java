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
	
	public void setTimestamp(long a) {
		timestamp = a;
	}
	
	public float getHeading() {
		return this.heading;
	}
	
	public void setHeading(float a) {
		heading = a;
	}
	
	public float getSensitivity() {
		return this.sensitivity;
	}
	
	public void setSensitivity(float f) {
		this.sensitivity = f;
	}
	
	public float getFocusX() {
		return this.focusX;
	}
	
	public void setFocusX(float f) {
		focusX = f;
	}
	
	public float getAnchorX() {
		return this.anchorX;
	}
	
	public void setAnchorX(float f) {
		this.anchorX = f;
	}
	
	/**
	 * Discards its argument; no field changes.
	 */
	public void ignoreX(float x) {
		
	}
	
	/**
	 * Discards its argument; duration is unaffected and can be written only through the field.
	 */
	public void ignoreDuration(long a) {
	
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

	public void setZoom(float z) {
		this.zoom = z;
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

	public void setTouchSize(float f) {
		this.touchSize = f;
	}

	public float getTouchSize() {
		return this.touchSize;
	}

	public void setFocusY(float f) {
		this.focusY = f;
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
}
