package app.callbacks;

import androidx.work.k_2;

/**
 * Called with a task id and the k_2 result for that task.
 */
public interface TaskListener {
    void onResult(String id, k_2 result);
}
