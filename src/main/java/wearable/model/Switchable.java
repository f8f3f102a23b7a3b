/*
 * Base for Gson models that carry an exposed enabled flag, whose starting value each subclass
 * passes to this constructor.
 */
package wearable.model;

import com.google.gson.annotations.Expose;

public class Switchable {
    @Expose
    public boolean enabled;

    public Switchable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }

}
