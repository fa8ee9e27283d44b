/*
 * One static map, shared by the whole process, links integer keys to handlers. Each method locks
 * it, so calls from any thread see one consistent map.
 */
package com.android.alading.server;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

/**
 * Keeps one handler per key and forwards messages to it.
 */
public class HandlerRegistry {
	private static SparseArray handlers = new SparseArray();
	
	public static void registerHandler(int key, final Handler handler) {
		synchronized(handlers) {
			Handler saved = (Handler) handlers.get(key);
			// The first registration wins; a later handler for a key already taken is ignored
			// until unregisterHandler clears it.
			if (saved == null) {
				handlers.put(key, handler);
			}
		}
	}
	
	public static void dispatchMessage(int key, Message msg) {
		synchronized(handlers) {
			Handler saved = (Handler) handlers.get(key);			
			if (saved != null) {
				// The fields are copied into a new message from the saved handler, so msg itself
				// is never queued.
				saved.sendMessage(saved.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj));
			}
		}
	}
	
	public static void unregisterHandler(int key, Handler handler) {
		synchronized(handlers) {
			Handler saved = (Handler) handlers.get(key);
			if (saved != null) {
				// Removes the entry under key whatever handler is passed.
				handlers.remove(key);
			}
		}
	}
}
