package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;

public interface ConstraintTracker {
    boolean canSchedule(WorkSpec workSpec);

    boolean isConstrained(WorkSpec workSpec);

    g9.e_2 track(androidx.work.e_2 constraints);
}
