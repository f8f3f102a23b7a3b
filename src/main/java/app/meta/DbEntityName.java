/*
 * Runtime-retained annotation with one required name string, readable via reflection.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DbEntityName {
	
	String name();
	
}
