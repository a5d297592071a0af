/*
 * Robolectric tests for permission and activity-result requests made through AppHost. With a main
 * activity present, AppHost is expected to start a ProxyActivity from it. startedProxy takes that
 * started intent, checks its target class and creates the proxy, on which each test then simulates
 * the system's answer. With no main activity, listeners are expected to be answered at once with
 * fixed values. The answers list collects, in order, whatever a listener receives.
 */
package com.veltevik.staff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import io.orion.foundation.apphost.AppHost;
import io.orion.foundation.apphost.proxyactivity.ProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6, 7 and 8: permissions, activities and results through the main activity. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    /**
     * A single-permission array used both as the request and as the expected answer.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * An instance field, and JUnit makes a new instance per test method, so each test starts with
     * an empty list.
     */
    private final List<Object> answers = new ArrayList<>();

    private static ProxyActivity startedProxy(Activity main) {
        // getNextStartedActivity consumes the intent, so each call needs its own start.
        Intent proxyIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        // Only create is run, because onCreate is where the proxy issues its request.
        return Robolectric.buildActivity(ProxyActivity.class, proxyIntent).create().get();
    }

    @Test
    public void permissionsAreRequestedThroughTheProxy() {
        Application application = TestHost.startProcess(true);
        Activity main = TestHost.launch().start().resume().get();
        // VIBRATE is granted and CAMERA is not, with the rationale flag set for CAMERA, so the
        // three AppHost checks have known answers.
        shadowOf(application).grantPermissions(Manifest.permission.VIBRATE);
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertEquals(PackageManager.PERMISSION_GRANTED,
                AppHost.checkSelfPermission(Manifest.permission.VIBRATE));
        assertEquals(PackageManager.PERMISSION_DENIED,
                AppHost.checkSelfPermission(Manifest.permission.CAMERA));
        assertTrue(AppHost.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
        // The counter is fixed so the proxy's request code is known to be 1024.
        AppHost.requestCodeCounter.set(1024);

        AppHost.requestPermissions(CAMERA, (requestCode, permissions, grantResults) -> {
            answers.add(requestCode);
            answers.add(permissions);
            answers.add(grantResults);
        });
        ProxyActivity proxy = startedProxy(main);
        ShadowActivity.PermissionsRequest request = shadowOf(proxy).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);
        // Calling the proxy's callback directly simulates the system dialog. It should reach the
        // listener with the same code, permissions and grants, and then finish the proxy.
        proxy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(1024, answers.get(0));
        assertArrayEquals(CAMERA, (String[]) answers.get(1));
        assertArrayEquals(new int[] {PackageManager.PERMISSION_GRANTED}, (int[]) answers.get(2));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void startActivityGoesThroughTheMainActivity() {
        TestHost.startProcess(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/"));
        // Before launch there is no main activity; the assertions show this first call starts
        // nothing.
        AppHost.startActivity(view);

        Activity main = TestHost.launch().get();
        AppHost.startActivity(view);

        // Exactly one started intent is found: the second call's, carrying the view data.
        assertEquals(view.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void activityResultsComeBackThroughTheProxy() {
        TestHost.startProcess(true);
        Activity main = TestHost.launch().start().resume().get();
        Intent pick = new Intent(Intent.ACTION_PICK);
        Bundle options = new Bundle();
        options.putString("option", "value");

        // The explicit code 77 and the options bundle should reach the proxy's
        // startActivityForResult unchanged.
        AppHost.startActivityForResult(pick, 77, options, (requestCode, resultCode, data) -> {
            answers.add(requestCode);
            answers.add(resultCode);
            answers.add(data.getDataString());
        });
        ProxyActivity proxy = startedProxy(main);
        ShadowActivity.IntentForResult started = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(77, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("value", started.options.getString("option"));
        // receiveResult delivers code 77 to the proxy's onActivityResult, which hands it to the
        // listener and finishes.
        shadowOf(proxy).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked/1")));

        assertEquals(List.of(77, Activity.RESULT_OK, "content://picked/1"), answers);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void withNoMainActivityListenersAreAnsweredAtOnce() {
        TestHost.startProcess(true);
        String[] two = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // No activity is launched, so both requests are expected to call back before returning.
        AppHost.requestPermissions(5, two, (requestCode, permissions, grantResults) -> {
            answers.add(requestCode);
            answers.add(grantResults);
        });
        AppHost.startActivityForResult(new Intent(Intent.ACTION_PICK), 6,
                (requestCode, resultCode, data) -> {
                    answers.add(requestCode);
                    answers.add(resultCode);
                    answers.add(data);
                });
        // Null listeners must add nothing and throw nothing; the final size of five confirms it.
        AppHost.requestPermissions(two, null);
        AppHost.startActivityForResult(new Intent(Intent.ACTION_PICK), null);

        assertEquals(5, answers.get(0));
        // One grant result per requested permission is expected, each 255.
        assertArrayEquals(new int[] {255, 255}, (int[]) answers.get(1));
        // The activity request is expected to get its code 6, RESULT_CANCELED and null data.
        assertEquals(List.of(6, Activity.RESULT_CANCELED), answers.subList(2, 4));
        assertNull(answers.get(4));
        assertEquals(5, answers.size());
    }

    @Test
    public void aNullListenerThroughTheProxyGetsNothing() {
        TestHost.startProcess(true);
        Activity main = TestHost.launch().start().resume().get();

        // A null listener is stored under code 9. The answer reaches no one, but the proxy still
        // finishes.
        AppHost.requestPermissions(9, CAMERA, null);
        ProxyActivity proxy = startedProxy(main);
        proxy.onRequestPermissionsResult(9, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});

        assertTrue(proxy.isFinishing());
    }
}
