/*
 * Maps a list of keys to results in one call, which may be interrupted.
 */
package com.jalvirix.librarydb.enrich;

import java.util.List;
import java.util.Map;

public interface BatchLookup {
    Map lookup(List keys) throws InterruptedException;
}
