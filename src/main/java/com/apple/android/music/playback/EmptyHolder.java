/*
 * A final class with no fields or methods of its own.
 */
package com.apple.android.music.playback;

public final class EmptyHolder {
}
