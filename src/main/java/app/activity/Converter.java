/*
 * Holds one public value for subclasses, whose convert maps an input object to an output.
 */
package app.activity;

public abstract class Converter {
   public Object value;

   public Converter(int i, Object value) {
      this.value = value;
   }

   public abstract Object convert(Object input);
}
