/*
 * A single Robolectric test that runs the whole start the way the hosts would, printing each
 * answer instead of asserting. It attaches both content providers with Vulkan hardware reported
 * and prints AppHost and VkQualityUtils state. It then creates the launch activity with a "unity"
 * extra, calls AppHost.run and registers printing listeners as Unity's scripts would. Next it
 * tries vibration, then a permission request and an activity result through the proxy, and finally
 * tears the activity down. The main looper is idled after each lifecycle stretch so that posted
 * listener calls appear in the output.
 */
package com.veltevik.staff;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Vibrator;

import com.custom.tools.VibrationManager;
import com.unity3d.player.UnityPlayerActivity;

import io.orion.foundation.apphost.ActivityLifecycleListener;
import io.orion.foundation.apphost.AppHost;
import io.orion.foundation.apphost.AppHostProvider;
import io.orion.foundation.apphost.AppLifecycleListener;
import io.orion.foundation.apphost.proxyactivity.ProxyActivity;
import io.orion.vkquality.VkQualityProvider;
import io.orion.vkquality.VkQualityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The start: does the hosts' part (Android at process start, then Unity's scripts) and prints
 * what the game's Java side answers at each step. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        // Android at process start: a phone with Vulkan creates the manifest's providers.
        Application application = RuntimeEnvironment.getApplication();
        // Declared before the providers are attached, so it is already in place when they start.
        shadowOf(application.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION, true);
        // attachInfo hands each provider the application as its context and runs its onCreate, as
        // Android does at process start.
        attach(application, new AppHostProvider(), "com.veltevik.staff.AppHostProvider");
        attach(application, new VkQualityProvider(), "com.veltevik.staff.VkQualityProvider");
        System.out.println("AppHost initialized: " + AppHost.isInitialized()
                + ", Unity player: " + AppHost.isUnityPlayer()
                + ", package: " + AppHost.getPackageName());
        System.out.println("VkQualityUtils: startResult " + VkQualityUtils.startResult
                + ", recommendation " + VkQualityUtils.recommendation
                + ", apiChoice " + VkQualityUtils.apiChoice);

        // Android launches the launch activity with Unity's arguments.
        Intent launch = application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
        launch.putExtra("unity", "-example");
        // Only create runs, so the activity exists but is not yet started when Unity's scripts
        // begin.
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, launch).create();
        Activity activity = controller.get();
        System.out.println("\"unity\" extra: " + activity.getIntent().getStringExtra("unity"));

        // Unity's scripts.
        AppHost.run();
        // As AppHostTest shows, id 1 runs on the main looper. Replayed and later app events
        // therefore print only when the main looper is idled.
        AppHost.addAppLifecycleListener(new PrintingAppListener(), true, 1);
        // Registered without replay, so this listener hears from onStart onward.
        AppHost.addActivityLifecycleListener(new PrintingActivityListener());
        controller.start().resume();
        idle();

        // Called with 300, 128 and false. The printout reads back whether the shadow vibrator is
        // vibrating and for how many milliseconds.
        VibrationManager.playVibration(300, 128, false);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        System.out.println("Vibrating: " + shadowOf(vibrator).isVibrating()
                + " for " + shadowOf(vibrator).getMilliseconds() + " ms");

        AppHost.requestPermissions(new String[] {Manifest.permission.CAMERA},
                (requestCode, permissions, grantResults) -> System.out.println(
                        "Permissions answer: request " + requestCode + ", "
                                + Arrays.toString(permissions) + " -> "
                                + Arrays.toString(grantResults)));
        // Creating the proxy runs its onCreate, which issues the permission request from the
        // proxy.
        ProxyActivity proxy = startProxy(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        // The system's dialog: the user grants.
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // This overload takes no request code, so AppHost picks one.
        AppHost.startActivityForResult(new Intent(Intent.ACTION_PICK),
                (requestCode, resultCode, data) -> System.out.println(
                        "Activity result: request " + requestCode + ", result " + resultCode
                                + ", data " + (data == null ? null : data.getDataString())));
        // A fresh proxy is needed for the second request, because the first one finished after its
        // answer.
        proxy = startProxy(activity);
        Intent picked = shadowOf(proxy).getNextStartedActivityForResult().intent;
        // The started activity answers.
        shadowOf(proxy).receiveResult(picked, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://example/1")));

        // Pause, stop and destroy make the listeners print the way down, with app events queued
        // until the idle below.
        controller.pause().stop().destroy();
        idle();
    }

    /**
     * Like TestHost.attach, but the caller gives the authority.
     */
    private static void attach(Application application,
            android.content.ContentProvider provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        provider.attachInfo(application, info);
    }

    private static ProxyActivity startProxy(Activity activity) {
        // Takes the intent AppHost started from the launch activity and creates a ProxyActivity
        // from it.
        Intent proxyIntent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ProxyActivity.class, proxyIntent).create().get();
    }

    private static void idle() {
        // Runs everything already posted to the main looper, which is where main-looper listener
        // calls wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints each event with an "app" or "activity" prefix so the two kinds can be told apart in
     * the output.
     */
    private static final class PrintingAppListener implements AppLifecycleListener {
        public void onLaunch() { System.out.println("app: onLaunch"); }
        public void onEnterForeground() { System.out.println("app: onEnterForeground"); }
        public void onBecomeActive() { System.out.println("app: onBecomeActive"); }
        public void onResignActive() { System.out.println("app: onResignActive"); }
        public void onEnterBackground() { System.out.println("app: onEnterBackground"); }
        public void onExit() { System.out.println("app: onExit"); }
    }

    private static final class PrintingActivityListener implements ActivityLifecycleListener {
        public void onCreate() { System.out.println("activity: onCreate"); }
        public void onStart() { System.out.println("activity: onStart"); }
        public void onResume() { System.out.println("activity: onResume"); }
        public void onPause() { System.out.println("activity: onPause"); }
        public void onStop() { System.out.println("activity: onStop"); }
        public void onDestroy() { System.out.println("activity: onDestroy"); }
    }
}
