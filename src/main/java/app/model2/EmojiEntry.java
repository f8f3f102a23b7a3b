/*
 * Holds one emoji with its alias and emoticon text.
 */
package app.model2;

public class EmojiEntry {
    public String emoji;
    public String alias;
    public String emoticon;

    @Override
    public String toString() {
        return "emoji = " + emoji + ", emoticon = " + emoticon;
    }
}
