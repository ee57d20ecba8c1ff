/*
 * Republishes seven navigation action ids from the generated R class as static int fields, so
 * other code can read them through this class.
 */
package com.lanrelor.exoplayerradio;

public abstract class ResourceIds {
    public static int actionFullScreenToMain = R.id.action_fullScreen_to_main;
    public static int actionFullScreenToQueue = R.id.action_fullScreen_to_queue;
    public static int actionMainToFullScreen = R.id.action_main_to_fullScreen;
    public static int actionMainToLibrary = R.id.action_main_to_library;
    public static int actionMainToQueue = R.id.action_main_to_queue;
    public static int actionQueueToFullScreen = R.id.action_queue_to_fullScreen;
    public static int actionQueueToMain = R.id.action_queue_to_main;
}
