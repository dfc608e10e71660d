// Stand-in for the media SDK ThreadDispatcher: one thread that runs the queued tasks in order, for ever.
package com.alibaba.sdk.android.media.utils;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

public class ThreadDispatcher extends Thread {

	private final BlockingQueue<Runnable> queue;

	public ThreadDispatcher(BlockingQueue<Runnable> queue) {
		super("media-dispatcher");
		this.queue = queue;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			Runnable task;
			try {
				task = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				Log.w("ThreadDispatcher", "task failed", e);
			}
		}
	}
}
