/*
 * Opens a chapter by URI, yielding a Pair or throwing IOException.
 */
package app.audiobook;

import kotlin.Pair;

import java.io.IOException;

public interface ChapterOpener {
    Pair open(String uri) throws IOException;
}
