/*
 * Holds an SQL string and bind arguments stored per 1-based index in parallel typed arrays,
 * replaying them onto another program in bindTo. Instances are recycled through a static pool
 * keyed by capacity: acquire takes the smallest pooled query large enough for the argument count
 * or makes a new one, and release puts it back and trims the pool. Both acquire and release
 * synchronize on queryPool around pool access.
 */
package room.impl;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Query that keeps its bind arguments and is pooled by argument capacity.
 */
public class RoomSqliteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
	
	/**
	 * Keyed by capacity, so the pool holds at most one query per capacity.
	 */
	public static final TreeMap<Integer, RoomSqliteQuery> queryPool = new TreeMap<>();
	public static final int ARG_TYPE_NULL = 1;
	public static final int ARG_TYPE_LONG = 2;
	public static final int ARG_TYPE_DOUBLE = 3;
	public static final int ARG_TYPE_STRING = 4;
	public static final int ARG_TYPE_BLOB = 5;
	
	public static RoomSqliteQuery acquire(final String query, final int argsCount) {
		
		synchronized (queryPool) {
			
			// ceilingEntry picks the smallest capacity not below argsCount; with pooled capacities
			// 2, 5 and 9, a request for 4 takes the 5 and leaves 2 and 9.
			final Map.Entry<Integer, RoomSqliteQuery> entry = queryPool.ceilingEntry(argsCount);
			if (entry != null) {
				queryPool.remove(entry.getKey());
				RoomSqliteQuery sqLiteQuery = entry.getValue();
				sqLiteQuery.init(query, argsCount);
				return sqLiteQuery;
			}
			
		}
		
		// Reached when no pooled query is large enough; the new query enters the pool only once
		// released.
		RoomSqliteQuery sqLiteQuery = new RoomSqliteQuery(argsCount);
		sqLiteQuery.init(query, argsCount);
		return sqLiteQuery;
		
	}
	
	public static void trimPool() {
		
		// Above 15 entries, the largest capacities are removed from the top key down until 10
		// remain; 16 entries lose 6. This method takes no lock itself, and release calls it while
		// holding queryPool.
		final int poolMaxSize = 15, poolReducedSize = 10;
		final int count = queryPool.size();
		if (count > poolMaxSize) {
			final int tooMany = count - poolReducedSize;
			final Iterator<Integer> iterator = queryPool.descendingKeySet().iterator();
			int deleted = 0;
			while (deleted++ < tooMany) {
				iterator.next();
				iterator.remove();
			}
		}
		
	}
	
	public final int capacity;
	public volatile String sql;
	public final long[] longValues;
	public final double[] doubleValues;
	public final String[] stringValues;
	public final byte[][] blobValues;
	public final int[] argTypes;
	public int bindCount;
	
	public RoomSqliteQuery(final int capacity) {
		
		this.capacity = capacity;
		
		// One slot beyond capacity because argument indexes start at 1, as bindTo reads them; slot
		// 0 is never replayed.
		final int length = capacity + 1;
		this.argTypes = new int[length];
		this.longValues = new long[length];
		this.doubleValues = new double[length];
		this.stringValues = new String[length];
		this.blobValues = new byte[length][];
		
	}
	
	/**
	 * Replaces only the SQL and argument count; types and values from an earlier use stay until
	 * overwritten or reset by clearBindings.
	 */
	public void init(final String query, final int bindCount) {
		this.sql = query;
		this.bindCount = bindCount;
	}
	
	public void release() {
		synchronized (queryPool) {
			// Any pooled query with the same capacity is replaced by this one.
			queryPool.put(this.capacity, this);
			trimPool();
		}
	}
	
	/**
	 * Does nothing; a query returns to the pool only through release.
	 */
	@Override
	public void close() {
	
	}
	
	@Override
	public String getSql() {
		return this.sql;
	}

	/** Marks every argument as not bound again. */
	@Override
	public void clearBindings() {
		for (int index = 0; index < this.argTypes.length; index++) {
			this.argTypes[index] = 0;
		}
	}

	/** Number of arguments this query binds. */
	@Override
	public int getArgCount() {
		return this.bindCount;
	}
	
	@Override
	public void bindTo(final SupportSQLiteProgram statement) {
		for (int index = 1; index <= this.bindCount; index++) {
			int argType = this.argTypes[index];
			// A type of 0, from a fresh array or clearBindings, matches no case, so that index is
			// left unbound.
			switch (argType) {
				case ARG_TYPE_NULL:
					statement.bindNull(index);
					break;
				case ARG_TYPE_LONG:
					statement.bindLong(index, this.longValues[index]);
					break;
				case ARG_TYPE_DOUBLE:
					statement.bindDouble(index, this.doubleValues[index]);
					break;
				case ARG_TYPE_STRING:
					statement.bindString(index, this.stringValues[index]);
					break;
				case ARG_TYPE_BLOB:
					statement.bindBlob(index, this.blobValues[index]);
					break;
			}
		}
	}
	
	@Override
	public void bindDouble(final int index, final double value) {
		// Each bind method records the type so bindTo knows which array to read; an index above
		// capacity throws ArrayIndexOutOfBoundsException.
		this.argTypes[index] = ARG_TYPE_DOUBLE;
		this.doubleValues[index] = value;
	}
	
	@Override
	public void bindNull(final int index) {
		this.argTypes[index] = ARG_TYPE_NULL;
	}
	
	@Override
	public void bindLong(final int index, final long value) {
		this.argTypes[index] = ARG_TYPE_LONG;
		this.longValues[index] = value;
	}
	
	@Override
	public void bindBlob(final int index, final byte[] value) {
		this.argTypes[index] = ARG_TYPE_BLOB;
		this.blobValues[index] = value;
	}
	
	@Override
	public void bindString(final int index, final String value) {
		this.argTypes[index] = ARG_TYPE_STRING;
		this.stringValues[index] = value;
	}
	
}
