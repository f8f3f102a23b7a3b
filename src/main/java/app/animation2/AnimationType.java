/*
 * Lists the animation kinds as enum constants; the constructor does nothing.
 */
package app.animation2;

public enum  AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN;


    AnimationType() {
    }
}
