/*
 * IOException carrying a fixed network-unavailable message around its cause.
 */
package com.jalvirix.librarydb.enrich;

import java.io.IOException;

public final class NetworkDown extends IOException {
    public NetworkDown(Throwable cause) {
        super("network unavailable", cause);
    }
}
