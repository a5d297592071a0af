/*
 * Tracks the lifecycle of the app's launch activity and turns its callbacks into two streams of
 * events: activity-level events for ActivityLifecycleListeners and app-level events (launch,
 * foreground, active and their reverses) for AppLifecycleListeners. The constructor resolves the
 * launch activity's class name and registers the instance with the Application. From then on, each
 * activity callback ignores other activities, records the new state and broadcasts through a
 * ListenerList while holding the instance's lock. A configuration change records the current state
 * in configState, and app-level events are held back until the lifecycle returns to that state, so
 * recreating the activity does not look like the app exiting and relaunching.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import io.orion.foundation.apphost.ActivityLifecycleListener;
import io.orion.foundation.apphost.AppHost;
import io.orion.foundation.apphost.AppLifecycleListener;

import java.lang.ref.WeakReference;

/** A utility to dispatch lifecycle events. */
public final class LifecycleDispatcher
        implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * States are numbered in lifecycle order, and the replay methods compare them with less-than
     * and greater-than, so the values must stay ascending in that order.
     */
    static final int STATE_INIT = 0;
    static final int STATE_CREATED = 1;
    static final int STATE_STARTED = 2;
    static final int STATE_RESUMED = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_STOPPED = 5;
    static final int STATE_DESTROYED = 6;
    /**
     * Receive app-level events, which are held back while a configuration change is pending.
     */
    public final ListenerList appListeners = new ListenerList();
    /**
     * Receive every callback of the launch activity, including those during a configuration
     * change.
     */
    public final ListenerList activityListeners = new ListenerList();
    /**
     * Last lifecycle state seen for the launch activity; the add and remove methods read it to
     * decide which events to replay.
     */
    public int state = STATE_INIT;
    /**
     * Stays null when the package has no launch intent, and then isLaunchActivity rejects every
     * activity, so no events are ever dispatched.
     */
    public String launchActivityName = null;
    // State recorded at the last configuration change; -1 when none is pending.
    public int configState = -1;

    /**
     * Constructing the dispatcher is all that is needed to start it, because the constructor
     * registers this instance for both activity and component callbacks.
     */
    public LifecycleDispatcher(Application currentApp) {
        final String tag = LifecycleDispatcher.class.getName();
        Context context = currentApp.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null && intent.getComponent() != null) {
            launchActivityName = intent.getComponent().getClassName();
        }
        if (launchActivityName == null) {
            Log.e(tag, "Unable to determine a launch activity.");
        }
        currentApp.registerActivityLifecycleCallbacks(this);
        currentApp.registerComponentCallbacks(this);
    }

    /**
     * Matches on the exact class name, so subclasses and other activities of the app are ignored.
     */
    public final boolean isLaunchActivity(Activity activity) {
        return launchActivityName != null
                && activity.getClass().getName().equals(launchActivityName);
    }

    /**
     * Make sure the state change is not caused by configuration changes.
     *
     * @param state The current state.
     * @return <code>true</code> if the event should be handled; <code>false</code> if ignored.
     */
    public final boolean consumeConfigState(int state) {
        // No configuration change is pending, so the event goes to app listeners.
        if (configState < 0) {
            return true;
        } else {
            // Example: at RESUMED (3), a configuration change sets configState to 3. The
            // recreation then runs paused 4, stopped 5, destroyed 6, created 1 and started 2, and
            // each returns false. Resumed 3 clears configState but still returns false, so the
            // next pause is the first app event sent again.
            if (configState == state) {
                configState = -1;
            }
            return false;
        }
    }

    /**
     * Stores the launch activity in AppHost as a weak reference, so that holder does not keep a
     * destroyed activity alive. It then sends onLaunch to app listeners before onCreate to
     * activity listeners.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!isLaunchActivity(activity)) {
            return;
        }
        // The lock serializes state changes with the add and remove methods, whose replay reads
        // state.
        synchronized (this) {
            if (activity == null) {
                AppHost.mainActivityRef = null;
            } else {
                AppHost.mainActivityRef = new WeakReference<>(activity);
            }
            state = STATE_CREATED;

            if (consumeConfigState(state)) {
                appListeners.broadcast(
                        "onLaunch",
                        new Invoker() {
                            @Override
                            public void invoke(Object o) {
                                ((AppLifecycleListener) o).onLaunch();
                            }
                        });
            }
            // Activity listeners skip the consumeConfigState check, so they also see each callback
            // of a recreated activity.
            activityListeners.broadcast(
                    "onActivityCreated",
                    new Invoker() {
                        @Override
                        public void invoke(Object o) {
                            ((ActivityLifecycleListener) o).onCreate();
                        }
                    });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isLaunchActivity(activity)) {
            return;
        }
        synchronized (this) {
            // On the way up, app listeners are told first, then activity listeners, both in
            // registration order.
            state = STATE_STARTED;
            if (consumeConfigState(state)) {
                appListeners.broadcast(
                        "onEnterForeground",
                        new Invoker() {
                            @Override
                            public void invoke(Object o) {
                                ((AppLifecycleListener) o).onEnterForeground();
                            }
                        });
            }
            activityListeners.broadcast(
                    "onActivityStarted",
                    new Invoker() {
                        @Override
                        public void invoke(Object o) {
                            ((ActivityLifecycleListener) o).onStart();
                        }
                    });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!isLaunchActivity(activity)) {
            return;
        }
        synchronized (this) {
            state = STATE_RESUMED;
            if (consumeConfigState(state)) {
                appListeners.broadcast(
                        "onBecomeActive",
                        new Invoker() {
                            @Override
                            public void invoke(Object o) {
                                ((AppLifecycleListener) o).onBecomeActive();
                            }
                        });
            }
            activityListeners.broadcast(
                    "onActivityResumed",
                    new Invoker() {
                        @Override
                        public void invoke(Object o) {
                            ((ActivityLifecycleListener) o).onResume();
                        }
                    });
        }
    }

    /**
     * On the teardown side the order flips: activity listeners are called first and newest-first,
     * then app listeners get onResignActive.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (!isLaunchActivity(activity)) {
            return;
        }
        synchronized (this) {
            state = STATE_PAUSED;
            activityListeners.broadcastReverse(
                    "onActivityPaused",
                    new Invoker() {
                        @Override
                        public void invoke(Object o) {
                            ((ActivityLifecycleListener) o).onPause();
                        }
                    });
            if (consumeConfigState(state)) {
                appListeners.broadcast(
                        "onResignActive",
                        new Invoker() {
                            @Override
                            public void invoke(Object o) {
                                ((AppLifecycleListener) o).onResignActive();
                            }
                        });
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStopped(Activity activity) {
        if (!isLaunchActivity(activity)) {
            return;
        }
        synchronized (this) {
            state = STATE_STOPPED;
            activityListeners.broadcastReverse(
                    "onActivityStopped",
                    new Invoker() {
                        @Override
                        public void invoke(Object o) {
                            ((ActivityLifecycleListener) o).onStop();
                        }
                    });
            if (consumeConfigState(state)) {
                appListeners.broadcast(
                        "onEnterBackground",
                        new Invoker() {
                            @Override
                            public void invoke(Object o) {
                                ((AppLifecycleListener) o).onEnterBackground();
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!isLaunchActivity(activity)) {
            return;
        }
        // After onExit the state stays DESTROYED, so a listener added with replay at this point
        // receives nothing.
        synchronized (this) {
            state = STATE_DESTROYED;
            activityListeners.broadcastReverse(
                    "onActivityDestroyed",
                    new Invoker() {
                        @Override
                        public void invoke(Object o) {
                            ((ActivityLifecycleListener) o).onDestroy();
                        }
                    });
            if (consumeConfigState(state)) {
                appListeners.broadcast(
                        "onExit",
                        new Invoker() {
                            @Override
                            public void invoke(Object o) {
                                ((AppLifecycleListener) o).onExit();
                            }
                        });
            }
        }
    }

    /**
     * Only records the state; the suppression itself happens in consumeConfigState as later
     * callbacks arrive.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        configState = state;
    }

    @Override
    public void onLowMemory() {}

    @Override
    public void onTrimMemory(int level) {}

    /**
     * If appListeners is mid-broadcast, the add is queued so the running loop's list is not
     * changed. With replay, the listener is brought up to the current state in forward order, and
     * the replay runs even when the add is queued. For example, PAUSED (4) replays onLaunch and
     * onEnterForeground but not onBecomeActive, since 4 is not below PAUSED.
     */
    public final void addAppListener(AppLifecycleListener l, boolean replay) {
        synchronized (this) {
            if (appListeners.dispatching) {
                appListeners.pendingAdds.add(l);
            } else {
                appListeners.listeners.add(l);
            }
            if (replay) {
                if (state >= STATE_CREATED && state < STATE_DESTROYED) {
                    l.onLaunch();
                }
                if (state >= STATE_STARTED && state < STATE_STOPPED) {
                    l.onEnterForeground();
                }
                if (state >= STATE_RESUMED && state < STATE_PAUSED) {
                    l.onBecomeActive();
                }
            }
        }
    }

    /**
     * Mirror of addAppListener. With replay, the listener is taken down from the current state in
     * reverse order. At RESUMED (3) it gets onResignActive, onEnterBackground and onExit, while at
     * STOPPED (5) it gets only onExit.
     */
    public final void removeAppListener(AppLifecycleListener l, boolean replay) {
        synchronized (this) {
            if (appListeners.dispatching) {
                appListeners.pendingRemovals.add(l);
            } else {
                appListeners.listeners.remove(l);
            }
            if (replay) {
                if (state < STATE_PAUSED && state >= STATE_RESUMED) {
                    l.onResignActive();
                }
                if (state < STATE_STOPPED && state >= STATE_STARTED) {
                    l.onEnterBackground();
                }
                if (state < STATE_DESTROYED && state >= STATE_CREATED) {
                    l.onExit();
                }
            }
        }
    }

    /**
     * Same scheme for activity listeners; at STARTED (2), replay calls onCreate and onStart only.
     */
    public final void addActivityListener(ActivityLifecycleListener l, boolean replay) {
        synchronized (this) {
            if (activityListeners.dispatching) {
                activityListeners.pendingAdds.add(l);
            } else {
                activityListeners.listeners.add(l);
            }
            if (replay) {
                if (state >= STATE_CREATED && state < STATE_DESTROYED) {
                    l.onCreate();
                }
                if (state >= STATE_STARTED && state < STATE_STOPPED) {
                    l.onStart();
                }
                if (state >= STATE_RESUMED && state < STATE_PAUSED) {
                    l.onResume();
                }
            }
        }
    }

    /**
     * Same scheme as removeAppListener, replaying onPause, onStop and onDestroy as far as the
     * state allows.
     */
    public final void removeActivityListener(ActivityLifecycleListener l, boolean replay) {
        synchronized (this) {
            if (activityListeners.dispatching) {
                activityListeners.pendingRemovals.add(l);
            } else {
                activityListeners.listeners.remove(l);
            }
            if (replay) {
                if (state < STATE_PAUSED && state >= STATE_RESUMED) {
                    l.onPause();
                }
                if (state < STATE_STOPPED && state >= STATE_STARTED) {
                    l.onStop();
                }
                if (state < STATE_DESTROYED && state >= STATE_CREATED) {
                    l.onDestroy();
                }
            }
        }
    }
}
