/*
 * One-shot activity callback: when the package's launch activity is created, it unregisters itself
 * and appends -force-vulkan or -force-gles to that activity's "unity" string extra, based on
 * VkQualityUtils.apiChoice. Every other lifecycle callback does nothing.
 */
package io.orion.vkquality.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.orion.vkquality.VkQualityUtils;

public final class VkQualityActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
    public final Application application;
    public final String launchActivityClassName;
    
    public VkQualityActivityLifecycleListener(Application application)
    {
        Context context = application.getApplicationContext();
        // Resolves the launcher entry via the package manager; if there is none, or it has no
        // component, the name stays null.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String launchActivityName = null;
        if (launchIntent != null && launchIntent.getComponent() != null)
        {
            launchActivityName = launchIntent.getComponent().getClassName();
        }
        
        if (launchActivityName == null)
        {
            Log.e("VkQualityActivityLifecycleListener", "Unable to determine a launch activity.");
        }
        
        // A null name means onActivityCreated never matches, so the listener stays registered and
        // does nothing.
        launchActivityClassName = launchActivityName;
        this.application = application;
    }
    
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle)
    {
        // Requires an exact class-name match; any other activity class is ignored.
        if (launchActivityClassName != null && activity.getClass().getName().equals(launchActivityClassName))
        {
            // Unregistered before editing, so the flag is appended at most once even if the launch
            // activity is later recreated.
            application.unregisterActivityLifecycleCallbacks(this);
            
            Intent launchIntent = activity.getIntent();
        
            // Null when the intent carries no "unity" extra.
            String unityArgs = launchIntent.getStringExtra("unity");
            int choice = VkQualityUtils.apiChoice;
            // 2 selects Vulkan, 1 selects OpenGL ES
            if (choice == 2)
            {
                Log.i("VkQualityUtils", "Force Vulkan API.");
                // Example: "-logFile x" becomes "-logFile x -force-vulkan"; a null or empty value
                // becomes just "-force-vulkan".
                unityArgs = (unityArgs != null && !unityArgs.isEmpty()) ? unityArgs + " -force-vulkan" : "-force-vulkan";
            }
            else if (choice == 1)
            {
                Log.i("VkQualityUtils", "Force OpenGL ES API.");
                unityArgs = (unityArgs != null && !unityArgs.isEmpty()) ? unityArgs + " -force-gles" : "-force-gles";
            }
            else
            {
                // Any choice other than 1 or 2 leaves the arguments as read.
                Log.i("VkQualityUtils", "Do not change graphics API.");
            }
            
            Log.d("VkQualityUtils", "Args " + unityArgs);
            
            // Written back even when unchanged; it edits the same Intent object returned by
            // getIntent, so later reads of it see the new value.
            launchIntent.putExtra("unity", unityArgs);
        }
    }
    
    @Override
    public final void onActivityDestroyed(Activity activity)
    {
    }
    
    @Override
    public final void onActivityPaused(Activity activity)
    {
    }
    
    @Override
    public final void onActivityResumed(Activity activity)
    {
    }
    
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }
    
    @Override
    public final void onActivityStarted(Activity activity)
    {
    }
    
    @Override
    public final void onActivityStopped(Activity activity)
    {
    }
    
    public static void register(Application application)
    {
        // Each call adds a new, separate instance; the provider calls this once, on the success
        // path.
        application.registerActivityLifecycleCallbacks(new VkQualityActivityLifecycleListener(application));
    }
}
