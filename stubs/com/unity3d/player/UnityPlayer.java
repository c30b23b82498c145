// Stand-in for Unity's player (the engine can't be had here): logs each message that Unity would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " <- " + method + "(" + message + ")");
    }
}
