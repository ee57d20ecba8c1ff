package app.media.scan;

import java.util.List;

/**
 * Scans a list of targets; close() when done.
 */
public interface Scanner {

    void close();

    /**
     * May stop with InterruptedException partway through the targets.
     */
    List scan(List targets) throws InterruptedException;
}
