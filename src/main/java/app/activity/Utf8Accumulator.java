package app.activity;

import java.util.ArrayList;
import java.util.List;

public final class Utf8Accumulator {
   public final List<Byte> bytes = new ArrayList<>();

   public final void add(byte value) {
      this.bytes.add(value);
   }

   public final int getCodePoint() throws IncompleteSequenceException {
      if (!this.isComplete()) {
         if (this.bytes.size() == 1) {
            return ActivityFactory.first(this.bytes).byteValue() & 31;
         } else {
            int result = 0;
            int index = 1;

            for(int size = this.bytes.size(); index < size; ++index) {
               result = result << 7 | this.bytes.get(index).byteValue() & 127;
            }

            return result;
         }
      } else {
         throw new IncompleteSequenceException("");
      }
   }

   // True while the buffer is empty, the single first byte has all five low bits set,
   // or the last byte has its high bit set.
   public final boolean isComplete() {
      if (this.bytes.isEmpty()) {
         return true;
      } else if (this.bytes.size() == 1) {
         int first = ActivityFactory.first(this.bytes).byteValue();
         return (first & 31) == 31;
      } else {
         int last = ActivityFactory.last(this.bytes).byteValue();
         return (last & 128) == 128;
      }
   }

   public final void reset() {
      this.bytes.clear();
   }
}
