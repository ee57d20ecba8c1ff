/*
 * A process-wide registry of sync providers, keyed by id in a concurrent map. Listeners are told
 * each time a provider is registered. getAll returns a new list sorted by id, getConfigured
 * filters that list to providers whose client is non-null, and getById looks up a trimmed,
 * lower-cased id.
 */
package com.jalvirix.serversync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

public final class ProviderRegistry {
    public static final ProviderRegistry INSTANCE = new ProviderRegistry();
    private static final ConcurrentHashMap<String, SyncProvider> providers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets register walk the listeners while other threads add more.
     */
    private static final CopyOnWriteArrayList<Function0<?>> listeners = new CopyOnWriteArrayList<>();

    public static final class ProviderIdComparator implements Comparator<SyncProvider> {
        @Override
        public final int compare(SyncProvider obj, SyncProvider obj2) {
            return obj.getId().compareTo(obj2.getId());
        }
    }

    private ProviderRegistry() {
    }

    public final void register(SyncProvider provider) {
        if (isBlank(provider.getId())) {
            throw new IllegalArgumentException("provider id is required");
        }
        // A provider with the same id replaces the earlier one. Ids are stored as given, so
        // getById only finds ids that are already trimmed and lower-case.
        providers.put(provider.getId(), provider);
        for (Function0<?> l : listeners) {
            try {
                l.invoke();
            } catch (Throwable th) {
                // A failing listener must not keep the others from being notified.
            }
        }
    }

    public final void addListener(Function0<?> l) {
        listeners.add(l);
    }

    /**
     * Each call builds a fresh list, and sorting by id gives callers such as the scheduler a fixed
     * order.
     */
    public final List<SyncProvider> getAll() {
        List<SyncProvider> sorted = new ArrayList<>(providers.values());
        Collections.sort(sorted, new ProviderIdComparator());
        return sorted;
    }

    public final List<SyncProvider> getConfigured() {
        List<SyncProvider> configured = new ArrayList<>();
        for (SyncProvider provider : getAll()) {
            // A null client marks a provider as not configured.
            if (provider.getClient() != null) {
                configured.add(provider);
            }
        }
        return configured;
    }

    public final SyncProvider getById(String id) {
        if (id != null) {
            // Example: " Alpha " is looked up as "alpha".
            String strLowerCase = trim(id).toLowerCase(Locale.ROOT);
            return providers.get(strLowerCase);
        }
        return null;
    }

    private static boolean isBlank(String s) {
        // An empty or all-space id counts as blank, so register rejects it.
        for (int i = 0; i < s.length(); i++) {
            if (!isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // Trims Unicode whitespace and space characters from both ends.
    private static String trim(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && isWhitespace(s.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
