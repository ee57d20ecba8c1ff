/*
 * An androidx SimplePool whose acquire and release are serialized on a private lock object, so
 * several threads can share one pool.
 */
package d0;

import androidx.core.util.Pools;

public class g_2 extends Pools.SimplePool<Object> {
    private final Object c;

    public g_2(int maxPoolSize) {
        super(maxPoolSize);
        this.c = new Object();
    }

    @Override
    public Object acquire() {
        synchronized (c) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(Object instance) {
        synchronized (c) {
            return super.release(instance);
        }
    }
}
