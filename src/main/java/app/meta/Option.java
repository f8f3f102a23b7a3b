/*
 * Runtime-retained annotation whose single required element is a name string.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Option {
	
	String name();
	
}
