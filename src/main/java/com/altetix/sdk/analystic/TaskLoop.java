package com.altetix.sdk.analystic;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A single background thread that runs each registered handler once per wake-up.
 */
public class TaskLoop extends Thread {

	public static interface TaskHandler {
		public void handle(Context context);
	}

	private static TaskLoop instance = new TaskLoop();

	private Context context;

	private ArrayList<TaskHandler> handlers;

	public static TaskLoop getInstance() {
		if (null == instance) {
			instance = new TaskLoop();
		}
		return instance;
	}

	public void wakeUp() {
		synchronized (this) {
			notify();
		}
	}

	public void addHandler(Context context, TaskHandler handler) {
		if (context != null) {
			// The latest non-null context replaces the stored one and is passed to every handler.
			this.context = context;
		}
		synchronized (this) {
			// Deduplicates, so repeated addRecord calls cause one handle call per round.
			if (handlers.indexOf(handler) < 0) {
				handlers.add(handler);
			}

			// Starts the thread lazily; the lock keeps two racing callers from both starting it.
			if (!getInstance().isAlive()) {
				getInstance().start();
			}
		}

		wakeUp();
	}

	private TaskLoop() {
		handlers = new ArrayList<TaskHandler>();
	}

	public void run() {
		Logger2.debug("TaskLoop", "start taskloop");
		try {
			while (true) {
				waitForTask();
			}
		} catch (IOException e) {
			Logger2.error("TaskLoop", "taskloop error:" + e.toString());

		}
	}

	private void waitForTask() throws IOException {
		dispatchHandlers();

		long now = System.currentTimeMillis();

		try {
			synchronized (this) {
				// Sleeps until addHandler calls notify, unless handlers were added while the last
				// ones were being dispatched.
				if (handlers.isEmpty()) {
					wait();
				}
			}

			now = System.currentTimeMillis() - now;

			// keep at least five seconds between two dispatch rounds
			if (now < 5 * 1000) {
				// If woken after 2 s, sleeps another 3 s, so rounds are at least 5 s apart.
				Thread.sleep(5 * 1000 - now);
			}
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}

	private void dispatchHandlers() {
		ArrayList<TaskHandler> tmp;

		synchronized (this) {
			tmp = handlers;
			// Handlers are removed once dispatched and must re-register to run again.
			handlers = new ArrayList<TaskHandler>();
		}

		for (TaskHandler taskHandler : tmp) {
			taskHandler.handle(context);
		}
	}
}
