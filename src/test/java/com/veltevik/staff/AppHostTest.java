/*
 * Robolectric tests that drive AppHost through a simulated process start and launch activity. They
 * check initialization, listener replay, changes made during a broadcast, listener exceptions,
 * looper dispatch and request code allocation. Each test begins with TestHost.startProcess, which
 * resets AppHost's static fields, so the result does not depend on test order. Listener calls are
 * observed through TestHost.Recorder logs. The looper test also uses a real HandlerThread and
 * latches to wait for calls made on other threads.
 */
package com.veltevik.staff;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.lifecycle.LifecycleDispatcher;
import com.unity3d.player.UnityPlayerActivity;

import io.orion.foundation.apphost.AppHost;
import io.orion.foundation.apphost.AppHostProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 1, 4, 5 and 9: process start, listeners, synchronized listeners, request codes. */
@RunWith(RobolectricTestRunner.class)
public class AppHostTest {

    @Test
    public void processStartInitializesAppHostOnce() {
        Application application = TestHost.startProcess(true);
        LifecycleDispatcher dispatcher = AppHost.lifecycleDispatcher;

        assertTrue(AppHost.isInitialized());
        assertTrue(AppHost.isUnityPlayer());
        assertEquals("com.veltevik.staff", AppHost.getPackageName());
        assertSame(application, AppHost.getApplicationContext());
        assertEquals(UnityPlayerActivity.class.getName(), dispatcher.launchActivityName);

        // Attaching a second provider must leave the same dispatcher in place, which shows
        // initialization happens only once.
        TestHost.attach(application, new AppHostProvider());
        assertSame(dispatcher, AppHost.lifecycleDispatcher);
    }

    @Test
    public void providerWithoutTheApplicationAsContextDoesNothing() {
        TestHost.startProcess(true);
        // With application cleared, a provider set up by Robolectric is expected to leave AppHost
        // uninitialized.
        AppHost.application = null;

        Robolectric.setupContentProvider(AppHostProvider.class);

        assertFalse(AppHost.isInitialized());
    }

    @Test
    public void addAndRemoveReplayTheCurrentState() {
        TestHost.startProcess(true);
        ActivityController<UnityPlayerActivity> controller = TestHost.launch().start().resume();
        TestHost.Recorder app = new TestHost.Recorder();

        // Passing true to add replays every event up to the current state: created, started and
        // resumed give launch, foreground and active. Passing true to remove replays the way down,
        // so the later pause reaches nobody.
        AppHost.addAppLifecycleListener(app, true);
        AppHost.removeAppLifecycleListener(app, true);
        controller.pause();

        assertEquals(asList("onLaunch", "onEnterForeground", "onBecomeActive",
                "onResignActive", "onEnterBackground", "onExit"), app.log);
    }

    @Test
    public void replayGivesOnlyTheEventsOfTheCurrentState() {
        TestHost.startProcess(true);
        ActivityController<UnityPlayerActivity> controller = TestHost.launch().start().resume();
        // After pause the activity is started but not resumed. Replay therefore stops at
        // onEnterForeground and onStart, and removal unwinds from there.
        controller.pause();
        TestHost.Recorder app = new TestHost.Recorder();
        TestHost.Recorder activity = new TestHost.Recorder();

        AppHost.addAppLifecycleListener(app, true);
        AppHost.addActivityLifecycleListener(activity, true);
        assertEquals(asList("onLaunch", "onEnterForeground"), app.log);
        assertEquals(asList("onCreate", "onStart"), activity.log);

        AppHost.removeAppLifecycleListener(app, true);
        AppHost.removeActivityLifecycleListener(activity, true);
        assertEquals(asList("onLaunch", "onEnterForeground", "onEnterBackground", "onExit"),
                app.log);
        assertEquals(asList("onCreate", "onStart", "onStop", "onDestroy"), activity.log);

        // After stop only the created state remains, so a late listener gets just onLaunch, then
        // onExit on removal.
        controller.stop();
        TestHost.Recorder late = new TestHost.Recorder();
        AppHost.addAppLifecycleListener(late, true);
        AppHost.removeAppLifecycleListener(late, true);
        assertEquals(asList("onLaunch", "onExit"), late.log);
    }

