/*
 * Receives a permission request's code, the requested permissions and their parallel grant
 * results.
 */
package io.orion.foundation.apphost.proxyactivity;

public interface PermissionsResultListener
{
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
