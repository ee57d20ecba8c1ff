package d0;

public class g_2 extends f_2 {
    /**
     * All pool access locks on this private object, not on this.
     */
    private final Object c;

    public g_2(int maxPoolSize) {
        super(maxPoolSize);
        this.c = new Object();
    }

    @Override
    public Object b() {
        synchronized (c) {
            return super.b();
        }
    }

    @Override
    public boolean a(Object instance) {
        synchronized (c) {
            return super.a(instance);
        }
    }
}
