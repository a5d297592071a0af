/*
 * Wraps an AppLifecycleListener so that all six events are forwarded asynchronously. Each call
 * posts a Runnable to the handler, and the wrapped listener's method runs later on that handler's
 * looper thread, in the order the calls were posted. The caller returns before the listener has
 * run. Nothing reaches the listener unless that looper is processing messages.
 */
package app.lifecycle;

import io.orion.foundation.apphost.AppLifecycleListener;

/** Makes each call on the wrapped listener on the handler's looper. */
public final class SynchronizedAppLifecycleListener implements AppLifecycleListener {
    /**
     * Both fields are fixed at construction. Each posted Runnable reads listener when it runs on
     * the looper, not at the moment the event is posted.
     */
    public final LooperHandler handler;
    public final AppLifecycleListener listener;

    public SynchronizedAppLifecycleListener(LooperHandler handler, AppLifecycleListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onLaunch() {
        // The event is queued rather than called, so returning from onLaunch says nothing about
        // whether the listener has run yet; the tests idle the main looper before they check.
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onLaunch();
                    }
                });
    }

    @Override
    public void onEnterForeground() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnterForeground();
                    }
                });
    }

    @Override
    public void onBecomeActive() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onBecomeActive();
                    }
                });
    }

    @Override
    public void onResignActive() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onResignActive();
                    }
                });
    }

    @Override
    public void onEnterBackground() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnterBackground();
                    }
                });
    }

    @Override
    public void onExit() {
        // onExit is queued behind any events posted earlier on the same handler, so it always
        // reaches the listener after them.
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onExit();
                    }
                });
    }
}
