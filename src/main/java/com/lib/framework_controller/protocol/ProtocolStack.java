/*
 * Keeps ProtocolStackItems in a LinkedHashMap by key and runs at most one at a time. AddTask and
 * the shared listener's onExcuted both end in startNext, which starts the newest entry when
 * nothing is running. Completion removes the finished item by identity and starts the next one.
 * Every method touching tasks or running holds this object's lock.
 */
package com.lib.framework_controller.protocol;

import com.lib.framework_controller.protocal.ExcuteResultData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs queued items one at a time, the last added first. A task added under a key already
 * queued replaces the older one.
 */
public class ProtocolStack {
	private LinkedHashMap<String, ProtocolStackItem> tasks = new LinkedHashMap<String, ProtocolStackItem>();
	private ProtocolStackItem running = null;

	private Protocol.ExcuteListener listener = new Protocol.ExcuteListener() {
		@Override
		public void onPreExcuted(Protocol p, ExcuteResultData result) {
		}

		@Override
		public void onExcutting(Protocol p) {
		}

		@Override
		public void onExcuted(Protocol p, ExcuteResultData result) {
			synchronized (ProtocolStack.this) {
				p.unregistExcuteListener(listener);
				for (Map.Entry<String, ProtocolStackItem> entry : tasks.entrySet()) {
					if (entry.getValue() == p) {
						tasks.remove(entry.getKey());
						break;
					}
				}
				if (running == p) {
					running = null;
				}
				startNext();
			}
		}
	};

	public synchronized void AddTask(String key, ProtocolStackItem item) {
		// Removing before put moves a reused key to the end of insertion order, which is what
		// startNext treats as newest.
		ProtocolStackItem old = tasks.remove(key);
		if (old != null && old != item) {
			// The listener is dropped before cancel, so the cancelled task's completion cannot
			// reach this stack and remove entries or start another.
			old.unregistExcuteListener(listener);
			old.cancel();
			if (running == old) {
				running = null;
			}
		}
		tasks.put(key, item);
		item.registExcuteListener(listener);
		startNext();
	}

	/**
	 * Cancels the running task and drops the queue.
	 */
	public synchronized void removeAll() {
		for (ProtocolStackItem item : tasks.values()) {
			item.unregistExcuteListener(listener);
			item.cancel();
		}
		tasks.clear();
		running = null;
	}

	private void startNext() {
		if (running != null || tasks.isEmpty()) {
			return;
		}
		ArrayList<ProtocolStackItem> items = new ArrayList<ProtocolStackItem>(tasks.values());
		running = items.get(items.size() - 1);
		running.start();
	}
}
