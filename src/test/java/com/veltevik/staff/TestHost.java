/*
 * Test helpers that play Android's part. startProcess resets shared static state and attaches the
 * content providers as at process start. launch builds the launch activity from the package's
 * launch intent. Recorder logs listener calls for the assertions. Every test calls startProcess
 * first because AppHost and VkQualityUtils keep their state in static fields.
 */
package com.veltevik.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.unity3d.player.UnityPlayerActivity;

import io.orion.foundation.apphost.ActivityLifecycleListener;
import io.orion.foundation.apphost.AppHost;
import io.orion.foundation.apphost.AppHostProvider;
import io.orion.foundation.apphost.AppLifecycleListener;
import io.orion.vkquality.VkQualityProvider;
import io.orion.vkquality.VkQualityUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Does Android's part for the tests: a fresh process start and the launch activity. */
final class TestHost {
    private TestHost() {}

    /** Clears what earlier tests left in static fields, then creates the manifest's providers. */
    static Application startProcess(boolean vulkan) {
        // AppHostTest shows that a second provider attach keeps the existing dispatcher. Without
        // clearing these fields, each test would inherit the previous test's AppHost instead of
        // initializing afresh.
        AppHost.application = null;
        AppHost.lifecycleDispatcher = null;
        AppHost.mainActivityRef = null;
        AppHost.running = false;
        AppHost.mainLooperHandler = null;
        AppHost.unityLooperHandler = null;
        VkQualityUtils.startResult = 0;
        VkQualityUtils.recommendation = 0;
        VkQualityUtils.apiChoice = 0;
        Application application = RuntimeEnvironment.getApplication();
        // Set before the providers attach, so the chosen Vulkan answer is in place when they
        // start.
        shadowOf(application.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION, vulkan);
        attach(application, new AppHostProvider());
        attach(application, new VkQualityProvider());
        return application;
    }

    static void attach(Application application, ContentProvider provider) {
        ProviderInfo info = new ProviderInfo();
        // The authority is the package name plus the provider's simple class name, e.g.
        // com.veltevik.staff.AppHostProvider.
        info.authority = "com.veltevik.staff." + provider.getClass().getSimpleName();
        provider.attachInfo(application, info);
    }

    static Intent launchIntent() {
        Application application = RuntimeEnvironment.getApplication();
        return application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
    }

    static ActivityController<UnityPlayerActivity> launch(Intent intent) {
        // Only create runs; callers chain start, resume and the rest on the returned controller.
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).create();
    }

    static ActivityController<UnityPlayerActivity> launch() {
        // Always builds UnityPlayerActivity, using the launch intent the package manager reports
        // for this package.
        return launch(launchIntent());
    }

    /** Records each listener call, prefixed by its name, in a log that several may share. */
    static class Recorder implements AppLifecycleListener, ActivityLifecycleListener {
        final List<String> log;
        final String name;

        /**
         * A shared log and a name prefix let several recorders interleave into one ordered
         * sequence; name "a." turns onCreate into "a.onCreate".
         */
        Recorder(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        /**
         * Each recorder gets its own empty log and no prefix, so entries are bare event names.
         */
        Recorder() {
            this(new ArrayList<>(), "");
        }

        /**
         * The single append point; subclasses that override an event call super to keep its log
         * entry.
         */
        void record(String event) {
            log.add(name + event);
        }

        @Override public void onLaunch() { record("onLaunch"); }
        @Override public void onEnterForeground() { record("onEnterForeground"); }
        @Override public void onBecomeActive() { record("onBecomeActive"); }
        @Override public void onResignActive() { record("onResignActive"); }
        @Override public void onEnterBackground() { record("onEnterBackground"); }
        @Override public void onExit() { record("onExit"); }
        @Override public void onCreate() { record("onCreate"); }
        @Override public void onStart() { record("onStart"); }
        @Override public void onResume() { record("onResume"); }
        @Override public void onPause() { record("onPause"); }
        @Override public void onStop() { record("onStop"); }
        @Override public void onDestroy() { record("onDestroy"); }
    }
}
