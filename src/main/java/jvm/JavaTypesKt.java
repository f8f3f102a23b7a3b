/*
 * Returns the Java wrapper class for a Kotlin class reference, so primitive types come back as
 * their boxed classes and any other class comes back unchanged.
 */
package jvm;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

@SuppressWarnings({"unchecked", "NullableProblems"})
public final class JavaTypesKt {
    public static final <T> Class<T> toBoxedClass(KClass<T> receiver$0) {
        Intrinsics.checkNotNullParameter(receiver$0, "$this$javaObjectType");
        // The cast assumes the KClass is backed by a Java class; any other implementation fails
        // here with ClassCastException.
        Class boxedClass = ((ClassBasedDeclarationContainer) receiver$0).getJClass();
        if (boxedClass.isPrimitive()) {
            String name = boxedClass.getName();
            // A primitive class's name is its keyword, e.g. Int::class gives int, whose name "int"
            // selects Integer.class.
            switch (name) {
                case "boolean":
                    return (Class<T>) Boolean.class;
                case "char":
                    return (Class<T>) Character.class;
                case "byte":
                    return (Class<T>) Byte.class;
                case "short":
                    return (Class<T>) Short.class;
                case "int":
                    return (Class<T>) Integer.class;
                case "float":
                    return (Class<T>) Float.class;
                case "long":
                    return (Class<T>) Long.class;
                case "double":
                    return (Class<T>) Double.class;
                // void also reports itself as primitive and maps to Void.
                case "void":
                    return (Class<T>) Void.class;
            }
        }
        // Non-primitive classes fall through and are returned as they are.
        return boxedClass;
    }
}
