// Stand-in for Android Material Stepper's StepperLayout (not the real library).
package com.stepstone.stepper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.status.StatusMessage;
import app.status.StatusReporter;

import com.stepstone.stepper.internal.widget.StepViewPager;

/**
 * A wizard: a progress line on top, the current step's page, and Back and Next buttons. Each step
 * shown is told so ({@link StatusReporter#onSelected()}). Next asks
 * the current step (a {@link StatusReporter}) whether it is ready; if not, the step and the
 * listener get the reason; after the last step the listener is told the wizard is complete.
 * Its parts carry the ids ms_stepTabsScrollView, ms_stepTabsProgressMessage, ms_stepPager,
 * ms_stepPagerOverlay, ms_stepPagerProgressBar and ms_stepNextButton when those id resources exist.
 */
public class StepperLayout extends LinearLayout {

    /** Told about the wizard's progress. */
    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(StatusMessage message);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final StepViewPager pager;
    private final TextView progressMessage;
    private final View overlay;
    private final Button backButton;
    private final Button nextButton;
    private final int contentOverlayBackground;
    private final float contentFadeAlpha = 0.3f;
    private PagerAdapter adapter;
    private StepperListener listener;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView tabsScrollView = new HorizontalScrollView(context);
        tabsScrollView.setId(idOf("ms_stepTabsScrollView"));
        progressMessage = new TextView(context);
        progressMessage.setId(idOf("ms_stepTabsProgressMessage"));
        progressMessage.setGravity(Gravity.CENTER);
        progressMessage.setVisibility(GONE);
        tabsScrollView.addView(progressMessage);
        addView(tabsScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        pager = new StepViewPager(context);
        pager.setId(idOf("ms_stepPager"));
        content.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlay = new View(context);
        overlay.setId(idOf("ms_stepPagerOverlay"));
        overlay.setVisibility(GONE);
        content.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(idOf("ms_stepPagerProgressBar"));
        progressBar.setVisibility(GONE);
        content.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout navigation = new LinearLayout(context);
        navigation.setOrientation(HORIZONTAL);
        backButton = new Button(context);
        backButton.setText("\u2190");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        nextButton = new Button(context);
        nextButton.setId(idOf("ms_stepNextButton"));
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                C();
            }
        });
        View spacer = new View(context);
        navigation.addView(backButton);
        navigation.addView(spacer, new LayoutParams(0, 1, 1f));
        navigation.addView(nextButton);
        addView(navigation, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentOverlayBackground = 0;
        overlay.setBackgroundColor(Color.WHITE);
        updateNavigation();
    }

    /** The id resource of that name, or a fresh view id when the resource does not exist. */
    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : generateViewId();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        updateNavigation();
        selectCurrentStep();
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    public int getCurrentStepPosition() {
        return pager.getCurrentItem();
    }

    public void setCurrentStepPosition(int position) {
        pager.setCurrentItem(position);
        updateNavigation();
        selectCurrentStep();
    }

    /** Once the pager has built the shown step's page, tells that step it is selected. */
    private void selectCurrentStep() {
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                Object step = currentStep();
                if (step instanceof StatusReporter) {
                    ((StatusReporter) step).onSelected();
                }
            }
        });
    }

    /** The shown step, built by the adapter if the pager has not built it yet. */
    private Object currentStep() {
        Object step = adapter.instantiateItem(pager, pager.getCurrentItem());
        adapter.finishUpdate(pager);
        return step;
    }

    /** The overlay's background resource; 0 keeps the default background. */
    public int getContentOverlayBackground() {
        return contentOverlayBackground;
    }

    /** How far the step content fades while the stepper is busy. */
    public float getContentFadeAlpha() {
        return contentFadeAlpha;
    }

    /**
     * Goes forward: asks the current step whether it is ready, then moves to the next step or,
     * after the last one, reports completion.
     */
    public void C() {
        if (adapter == null) {
            return;
        }
        int position = pager.getCurrentItem();
        Object step = currentStep();
        if (step instanceof StatusReporter) {
            StatusReporter reporter = (StatusReporter) step;
            StatusMessage message = reporter.checkReady();
            if (message != null) {
                reporter.showError(message);
                if (listener != null) {
                    listener.onError(message);
                }
                return;
            }
        }
        if (position >= adapter.getCount() - 1) {
            if (listener != null) {
                listener.onCompleted(nextButton);
            }
            return;
        }
        setCurrentStepPosition(position + 1);
        if (listener != null) {
            listener.onStepSelected(position + 1);
        }
    }

    /** Goes back one step; on the first step the listener is told the user returned. */
    public void onBackClicked() {
        int position = pager.getCurrentItem();
        if (position <= 0) {
            if (listener != null) {
                listener.onReturn();
            }
            return;
        }
        setCurrentStepPosition(position - 1);
        if (listener != null) {
            listener.onStepSelected(position - 1);
        }
    }

    private void updateNavigation() {
        int count = adapter != null ? adapter.getCount() : 0;
        int position = pager.getCurrentItem();
        backButton.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        nextButton.setText(count > 0 && position >= count - 1 ? "\u2713" : "\u2192");
        progressMessage.setText(count > 0 ? (position + 1) + " / " + count : "");
    }
}
