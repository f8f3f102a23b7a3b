/*
 * Marks a field with a tag that is kept at runtime, so code can detect it through reflection; it
 * applies only to fields and carries no values.
 */
package app.model2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RuntimeFieldMarker {
}
