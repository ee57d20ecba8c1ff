/*
 * Icon resource ids kept as static fields that are not final, so any code can read or reassign
 * them; the abstract class only serves as a holder.
 */
package com.calnovo.mediasession;

/** Raw resource ids of the plugin's icons. */
public abstract class ResourceIds {

    public static int iconPlay = 0x7f0800ae;

    public static int iconPause = 0x7f0800af;

    public static int iconNext = 0x7f0800b0;

    public static int iconPrevious = 0x7f0800b1;

    public static int iconStop = 0x7f0800b2;

    public static int iconSeekBackward = 0x7f0800b3;

    public static int iconSeekForward = 0x7f0800b4;

    public static int iconRewind = 0x7f0800b5;

}
