package room.impl;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.IdentityHashMap;

public class ObserverSet {
	
	/**
	 * Keeps no state; the database argument is not stored.
	 */
	public ObserverSet(RoomDatabase database) {
		
		// an identity-based set is built here but not kept
		Collections.newSetFromMap(new IdentityHashMap<>());
		
	}
	
}
