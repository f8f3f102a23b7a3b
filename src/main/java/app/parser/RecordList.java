/*
 * Holds a count and a list of RecordEntry id/enabled pairs behind getters and setters. The count
 * is stored apart from the list, and setCount does not touch items, so the two can disagree.
 */
package app.parser;

import java.util.ArrayList;

public class RecordList {

    public int count = 0;
    public ArrayList<RecordEntry> items = new ArrayList<>();

    /**
     * Pairs an int id with an enabled flag; both fields are public and can change after
     * construction.
     */
    public static class RecordEntry {

        public boolean enabled = false;
        public int id;

        public RecordEntry(int id, boolean enabled) {
            this.id = id;
            this.enabled = enabled;
        }

        public int getId() {
            return this.id;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public String toString() {
            // Returns Object's default text, the class name and hash, with no field values.
            return super.toString();
        }
    }

    public ArrayList<RecordEntry> getItems() {
        return this.items;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getItems.
     */
    public void setItems(ArrayList<RecordEntry> arrayList) {
        this.items = arrayList;
    }

    public void setFirstFlag(boolean enabled) {
    }

    public void setFirstValue(int value) {
    }

    public void setSecondFlag(boolean enabled) {
    }

    public void setThirdFlag(boolean enabled) {
    }

    public void setFourthFlag(boolean enabled) {
    }

    public void setSecondValue(int value) {
    }

    public void setFifthFlag(boolean enabled) {
    }

    public void setThirdValue(int value) {
    }

    public void setSixthFlag(boolean enabled) {
    }

    public void setSeventhFlag(boolean enabled) {
    }

    public void setFourthValue(int value) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
