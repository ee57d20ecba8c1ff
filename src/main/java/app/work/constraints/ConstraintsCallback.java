/*
 * Receives a work spec together with its new constraints state.
 */
package app.work.constraints;

import androidx.work.impl.model.WorkSpec;

public interface ConstraintsCallback {
   void onConstraintsStateChanged(WorkSpec workSpec, Constraints state);
}
