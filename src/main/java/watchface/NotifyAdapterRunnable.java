/*
 * Posted to the main thread after a successful render; it hands the finished watchface to the
 * adapter's callback.
 */
package watchface;

class NotifyAdapterRunnable implements Runnable {
    private final RenderTask renderTask;

    NotifyAdapterRunnable(RenderTask renderTask) {
        this.renderTask = renderTask;
    }

    @Override
    public void run() {
        renderTask.clickListener.adapter.callback.accept(renderTask.watchface);
    }
}
