/*
 * Holds dialog text, two icon resource ids and two flags in a config whose fields are all final
 * once it is built. A mutable nested Builder collects the values first. Only title and message
 * have chaining setters; the other builder fields are public and are set by direct assignment or
 * keep their defaults. build() passes every builder field to the constructor by position, so the
 * two argument orders must stay in step.
 */
package app.prompt;

import android.content.Context;

import com.mc.mibandlite1.R;

public class PromptConfig {
    public static class Builder {
        public CharSequence title2;
        public CharSequence message2;
        public CharSequence positiveText;
        public CharSequence negativeText2;
        /**
         * Text fields start as null, both icons start as drawable resource ids and both flags
         * start true, so build() on an untouched builder yields null texts, those two icons and
         * true flags.
         */
        public int startIcon2 = R.drawable.ms_ic_chevron_end;
        public int endIcon2 = R.drawable.ms_ic_chevron_start;
        public boolean cancelable = true;
        public boolean dismissOnTouch = true;

        /**
         * The context is accepted but never used; the annotation only silences the
         * unused-parameter warning.
         */
        @SuppressWarnings("UnusedParameters")
        public Builder(Context context) {

        }

        public PromptConfig build() {
            // All four text arguments are CharSequence, so swapping two of them still compiles but
            // puts the wrong text in the wrong place.
            return new PromptConfig(title2, message2, positiveText, negativeText2,
                                  startIcon2, endIcon2, cancelable, dismissOnTouch);
        }

        /**
         * Returns the same builder so calls chain, e.g. new
         * Builder(ctx).title(t).message(m).build().
         */
        public PromptConfig.Builder message(CharSequence message) {
            this.message2 = message;
            return this;
        }

        public PromptConfig.Builder title(CharSequence title) {
            this.title2 = title;
            return this;
        }
    }

    public CharSequence getNegativeText() {
        return negativeText;
    }

    public int getEndIcon() {
        return endIcon;
    }

    public CharSequence getPositiveText() {
        return positiveText;
    }

    public int getStartIcon() {
        return startIcon;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public final CharSequence positiveText;
    public final boolean cancelable;
    public final boolean dismissOnTouch;

    public boolean isCancelable() {
        return cancelable;
    }

    public final CharSequence negativeText;
    public final CharSequence message;
    public final int startIcon;
    public final CharSequence title;
    public final int endIcon;

    /**
     * Stores the references it is given without checks, so null text is kept as null.
     */
    public PromptConfig(CharSequence title, CharSequence message, CharSequence positiveText,
                        CharSequence negativeText, int startIcon,
                        int endIcon, boolean cancelable, boolean dismissOnTouch) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.cancelable = cancelable;
        this.dismissOnTouch = dismissOnTouch;
    }
}
