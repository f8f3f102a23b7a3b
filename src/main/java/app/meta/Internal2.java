/*
 * Runtime-retained marker annotation without elements; only its presence is reflectively
 * detectable.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Internal2 {

}
