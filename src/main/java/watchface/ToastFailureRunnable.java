/*
 * Posted to the main thread when a render fails; it shows a short toast with the failed string,
 * using the task's context.
 */
package watchface;

import android.content.Context;
import android.widget.Toast;

import com.mc.mibandlite1.R;

class ToastFailureRunnable implements Runnable {
    private final RenderTask renderTask;

    ToastFailureRunnable(RenderTask renderTask) {
        this.renderTask = renderTask;
    }

    @Override
    public void run() {
        Toast.makeText(renderTask.context, renderTask.context.getString(R.string.failed), Toast.LENGTH_SHORT).show();
    }
}
