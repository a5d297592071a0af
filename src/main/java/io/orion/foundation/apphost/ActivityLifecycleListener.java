/*
 * Implementations get one argument-free call for each matching Activity lifecycle step.
 */
package io.orion.foundation.apphost;

/**
 * Lifecycle events of the launch activity.
 */
public interface ActivityLifecycleListener
{
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
