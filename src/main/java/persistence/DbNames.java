package persistence;

import android.content.Context;

/** Names the event store after the app that owns it, as datatransport's EventStoreModule does. */
final class DbNames {
    private DbNames() {}

    static String nameFor(Context context) {
        return context.getPackageName();
    }
}
