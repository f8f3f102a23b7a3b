/*
 * Runtime annotation naming an orm.DbEntity subclass and a list class that defaults to ArrayList.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBinding {
	
	Class<? extends orm.DbEntity> classType();
	
	Class listType() default ArrayList.class;
	
}
