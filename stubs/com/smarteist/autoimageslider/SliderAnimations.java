// Stand-in for Auto Image Slider's SliderAnimations (not the real library).
package com.smarteist.autoimageslider;

/** How slides change; this build moves them side by side for every value. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
