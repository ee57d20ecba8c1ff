/*
 * Declares three abstract operations: two boolean checks on a work spec and a Flow from
 * constraints.
 */
package app.work.constraints2;

import androidx.work.Constraints;
import androidx.work.impl.model.WorkSpec;

import kotlinx.coroutines.flow.Flow;

public interface ConstraintTracker {
    boolean canSchedule(WorkSpec workSpec);

    boolean isConstrained(WorkSpec workSpec);

    Flow track(Constraints constraints);
}
