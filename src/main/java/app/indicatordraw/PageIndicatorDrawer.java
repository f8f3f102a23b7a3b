package app.indicatordraw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.animation.AnimationValue;
import app.animation2.AnimationType;
import app.indicatormodel.Orientation;
import app.indicatormodel.PageIndicatorConfig;

/**
 * Paints page indicator items: the still look of an item, and one frame of each selection
 * animation. setupItem names the item (position and centre) that the next draw call paints.
 */
public class PageIndicatorDrawer {

    private final PageIndicatorConfig config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int position;
    private int x;
    private int y;

    public PageIndicatorDrawer(PageIndicatorConfig config) {
        this.config = config;
    }

    /**
     * Sets the item that the next draw call paints: its index and its centre.
     */
    public void setupItem(int position, int x, int y) {
        this.position = position;
        this.x = x;
        this.y = y;
    }

    /**
     * Still item: selected or unselected colour; the scale animations shrink the unselected (or,
     * for SCALE_DOWN, the selected) item by the scale factor, and FILL draws unselected items as
     * rings of the stroke width.
     */
    public void drawBasic(Canvas canvas, boolean isSelected) {
        int radius = config.getRadius();
        AnimationType type = config.getAnimationType();
        if ((type == AnimationType.SCALE && !isSelected) || (type == AnimationType.SCALE_DOWN && isSelected)) {
            radius = (int) (radius * config.getScaleFactor());
        }

        paint.setColor(isSelected ? config.getSelectedColor() : config.getUnselectedColor());
        if (type == AnimationType.FILL && !isSelected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.getStrokeWidth());
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * Color frame: the item being selected takes the animated colour, the one being left the
     * reverse colour.
     */
    public void drawColor(Canvas canvas, AnimationValue value) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(frameColor(value));
        canvas.drawCircle(x, y, config.getRadius(), paint);
    }

    /**
     * Scale frame: colour as in drawColor, radius from the animated radius pair.
     */
    public void drawScale(Canvas canvas, AnimationValue value) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(frameColor(value));
        canvas.drawCircle(x, y, frameRadius(value), paint);
    }

    /**
     * Scale-down frame: the same colour and radius pairs as drawScale.
     */
    public void drawScaleDown(Canvas canvas, AnimationValue value) {
        drawScale(canvas, value);
    }

    /**
     * Worm frame: the item's unselected dot, and over it the selected rounded bar running from
     * rect start to rect end on the main axis, one diameter thick.
     */
    public void drawWorm(Canvas canvas, AnimationValue value) {
        drawWormBar(canvas, value, config.getRadius() * 2);
    }

    /**
     * Thin worm frame: as drawWorm, with the bar's thickness taken from the animated height.
     */
    public void drawThinWorm(Canvas canvas, AnimationValue value) {
        drawWormBar(canvas, value, value.getHeight());
    }

    /**
     * Slide frame: the item's unselected dot, and the selected dot at the animated main-axis
     * coordinate.
     */
    public void drawSlide(Canvas canvas, AnimationValue value) {
        drawUnselectedDot(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.getSelectedColor());
        if (isHorizontal()) {
            canvas.drawCircle(value.getCoordinate(), y, config.getRadius(), paint);
        } else {
            canvas.drawCircle(x, value.getCoordinate(), config.getRadius(), paint);
        }
    }

    /**
     * Fill frame: a ring whose colour, radius and stroke come from the animated pairs; a stroke as
     * wide as the radius shows a filled dot.
     */
    public void drawFill(Canvas canvas, AnimationValue value) {
        int stroke = isIncoming() ? value.getStroke()
                : isOutgoing() ? value.getStrokeReverse() : config.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(frameColor(value));
        // The stroke is centred on the circle, so the path radius is moved in by half of it to
        // keep the ring inside the item's radius.
        canvas.drawCircle(x, y, Math.max(0f, frameRadius(value) - stroke / 2f), paint);
    }

    /**
     * Drop frame: the item's unselected dot, and the selected drop at the animated width (main
     * axis) and height (cross axis) with the animated radius.
     */
    public void drawDrop(Canvas canvas, AnimationValue value) {
        drawUnselectedDot(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.getSelectedColor());
        if (isHorizontal()) {
            canvas.drawCircle(value.getWidth(), value.getHeight(), value.getRadius(), paint);
        } else {
            canvas.drawCircle(value.getHeight(), value.getWidth(), value.getRadius(), paint);
        }
    }

    /**
     * Swap frame: the item being selected is drawn selected at the animated coordinate, the one
     * being left unselected at the reverse coordinate.
     */
    public void drawSwap(Canvas canvas, AnimationValue value) {
        boolean incoming = isIncoming();
        int coordinate = incoming ? value.getCoordinate() : value.getCoordinateReverse();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(incoming ? config.getSelectedColor() : config.getUnselectedColor());
        if (isHorizontal()) {
            canvas.drawCircle(coordinate, y, config.getRadius(), paint);
        } else {
            canvas.drawCircle(x, coordinate, config.getRadius(), paint);
        }
    }

    /**
     * The unselected dot and over it the selected bar between rect start and end, thickness wide.
     */
    private void drawWormBar(Canvas canvas, AnimationValue value, int thickness) {
        drawUnselectedDot(canvas);
        int radius = config.getRadius();
        float half = thickness / 2f;
        if (isHorizontal()) {
            rect.set(value.getRectStart(), y - half, value.getRectEnd(), y + half);
        } else {
            rect.set(x - half, value.getRectStart(), x + half, value.getRectEnd());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.getSelectedColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /**
     * The current item as a plain unselected dot.
     */
    private void drawUnselectedDot(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.getUnselectedColor());
        canvas.drawCircle(x, y, config.getRadius(), paint);
    }

    /**
     * Whether the current item is the one being selected: the interactive target while the
     * animation follows the pager, else the selected position.
     */
    private boolean isIncoming() {
        if (config.isInteractiveAnimation()) {
            return position == config.getInteractivePosition();
        }
        return position == config.getSelectedPosition();
    }

    /**
     * Animated colour of the current item, or the unselected colour for an item not taking part.
     */
    private int frameColor(AnimationValue value) {
        if (isIncoming()) {
            return value.getColor();
        }
        if (isOutgoing()) {
            return value.getColorReverse();
        }
        return config.getUnselectedColor();
    }

    /**
     * Animated radius of the current item, or the plain radius for an item not taking part.
     */
    private int frameRadius(AnimationValue value) {
        if (isIncoming()) {
            return value.getRadius();
        }
        if (isOutgoing()) {
            return value.getRadiusReverse();
        }
        return config.getRadius();
    }

    /**
     * Whether the current item is the one being left.
     */
    private boolean isOutgoing() {
        if (config.isInteractiveAnimation()) {
            return position == config.getSelectedPosition();
        }
        return position == config.getLastPosition();
    }

    private boolean isHorizontal() {
        return config.getOrientation() == Orientation.HORIZONTAL;
    }
}
