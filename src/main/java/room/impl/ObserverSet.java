package room.impl;

import androidx.room.g_2;

import java.util.Collections;
import java.util.IdentityHashMap;

public class ObserverSet {
	
	/**
	 * Keeps no state; the database argument is not stored.
	 */
	public ObserverSet(g_2 database) {
		
		// an identity-based set is built here but not kept
		Collections.newSetFromMap(new IdentityHashMap<>());
		
	}
	
}
