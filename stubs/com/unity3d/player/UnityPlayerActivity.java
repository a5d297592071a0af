/*
 * Stand-in for Unity's player activity, the game's launch activity. It runs no engine: when
 * created it only makes itself UnityPlayer.currentActivity, as Unity's player does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
