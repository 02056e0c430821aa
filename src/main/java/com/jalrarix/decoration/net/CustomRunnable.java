/*
 * run stores the result of doTask, then sends this object in a RESULT message to mhandler; both
 * names are inherited from ThreadPoolService.CusRunnable.
 */
package com.jalrarix.decoration.net;

/**
 * A task for ThreadPoolService: doTask runs on a pool thread, then afterTask gets its result on
 * the service's handler thread.
 */
public abstract class CustomRunnable<R> implements ThreadPoolService.CusRunnable {
	private R result;

	public abstract void beforTask();

	protected abstract R doTask();

	public abstract void afterTask(R result);

	public R getResult() {
		return result;
	}

	@Override
	public void run() {
		// Assigned before the message is sent, so getResult already holds the value when the
		// message arrives.
		result = doTask();
		mhandler.obtainMessage(RESULT, this).sendToTarget();
	}
}
