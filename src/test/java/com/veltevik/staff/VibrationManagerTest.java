/*
 * Checks that VibrationManager.playVibration drives the vibrator service of the activity that
 * TestHost launches, read back through Robolectric's ShadowVibrator. Each test first gets that
 * shadow, then makes static playVibration calls and checks whether the shadow is vibrating. A
 * valid call is expected to vibrate for its first argument in milliseconds; the rejected cases are
 * expected to leave it idle.
 */
package com.veltevik.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.custom.tools.VibrationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** Job 12: Unity's scripts vibrate the current Unity activity's vibrator. */
@RunWith(RobolectricTestRunner.class)
public class VibrationManagerTest {

    /**
     * The process must be started before the launch, and the vibrator is taken from the launched
     * activity, the one the scripts vibrate.
     */
    private static ShadowVibrator launchAndGetVibrator() {
        TestHost.startProcess(true);
        Vibrator vibrator = (Vibrator) TestHost.launch().get()
                .getSystemService(Context.VIBRATOR_SERVICE);
        return shadowOf(vibrator);
    }

    @Test
    public void playVibrationVibrates() {
        ShadowVibrator vibrator = launchAndGetVibrator();

        VibrationManager.playVibration(250, 100, false);

        assertTrue(vibrator.isVibrating());
        // The recorded duration is the first argument, 250, so the second argument is not the
        // length.
        assertEquals(250, vibrator.getMilliseconds());
    }

    @Test
    public void badValuesOrNoVibratorGiveNoVibration() {
        ShadowVibrator vibrator = launchAndGetVibrator();

        // Second values 0 and 256 and first value 0 are expected to be rejected; one assertion
        // after all three fails if any vibrates.
        VibrationManager.playVibration(250, 0, false);
        VibrationManager.playVibration(250, 256, true);
        VibrationManager.playVibration(0, 100, false);
        assertFalse(vibrator.isVibrating());

        // With the shadow reporting no vibrator, even the call that vibrated in the test above
        // must do nothing.
        vibrator.setHasVibrator(false);
        VibrationManager.playVibration(250, 100, false);
        assertFalse(vibrator.isVibrating());
    }
}
