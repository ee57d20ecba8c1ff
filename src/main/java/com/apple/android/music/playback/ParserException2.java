/*
 * An IOException for parse failures, built with no message, a message, or a message with an
 * array-bounds cause.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public class ParserException2 extends IOException {

    public ParserException2() {
    }

    public ParserException2(String message) {
        super(message);
    }

    public ParserException2(String message, ArrayIndexOutOfBoundsException cause) {
        super(message, cause);
    }
}
