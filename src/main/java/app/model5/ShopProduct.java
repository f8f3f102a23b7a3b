/*
 * Gson model for one shop product, with fields mapped from short JSON keys. The price getters join
 * the whole-number price and a currency symbol chosen from the currency code. The has methods
 * report whether an optional label or link is non-empty, so a view can hide unused slots.
 * getExtraTexts gathers the strings under the i keys in key order, dropping empty ones.
 */
package app.model5;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopProduct {

    @SerializedName("t")
    public String title;

    @SerializedName("i")
    public String icon;
    @SerializedName("i2")
    public String extra2;
    @SerializedName("i3")
    public String extra3;
    @SerializedName("i4")
    public String extra4;
    @SerializedName("i5")
    public String extra5;
    @SerializedName("i6")
    public String extra6;

    @SerializedName("f")
    public String link;

    /**
     * Currency code read by getCurrencySymbol. Gson leaves it at 0 when the key is absent, which
     * falls through to the default symbol.
     */
    @SerializedName("pU")
    public int currency;

    @SerializedName("bAL")
    public String labelLeft;
    @SerializedName("bAP")
    public int leftPrice;

    @SerializedName("bXL")
    public String labelRight;
    @SerializedName("bXP")
    public int rightPrice;

    @SerializedName("bBL")
    public String bottomLabel;
    @SerializedName("bBP")
    public int bottomPrice;

    @SerializedName("bS1L")
    public String sub1Link;
    @SerializedName("bS1N")
    public String sub1Name;
    @SerializedName("bS1P")
    public int sub1Price;

    @SerializedName("bS2L")
    public String sub2Link;
    @SerializedName("bS2N")
    public String sub2Name;
    @SerializedName("bS2P")
    public int sub2Price;

    public String getLabelRight() {
        return labelRight;
    }

    /**
     * Example: rightPrice 5 with currency 1 gives "5 $"; prices carry no decimals.
     */
    public String getRightPriceText() {
        return rightPrice + " " + getCurrencySymbol();
    }

    public String getLabelLeft() {
        return labelLeft;
    }

    public String getLeftPriceText() {
        return leftPrice + " " + getCurrencySymbol();
    }

    public String getBottomLabel() {
        return bottomLabel;
    }

    public String getBottomPriceText() {
        return bottomPrice + " " + getCurrencySymbol();
    }

    public String getSub1Link() {
        return sub1Link;
    }

    public String getSub1Name() {
        return sub1Name;
    }

    public String getSub1PriceText() {
        return sub1Price + " " + getCurrencySymbol();
    }

    public String getSub2Link() {
        return sub2Link;
    }

    public String getSub2Name() {
        return sub2Name;
    }

    public String getSub2PriceText() {
        return sub2Price + " " + getCurrencySymbol();
    }

    /**
     * Codes 1 to 3 have their own symbols; 0, negative numbers and every other code fall through
     * to the last branch.
     */
    public final String getCurrencySymbol() {
        if (currency == 1) {
            return "$";
        } else if (currency == 2) {
            return "RUB";
        } else if (currency == 3) {
            return "BRL";
        } else {
            return "\u20ac";
        }
    }

    public String getLink() {
        return link;
    }

    /**
     * Order follows i, then i2 to i6. TextUtils.isEmpty skips both null and empty strings, so the
     * list may be empty but is never null.
     */
    public List<String> getExtraTexts() {
        List<String> extras = new ArrayList<>();
        if (!TextUtils.isEmpty(icon)) {
            extras.add(icon);
        }
        if (!TextUtils.isEmpty(extra2)) {
            extras.add(extra2);
        }
        if (!TextUtils.isEmpty(extra3)) {
            extras.add(extra3);
        }
        if (!TextUtils.isEmpty(extra4)) {
            extras.add(extra4);
        }
        if (!TextUtils.isEmpty(extra5)) {
            extras.add(extra5);
        }
        if (!TextUtils.isEmpty(extra6)) {
            extras.add(extra6);
        }
        return extras;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each has check uses TextUtils.isEmpty, so an empty string counts as missing, just like null.
     */
    public boolean hasLabelRight() {
        return !TextUtils.isEmpty(labelRight);
    }

    public boolean hasLabelLeft() {
        return !TextUtils.isEmpty(labelLeft);
    }

    public boolean hasBottomLabel() {
        return !TextUtils.isEmpty(bottomLabel);
    }

    public boolean hasSub1Link() {
        return !TextUtils.isEmpty(sub1Link);
    }

    public boolean hasSub2Link() {
        return !TextUtils.isEmpty(sub2Link);
    }

}
