/*
 * Provides a shared instance whose attachTo takes a MainActivity and does nothing.
 */
package app.debug;

import com.mc.miband1.ui.MainActivity;

import java.util.LinkedList;

public class DebugMenuStub {

    public static DebugMenuStub INSTANCE = new DebugMenuStub();

    public DebugMenuStub(){
        new LinkedList<>();
    }

    public static DebugMenuStub getInstance() {
        return INSTANCE;
    }

    public void attachTo(MainActivity act) {
    }

}
