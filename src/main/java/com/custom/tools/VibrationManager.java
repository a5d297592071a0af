/*
 * Plays a single vibration for the Unity player. The static entry point goes to one lazily created
 * instance, which looks up the system vibrator through Unity's current activity, caches it, and
 * plays a one-shot effect only on devices that report vibrator hardware.
 */
package com.custom.tools;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class VibrationManager {
    private static VibrationManager _instance = null;
    private Vibrator _vibrator;
    private static final String TAG = "VibrationManager";

    private Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    private static VibrationManager getInstance() {
        if (_instance == null) {
            _instance = new VibrationManager();
        }
        return _instance;
    }

    private VibrationEffect getVibrationEffect(long millis, int amplitude) {
        return VibrationEffect.createOneShot(millis, amplitude);
    }

    private Vibrator getVibrator() {
        if (_vibrator == null) {
            // The lookup happens on first use; a null result is not cached, so the next call
            // retries it.
            _vibrator = (Vibrator) getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return _vibrator;
    }

    public static void playVibration(long millis, int amplitude, boolean bUseBaseDisplats) {
        getInstance().vibrate(millis, amplitude, bUseBaseDisplats);
    }

    private void vibrate(long millis, int amplitude, boolean bUseBaseDisplats) {
        Vibrator vibrator = getVibrator();
        // Missing service or hardware ends the call silently, so callers never see an error.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }

        try {
            // createOneShot rejects a non-positive duration or an amplitude outside 1 to 255
            // (other than the default-amplitude constant) by throwing, which the catch absorbs.
            VibrationEffect vibrationEffect = getVibrationEffect(millis, amplitude);

            if (vibrationEffect != null) {
                vibrator.vibrate(vibrationEffect);
            }
        } catch (Exception ex) {
            // Vibration failures are ignored.
        }
    }
}
