/*
 * Lets a running operation poll whether it has been cancelled.
 */
package com.jalvirix.serversync;

public interface Cancellable {
    boolean isCancelled();
}
