package tools;

import android.content.Context;

import app.tables36.ActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One band display language: type is the language code stored in preferences and sent to the band.
 */
public class LanguageOptions implements ActionItem {

    /** Locale tags indexed by band language code. */
    public static final String[] LOCALES = {
            "zh-CN", "zh-TW", "en-US", "es-ES", "ru-RU", "ko-KR", "fr-FR", "de-DE", "id-ID",
            "pl-PL", "it-IT", "ja-JP", "th-TH", "ar-EG", "vi-VN", "pt-PT", "nl-NL", "tr-TR",
            "uk-UA", "he-IL", "pt-BR", "ro-RO", "cs-CZ", "el-GR", "hu-HU", "fa-IR"
    };

    public final int type;

    public LanguageOptions(int type) {
        this.type = type;
    }

    /** All band languages, in code order. */
    public static List<ActionItem> getLanguageList(Context context) {
        List<ActionItem> list = new ArrayList<>();
        for (int i = 0; i < LOCALES.length; i++) {
            list.add(new LanguageOptions(i));
        }
        return list;
    }

    /** The locale for this language code, or the root locale for an unknown code. */
    public Locale getLocale() {
        if (type < 0 || type >= LOCALES.length) {
            return Locale.ROOT;
        }
        return Locale.forLanguageTag(LOCALES[type]);
    }

    @Override
    public CharSequence getTitle() {
        return toString();
    }

    /** Name of the language and its country, written in that language. */
    @Override
    public String getLabel(Context context) {
        Locale locale = getLocale();
        String name = locale.getDisplayName(locale);
        if (name.isEmpty()) {
            return String.valueOf(type);
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    public boolean isActionable() {
        return false;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return getLabel(null);
    }
}
