/*
 * Applies only to work specs requiring NetworkType.CONNECTED, and converts each NetworkState from
 * the tracker into a boolean that is false just when the network is both connected and validated;
 * index 7.
 */
package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityController extends ConstraintController {
    private final int constraintIndex;

    public ConnectivityController(ConstraintTracker tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        this.constraintIndex = 7;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        // Other network types, such as UNMETERED, are not matched here, so such specs fall outside
        // this controller.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        // The cast throws ClassCastException if the tracker delivers anything other than a
        // NetworkState.
        return isNotConnected((NetworkState) obj);
    }

    protected boolean isNotConnected(NetworkState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // True when either call returns false. For example, connected but not validated yields true.
        // Only both true yields false.
        return !value.isConnected() || !value.isValidated();
    }
}
