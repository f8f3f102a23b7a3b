/*
 * Exposes emojiPicked to page script in a WebView and forwards each picked string to the listener.
 */
package app.emoji2;

import android.webkit.JavascriptInterface;

public class EmojiBridge {

    public final EmojiPickListener listener;

    public EmojiBridge(EmojiPickListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void emojiPicked(String emoji) {
        listener.onEmojiPicked(emoji);
    }

}
