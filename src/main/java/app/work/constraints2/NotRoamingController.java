/*
 * Registers with its tracker through the superclass under index 6, selects work specs by the
 * charging requirement read from their constraints, and negates each Boolean the tracker reports.
 */
package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import kotlin.jvm.internal.Intrinsics;

public final class NotRoamingController extends ConstraintController {
    private final int constraintIndex;

    public NotRoamingController(ConstraintTracker tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        this.constraintIndex = 6;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresCharging();
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        // Unboxing throws on null or a non-Boolean value; false from the tracker becomes true.
        return invert(((Boolean) obj).booleanValue());
    }

    protected boolean invert(boolean z) {
        return !z;
    }
}
