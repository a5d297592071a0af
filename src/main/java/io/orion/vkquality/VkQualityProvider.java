/*
 * When the provider is created, it starts VKQuality and stores the start code in VkQualityUtils.
 * On success it reads the recommendation, logs its name, stores it, and maps it to apiChoice: 2
 * for the three Vulkan outcomes and 1 for every other outcome. It then registers a listener that
 * writes that choice into the launch activity's intent, and stops VKQuality. On a start failure it
 * only logs the error name.
 */
package io.orion.vkquality;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.android.games.vkquality.VKQuality;

import io.orion.vkquality.internal.VkQualityActivityLifecycleListener;

/*
 * Uses the VKQuality Android library to get Unity rendering recommendation.
 * Sets static fields in VkQualityUtils.
 */
public class VkQualityProvider extends ContentProvider
{
    private static final String TAG = "VkQualityProvider";
    
    @Override
    public boolean onCreate()
    {
        Context context = getContext();
        if (context == null)
        {
            Log.w(TAG, "Failed to get context.");
            return false;
        }
        
        // Assumes the application context is an Application instance; any other type would throw
        // ClassCastException at this cast.
        Application application = (Application) context.getApplicationContext();
        if (application == null)
        {
            Log.w(TAG, "Failed to get application context.");
            return false;
        }
        
        VKQuality vkQuality = new VKQuality(application.getApplicationContext());
        
        int initResult = vkQuality.StartVkQualityWithFlags("", 0);
        // Stored before the check so readers can distinguish failure codes; on failure,
        // recommendation and apiChoice are not assigned here and no listener is registered, so the
        // launch intent is left unchanged.
        VkQualityUtils.startResult = initResult;
        if (initResult != 0)
        {
            String errorMessage;
            // Codes -5 through -1 get names; any other nonzero value is logged with its number.
            switch (initResult)
            {
                case -5:
                    errorMessage = "ERROR_MISSING_DATA_FILE";
                    break;
                case -4:
                    errorMessage = "ERROR_INVALID_DATA_FILE";
                    break;
                case -3: 
                    errorMessage = "ERROR_INVALID_DATA_VERSION";
                    break;
                case -2:
                    errorMessage = "ERROR_NO_VULKAN";
                    break;
                case -1:
                    errorMessage = "ERROR_INITIALIZATION_FAILURE";
                    break;
                default:
                    errorMessage = "Unknown startVkQuality result: " + initResult;
                    break;
            }
            
            Log.e("VkQualityUtils", errorMessage);
        }
        else
        {
            // Reached only after a start result of 0.
            int vkQualityResult = vkQuality.GetVkQuality();
            VkQualityUtils.recommendation = vkQualityResult;

            String vkQualityResultDesc;
            switch (vkQualityResult)
            {
                case -2:
                    vkQualityResultDesc = "RECOMMENDATION_NOT_READY";
                    break;
                case 0: 
                    vkQualityResultDesc = "RECOMMENDATION_VULKAN_BECAUSE_DEVICE_MATCH";
                    break;
                case 1: 
                    vkQualityResultDesc = "RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH";
                    break;
                case 2:
                    vkQualityResultDesc = "RECOMMENDATION_VULKAN_BECAUSE_FUTURE_ANDROID";
                    break;
                case 3:
                    vkQualityResultDesc = "RECOMMENDATION_GLES_BECAUSE_OLD_DEVICE";
                    break;
                case 4:
                    vkQualityResultDesc = "RECOMMENDATION_GLES_BECAUSE_OLD_DRIVER";
                    break;
                case 5: 
                    vkQualityResultDesc = "RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH";
                    break;
                case 6:
                    vkQualityResultDesc = "RECOMMENDATION_GLES_BECAUSE_PREDICTION_MATCH";
                    break;
                case -1:
                    vkQualityResultDesc = "RECOMMENDATION_ERROR_NOT_INITIALIZED";
                    break;
                default: 
                    vkQualityResultDesc = "Unknown getVkQuality result: " + vkQualityResult;
                    break;
            }
            
            Log.i("VkQualityUtils", vkQualityResultDesc);
            
            // 2 selects Vulkan, 1 selects OpenGL ES
            int choice;
            // Example: 1, a prediction match, gives choice 2; 3, an old device, gives 1; not-ready
            // (-2), not-initialized (-1) and unknown codes also fall to 1, so only 0, 1 and 2
            // select Vulkan.
            switch (vkQualityResult)
            {
                case 0:
			    case 1:
			    case 2:
                    choice = 2;
                    break;
                default:
                    choice = 1;
                    break;
            }
            
            VkQualityUtils.apiChoice = choice;
            
            // Register a callback to change the user choice, if required
            VkQualityActivityLifecycleListener.register(application);
            // Stopped after the result is read, because the listener uses only the stored
            // apiChoice.
            vkQuality.StopVkQuality();
        }
	
        // Returns true after any start result, failure included; false is returned only when no
        // context is available.
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
