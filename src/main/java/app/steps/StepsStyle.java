package app.steps;

import app.config.IdentifiedItem;

public class StepsStyle extends IdentifiedItem {

    @Override
    public int getKey() {
        // Key 0 identifies this style among IdentifiedItem keys.
        return 0;
    }
}
