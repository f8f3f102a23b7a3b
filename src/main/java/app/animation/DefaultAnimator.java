package app.animation;

import a0.i_2;

/**
 * Adds nothing to its superclass and keeps its behaviour.
 */
public class DefaultAnimator extends i_2 {

}
