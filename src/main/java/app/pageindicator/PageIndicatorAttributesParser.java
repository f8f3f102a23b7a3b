/*
 * Reads the indicator's XML attributes from one styled TypedArray and writes checked values into
 * the PageIndicatorConfig passed to the constructor. readAttributes runs the selection, color,
 * animation and layout readers in that order and then recycles the array, so each reader is only
 * usable while that array is still open. Out-of-range input is clamped or replaced by a default
 * rather than rejected. readLayout depends on the animation type that readAnimation has already
 * stored in the config.
 */
package app.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.animation2.AnimationType;

import app.indicatormodel.RtlMode;
import app.indicatormodel.Orientation;
import app.indicatormodel.PageIndicatorConfig;

import app.indicatorres.PageIndicatorStyleable;

import app.indicatorutils.DensityUtils;

public class PageIndicatorAttributesParser {

    public PageIndicatorConfig config;

    public PageIndicatorAttributesParser(PageIndicatorConfig config) {
        this.config = config;
    }

    /**
     * Maps the attribute's enum integer to an RtlMode; any value other than 0, 1 or 2 falls back
     * to Auto.
     */
    public static RtlMode rtlModeFromInt(int index) {
        switch (index) {
            case 0:
                return RtlMode.On;

            case 1:
                return RtlMode.Off;

            case 2:
                return RtlMode.Auto;

            default:
                return RtlMode.Auto;
        }
    }

    /**
     * Maps the attribute's enum integer to an AnimationType by position 0 to 9; unknown values
     * such as 12 or -1 yield NONE, so a bad attribute disables animation instead of failing.
     */
    public final AnimationType animationTypeFromInt(int index) {
        switch (index) {
            case 0:
                return AnimationType.NONE;

            case 1:
                return AnimationType.COLOR;

            case 2:
                return AnimationType.SCALE;

            case 3:
                return AnimationType.WORM;

            case 4:
                return AnimationType.SLIDE;

            case 5:
                return AnimationType.FILL;

            case 6:
                return AnimationType.THIN_WORM;

            case 7:
                return AnimationType.DROP;

            case 8:
                return AnimationType.SWAP;

            case 9:
                return AnimationType.SCALE_DOWN;

            default:
                return AnimationType.NONE;
        }
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // Loading attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PageIndicatorStyleable.PageIndicatorView, 0, 0);

        // Selection attributes
        readSelection(typedArray);
        // Colors attributes
        readColors(typedArray);
        // Animation attributes
        readAnimation(typedArray);
        // Layout attributes
        readLayout(typedArray);

        // Recycle
        typedArray.recycle();
    }

    public final void readAnimation(TypedArray typedArray) {
        boolean isInteractiveAnimation = typedArray.getBoolean(PageIndicatorStyleable.PageIndicatorView_piv_interactiveAnimation, false);

        // An absent duration defaults to 350 and a negative one is clamped to 0.
        int duration = typedArray.getInt(PageIndicatorStyleable.PageIndicatorView_piv_animationDuration, 350);
        if (duration < 0) {
            duration = 0;
        }

        int selectedAnimationType = typedArray.getInt(PageIndicatorStyleable.PageIndicatorView_piv_animationType, AnimationType.NONE.ordinal());
        AnimationType animationType = animationTypeFromInt(selectedAnimationType);

        int rtlModeValue = typedArray.getInt(PageIndicatorStyleable.PageIndicatorView_piv_rtl_mode, RtlMode.Off.ordinal());
        RtlMode rtlMode = rtlModeFromInt(rtlModeValue);

        config.setAnimationDuration(duration);
        config.setInteractiveAnimation(isInteractiveAnimation);
        config.setAnimationType(animationType);
        config.setRtlMode(rtlMode);
    }

    public final void readColors(TypedArray typedArray) {
        // Missing colors default to white, with the unselected default given a low alpha so it
        // shows as translucent next to the opaque selected white.
        int unselectedColor = typedArray.getColor(
                PageIndicatorStyleable.PageIndicatorView_piv_unselectedColor,
                Color.parseColor("#33ffffff"));

        int selectedColor = typedArray.getColor(
                PageIndicatorStyleable.PageIndicatorView_piv_selectedColor,
                Color.parseColor("#ffffff"));

        config.setUnselectedColor(unselectedColor);
        config.setSelectedColor(selectedColor);
    }

