package app.tables36;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Represent activity result launcher for ActivityResultContract calls
 */
public class ResultLauncher<Input, Result> {
    
    /**
     * Represent callback after result
     */
    public interface Callback<O> {
        
        /**
         * Gets called when result is obtained
         */
        void onResult(final O output);
    }
    
    /**
     * Represent internal launcher
     */
    public final ActivityResultLauncher < Input > launcher;
    
    /**
     * Represent callback
     */
    public Callback < Result > callback;
    
    /**
     * Registration has to happen before the caller reaches the started state, so construct this
     * during setup rather than on demand.
     */
    public ResultLauncher(final ActivityResultCaller caller, final ActivityResultContract < Input, Result > contract, final Callback < Result > callback) {
        // Listen callback
        this.callback = callback;
        
        // Register contract and forward its results to the callback
        launcher = caller.registerForActivityResult(contract, result -> dispatchResult(result));
    }
    
    /**
     * Create intent launcher
     */
    public static ResultLauncher < Intent, ActivityResult > createIntentLauncher(final ActivityResultCaller caller) {
        return create(caller, new ActivityResultContracts.StartActivityForResult());
    }
    
    /**
     * Create launcher
     */
    public static < Input, Result > ResultLauncher < Input, Result > create(final ActivityResultCaller caller, final ActivityResultContract < Input, Result > contract) {
        // With no callback, results are dropped until launch supplies one.
        return createWithCallback(caller, contract, null);
    }
    
    /**
     * Create launcher with callback
     */
    public static < Input, Result > ResultLauncher < Input, Result > createWithCallback(final ActivityResultCaller caller, final ActivityResultContract < Input, Result > contract, Callback < Result > callback) {
        return new ResultLauncher < Input, Result >(caller, contract, callback);
    }
    
    /**
     * Dispatch result to callback
     */
    public final void dispatchResult(final Result result) {
        // A result with no callback set is ignored.
        if (callback != null) {
            callback.onResult(result);
        }
    }
    
    /**
     * Launch contract
     */
    public void launch(final Input input, final Callback < Result > callback) {
        // Check if callback has to be changed
        if (callback != null) {
            this.callback = callback;
        }
        
        // Launch internal
        launcher.launch(input);
    }
}
