package com.apple.android.music.playback;

/**
 * Stand-in for the string helper of the Apple MusicKit SDK (no registry serves it), under the name
 * its audio renderer uses: {@link StringBuilderHelper}'s builder of text, a number, text, a number
 * and text.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder start(String first, int second, String third, int fourth, String fifth) {
        return StringBuilderHelper.concat(first, second, third, fourth, fifth);
    }
}
