/*
 * Describes one weather provider as a selectable ActionItem whose title shows the provider name,
 * with a smaller italic note on the next line. getProviders builds the fixed list offered to the
 * user from entries 3, 2, 0 and 5 of the weather_providers_array resource, in that order. Each
 * entry is tagged with its array index as its type. Every entry except index 0 carries the
 * free-provider warning.
 */
package app.config6;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

import app.tables36.ActionItem;

public class WeatherProviderItem implements ActionItem {

    public int type;
    public String name;
    public String description;

    public WeatherProviderItem(int type, String name, String description) {
        this.type = type;
        this.name = name;
        this.description = description;
    }

    public static List<ActionItem> getProviders(Context context) {
        ArrayList<ActionItem> ret = new ArrayList<ActionItem>();

        // The array index is also the item's type, tying each entry's label to the value getType
        // reports.
        ret.add(new WeatherProviderItem(3, context.getResources().getStringArray(R.array.weather_providers_array)[3], context.getString(R.string.weather_provider_free_warning)));
        ret.add(new WeatherProviderItem(2, context.getResources().getStringArray(R.array.weather_providers_array)[2], context.getString(R.string.weather_provider_free_warning)));
        ret.add(new WeatherProviderItem(0, context.getResources().getStringArray(R.array.weather_providers_array)[0], ""));
        ret.add(new WeatherProviderItem(5, context.getResources().getStringArray(R.array.weather_providers_array)[5], context.getString(R.string.weather_provider_free_warning)));

        return ret;
    }

    @Override
    public CharSequence getTitle() {
        SpannableString descriptionStr = new SpannableString(name + "\n" + description);
        // Spans start at name.length() + 1, just after the newline; for the name Foo they run from
        // index 4 to the end, and an empty description gives an empty range.
        descriptionStr.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), name.length() + 1, descriptionStr.length(), 0);
        descriptionStr.setSpan(new RelativeSizeSpan(0.65f), name.length() + 1, descriptionStr.length(), 0);
        return descriptionStr;
    }

    @Override
    public String getLabel(Context context) {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isActionable() {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
