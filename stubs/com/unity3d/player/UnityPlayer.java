/*
 * Stand-in for Unity's engine (com.unity3d.player.UnityPlayer), which is not part of this
 * project. It holds only what this project's code reads: the current Unity activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
}
