package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player class (Unity is not rebuilt here): only the member this project
 * reads. Whoever plays Unity's part (the example, a test) sets the current activity.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
