package com.lanrelor.exoplayerradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.text.StringsKt;

import java.util.Locale;

public final class LocaleManager {

    @NonNull
    public static final LocaleManager INSTANCE = new LocaleManager();

    /**
     * Changing either name loses a language already saved under it.
     */
    private static final String PREFS_NAME  = "npod_locale";
    private static final String KEY_LANG    = "app_lang";

    private LocaleManager() {}

    // Returns the saved language tag, or null when none or a blank one is saved.
    @Nullable
    public final String getSavedLanguage(@NonNull Context context) {
        // Mode 0 is the same value as MODE_PRIVATE, which saveLanguage uses.
        String tag = context.getSharedPreferences(PREFS_NAME, 0)
                .getString(KEY_LANG, null);
        if (tag != null && !StringsKt.isBlank(tag)) {
            return tag;
        }
        return null;
    }

    // Returns a context whose resources apply the saved locale override.
    // If no override is saved, returns the given context unchanged.
    @NonNull
    public final Context createLocalizedContext(@NonNull Context context) {
        // If parsing yields null, the call returns the context as is, so a saved tag that cannot
        // be parsed acts like having no override.
        Locale locale = parseLocale(getSavedLanguage(context));
        if (locale == null) {
            return context;
        }

        // Works on a copy so the original context's Configuration is not modified.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    // tag == null or blank clears the override (follow system language).
    public final void saveLanguage(@NonNull Context context, @Nullable String tag) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (tag == null || StringsKt.isBlank(tag)) {
            editor.remove(KEY_LANG);
        } else {
            editor.putString(KEY_LANG, StringsKt.trim(tag).toString());
        }
        editor.apply();
    }

    // getLanguage() is empty when the tag is unrecognized (e.g. invalid script subtag).
    @Nullable
    public final Locale parseLocale(@Nullable String tag) {
        if (tag == null || StringsKt.isBlank(tag)) return null;
        @NonNull String safeTag = StringsKt.trim(tag).toString();
        Locale locale = Locale.forLanguageTag(safeTag);
        // A null result here makes createLocalizedContext fall back to the system language.
        if (locale.getLanguage().length() == 0) {
            return null;
        }
        return locale;
    }
}
