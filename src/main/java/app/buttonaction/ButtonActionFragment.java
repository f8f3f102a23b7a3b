package app.buttonaction;

import android.content.Context;
import android.os.Bundle;

import app.tables45.MessageSink;

/**
 * The button tab opened on its actions screen (state 1004). The host activity must implement
 * ButtonActionListener, or onAttach throws.
 */
public class ButtonActionFragment extends ButtonHelpFragment {

    public ButtonActionListener listener;

    public interface ButtonActionListener extends MessageSink {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1004;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ButtonActionListener) {
            listener = (ButtonActionListener) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
