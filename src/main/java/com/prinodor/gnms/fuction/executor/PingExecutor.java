/*
 * Runs ping work on a pool built once per instance: execute rejects a null task and passes the
 * rest to a ThreadPoolExecutor fed by the nested thread factory. With an unbounded queue, tasks
 * beyond the one core thread are held in FIFO order rather than starting more threads.
 */
package com.prinodor.gnms.fuction.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PingExecutor implements Executor {
	private static final int INITIAL_POOL_SIZE = 1;
	private static final int MAX_POOL_SIZE = 10;
	/**
	 * Threads above the core count end after 600 idle seconds; the core thread is not ended by
	 * this.
	 */
	private static final int KEEP_ALIVE_TIME = 600; // seconds
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	private final BlockingQueue<Runnable> workQueue;
	private final ThreadPoolExecutor threadPoolExecutor;
	private final ThreadFactory threadFactory;
	
	public PingExecutor() {
		this.workQueue = new LinkedBlockingQueue<Runnable>();
		this.threadFactory = new JobThreadFactory();
		threadPoolExecutor = new ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT, workQueue, threadFactory);
	}

	@Override
	public void execute(Runnable runnable) {
		// Turns the NullPointerException ThreadPoolExecutor would raise into
		// IllegalArgumentException.
		if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        threadPoolExecutor.execute(runnable);
	}
	
	private static class JobThreadFactory implements ThreadFactory {
		private static final String THREAD_NAME = "android_gnms_ping";

	    private int counter = 0;

	    public Thread newThread(Runnable runnable) {
	        // Numbering counts up from zero: android_gnms_ping0, android_gnms_ping1, and so on.
	        return new Thread(runnable, THREAD_NAME + counter++);
	    }
	}

}
