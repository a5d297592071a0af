/*
 * The static entry points pack a request into an Intent addressed to this class. They park the
 * listener in a shared map under the request code and start the proxy from the caller's activity.
 * When the proxy is created it reads the intent back and issues the request from itself. Whether
 * the permissions extra is present decides if it is a permission request or an activity request.
 * The matching result callback removes the listener by request code and casts it to the expected
 * listener type. It passes the answer on and always finishes the proxy.
 */
package io.orion.foundation.apphost.proxyactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * A translucent activity that makes a permission or activity-result request on behalf of the main
 * activity, hands the answer to the request's listener and finishes. The request travels in the
 * intent; the listener, which cannot, is kept in memory by request code.
 */
public class ProxyActivity extends Activity
{
    /**
     * Keys for the four extras the proxy intent carries; onCreate reads them back under the same
     * names.
     */
    private static final String EXTRA_REQUEST_CODE = "io.orion.foundation.apphost.proxyactivity.requestCode";
    private static final String EXTRA_PERMISSIONS = "io.orion.foundation.apphost.proxyactivity.permissions";
    private static final String EXTRA_INTENT = "io.orion.foundation.apphost.proxyactivity.intent";
    private static final String EXTRA_OPTIONS = "io.orion.foundation.apphost.proxyactivity.options";
    
    /**
     * Listeners keyed by request code, shared by all proxy instances and guarded by synchronizing
     * on the map itself. A second request with the same code replaces the first listener, which is
     * then never called.
     */
    private static final HashMap<Integer, Object> listeners = new HashMap<>();
    
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionsResultListener listener)
    {
        Intent proxyIntent = new Intent(activity, ProxyActivity.class);
        proxyIntent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        proxyIntent.putExtra(EXTRA_PERMISSIONS, permissions);
        start(activity, proxyIntent, requestCode, listener);
    }
    
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options, ActivityResultListener listener)
    {
        Intent proxyIntent = new Intent(activity, ProxyActivity.class);
        proxyIntent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        proxyIntent.putExtra(EXTRA_INTENT, intent);
        proxyIntent.putExtra(EXTRA_OPTIONS, options);
        start(activity, proxyIntent, requestCode, listener);
    }
    
    private static void start(Activity activity, Intent proxyIntent, int requestCode, Object listener)
    {
        synchronized (listeners)
        {
            listeners.put(requestCode, listener);
        }
        
        // The listener is stored before the activity starts, so it is already in the map when the
        // proxy's result callback looks for it.
        activity.startActivity(proxyIntent);
    }
    
    private static Object takeListener(int requestCode)
    {
        synchronized (listeners)
        {
            // remove both fetches and drops the entry, so each listener is answered at most once
            // and the map does not keep it.
            return listeners.remove(requestCode);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent proxyIntent = getIntent();
        // Falls back to 0 when the extra is absent.
        int requestCode = proxyIntent.getIntExtra(EXTRA_REQUEST_CODE, 0);
        String[] permissions = proxyIntent.getStringArrayExtra(EXTRA_PERMISSIONS);
        
        // Only the permission path sets this extra, so its absence means an activity request.
        if (permissions != null)
        {
            // This is Activity's instance requestPermissions, not the static overload above; the
            // argument lists differ.
            requestPermissions(permissions, requestCode);
        }
        else
        {
            // Again the instance method. The forwarded intent, request code and options Bundle go
            // on unchanged, so the result comes back to this proxy with the same code.
            startActivityForResult(proxyIntent.getParcelableExtra(EXTRA_INTENT), requestCode, proxyIntent.getBundleExtra(EXTRA_OPTIONS));
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Object listener = takeListener(requestCode);
        
        // A null result covers a code with no entry, an entry already taken, or a null listener
        // that was stored. The listener call is skipped, but the proxy still finishes.
        if (listener != null)
        {
            ((PermissionsResultListener) listener).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Object listener = takeListener(requestCode);
        
        if (listener != null)
        {
            ((ActivityResultListener) listener).onActivityResult(requestCode, resultCode, data);
        }
        
        finish();
    }
}
