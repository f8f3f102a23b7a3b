/*
 * Groups watch face entries under a shared unit string. convertEntries fills each entry's empty
 * bin and picture fields by decrypting their encoded counterparts with a helper keyed by the given
 * hash.
 */
package app.tables3;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

import app.model2.WatchFace;

public class ItemGroup {

    @SerializedName("u")
    public String unit;

    @SerializedName("w")
    public List<WatchFace> entries;

    public List<WatchFace> getEntries() {
        if(entries ==null) entries =new ArrayList<>();
        return entries;
    }

    /**
     * Each entry gets unit as its base URL before its fields are decrypted, and each encoded field
     * is cleared once it has been used. An exception ends the loop and is only printed, so the
     * entries after it stay unconverted.
     */
    public void convertEntries(String md5hash) {
        if(entries==null) entries=new ArrayList<>();
        try {
            CryptoHelper helper = CryptoHelper.forKey(md5hash);
            for(WatchFace entry:entries){
                entry.setBaseUrl(unit);
                if(entry.isBinEmpty()) {
                    entry.setBin(helper.decrypt(entry.getBS()));
                    entry.setBS(null);
                }
                if(entry.isPictureEmpty()) {
                    entry.setPicture(helper.decrypt(entry.getPS()));
                    entry.setPS(null);
                }
            }

        }catch (Exception ex){
           ex.printStackTrace();
        }
    }
}
