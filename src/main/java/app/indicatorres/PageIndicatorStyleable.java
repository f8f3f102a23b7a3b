/*
 * Re-exports the PageIndicatorView styleable array and its attribute indices from the generated R
 * class, so they can be read from this package.
 */
package app.indicatorres;

import com.mc.mibandlite1.R;

/**
 * The PageIndicatorView styleable and the indices of its attributes, as generated in R.styleable.
 */
public final class PageIndicatorStyleable {

    /**
     * This is the array of attribute ids that Context.obtainStyledAttributes takes. The field
     * refers to the same array object as R, not a copy.
     */
    public static final int[] PageIndicatorView = R.styleable.PageIndicatorView;
    /**
     * Each index is a position in that array, and in the TypedArray built from it. It is passed to
     * getters such as getInt, getColor or getDimensionPixelSize to read one attribute's value.
     */
    public static final int PageIndicatorView_piv_animationDuration = R.styleable.PageIndicatorView_piv_animationDuration;
    public static final int PageIndicatorView_piv_animationType = R.styleable.PageIndicatorView_piv_animationType;
    public static final int PageIndicatorView_piv_autoVisibility = R.styleable.PageIndicatorView_piv_autoVisibility;
    public static final int PageIndicatorView_piv_count = R.styleable.PageIndicatorView_piv_count;
    public static final int PageIndicatorView_piv_dynamicCount = R.styleable.PageIndicatorView_piv_dynamicCount;
    public static final int PageIndicatorView_piv_interactiveAnimation = R.styleable.PageIndicatorView_piv_interactiveAnimation;
    public static final int PageIndicatorView_piv_orientation = R.styleable.PageIndicatorView_piv_orientation;
    public static final int PageIndicatorView_piv_padding = R.styleable.PageIndicatorView_piv_padding;
    public static final int PageIndicatorView_piv_radius = R.styleable.PageIndicatorView_piv_radius;
    public static final int PageIndicatorView_piv_rtl_mode = R.styleable.PageIndicatorView_piv_rtl_mode;
    public static final int PageIndicatorView_piv_scaleFactor = R.styleable.PageIndicatorView_piv_scaleFactor;
    public static final int PageIndicatorView_piv_select = R.styleable.PageIndicatorView_piv_select;
    public static final int PageIndicatorView_piv_selectedColor = R.styleable.PageIndicatorView_piv_selectedColor;
    public static final int PageIndicatorView_piv_strokeWidth = R.styleable.PageIndicatorView_piv_strokeWidth;
    public static final int PageIndicatorView_piv_unselectedColor = R.styleable.PageIndicatorView_piv_unselectedColor;
    public static final int PageIndicatorView_piv_viewPager = R.styleable.PageIndicatorView_piv_viewPager;

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private PageIndicatorStyleable() {
    }
}
