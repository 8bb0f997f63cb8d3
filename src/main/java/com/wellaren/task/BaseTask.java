/*
 * The execute method sets the status to RUNNING and calls onPreExecute before queuing the work.
 * Every task shares one executor thread. The result is posted back through a Handler on the main
 * looper, where the status becomes FINISHED just before onPostExecute runs. A task whose
 * doInBackground blocks therefore holds up every task executed after it.
 */
package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A background task: onPreExecute on the caller's thread, doInBackground on the background thread,
 * onPostExecute on the main thread.
 */
public abstract class BaseTask
{
	public enum Status
	{
		PENDING, RUNNING, FINISHED
	}

	// All tasks share one thread, so they run one at a time in the order executed.
	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

	public Status status = Status.PENDING;

	public final void execute()
	{
		status = Status.RUNNING;
		onPreExecute();
		final Handler handler = new Handler(Looper.getMainLooper());
		// onPreExecute has returned before the work is queued, so any state it sets is ready for
		// doInBackground.
		EXECUTOR.execute(() ->
		{
			final Object result = doInBackground();
			handler.post(() ->
			{
				status = Status.FINISHED;
				onPostExecute(result);
			});
		});
	}

	protected abstract Object doInBackground();

	protected void onPreExecute()
	{
	}

	protected void onPostExecute(Object result)
	{
	}

	protected void onCancelled()
	{
	}
}
