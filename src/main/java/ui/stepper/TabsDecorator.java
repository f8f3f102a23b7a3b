/*
 * Finds the stepper's tabs scroll view and progress message text, keeps both in public fields and
 * makes the message visible. It also reads the hidden-message translation dimension. If the
 * message view is not found, making it visible throws NullPointerException.
 */
package ui.stepper;

import android.view.View;
import android.widget.TextView;

import com.stepstone.stepper.R;
import com.stepstone.stepper.StepperLayout;

public class TabsDecorator implements StepDecorator {

    public View scrollView;
    public TextView progressMessageView;

    public TabsDecorator(StepperLayout stepperLayout) {
        float tabsTranslation = stepperLayout.getResources().getDimension(R.dimen.ms_progress_message_translation_when_hidden);
        progressMessageView = (TextView) stepperLayout.findViewById(R.id.ms_stepTabsProgressMessage);
        scrollView = stepperLayout.findViewById(R.id.ms_stepTabsScrollView);
        progressMessageView.setVisibility(View.VISIBLE);
    }

}
