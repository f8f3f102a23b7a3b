/*
 * Adds one throwable to another as a suppressed exception through reflection. The nested lookup
 * class scans Throwable's public methods once, on first use, and keeps the match in a static
 * field. addSuppressed invokes that method and does nothing when no match was found. A null
 * argument is rejected by the Kotlin parameter checks, and any failure is rethrown as is.
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;

public class SuppressedExceptionAdder {

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // Reading this field runs the lookup class's static initializer on first use; null
            // means no matching method was found.
            Method method = AddSuppressedLookup.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // The caught throwable, checked or not, propagates unchanged instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails; the RuntimeException return type
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class AddSuppressedLookup {
        public static final Method addSuppressedMethod;

        static {
            Method method;
            new AddSuppressedLookup();

            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int index = 0;

            // Linear search for the first method named addSuppressed; running off the end of the
            // array leaves method null.
            while (true) {
                if (index >= length) {
                    method = null;
                    break;
                }
                method = throwableMethods[index];
                Intrinsics.checkNotNullExpressionValue(method, "it");
                boolean matches = false;
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull gives null for zero or several parameters, so only a
                    // one-argument overload taking exactly Throwable matches.
                    matches = Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class);
                }
                if (matches) {
                    break;
                }
                index++;
            }
            addSuppressedMethod = method;

            int length2 = throwableMethods.length;
            int index2 = 0;
            while (true) {
                if (index2 >= length2) {
                    break;
                }
                Method candidate = throwableMethods[index2];
                Intrinsics.checkNotNullExpressionValue(candidate, "it");
                if (Intrinsics.areEqual((Object) candidate.getName(), (Object) "getSuppressed")) {
                    break;
                }
                index2++;
            }
        }
    }
}
