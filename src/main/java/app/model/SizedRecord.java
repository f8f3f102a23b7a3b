/*
 * A subclass of BaseRecord whose string form comes from BaseRecord's toString.
 */
package app.model;

public class SizedRecord extends BaseRecord {


    public SizedRecord(int size, int length, int capacity) {
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setSize(long size) {
    }
}
