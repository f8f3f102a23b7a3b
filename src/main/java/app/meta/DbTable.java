/*
 * Runtime-retained annotation holding one required name string, visible through reflection.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DbTable {
	
	String name();
	
}
