/*
 * A checked IOException subtype that adds no fields or behavior.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public final class PlaylistResetException extends IOException {}
