package spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Chainable SpannableStringBuilder that appends text pieces with their own spans (size, bold, colour). */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder() {
        super();
    }

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    /** Starts with text that carries the given spans. */
    public SpanTextBuilder(CharSequence text, Object... spans) {
        super();
        append(text, spans);
    }

    @Override
    public SpanTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public SpanTextBuilder append(char text) {
        super.append(text);
        return this;
    }

    /** Appends text and applies each span to just that piece. */
    public SpanTextBuilder append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
