/*
 * Six argument-free callbacks; the tests see them arrive as launch, foreground, active, resign,
 * background, exit.
 */
package io.orion.foundation.apphost;

/**
 * Application lifecycle events, driven by the launch activity. Unity's scripts implement it.
 */
public interface AppLifecycleListener
{
    void onLaunch();

    void onEnterForeground();

    void onBecomeActive();

    void onResignActive();

    void onEnterBackground();

    void onExit();
}
