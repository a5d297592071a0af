/*
 * Stand-in for the VKQuality library, which no registry here serves. It holds no device list:
 * a start fails with -2 (no Vulkan) when the device lacks the Vulkan system feature, and the
 * recommendation then follows the Android version alone.
 */
package com.google.android.games.vkquality;

import android.content.Context;
import android.os.Build;

public class VKQuality
{
    private static final String VULKAN_FEATURE = "android.hardware.vulkan.version";
    
    private final Context context;
    private boolean started;
    
    public VKQuality(Context context)
    {
        this.context = context;
    }
    
    /**
     * Both arguments are ignored here, whereas the library reads its device list from the named
     * data file.
     */
    public int StartVkQualityWithFlags(String dataFilename, int flags)
    {
        if (!context.getPackageManager().hasSystemFeature(VULKAN_FEATURE))
            return -2;
        
        started = true;
        return 0;
    }
    
    public int GetVkQuality()
    {
        if (!started)
            return -1;
        
        // 2: Vulkan because future Android, 5: OpenGL ES because no device match
        return Build.VERSION.SDK_INT >= 36 ? 2 : 5;
    }
    
    public void StopVkQuality()
    {
        started = false;
    }
}
