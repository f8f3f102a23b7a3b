package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.tooltip.listener.TooltipListener;

/**
 * Small text bubble laid over the activity's window next to an anchor view. It is itself a view,
 * so callers can post delayed work on it and ask isShown().
 */
public class Tooltip extends FrameLayout {

    /** Preferences file that remembers which once-keys have been shown. */
    private static final String PREFS_NAME = "tooltips";

    private final Activity activity;
    private final View anchor;
    private final String onceKey;
    private final boolean closeOnClick;
    private final TooltipListener listener;
    private final TextView textView;

    private Tooltip(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.anchor = builder.anchor;
        this.onceKey = builder.onceKey;
        this.closeOnClick = builder.closeOnClick;
        this.listener = builder.listener;

        textView = new TextView(activity);
        textView.setText(builder.text);
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.defaultStyle) {
            applyDefaultStyle();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnClick) {
                    remove();
                    if (listener != null) {
                        listener.onDismissed(onceKey);
                    }
                }
            }
        });
    }

    /** Dark rounded bubble with white text and some padding. */
    private void applyDefaultStyle() {
        int pad = dp(10);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6323232);
        background.setCornerRadius(dp(6));
        setBackground(background);
        setElevation(dp(6));
        textView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(32));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Adds the bubble over the window next to the anchor. A tooltip with a once-key shows only the
     * first time that key is used.
     */
    public void show() {
        if (activity.isFinishing() || getParent() != null) {
            return;
        }
        if (onceKey != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.getBoolean(onceKey, false)) {
                return;
            }
            prefs.edit().putBoolean(onceKey, true).apply();
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        setVisibility(View.INVISIBLE);
        root.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        post(new Runnable() {
            @Override
            public void run() {
                placeNearAnchor(root);
                setVisibility(View.VISIBLE);
            }
        });
    }

    /** Centres the bubble under the anchor, or above it when there is no room below. */
    private void placeNearAnchor(ViewGroup root) {
        int margin = dp(8);
        int[] rootPos = new int[2];
        root.getLocationInWindow(rootPos);
        int x = margin;
        int y = margin;
        if (anchor != null) {
            int[] anchorPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            int anchorX = anchorPos[0] - rootPos[0];
            int anchorY = anchorPos[1] - rootPos[1];
            x = anchorX + anchor.getWidth() / 2 - getWidth() / 2;
            y = anchorY + anchor.getHeight();
            if (y + getHeight() > root.getHeight() - margin) {
                y = anchorY - getHeight();
            }
        }
        x = Math.max(margin, Math.min(x, root.getWidth() - getWidth() - margin));
        y = Math.max(margin, y);
        setX(x);
        setY(y);
    }

    /** Closes the tooltip if it is showing. */
    public void hide() {
        if (remove() && listener != null) {
            listener.onClosed(onceKey);
        }
    }

    /** Closes the tooltip if it is showing; same as hide(). */
    public void dismiss() {
        hide();
    }

    /** Takes the bubble off the window; true when it was on it. */
    private boolean remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return false;
        }
        parent.removeView(this);
        return true;
    }

    /** Collects the options of one tooltip. */
    public static class Builder {

        private final Activity activity;
        private View anchor;
        private CharSequence text;
        private boolean closeOnClick = true;
        private boolean defaultStyle;
        private String onceKey;
        private TooltipListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** View the bubble points at. */
        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** View the bubble points at; same as anchorView. */
        public Builder target(View anchor) {
            return anchorView(anchor);
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Whether tapping the bubble closes it. */
        public Builder closeOnClick(boolean closeOnClick) {
            this.closeOnClick = closeOnClick;
            return this;
        }

        /** Whether the user can tap the bubble away; same as closeOnClick. */
        public Builder dismissible(boolean dismissible) {
            return closeOnClick(dismissible);
        }

        /** Uses the standard dark bubble look. */
        public Builder defaultStyle() {
            this.defaultStyle = true;
            return this;
        }

        /** Shows the tooltip only once ever for this key. */
        public Builder onceKey(String onceKey) {
            this.onceKey = onceKey;
            return this;
        }

        public Builder listener(TooltipListener listener) {
            this.listener = listener;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
