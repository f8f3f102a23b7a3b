/*
 * A titled page with a view id and a hidden flag. The flag starts false, so a new page is shown
 * until setHidden(true) is called.
 */
package app.format;

public class PageItem {
    public boolean hidden = false;
    public int id;
    public String title;

    public PageItem(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
