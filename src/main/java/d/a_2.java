/*
 * Holds a set of OnContextAvailableListener and the current Context. c stores the context and
 * notifies every listener. a notifies a new listener at once if a context is already set, then
 * adds it. b clears the context, and e removes a listener.
 */
package d;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 {
    private final Set<OnContextAvailableListener> a = new CopyOnWriteArraySet<>();
    private volatile Context b;

    public final void a(OnContextAvailableListener listener) {
        Context current = this.b;
        if (current != null) {
            listener.onContextAvailable(current);
        }
        a.add(listener);
    }

    public final void b() {
        b = null;
    }

    public final Context d() {
        return b;
    }

    public final void e(OnContextAvailableListener listener) {
        a.remove(listener);
    }

    public final void c(Context context) {
        this.b = context;
        for (OnContextAvailableListener listener : a) {
            listener.onContextAvailable(context);
        }
    }
}
