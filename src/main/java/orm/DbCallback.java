package orm;

/**
 * Told when a save or delete that DataManager ran in the background has finished.
 */
public interface DbCallback {

    void onComplete();
}
