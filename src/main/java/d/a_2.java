package d;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 {
    private final Set<b_2> a = new CopyOnWriteArraySet<>();
    private volatile Context b;

    /**
     * A listener added after c() runs is called at once with the current context, then kept for
     * later c() calls.
     */
    public final void a(b_2 listener) {
        Context current = this.b;
        if (current != null) {
            listener.a(current);
        }
        a.add(listener);
    }

    public final void b() {
        b = null;
    }

    public final Context d() {
        return b;
    }

    public final void e(b_2 listener) {
        a.remove(listener);
    }

    public final void c(Context context) {
        this.b = context;
        for (b_2 listener : a) {
            listener.a(context);
        }
    }
}
