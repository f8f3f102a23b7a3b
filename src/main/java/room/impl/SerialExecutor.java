/*
 * Runs submitted tasks one after another on a delegate executor. Each task is wrapped so that
 * finishing it starts the next one queued, and active stays non-null while a task is pending or
 * running.
 */
package room.impl;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A wrapper {@link Executor} that ensures that all tasks are triggered in serial order.
 */
public class SerialExecutor implements Executor {
	
	public final Executor delegate;
	public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
	
	public Runnable active;
	
	public SerialExecutor(final Executor delegate) {
		this.delegate = delegate;
	}
	
	public synchronized void scheduleNext() {
		final Runnable next = this.tasks.poll();
		this.active = next;
		if (next != null) {
			this.delegate.execute(next);
		}
	}
	
	@Override
	public synchronized void execute(final Runnable command) {
		// The finally block schedules the next task even when the command throws, so the queue
		// never stalls.
		this.tasks.offer(new Runnable() {
			@Override
			public void run() {
				try {
					command.run();
				} finally {
					SerialExecutor.this.scheduleNext();
				}
			}
		});
		// Starts work only when nothing is active; otherwise the running task's wrapper picks this
		// one up later.
		if (this.active == null) {
			this.scheduleNext();
		}
	}
}
