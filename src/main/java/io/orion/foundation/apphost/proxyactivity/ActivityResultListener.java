/*
 * Receives the request code, result code and result Intent of a started activity.
 */
package io.orion.foundation.apphost.proxyactivity;

import android.content.Intent;

public interface ActivityResultListener
{
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
