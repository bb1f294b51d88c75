// Stand-in for the Unity engine's message bridge, which is not rebuilt: each message that would
// reach a game object is printed.
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
