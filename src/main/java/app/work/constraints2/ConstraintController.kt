package app.work.constraints2

import androidx.work.Constraints
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import app.work.constraints.Constraints as ConstraintsState
import androidx.work.impl.constraints.trackers.ConstraintTracker as ValueTracker

/**
 * Base of the constraint controllers: work that has the constraint (isConstrained) is held back
 * while the tracker's value breaks it (convertValue); track reports each new value as met or as
 * not met with the controller's constraint index.
 */
abstract class ConstraintController(tracker: ValueTracker<*>) : ConstraintTracker {
    @Suppress("UNCHECKED_CAST")
    private val tracker = tracker as ValueTracker<Any?>

    protected abstract fun getConstraintIndex(): Int

    abstract fun convertValue(value: Any?): Boolean

    override fun canSchedule(workSpec: WorkSpec): Boolean =
        !(isConstrained(workSpec) && convertValue(tracker.readSystemState()))

    override fun track(constraints: Constraints): Flow<ConstraintsState> = callbackFlow {
        val listener = object : ConstraintListener<Any?> {
            override fun onConstraintChanged(newValue: Any?) {
                trySend(if (convertValue(newValue)) ConstraintsState.ConstraintsNotMet(getConstraintIndex()) else ConstraintsState.ConstraintsMet.INSTANCE)
            }
        }
        tracker.addListener(listener)
        awaitClose { tracker.removeListener(listener) }
    }
}
