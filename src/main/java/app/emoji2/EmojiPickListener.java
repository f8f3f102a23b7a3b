/*
 * Receives each emoji string that EmojiBridge forwards from page script.
 */
package app.emoji2;

public interface EmojiPickListener {

     void onEmojiPicked(String emoji);

}
