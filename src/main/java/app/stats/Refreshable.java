/*
 * Single-method contract for reloading on demand; both stats fragments implement it by reloading
 * their chart.
 */
package app.stats;

public interface Refreshable {

    void refresh();

}
