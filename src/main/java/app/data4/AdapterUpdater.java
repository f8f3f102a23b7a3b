/*
 * Posted to the main looper by the category loader, it attaches the dialog's current category
 * adapter to the loader's field and prints any exception.
 */
package app.data4;

public class AdapterUpdater implements Runnable{
    public final CategoryLoader categoryLoader;

    public AdapterUpdater(CategoryLoader categoryLoader) {
        this.categoryLoader = categoryLoader;
    }

    @Override
    public void run() {
        try {
            categoryLoader.autoCompleteTextView.setAdapter(categoryLoader.dialog.categoryAdapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
