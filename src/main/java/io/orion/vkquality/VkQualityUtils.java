/*
 * Three process-wide static ints with no synchronization; writers and readers use them directly.
 */
package io.orion.vkquality;

/*
 * Results of VKQuality, set by VkQualityProvider at process start and read by Unity's scripts.
 */
public final class VkQualityUtils
{
    public static int startResult;
    public static int recommendation;
    
    // 0 does not change the graphics API, 1 selects OpenGL ES, 2 selects Vulkan
    public static int apiChoice = 0;
    
    /**
     * Private constructor; the class is only a holder of statics.
     */
    private VkQualityUtils()
    {
    }
}
