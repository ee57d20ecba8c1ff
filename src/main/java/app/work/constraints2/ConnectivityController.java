package app.work.constraints2;

import androidx.work.impl.model.WorkSpec;
import androidx.work.NetworkType;

import app.work.constraints.e_2;

import g4.h_2;

import t8.l_2;

public final class ConnectivityController extends ConstraintController {
    private final int constraintIndex;

    public ConnectivityController(h_2 tracker) {
        l_2.h(tracker, "tracker");
        super(tracker);
        // Same index 7 as UnmeteredController.
        this.constraintIndex = 7;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        l_2.h(workSpec, "workSpec");
        // Only CONNECTED counts. Specs requiring any other network type, including UNMETERED,
        // return false here.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        return isNotConnected((e_2) obj);
    }

    protected boolean isNotConnected(e_2 value) {
        l_2.h(value, "value");
        // True when either call returns false. For example, a() true and d() false yields true.
        // Only both true yields false.
        return !value.a() || !value.d();
    }
}
