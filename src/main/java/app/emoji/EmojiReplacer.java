/*
 * Turns emoji characters in a string into text emoticons, using pairs parsed from the JSON array
 * in the "emoji.dat" asset. The list is loaded lazily by the first replaceEmoji call that finds it
 * null or empty, then reused by later calls.
 */
package app.emoji;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model2.EmojiEntry;

public class EmojiReplacer {
    public List<EmojiEntry> emojis;
    public static final EmojiReplacer INSTANCE = new EmojiReplacer();

    public EmojiReplacer(){
        emojis = new ArrayList<>();
    }

    public static EmojiReplacer getInstance(){
        return INSTANCE;
    }

    public String replaceEmoji(Context context, String text){
        // An empty list triggers another load, so a failed load or an empty file is retried on
        // every call.
        if (emojis == null || emojis.isEmpty()) {
            if (emojis == null)
                emojis = new ArrayList<>();
            // Load emojis
            BufferedReader reader = null;
            StringBuilder builder = new StringBuilder();
            try {
                final InputStream file = context.getAssets().open("emoji.dat");
                reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so line breaks never reach the JSON
                    // parser.
                    builder.append(line);
                }
                reader.close();

                Gson gson = new Gson();
                EmojiEntry[] items = gson.fromJson(builder.toString(), EmojiEntry[].class);
                if (items!=null)
                    emojis.addAll(Arrays.asList(items));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            for(EmojiEntry emoji : emojis){
                // Entries are applied in file order; an exception, such as one from a null text or
                // entry field, ends the loop and returns the text replaced so far.
                text = text.replace(emoji.emoji, emoji.emoticon);
            }
        }catch (Exception ex){}

        return text;
    }
}