    @Test
    public void changesDuringABroadcastWaitForItsEnd() {
        TestHost.startProcess(true);
        List<String> log = new ArrayList<>();
        final TestHost.Recorder added = new TestHost.Recorder(log, "added.");
        final TestHost.Recorder removed = new TestHost.Recorder(log, "removed.");
        // This listener removes "removed" during onLaunch and adds "added" during
        // onEnterForeground. The expected log shows two things. removed still hears the onLaunch
        // already in progress and is gone by onEnterForeground. added starts only with the next
        // event, onBecomeActive.
        AppHost.addAppLifecycleListener(new TestHost.Recorder(log, "first.") {
            @Override
            public void onLaunch() {
                super.onLaunch();
                AppHost.removeAppLifecycleListener(removed);
            }

            @Override
            public void onEnterForeground() {
                super.onEnterForeground();
                AppHost.addAppLifecycleListener(added);
            }
        });
        AppHost.addAppLifecycleListener(removed);

        TestHost.launch().start().resume();

        assertEquals(asList("first.onLaunch", "removed.onLaunch", "first.onEnterForeground",
                "first.onBecomeActive", "added.onBecomeActive"), log);
    }

    @Test
    public void aListenerThatThrowsDoesNotStopTheOthers() {
        TestHost.startProcess(true);
        // The throwing listener is registered first. The second one still getting onLaunch shows
        // one failure does not stop the broadcast.
        AppHost.addAppLifecycleListener(new TestHost.Recorder() {
            @Override
            public void onLaunch() {
                throw new IllegalStateException("listener failure");
            }
        });
        TestHost.Recorder app = new TestHost.Recorder();
        AppHost.addAppLifecycleListener(app);

        TestHost.launch();

        assertEquals(asList("onLaunch"), app.log);
    }

    @Test
    public void synchronizedListenersRunOnTheirLoopers() throws InterruptedException {
        TestHost.startProcess(true);
        TestHost.launch();
        HandlerThread unityThread = new HandlerThread("Unity");
        unityThread.start();
        final CountDownLatch ran = new CountDownLatch(1);
        // run is called on the HandlerThread. The assertions below expect id 1 to run on the main
        // looper and id 2 on this thread.
        new Handler(unityThread.getLooper()).post(() -> {
            AppHost.run();
            ran.countDown();
        });
        // Waits, for at most five seconds, until run has finished on that thread before any
        // listener is registered.
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        final List<Thread> mainCalls = new ArrayList<>();
        final List<Thread> unityCalls = new ArrayList<>();
        final CountDownLatch unityLaunched = new CountDownLatch(1);
        AppHost.addAppLifecycleListener(new TestHost.Recorder() {
            @Override
            public void onLaunch() {
                mainCalls.add(Thread.currentThread());
            }
        }, true, 1);
        AppHost.addAppLifecycleListener(new TestHost.Recorder() {
            @Override
            public void onLaunch() {
                unityCalls.add(Thread.currentThread());
                unityLaunched.countDown();
            }
        }, true, 2);

        // The replayed onLaunch for id 1 is only posted so far; it runs when the main looper is
        // idled.
        assertTrue(mainCalls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(Looper.getMainLooper().getThread()), mainCalls);
        assertTrue(unityLaunched.await(5, TimeUnit.SECONDS));
        assertEquals(asList(unityThread), unityCalls);
        // quitSafely lets the thread finish its queued work and end.
        unityThread.quitSafely();
    }

    @Test
    public void unknownIdOrNoRunRegistersTheListenerUnwrapped() {
        TestHost.startProcess(true);
        TestHost.launch();
        TestHost.Recorder beforeRun = new TestHost.Recorder();
        // Before run, id 1 is expected to register the bare listener, and after run so is the
        // unknown id 7. The list equality proves neither was wrapped.
        AppHost.addAppLifecycleListener(beforeRun, true, 1);

        AppHost.run();
        TestHost.Recorder unknown = new TestHost.Recorder();
        AppHost.addAppLifecycleListener(unknown, true, 7);

        assertEquals(asList("onLaunch"), beforeRun.log);
        assertEquals(asList("onLaunch"), unknown.log);
        assertEquals(asList(beforeRun, unknown), AppHost.lifecycleDispatcher.appListeners.listeners);
    }

    @Test
    public void requestCodesAreUnique() {
        // The counter is set so the codes are known: each call returns the current value and then
        // increments it.
        AppHost.requestCodeCounter.set(1024);

        assertEquals(1024, AppHost.getUniqueRequestCode());
        assertEquals(1025, AppHost.getUniqueRequestCode());
    }
}
