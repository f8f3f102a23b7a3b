package app.common;

/**
 * An id and a value kept together, e.g. a stable row id and the item a drag-sort list shows.
 */
public class ReplyItem<F, S> {

    public final F first;
    public final S second;
    /** The same object as second. */
    public final S value;

    public ReplyItem(F first, S second) {
        this.first = first;
        this.second = second;
        this.value = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReplyItem)) {
            return false;
        }
        ReplyItem<?, ?> other = (ReplyItem<?, ?>) o;
        return java.util.Objects.equals(first, other.first) && java.util.Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }
}
