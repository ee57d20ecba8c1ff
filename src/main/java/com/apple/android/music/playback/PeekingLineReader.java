/*
 * Supplies lines one at a time, draining a queue of pending lines before reading from a
 * BufferedReader. Lines read from the reader are trimmed and blank ones skipped, while queued
 * lines are used as they are. currentLine holds the latest line until the consumer sets it back to
 * null.
 */
package com.apple.android.music.playback;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Queue;

public final class PeekingLineReader {

    public final Queue<String> pendingLines;
    public final BufferedReader reader;
    public String currentLine;

    public PeekingLineReader(Queue<String> pendingLines, BufferedReader reader) {
        this.pendingLines = pendingLines;
        this.reader = reader;
    }

    public final boolean advance() throws IOException {

        String line;

        // A line that has not been consumed yet is reported again without reading anything.
        if( currentLine != null ) { return true; }

        if (!pendingLines.isEmpty()) {
            currentLine = (String) pendingLines.poll();
            // Throws NullPointerException if the queue yielded a null line.
            currentLine.getClass();
            return true;
        }

        // Skip blank lines; the stored line is trimmed.
        do {
            line = reader.readLine();
            currentLine = line;
            // At end of input, currentLine is left null and false is returned.
            if (line == null) { return false; }
            currentLine = line.trim();
        } while (currentLine.isEmpty());

        return (currentLine != null);
    }

}
