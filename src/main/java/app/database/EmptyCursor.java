/*
 * Row iterator with no columns and no rows, returned by CacheDbHelper.g when a query fails; each
 * call returns a new empty list.
 */
package app.database;

import java.util.ArrayList;
import java.util.List;

import q2.b0_2;

public class EmptyCursor implements b0_2.a_2 {
    @Override
    public List<String> next() {
        return new ArrayList<String>();
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public List<String> a() {
        return new ArrayList<String>();
    }
}
