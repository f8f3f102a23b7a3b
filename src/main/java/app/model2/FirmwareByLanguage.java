/*
 * Holds one firmware description per language or emoji variant, read from public fields. Each
 * getter creates an empty FirmwareInfo in place of a null field, so callers never receive null
 * from those getters.
 */
package app.model2;

import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;

public class FirmwareByLanguage {
    public FirmwareInfo cz;
    public FirmwareInfo emojiAsiatic;
    public FirmwareInfo emojiLatin;
    public FirmwareInfo emojiLatin73;
    public FirmwareInfo en;
    public FirmwareInfo es;
    public FirmwareInfo it;
    public FirmwareInfo sk;

    public FirmwareInfo getCzech() {
        if (cz == null) {
            cz = new FirmwareInfo();
        }
        return cz;
    }

    public FirmwareInfo getEmojiAsiatic() {
        if (emojiAsiatic == null) {
            emojiAsiatic = new FirmwareInfo();
        }
        return emojiAsiatic;
    }

    public FirmwareInfo getEmojiLatin(UserPreferences userPreferences) {
        if (emojiLatin == null) {
            emojiLatin = new FirmwareInfo();
        }
        FirmwareInfo firmwareInfo;
        if (userPreferences.isPeytoBandSource() && AppUtils.compareVersions(userPreferences.getName(), "1.1.5.36").intValue() >= 0 && emojiLatin73 != null) {
            firmwareInfo = emojiLatin73;
        } else {
            firmwareInfo = emojiLatin;
        }
        return firmwareInfo;
    }

    public FirmwareInfo getEnglish() {
        if (en == null) {
            en = new FirmwareInfo();
        }
        return en;
    }

    public FirmwareInfo getSpanish() {
        if (es == null) {
            es = new FirmwareInfo();
        }
        return es;
    }

    public FirmwareInfo getItalian() {
        if (it == null) {
            it = new FirmwareInfo();
        }
        return it;
    }

    public FirmwareInfo getSlovak() {
        if (sk == null) {
            sk = new FirmwareInfo();
        }
        return sk;
    }
}
