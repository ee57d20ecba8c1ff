package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;

import g4.h_2;

import t8.l_2;

public final class NotRoamingController extends ConstraintController {
    private final int constraintIndex;

    public NotRoamingController(h_2 tracker) {
        l_2.h(tracker, "tracker");
        super(tracker);
        // Fixed at 6 and returned unchanged by getConstraintIndex.
        this.constraintIndex = 6;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        l_2.h(workSpec, "workSpec");
        return workSpec.constraints.i();
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        // Negates the tracked Boolean, so a reading of true yields false. A null value throws
        // NullPointerException on unboxing, and any other type throws ClassCastException.
        return invert(((Boolean) obj).booleanValue());
    }

    protected boolean invert(boolean z) {
        return !z;
    }
}
