package persistence;

import android.content.Context;

public final class DbNameFactory implements x5.b_2 {
    private final d8.a_2 contextProvider;

    public DbNameFactory(d8.a_2 provider) {
        this.contextProvider = provider;
    }

    public static DbNameFactory create(d8.a_2 provider) {
        return new DbNameFactory(provider);
    }

    public static String provideDbName(Context context) {
        // Called with the context from the provider. Each call to get() asks the provider again.
        return (String) x5.d_2.c(DbNames.nameFor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        // The context is fetched lazily here, not at construction.
        return provideDbName((Context) this.contextProvider.get());
    }
}
