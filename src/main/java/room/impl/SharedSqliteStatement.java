package room.impl;

import androidx.room.RoomDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A shared SQLite statement that is created once and re-used while it is not in use.
 * <p>
 * A caller that finds the cached statement in use gets a newly created statement instead.
 *
 * @see StatementRunner
 */
public abstract class SharedSqliteStatement {
	
	public final AtomicBoolean inUse = new AtomicBoolean(false);
	public final RoomDatabase database;
	
	public volatile SupportSQLiteStatement cachedStatement;
	
	public SharedSqliteStatement(RoomDatabase database) {
		this.database = database;
	}
	
	/**
	 * Acquires a statement.
	 * <p>
	 * If the cached statement is already in use, a new statement is created.
	 *
	 * @return A valid statement.
	 */
	public SupportSQLiteStatement acquire() {
		this.assertNotMainThread();
		// Only the caller that flips the flag from false to true gets the cached statement. Any
		// concurrent caller gets a newly prepared one.
		return this.obtainStatement(this.inUse.compareAndSet(false, true));
	}
	
	/**
	 * Lets the database check the calling thread.
	 */
	public void assertNotMainThread() {
		RoomDatabase database = this.database;
		database.assertNotMainThread();
	}
	
	public final SupportSQLiteStatement createNewStatement() {
		String sql = this.createQuery();
		RoomDatabase database = this.database;
		return database.compileStatement(sql);
	}
	
	/**
	 * The argument is true when this caller won the flag, not when the statement is busy.
	 */
	public final SupportSQLiteStatement obtainStatement(boolean is_in_use) {
		SupportSQLiteStatement statement;
		if (is_in_use) {
			// Created lazily, and only by the flag holder, so one caller at a time reaches this
			// check.
			if (this.cachedStatement == null) {
				this.cachedStatement = this.createNewStatement();
			}
			statement = this.cachedStatement;
		} else {
			statement = this.createNewStatement();
		}
		return statement;
	}
	
	/**
	 * Creates the query for the statement.
	 *
	 * @return The SQL query to prepare.
	 */
	public abstract String createQuery();
	
	/**
	 * Marks the cached statement as free again when it is the one given.
	 *
	 * @param statement The statement to release.
	 */
	public void release(SupportSQLiteStatement statement) {
		// Freshly created statements are not the cached one, so releasing them leaves the flag
		// alone.
		if (statement == this.cachedStatement) {
			this.inUse.set(false);
		}
	}
}
