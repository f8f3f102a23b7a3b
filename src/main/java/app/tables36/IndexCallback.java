package app.tables36;

/**
 * Callback that receives one int index per call; callers decide the valid range.
 * Screens override accept or one of the other names; each name hands the index on to the next,
 * so the dialog calling accept reaches whichever one is overridden.
 */
public abstract class IndexCallback {
    public void accept(int index) {
        onIndexSelected(index);
    }

    public void onIndexSelected(int index) {
        onSelected(index);
    }

    public void onSelected(int index) {
        onValue(index);
    }

    public void onValue(int value) {
        onIndex(value);
    }

    public void onIndex(int index) {
        onIndexChanged(index);
    }

    public void onIndexChanged(int index) {
        onDone(index);
    }

    public void onDone(int value) {
    }
}
