package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;

import g4.h_2;

import t8.l_2;

public final class StorageNotLowController extends ConstraintController {
    private final int constraintIndex;

    public StorageNotLowController(h_2 tracker) {
        l_2.h(tracker, "tracker");
        super(tracker);
        // Fixed at 9 and returned unchanged by getConstraintIndex.
        this.constraintIndex = 9;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        l_2.h(workSpec, "workSpec");
        return workSpec.constraints.k();
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        // Negates the tracked Boolean, so true yields false. A null value fails on unboxing, and a
        // non-Boolean value fails on the cast.
        return invert(((Boolean) obj).booleanValue());
    }

    protected boolean invert(boolean z) {
        return !z;
    }
}