    public final void readSelection(TypedArray typedArray) {
        int viewPagerId = typedArray.getResourceId(PageIndicatorStyleable.PageIndicatorView_piv_viewPager, View.NO_ID);
        boolean autoVisibility = typedArray.getBoolean(PageIndicatorStyleable.PageIndicatorView_piv_autoVisibility, true);
        boolean dynamicCount = typedArray.getBoolean(PageIndicatorStyleable.PageIndicatorView_piv_dynamicCount, false);

        // -1 marks an absent count and is replaced by 3; any other value, including 0 or a
        // negative count, is kept as given.
        int count = typedArray.getInt(PageIndicatorStyleable.PageIndicatorView_piv_count, -1);
        if (count == -1) {
            count = 3;
        }

        // Selection is clamped into 0..count-1, e.g. count 3 with select 5 gives 2 and select -2
        // gives 0; when count is 0 or less only the lower bound applies.
        int selection = typedArray.getInt(PageIndicatorStyleable.PageIndicatorView_piv_select, 0);
        if (selection < 0) {
            selection = 0;
        } else if (count > 0 && selection > count - 1) {
            selection = count - 1;
        }

        config.setViewPagerId(viewPagerId);
        config.setAutoVisibility(autoVisibility);
        config.setDynamicCount(dynamicCount);
        config.setCount(count);
        config.setSelectedPosition(selection);
        config.setInteractivePosition(selection);
        config.setRequestedPosition(selection);
    }

    public final void readLayout(TypedArray typedArray) {
        int selectedOrientationType = typedArray.getInt(PageIndicatorStyleable.PageIndicatorView_piv_orientation, Orientation.HORIZONTAL.ordinal());
        // Only 0 maps to HORIZONTAL; every other stored value gives VERTICAL.
        Orientation orientation = selectedOrientationType == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;

        // Dimensions come back in pixels and are truncated to int; the 6 dp radius and 8 dp
        // padding defaults are converted through DensityUtils, and negative results become 0.
        int radius = (int) typedArray.getDimension(PageIndicatorStyleable.PageIndicatorView_piv_radius,
                DensityUtils.dpToPx(6));

        if (radius < 0) {
            radius = 0;
        }

        int padding = (int) typedArray.getDimension(PageIndicatorStyleable.PageIndicatorView_piv_padding,
                DensityUtils.dpToPx(8));

        if (padding < 0) {
            padding = 0;
        }

        // Scale factor is kept within 0.3 to 1, e.g. 0.1 becomes 0.3 and 1.5 becomes 1; the
        // default is 0.7.
        float scaleFactor = typedArray.getFloat(PageIndicatorStyleable.PageIndicatorView_piv_scaleFactor, 0.7f);
        if (scaleFactor < 0.3f) {
            scaleFactor = 0.3f;
        } else if (scaleFactor > 1) {
            scaleFactor = 1f;
        }

        int strokeWidth = (int) typedArray.getDimension(PageIndicatorStyleable.PageIndicatorView_piv_strokeWidth, DensityUtils.dpToPx(1));
        // Stroke may not exceed the radius, e.g. radius 4 px with a 6 px stroke gives 4 px.
        if (strokeWidth > radius) {
            strokeWidth = radius;
        }

        // Stroke is allowed only in fill mode
        if (config.getAnimationType() != AnimationType.FILL) {
            // This relies on the animation type that readAnimation stored earlier in
            // readAttributes; calling readLayout first would test whatever type the config held
            // before, so any non-FILL type drops the stroke to 0.
            strokeWidth = 0;
        }

        config.setRadius(radius);
        config.setOrientation(orientation);
        config.setPadding(padding);
        config.setScaleFactor(scaleFactor);
        config.setStrokeWidth(strokeWidth);
    }
}
