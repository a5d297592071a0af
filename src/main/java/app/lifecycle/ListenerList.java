/*
 * Holds listeners as plain Objects and calls each one through an Invoker, either forward or
 * backward. While a loop runs, dispatching is set so callers queue adds and removes in the pending
 * lists instead of changing the list being walked. applyPending merges the queued changes once the
 * loop ends.
 */
package app.lifecycle;

import android.util.Log;

import java.util.ArrayList;

/** A list of listeners whose adds and removes made during a broadcast are deferred. */
public final class ListenerList {

    public final String tag = ListenerList.class.getName();

    public final ArrayList<Object> listeners = new ArrayList<>();
    public final ArrayList<Object> pendingAdds = new ArrayList<>();
    public final ArrayList<Object> pendingRemovals = new ArrayList<>();
    public boolean dispatching = false;

    /**
     * Removals are applied before additions, so a listener queued for both ends up in the list.
     */
    public final void applyPending() {
        synchronized (this) {
            if (!pendingRemovals.isEmpty()) {
                listeners.removeAll(pendingRemovals);
                pendingRemovals.clear();
            }
            if (!pendingAdds.isEmpty()) {
                listeners.addAll(pendingAdds);
                pendingAdds.clear();
            }
        }
    }

    public final void broadcast(String methodName, Invoker invoker) {
        Log.d(tag, String.format("Broadcast %s to %d listeners.", methodName, listeners.size()));
        dispatching = true;
        // The loop bound is fixed before any listener is called. Each Throwable is logged and the
        // loop moves on to the next listener.
        for (int i = 0, size = listeners.size(); i < size; ++i) {
            Object listener = listeners.get(i);
            try {
                invoker.invoke(listener);
            } catch (Throwable t) {
                Log.e(tag, "Failed to call " + methodName, t);
            }
        }
        dispatching = false;
        applyPending();
    }

    public final void broadcastReverse(String methodName, Invoker invoker) {
        Log.d(tag, String.format("Broadcast %s to %d listeners.", methodName, listeners.size()));
        dispatching = true;
        // Walks from the most recently added listener back to the first.
        for (int i = listeners.size() - 1; i >= 0; --i) {
            Object listener = listeners.get(i);
            try {
                invoker.invoke(listener);
            } catch (Throwable t) {
                Log.e(tag, "Failed to call " + methodName, t);
            }
        }
        dispatching = false;
        applyPending();
    }
}
