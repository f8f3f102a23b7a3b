/*
 * Builds the SQL that writes an identity hash into room_master_table. The row id is fixed at 42,
 * and INSERT OR REPLACE keeps it to one row; for example, "abc" yields INSERT OR REPLACE INTO
 * room_master_table (id,identity_hash) VALUES(42, 'abc').
 */
package room.impl;

public class MasterTableWriter {
	
	public static String insertIdentityHash(final String hash) {
		return "INSERT OR REPLACE INTO " + MasterTableWriter.TABLE_NAME +
			" (" + MasterTableWriter.ID_COL + "," + MasterTableWriter.HASH_COL + ") VALUES(42, '" +
			hash + "')";
	}
	
	private static final String TABLE_NAME = "room_master_table";
	private static final String HASH_COL = "identity_hash";
	private static final String ID_COL = "id";
	
}
