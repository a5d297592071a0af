/*
 * Static hub that other code reads and fills in: it holds the Application, a lifecycle dispatcher,
 * two looper handlers and a weak reference to the main activity. The provider sets the application
 * and dispatcher first, and run() later builds both handlers. Listener add and remove calls go
 * straight to the dispatcher. Permission and activity-result requests go through ProxyActivity
 * using the main activity. When no main activity is held, the request methods log an error and
 * answer the listener at once with failure values. Request codes come from an atomic counter that
 * starts at 1024.
 */
package io.orion.foundation.apphost;

import app.lifecycle.LifecycleDispatcher;
import app.lifecycle.LooperHandler;
import app.lifecycle.SynchronizedAppLifecycleListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import io.orion.foundation.apphost.proxyactivity.ActivityResultListener;
import io.orion.foundation.apphost.proxyactivity.PermissionsResultListener;
import io.orion.foundation.apphost.proxyactivity.ProxyActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppHost
{   
    /**
     * Checked by isInitialized; getApplicationContext and getPackageName dereference it, so they
     * throw NullPointerException while it is still null.
     */
    public static Application application;
    /**
     * Every add and remove listener method calls this without a null check, so it must be set
     * before any listener is registered.
     */
    public static LifecycleDispatcher lifecycleDispatcher;
    /**
     * Stays null until run() succeeds, and getSynchronizationContext returns it as is, so id 1
     * before run() adds the listener unwrapped.
     */
    public static LooperHandler mainLooperHandler;
    /**
     * Built in run() from the calling thread's looper; before that, id 2 resolves to null just
     * like id 0.
     */
    public static LooperHandler unityLooperHandler;
    /**
     * If this is unset or its referent has been cleared, getMainActivity returns null and the
     * request methods fall back to logging.
     */
    public static WeakReference<Activity> mainActivityRef;
    
    public static boolean running;
    public static boolean unityPlayer;
    
    // Listener registrations
    public static void addActivityLifecycleListener(ActivityLifecycleListener listener)
    {
        // Same as passing fireRestoredState as false.
        addActivityLifecycleListener(listener, false);
    }

    public static void addActivityLifecycleListener(ActivityLifecycleListener listener, boolean fireRestoredState)
    {
        lifecycleDispatcher.addActivityListener(listener, fireRestoredState);
    }

    public static void addAppLifecycleListener(AppLifecycleListener listener)
    {
        addAppLifecycleListener(listener, false);
    }

    public static void addAppLifecycleListener(AppLifecycleListener listener, boolean fireRestoredState)
    {
        lifecycleDispatcher.addAppListener(listener, fireRestoredState);
    }

    public static void addAppLifecycleListener(AppLifecycleListener listener, boolean fireRestoredState, int synchronizationContextId)
    {
        // When id 0, an unknown id or a not-yet-created handler gives null, the listener is
        // registered unwrapped; otherwise it is wrapped in SynchronizedAppLifecycleListener
        // together with that handler.
        LooperHandler synchronizationContext = getSynchronizationContext(synchronizationContextId);
        AppLifecycleListener wrappedListener = synchronizationContext != null
            ? new SynchronizedAppLifecycleListener(synchronizationContext, listener)
            : listener;
        
        lifecycleDispatcher.addAppListener(wrappedListener, fireRestoredState);
    }

    public static void removeActivityLifecycleListener(ActivityLifecycleListener listener)
    {
        removeActivityLifecycleListener(listener, false);
    }

    public static void removeActivityLifecycleListener(ActivityLifecycleListener listener, boolean fireRestoredState)
    {
        lifecycleDispatcher.removeActivityListener(listener, fireRestoredState);
    }

    public static void removeAppLifecycleListener(AppLifecycleListener listener)
    {
        removeAppLifecycleListener(listener, false);
    }

    public static void removeAppLifecycleListener(AppLifecycleListener listener, boolean fireRestoredState)
    {
        lifecycleDispatcher.removeAppListener(listener, fireRestoredState);
    }

    // For request codes
    public static final AtomicInteger requestCodeCounter = new AtomicInteger(1024);
    
    // Permissions
    public static int checkSelfPermission(String permission)
    {   
        // Uses the application context, so this works even when no activity exists; the result is
        // the platform's grant constant.
        return getApplicationContext().checkSelfPermission(permission);
    }

    public static void requestPermissions(int requestCode, String[] permissions, PermissionsResultListener listener)
    {
        Activity mainActivity = getMainActivity();
        
        // With no activity this path still answers a non-null listener once, synchronously, before
        // returning.
        if (mainActivity == null)
        {
            Log.e("io.orion.foundation.apphost.AppHost", "Unable to request permissions because main activity doesn't exist.");
            
            if (listener != null)
            {
                int[] results = new int[permissions.length];
                // The results array has the same length as permissions and holds 255 in every
                // slot; a null permissions array throws here, but only when listener is non-null.
                Arrays.fill(results, 255);
                
                listener.onRequestPermissionsResult(requestCode, permissions, results);
            }
            
            return;
        }
        
        ProxyActivity.requestPermissions(mainActivity, requestCode, permissions, listener);
    }

    public static void requestPermissions(String[] permissions, PermissionsResultListener listener)
    {
        // Example: the first call in a process uses code 1024 and the next uses 1025.
        requestPermissions(getUniqueRequestCode(), permissions, listener);
    }

    public static boolean shouldShowRequestPermissionRationale(String permission)
    {
        Activity mainActivity = getMainActivity();
        // Reports false when no main activity is held.
        return (mainActivity != null ? mainActivity.shouldShowRequestPermissionRationale(permission) : false);
    }
    
    // Activity
    public static void startActivity(Intent intent)
    {
        startActivity(intent, null);
    }
    
    public static void startActivity(Intent intent, Bundle options)
    {
        Activity mainActivity = getMainActivity();
        
        if (mainActivity != null)
        {
            mainActivity.startActivity(intent, options);
        }
        else
        {
            // Unlike the result variants, the caller gets no callback here, only the log line.
            Log.e("io.orion.foundation.apphost.AppHost", "Unable to start new activity because main activity doesn't exist.");
        }
    }
    
    public static void startActivityForResult(Intent intent, ActivityResultListener listener)
    {
        startActivityForResult(intent, getUniqueRequestCode(), null, listener);
    }
    
    public static void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener)
    {
        startActivityForResult(intent, requestCode, null, listener);
    }
    
    public static void startActivityForResult(Intent intent, Bundle options, ActivityResultListener listener)
    {
        startActivityForResult(intent, getUniqueRequestCode(), options, listener);    
    }
    
    public static void startActivityForResult(Intent intent, int requestCode, Bundle options, ActivityResultListener listener)
    {
        Activity mainActivity = getMainActivity();
        
        if (mainActivity == null)
        {
            Log.e("io.orion.foundation.apphost.AppHost", "Unable to start new activity because main activity doesn't exist.");
            
            if (listener != null)
            {
                // Reports a cancelled result with null data, using the same request code the
                // caller would have matched on.
                listener.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
            
            return;    
        }
        
        ProxyActivity.startActivityForResult(mainActivity, intent, requestCode, options, listener);
    }
    
    // Utils
    public static int getUniqueRequestCode()
    {
        // getAndIncrement returns the old value and is atomic, so concurrent callers each receive
        // a distinct code.
        return requestCodeCounter.getAndIncrement();
    }
    
    /**
     * Returns the application context.
     *
     * @return the application context
     */
    public static Context getApplicationContext()
    {
        return application.getApplicationContext();
    }

    /**
     * Returns the name of the current application package.
     *
     * @return the package name
     */
    public static String getPackageName()
    {
        return application.getPackageName();
    }
    
    public static boolean isInitialized()
    {
        // True once the provider has stored the application; it says nothing about whether run()
        // has been called.
        return application != null;    
    }
    
    public static boolean isRunning()
    {
        return running;    
    }
    
    public static boolean isUnityPlayer()
    {
        return unityPlayer;
    }
    
    public static void run()
    {
        // A second call returns here without rebuilding the handlers.
        if (isRunning())
            return;
        
        if (!isInitialized())
        {
            throw new RuntimeException("Failed to run AppHost. It should first be initialized.");    
        }
        
        Looper mainLooper = Looper.getMainLooper();
        // myLooper reads the calling thread, so run() must be called on the thread whose looper
        // should become the Unity looper; it is null on a thread without a prepared looper.
        Looper unityLooper = Looper.myLooper();
        
        if (mainLooper == null || unityLooper == null)
        {
            throw new RuntimeException("Failed to run AppHost. Main looper or Unity looper has not been defined.");   
        }
        
        mainLooperHandler = new LooperHandler(mainLooper);
        unityLooperHandler = new LooperHandler(unityLooper);
        
        // Set only after both handlers exist, so a call that throws leaves running false and can
        // be retried.
        running = true;
    }
    
    private static Activity getMainActivity()
    {
        if (mainActivityRef == null)
            return null;
        
        return mainActivityRef.get();
    }
    
    // 0 means no synchronization context, 1 the main looper, 2 the Unity looper
    private static LooperHandler getSynchronizationContext(int id)
    {
        // Example: id 2 after run() gives unityLooperHandler; id 5 logs and returns null, which
        // has the same effect as 0.
        switch(id)
        {
            case 0:
                return null;
            case 1:
                return mainLooperHandler;
            case 2:
                return unityLooperHandler;
            default:
                Log.e("io.orion.foundation.apphost.AppHost", String.format("getSynchronizationContext: failed to resolve synchronization context by id %d", id));
                return null;
        }
    }
}
