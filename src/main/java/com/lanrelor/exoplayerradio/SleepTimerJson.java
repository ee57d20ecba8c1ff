package com.lanrelor.exoplayerradio;

import org.json.JSONException;
import org.json.JSONObject;

/** The sleep timer's state as the page reads it; reason tells what changed it. */
public final class SleepTimerJson {
    private SleepTimerJson() {
    }

    public static JSONObject toJson(SleepTimer.State state, String reason) {
        try {
            return new JSONObject()
                    .put("active", state.isActive())
                    .put("deadlineAt", state.getDeadlineAt())
                    .put("remainingMs", state.getRemainingMs())
                    .put("minutes", state.getMinutes())
                    .put("reason", reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
