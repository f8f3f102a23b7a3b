/*
 * Runs off the main thread to fill the filter dialog's category field. It loads categories into
 * the shared static cache only when that cache is still null, formats them through the dialog, and
 * stores the new adapter on the dialog. It then posts an AdapterUpdater to the main looper, so the
 * view itself is only touched there.
 */
package app.data4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.mc.miband1.ApplicationMC;

import app.tables3.WatchfaceStore;

public class CategoryLoader implements Runnable{
    public final WatchfaceFilterDialog dialog;
    public final Context context;
    public final AutoCompleteTextView autoCompleteTextView;

    public CategoryLoader(WatchfaceFilterDialog dialog,
                          Context context,
                          AutoCompleteTextView autoCompleteTextView) {
        this.dialog = dialog;
        this.context = context;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @Override
    public void run() {
        // A null cache triggers a fetch; an empty list counts as loaded and is not fetched again
        // by later dialogs.
        if(ApplicationMC.watchfaceCategories == null) {
            ApplicationMC.watchfaceCategories = WatchfaceStore.getInstance().fetchCategories(context);
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, dialog.formatCategoryNames(ApplicationMC.watchfaceCategories));
        dialog.categoryAdapter = categoryAdapter;

        try{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new AdapterUpdater(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
