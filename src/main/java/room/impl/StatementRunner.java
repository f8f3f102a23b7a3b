/*
 * Binds a value to a shared statement and executes it, with subclasses supplying the binding. The
 * statement comes from acquire and is always passed back to release, so the cached statement
 * becomes free again.
 */
package room.impl;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class StatementRunner<T> extends SharedSqliteStatement {
	
	public StatementRunner(RoomDatabase database) {
		super(database);
	}
	
	public final void bindAndExecute(T value) {
		SupportSQLiteStatement statement = this.acquire();
		try {
			this.bind(statement, value);
			statement.execute();
		} finally {
			// Runs in finally so a failing bind or execute still resets the in-use flag.
			this.release(statement);
		}
	}
	
	public abstract void bind(SupportSQLiteStatement statement, T value);
	
}
