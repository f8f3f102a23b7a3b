/*
 * Builds a Range from the first two ints of an array; a shorter array throws and extra elements
 * are ignored.
 */
package converter;

import kotlin.jvm.internal.Intrinsics;

public final class RangeArrayKt {
    public static final parameter.Range toRange(int[] receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return new parameter.Range(receiver$0[0], receiver$0[1]);
    }
}
