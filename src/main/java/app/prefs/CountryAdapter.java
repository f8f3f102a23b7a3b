/*
 * Adapts an array of comma-separated entries, each a display name optionally followed by a code,
 * to a list or spinner, and draws each name next to a flag drawable looked up from the code. The
 * constructor parses every entry once into a parallel code list, which getCodeAt and indexOfCode
 * use to translate between positions and codes. bindView splits the entry again each time a row is
 * drawn, and both getView and getDropDownView go through it.
 */
package app.prefs;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<String> {
    public final String[] entries;
    public final ArrayList<String> codes;
    
    public CountryAdapter(Context context, String[] entries) {
        super(context, R.layout.country_list_item, entries);
        this.entries = entries;
        this.codes = new ArrayList<>(entries.length);
        // An entry without a comma gets an empty code, which keeps codes the same length and order
        // as entries; for example "English,en-US" stores "en-US".
        for (String entry : entries) {
            String[] split = entry.split(",");
            String language = split[0];
            String code = split.length > 1 ? split[1] : "";
            codes.add(code);
        }
    }
    
    public final View bindView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.country_list_item, parent, false);
        }
        
        try {
            TextView txtViewCountryName = (TextView) view.findViewById(R.id.txtViewCountryName);
            
            String[] split = entries[position].split(",");
            String language = split[0];
            String code = split.length > 1 ? split[1] : "";
            
            SpannableString spannableString = new SpannableString(language);
            spannableString.setSpan(new RelativeSizeSpan(1.0f), 0, language.length(), 0);
            txtViewCountryName.setText(spannableString);
            
            // The code is lowercased and its hyphens removed, so "en-US" looks up drawable
            // lang_enus; a name that is not found gives identifier 0, which sets no left drawable.
            String identifier = "drawable/lang_" + code.toLowerCase().replace("-", "");
            int flagId = getContext().getResources().getIdentifier(identifier, null, getContext().getPackageName());
            txtViewCountryName.setCompoundDrawablesWithIntrinsicBounds(flagId, 0, 0, 0);
        } catch (Exception e) {
            // ignore
        }
        
        return view;
    }
    
    public String getCodeAt(int position) {
        // Out-of-range positions return an empty string instead of throwing.
        if (position < 0 || position >= codes.size()) return "";
        return codes.get(position);
    }
    
    /**
     * Returns -1 when the code is absent; a duplicated code resolves to its first position.
     */
    public int indexOfCode(String code) {
        return codes.indexOf(code);
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }
}
