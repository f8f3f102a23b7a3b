// Stand-in for Auto Image Slider's IndicatorAnimationType (not the real library).
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** How the page indicator moves between dots; this build simply highlights the current dot. */
public enum IndicatorAnimationType {
    WORM
}
