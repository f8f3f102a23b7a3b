/*
 * Java entry points to Kotlin collection and string helpers, reached through the single shared
 * Helpers instance.
 */
package collection.util;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class CollectionUtils {

    public static final Helpers instance = new Helpers();

    public static final class Helpers{

        public Helpers(){}

        public final <T> int sizeOrDefault(Iterable<? extends T> iterable, int defaultSize){
            // Only Collection inputs report their real size, and any other Iterable gets the
            // caller's default; e.g. a Set of 3 gives 3, while a plain Iterable gives defaultSize.
            return (iterable instanceof Collection)?((Collection) iterable).size():defaultSize;
        }

        public final <E> List<E> sortedCopy(Collection<? extends E> list, Comparator<E> comparator){
            // Returns a new sorted list and leaves the input collection unchanged.
            return CollectionsKt.sortedWith(list, comparator);
        }

        public final String substringBefore(String text, String delimiter){
            // text is passed as the value for a missing delimiter, so "a.b" with "." gives "a",
            // and "abc" gives "abc".
            return StringsKt.substringBefore(text, delimiter, text);
        }

        /**
         * Text before the last delimiter; the whole text when there is none.
         */
        public final String beforeLast(String text, String delimiter){
            // For example, "a.b.c" with "." gives "a.b".
            return StringsKt.substringBeforeLast(text, delimiter, text);
        }
    }

}
