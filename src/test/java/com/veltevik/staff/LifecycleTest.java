/*
 * Robolectric tests that walk the launch activity through its lifecycle. They check the order in
 * which app-level and activity-level listeners hear about it. They also expect a recreate after a
 * configuration change to reach only activity listeners. Activities other than the launch one
 * should reach nobody.
 */
package com.veltevik.staff;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.res.Configuration;

import com.unity3d.player.UnityPlayerActivity;

import io.orion.foundation.apphost.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 and 3: the launch activity's life reaches app and activity listeners. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void appListenersFollowTheLaunchActivity() {
        TestHost.startProcess(true);
        TestHost.Recorder app = new TestHost.Recorder();
        AppHost.addAppLifecycleListener(app);

        // A full create-to-destroy walk maps one to one onto the six app events.
        TestHost.launch().start().resume().pause().stop().destroy();

        assertEquals(asList("onLaunch", "onEnterForeground", "onBecomeActive",
                "onResignActive", "onEnterBackground", "onExit"), app.log);
    }

    @Test
    public void activityListenersGoUpInOrderAndDownNewestFirst() {
        TestHost.startProcess(true);
        List<String> log = new ArrayList<>();
        AppHost.addActivityLifecycleListener(new TestHost.Recorder(log, "a."));
        AppHost.addActivityLifecycleListener(new TestHost.Recorder(log, "b."));
        AppHost.addAppLifecycleListener(new TestHost.Recorder(log, "app."));

        TestHost.launch().start().resume().pause().stop().destroy();

        // On the way up, the app listener hears first and activity listeners follow in
        // registration order. On the way down, activity listeners go newest first and the app
        // event comes last, so the sequence mirrors itself.
        assertEquals(asList(
                "app.onLaunch", "a.onCreate", "b.onCreate",
                "app.onEnterForeground", "a.onStart", "b.onStart",
                "app.onBecomeActive", "a.onResume", "b.onResume",
                "b.onPause", "a.onPause", "app.onResignActive",
                "b.onStop", "a.onStop", "app.onEnterBackground",
                "b.onDestroy", "a.onDestroy", "app.onExit"), log);
    }

    @Test
    public void configurationChangeHidesAppEventsUntilTheStateComesRound() {
        TestHost.startProcess(true);
        ActivityController<UnityPlayerActivity> controller = TestHost.launch().start().resume();
        TestHost.Recorder app = new TestHost.Recorder();
        TestHost.Recorder activity = new TestHost.Recorder();
        AppHost.addAppLifecycleListener(app);
        AppHost.addActivityLifecycleListener(activity);

        // The application is told of the new configuration before recreate, which tears the
        // activity down and builds it back up to resumed.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.get().getApplication().onConfigurationChanged(landscape);
        controller.recreate();

        // App listeners see nothing because the activity ends in the resumed state it started in;
        // activity listeners see every step.
        assertEquals(asList(), app.log);
        assertEquals(asList("onPause", "onStop", "onDestroy", "onCreate", "onStart", "onResume"),
                activity.log);

        // A real pause afterwards is reported again, so app tracking still works after the
        // recreate.
        controller.pause();
        assertEquals(asList("onResignActive"), app.log);
    }

    @Test
    public void otherActivitiesChangeNothing() {
        TestHost.startProcess(true);
        Activity launch = TestHost.launch().start().resume().get();
        TestHost.Recorder app = new TestHost.Recorder();
        TestHost.Recorder activity = new TestHost.Recorder();
        AppHost.addAppLifecycleListener(app);
        AppHost.addActivityLifecycleListener(activity);

        // An unrelated Activity goes through its whole life without reaching any listener, and
        // mainActivityRef keeps pointing at the launch activity.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        assertEquals(asList(), app.log);
        assertEquals(asList(), activity.log);
        assertSame(launch, AppHost.mainActivityRef.get());
    }
}
