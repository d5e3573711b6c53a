/*
 * Stand-in for Unity's player, for tests and the example only: it logs and keeps the messages
 * that the SDK sends to the game.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * Unlike Unity, nothing reaches a game object here; the message is only printed and kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        messages.add(gameObject + "." + method + " " + message);
    }
}
