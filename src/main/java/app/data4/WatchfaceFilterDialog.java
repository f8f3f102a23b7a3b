/*
 * Builds the watchface filter dialog: a set of color swatches whose clicks toggle membership in a
 * selection list, plus an autocomplete field for one category. Categories come from a static cache
 * shared across the app. If that cache is null at build time the field starts with no suggestions,
 * and a background CategoryLoader later swaps in a filled adapter. OK resolves the typed text to a
 * category title and hands both filters to the callback in a Bundle. The neutral button hands back
 * empty filters, and cancel sends nothing.
 */
package app.data4;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import app.tables36.ValueCallback2;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.tables3.TitledLink;

public class WatchfaceFilterDialog extends AlertDialog.Builder {
    /**
     * Content descriptions of the toggled swatches; the OK button puts this same list into the
     * result Bundle.
     */
    public ArrayList<String> selectedColors = new ArrayList<>();
    public String selectedCategory = "";
    public final ValueCallback2<Bundle> callback;

    /**
     * Replaced by CategoryLoader after loading, so the OK handler looks up positions in whichever
     * adapter is current.
     */
    public ArrayAdapter<String> categoryAdapter;

    public WatchfaceFilterDialog(Context context, int theme, List<String> initialCircles, String initialCategory, ValueCallback2<Bundle> callbackResult) {
        super(context, theme);
        this.callback = callbackResult;

        // Null initial values leave the filters empty.
        if(initialCircles!=null){
            selectedColors.addAll(initialCircles);
        }

        if(initialCategory!=null){
            selectedCategory = initialCategory;
        }

        setTitle(getContext().getString(R.string.app_preference_tab_filters));

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_watchfacelist_filter, null);

        ViewGroup containerProperty = view.findViewById(R.id.containerColors);
        // Each tagged swatch container holds a CircleView tagged color, whose content description
        // is the stored color key, and a colorSelected marker shown while that key is selected.
        for(View containerColor: AppUtils.findViewsByTag(containerProperty, "containerColor")) {

            final CircleView circleView = containerColor.findViewWithTag("color");
            final String colorName = circleView.getContentDescription().toString();
            final View selected = containerColor.findViewWithTag("colorSelected");
            selected.setVisibility(selectedColors.contains(colorName)? View.VISIBLE: View.GONE);

            containerColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking toggles the key; remove drops only one occurrence, so a key passed
                    // in twice stays selected after one click.
                    if(selectedColors.contains(colorName)){
                        selectedColors.remove(colorName);
                    }else{
                        selectedColors.add(colorName);
                    }
                    selected.setVisibility(selectedColors.contains(colorName)? View.VISIBLE: View.GONE);
                }
            });
        }

        final AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.autoCompleteTextCategory);

        String[] categories = new String[0];

        // Without a cached list the adapter starts empty until the loader replaces it.
        if(ApplicationMC.watchfaceCategories!=null){
            categories = formatCategoryNames(ApplicationMC.watchfaceCategories);
        }

        categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, categories);
        autoCompleteTextView.setText(selectedCategory);
        autoCompleteTextView.setAdapter(categoryAdapter);
        // Suggestions appear after one typed character, and the focus listener below opens the
        // dropdown on focus even before typing.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    autoCompleteTextView.showDropDown();
                }
            }
        });

        setView(view);

        setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The category is cleared unless the typed text exactly matches an adapter entry
                // or, as with the prefilled value, a category title.
                // Entries are built in list order, so the adapter position is also the index into
                // watchfaceCategories. Only the title is returned: choosing "Sport (12)" yields
                // "Sport".
                selectedCategory = "";
                if(ApplicationMC.watchfaceCategories!=null){
                    String text = autoCompleteTextView.getText().toString();
                    int position = categoryAdapter.getPosition(text);
                    for(int i=0; position<0 && i<ApplicationMC.watchfaceCategories.size(); i++){
                        if(text.equals(ApplicationMC.watchfaceCategories.get(i).getTitle())) position = i;
                    }
                    if(position>=0 && position < ApplicationMC.watchfaceCategories.size()) {
                        TitledLink titledLink = ApplicationMC.watchfaceCategories.get(position);
                        selectedCategory = titledLink.getTitle();
                    }
                }

                Bundle result = new Bundle();
                // Both buttons fill the same two keys: the color list and the category title,
                // which is empty when unresolved.
                result.putStringArrayList("10f501a8-799d-4504-bd0d-87c2a6c37e88", selectedColors);
                result.putString("47d9f997-9901-42ad-8251-e72d499df745", selectedCategory);
                callback.accept(result);
            }
        });

        // Clears both filters for the caller without resetting this builder's own selection
        // fields.
        setNeutralButton(getContext().getString(R.string.wakeup_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle result = new Bundle();
                result.putStringArrayList("10f501a8-799d-4504-bd0d-87c2a6c37e88", new ArrayList<String>());
                result.putString("47d9f997-9901-42ad-8251-e72d499df745", "");
                callback.accept(result);
            }
        });

        // Cancel closes without invoking the callback, so no result is delivered.
        setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        //load categories
        new Thread(new CategoryLoader(this, context, autoCompleteTextView)).start();
    }

    /**
     * Turns each category into its title, a space and its content in parentheses, e.g. title
     * Nature with content 5 gives Nature (5); output order matches list order, and null or empty
     * input gives an empty array.
     */
    public final String[] formatCategoryNames(List<TitledLink> categories){
        if(categories==null || categories.size()==0) return new String[0];
        String[] namesCategories = new String[categories.size()];
        int index = 0;
        for(TitledLink category: categories){
            String text = category.getTitle() + " (" + category.getContent() + ")";
            namesCategories[index] = text;
            index++;
        }
        return namesCategories;
    }
}
