/*
 * Runs CustomRunnable tasks on a shared static thread pool and brings results back through a
 * static Handler. execute calls beforTask on the caller's thread, then queues the task. The
 * handler takes messages whose what is RESULT and whose obj is a CustomRunnable, and calls its
 * afterTask with getResult().
 */
package com.jalrarix.decoration.net;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 采用ThreadPoolExecutor线程池执行任务，最大线程数100，结果通过Handler回到主线程
 */
public class ThreadPoolService {
	private static final int MESSAGE_POST_RESULT = 1;

	/**
	 * With an unbounded LinkedBlockingQueue, tasks beyond the 5 core threads wait in the queue
	 * instead of starting new threads.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			5, 100, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	

	/**
	 * A Handler built without a Looper binds to the looper of the thread that first initializes
	 * this class.
	 */
	private static final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				CustomRunnable cr = (CustomRunnable) msg.obj ;
				if(cr!=null){
					cr.afterTask(cr.getResult());
				}
				break;
			}
		}
	};

	public static void execute(CustomRunnable runnable) {
		runnable.beforTask();
		executor.execute(runnable);
	}

	public interface CusRunnable extends Runnable {
		public static final int RESULT = MESSAGE_POST_RESULT;
		/**
		 * Interface fields are implicitly static and final, so every implementer sees the same
		 * handler and code.
		 */
		Handler mhandler = handler;
	}
}
