/*
 * Checks that process start records VKQuality's start result, recommendation and API choice in
 * VkQualityUtils' static fields, and that launching the activity appends the matching flag to its
 * "unity" intent extra. TestHost.startProcess(true) gives a successful start; with false the start
 * result is -2 and the API choice stays 0. The last test sets apiChoice by hand and registers the
 * listener itself, so it can check the flag without a real start.
 */
package com.veltevik.staff;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import io.orion.vkquality.VkQualityUtils;
import io.orion.vkquality.internal.VkQualityActivityLifecycleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 and 11: VKQuality's answer at process start, and the flag on the launch activity. */
@RunWith(RobolectricTestRunner.class)
public class VkQualityTest {

    @Test
    public void processStartChoosesTheGraphicsApi() {
        TestHost.startProcess(true);

        // 0 is the success value of the VKQuality start.
        assertEquals(0, VkQualityUtils.startResult);
        // VKQuality has no device list and this is API 35: OpenGL ES because no device match.
        assertEquals(5, VkQualityUtils.recommendation);
        // Choice 1 pairs with "-force-gles", as the last test shows.
        assertEquals(1, VkQualityUtils.apiChoice);
    }

    @Test
    public void launchActivityGetsTheFlagOnce() {
        TestHost.startProcess(true);
        Intent intent = TestHost.launchIntent().putExtra("unity", "-logFile log.txt");

        Intent first = TestHost.launch(intent).get().getIntent();
        // The second launch reuses the first launch's intent, which already holds the flag, so the
        // assert proves it is not appended twice.
        Intent second = TestHost.launch(first).get().getIntent();

        assertEquals("-logFile log.txt -force-gles", second.getStringExtra("unity"));
    }

    @Test
    public void failedStartChangesNothingElse() {
        TestHost.startProcess(false);
        Intent intent = TestHost.launchIntent().putExtra("unity", "-logFile log.txt");

        Intent launched = TestHost.launch(intent).get().getIntent();

        assertEquals(-2, VkQualityUtils.startResult);
        assertEquals(0, VkQualityUtils.apiChoice);
        // With a failed start the extra keeps exactly its launch value.
        assertEquals("-logFile log.txt", launched.getStringExtra("unity"));
    }

    @Test
    public void emptyOrMissingArgumentsBecomeTheFlagAlone() {
        Application application = TestHost.startProcess(false);
        // After a failed start nothing is registered, so the choice is set first and the listener
        // registered by hand.
        VkQualityUtils.apiChoice = 2;
        VkQualityActivityLifecycleListener.register(application);
        // An empty extra gets the flag alone, with no leading space.
        Intent empty = TestHost.launchIntent().putExtra("unity", "");
        assertEquals("-force-vulkan",
                TestHost.launch(empty).get().getIntent().getStringExtra("unity"));

        VkQualityUtils.apiChoice = 1;
        // Registering again after changing the choice; this launch has no "unity" extra at all.
        VkQualityActivityLifecycleListener.register(application);
        assertEquals("-force-gles",
                TestHost.launch().get().getIntent().getStringExtra("unity"));
    }
}
