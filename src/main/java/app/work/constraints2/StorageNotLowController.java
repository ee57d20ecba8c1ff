/*
 * Pairs the storage-not-low requirement of a work spec with its tracker under index 9, converting
 * each reported Boolean to its opposite via invert.
 */
package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import kotlin.jvm.internal.Intrinsics;

public final class StorageNotLowController extends ConstraintController {
    private final int constraintIndex;

    public StorageNotLowController(ConstraintTracker tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        this.constraintIndex = 9;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        // A null value fails on unboxing and a non-Boolean fails the cast; true maps to false.
        return invert(((Boolean) obj).booleanValue());
    }

    protected boolean invert(boolean z) {
        return !z;
    }
}
