/*
 * Sink that accepts a whole byte array and reports a boolean outcome.
 */
package com.jalvirix.librarydb.db;

public interface ByteSink {
    boolean write(byte[] bytes);
}
