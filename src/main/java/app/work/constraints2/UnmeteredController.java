/*
 * Covers work specs that require an unmetered network and maps each tracked NetworkState to a
 * boolean that is false only when the network is connected and not metered, using index 7.
 */
package app.work.constraints2;

import android.os.Build;

import androidx.work.impl.model.WorkSpec;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import kotlin.jvm.internal.Intrinsics;

public final class UnmeteredController extends ConstraintController {
    private final int constraintIndex;

    public UnmeteredController(ConstraintTracker tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        this.constraintIndex = 7;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
        // TEMPORARILY_UNMETERED counts only on API level 30 or higher; on older devices a spec
        // with that type is not matched.
        return networkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        // Any object that is not a NetworkState makes the cast throw.
        return isNotUnmetered((NetworkState) obj);
    }

    protected boolean isNotUnmetered(NetworkState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Unlike ConnectivityController, isMetered() is not negated. A metered network yields true, and
        // so does no connection. Only connected and unmetered yields false.
        return !value.isConnected() || value.isMetered();
    }
}
