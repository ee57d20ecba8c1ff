/*
 * Closed set of events: Result carries a request token with one scan result, ChunkDone carries
 * only a token, and Died carries a generation number instead of a token.
 */
package com.jalvirix.librarydb.tagservice;

import app.media.scan.ScanResult;

public sealed interface WorkerEvent {
    public record Result(long token, ScanResult result) implements WorkerEvent {
        @Override
        public String toString() {
            return "Result(token=" + token + ", result=" + result + ")";
        }
    }

    public record ChunkDone(long token) implements WorkerEvent {
        @Override
        public String toString() {
            return "ChunkDone(token=" + token + ")";
        }
    }

    public record Died(int generation) implements WorkerEvent {
        @Override
        public String toString() {
            return "Died(generation=" + generation + ")";
        }
    }

}
