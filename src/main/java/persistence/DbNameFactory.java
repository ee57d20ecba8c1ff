/*
 * Dagger factory for the database name string. Each get call takes a fresh Context from the
 * injected provider and hands it to DbNames.nameFor. If nameFor returns null, provideDbName throws
 * a NullPointerException with the given message, because the binding is not declared nullable.
 */
package persistence;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbNameFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public DbNameFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static DbNameFactory create(Provider<Context> provider) {
        return new DbNameFactory(provider);
    }

    public static String provideDbName(Context context) {
        return Preconditions.checkNotNull(DbNames.nameFor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideDbName(this.contextProvider.get());
    }
}
