package app.callbacks;

import androidx.work.ForegroundInfo;

/**
 * Called with a task id and the ForegroundInfo result for that task.
 */
public interface TaskListener {
    void onResult(String id, ForegroundInfo result);
}
