package com.jalvirix.librarydb;

/** Raw Android resource ids. */
public abstract class ResourceIds {
    /**
     * These are not final, so any caller can reassign them at run time.
     */
    public static int resourceIdFirst = 2131624191;
    public static int resourceIdSecond = 2131624192;
}
