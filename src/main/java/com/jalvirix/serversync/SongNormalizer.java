/*
 * Produces a cleaned copy of a song JSON object. It runs JsonNormalizer over the input, copies
 * every key except the source and cover fields, and then makes sure addedAt holds a positive
 * value. When addedAt is missing, non-numeric or not above zero, it is replaced by createdAt
 * parsed through parseTimestamp, or removed if that parse fails. parseTimestamp tries offset,
 * zoned, local date-time and plain date formats in that order and returns epoch milliseconds.
 */
package com.jalvirix.serversync;

import kotlin.text.StringsKt;


import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Set;

import org.json.JSONObject;

public final class SongNormalizer {
    public static final SongNormalizer INSTANCE = new SongNormalizer();
    private SongNormalizer() {}

    /**
     * Keys dropped from every normalized song, whatever their values.
     */
    private static final Set SKIPPED_KEYS = kotlin.collections.SetsKt.setOf(new String[]{"sourceUri", "cover", "coverUrl", "src"});

    /** Returns the normalized song without the source and cover keys, with addedAt
     *  filled from createdAt when it has no positive value. */
    public JSONObject normalizeSong(JSONObject song) {
        try {
            JSONObject out = new JSONObject();
            JSONObject normalized = JsonNormalizer.INSTANCE.normalizeObject(song);
            java.util.Iterator keys = normalized.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (!SKIPPED_KEYS.contains(key)) out.put(key, normalized.get(key));
            }
            // Only fill addedAt from createdAt when we don't already have one.
            Double addedAt = null;
            Object opt = out.opt("addedAt");
            // A string value is also accepted when it reads as a number. For example, "0" becomes
            // 0.0 and "abc" becomes null, and both fall through to the createdAt fallback.
            if (opt instanceof Number) addedAt = ((Number) opt).doubleValue();
            else { Object raw = out.opt("addedAt"); if (raw instanceof String) addedAt = StringsKt.toDoubleOrNull((String) raw); }
            if (addedAt != null ? addedAt > 0 : false) return out;
            // createdAt is read from the input song, not from the normalized copy.
            Long createdMs = parseTimestamp(song.opt("createdAt"));
            if (createdMs != null) out.put("addedAt", createdMs);
            else out.remove("addedAt");
            return out;
        } catch (Throwable e) { throw sneakyThrow(e); }
    }

    public Long parseTimestamp(Object value) {
        // Only strings are parsed, so a numeric createdAt yields null.
        String string = (value instanceof String) ? (String) value : null;
        if (string == null) return null;
        String trimmed = StringsKt.trim((CharSequence) string).toString();
        if (trimmed == null || trimmed.length() <= 0) return null;
        // offset-aware → Instant; zoned → Instant; local → systemDefault; date → UTC midnight
        Object r;
        try { r = (Object) (OffsetDateTime.parse(trimmed).toInstant().toEpochMilli()); } catch (Throwable th) { r = (Object) (kotlin.ResultKt.createFailure(th)); }
        Long ms = (Long) ((r instanceof kotlin.Result.Failure) ? null : r);
        if (ms == null) { Object r2; try { r2 = (Object) (ZonedDateTime.parse(trimmed, DateTimeFormatter.ISO_DATE_TIME).toInstant().toEpochMilli()); } catch (Throwable th) { r2 = (Object) (kotlin.ResultKt.createFailure(th)); } ms = (Long) ((r2 instanceof kotlin.Result.Failure) ? null : r2); }
        // A date-time without an offset is read in the device's default time zone, so the same
        // string can give different results on different devices.
        if (ms == null) { Object r3; try { r3 = (Object) (LocalDateTime.parse(trimmed).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); } catch (Throwable th) { r3 = (Object) (kotlin.ResultKt.createFailure(th)); } ms = (Long) ((r3 instanceof kotlin.Result.Failure) ? null : r3); }
        // A bare date becomes midnight UTC.
        if (ms == null) { Object r4; try { r4 = (Object) (LocalDate.parse(trimmed).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()); } catch (Throwable th) { r4 = (Object) (kotlin.ResultKt.createFailure(th)); } ms = (Long) ((r4 instanceof kotlin.Result.Failure) ? null : r4); }
        // Values at or before the epoch (zero or negative milliseconds) are treated as absent.
        return ms != null ? ms > 0 ? ms : null : null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
