/*
 * Adds nothing to Handler except a public constructor that binds each instance to the Looper
 * passed in.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;

/** A handler that runs what is posted to it on the looper it is made with. */
public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
