package app.work.constraints2;

import android.os.Build;

import androidx.work.impl.model.WorkSpec;
import androidx.work.NetworkType;

import app.work.constraints.e_2;

import g4.h_2;

import t8.l_2;

public final class UnmeteredController extends ConstraintController {
    private final int constraintIndex;

    public UnmeteredController(h_2 tracker) {
        l_2.h(tracker, "tracker");
        super(tracker);
        // Same index 7 as ConnectivityController.
        this.constraintIndex = 7;
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        l_2.h(workSpec, "workSpec");
        NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
        // TEMPORARILY_UNMETERED counts only from SDK 30 on. On SDK 29 a spec requiring it returns
        // false.
        return networkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    protected int getConstraintIndex() {
        return this.constraintIndex;
    }

    @Override
    public boolean convertValue(Object obj) {
        return isNotUnmetered((e_2) obj);
    }

    protected boolean isNotUnmetered(e_2 value) {
        l_2.h(value, "value");
        // Unlike ConnectivityController, b() is not negated. A true b() yields true, and so does a
        // false a(). Only a() true with b() false yields false.
        return !value.a() || value.b();
    }
}
