package com.jalvirix.playintegrity;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import e8.q_2;

import j7.d_2;

import k7.a_2;
import k7.b_2;
import k7.c_2;

import s8.l_2;

@CapacitorPlugin(name = "PlayIntegrity")
public final class PlayIntegrityPlugin extends Plugin {

    private static final String TAG = "PlayIntegrity";

    /**
     * Always reports true; nothing on the device is checked.
     */
    @PluginMethod
    public final void isAvailable(PluginCall call) {
        JSObject bundle = new JSObject();
        bundle.put("available", true);
        call.resolve(bundle);
    }

    @PluginMethod
    public final void requestIntegrityToken(PluginCall call) {
        String nonce = call.getString("nonce");
        if (nonce == null || nonce.length() == 0) {
            call.reject("nonce is required");
            return;
        }
        // The project number arrives from JS as a double, so the cast drops any fraction. Missing,
        // zero or negative values leave the request without a project number.
        Double projectNumberDouble = call.getDouble("cloudProjectNumber");
        Long projectNumber = projectNumberDouble != null ? (long) projectNumberDouble.doubleValue() : null;
        // Failures while building or sending the request are rejected here; failures reported by
        // the task are rejected by its listener.
        try {
            a_2 integrityManager = b_2.a(getContext());
            com.google.android.play.core.integrity.a_2.a_3 requestBuilder = com.google.android.play.core.integrity.a_2.a().c(nonce);
            if (projectNumber != null && projectNumber > 0L) {
                requestBuilder.b(projectNumber);
            }
            com.google.android.play.core.integrity.a_2 request = requestBuilder.a();
            d_2 task = integrityManager.a(request);
            l_2 onSuccess = response -> {
                JSObject out = new JSObject();
                out.put("token", ((c_2) response).a());
                call.resolve(out);
                return q_2.a;
            };
            task.d(result -> onSuccess.invoke(result))
                    .c(failure -> {
                        Log.w(TAG, "requestIntegrityToken failed", failure);
                        call.reject("Play Integrity request failed: " + failure.getMessage(), failure);
                    });
        } catch (Exception e) {
            Log.w(TAG, "requestIntegrityToken threw", e);
            call.reject("Play Integrity error: " + e.getMessage(), e);
        }
    }
}
