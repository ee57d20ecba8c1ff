/*
 * Capacitor plugin bridging JavaScript to the Play Integrity API. requestIntegrityToken validates
 * the nonce, builds a token request, and answers the plugin call asynchronously from the task's
 * success or failure listener. Errors thrown while setting up the request reject the call at once.
 * isAvailable answers true without querying the device.
 */
package com.jalvirix.playintegrity;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@CapacitorPlugin(name = "PlayIntegrity")
public final class PlayIntegrityPlugin extends Plugin {

    private static final String TAG = "PlayIntegrity";

    @PluginMethod
    public final void isAvailable(PluginCall call) {
        JSObject bundle = new JSObject();
        bundle.put("available", true);
        call.resolve(bundle);
    }

    @PluginMethod
    public final void requestIntegrityToken(PluginCall call) {
        // An absent or empty nonce is rejected before any Play call is made.
        String nonce = call.getString("nonce");
        if (nonce == null || nonce.length() == 0) {
            call.reject("nonce is required");
            return;
        }
        // JavaScript numbers arrive as doubles. The cast drops any fraction, so 12.9 becomes 12,
        // and a missing value stays null.
        Double projectNumberDouble = call.getDouble("cloudProjectNumber");
        Long projectNumber = projectNumberDouble != null ? (long) projectNumberDouble.doubleValue() : null;
        try {
            IntegrityManager integrityManager = IntegrityManagerFactory.create(getContext());
            IntegrityTokenRequest.Builder requestBuilder = IntegrityTokenRequest.builder().setNonce(nonce);
            // Zero or negative project numbers are treated as absent, leaving the request without
            // a cloud project number.
            if (projectNumber != null && projectNumber > 0L) {
                requestBuilder.setCloudProjectNumber(projectNumber);
            }
            IntegrityTokenRequest request = requestBuilder.build();
            Task<IntegrityTokenResponse> task = integrityManager.requestIntegrityToken(request);
            Function1<IntegrityTokenResponse, Unit> onSuccess = response -> {
                JSObject out = new JSObject();
                out.put("token", response.token());
                call.resolve(out);
                return Unit.INSTANCE;
            };
            // The method returns before the task completes. The call is settled later by one of
            // these listeners, with the token or with the failure message.
            task.addOnSuccessListener(result -> onSuccess.invoke(result))
                    .addOnFailureListener(failure -> {
                        Log.w(TAG, "requestIntegrityToken failed", failure);
                        call.reject("Play Integrity request failed: " + failure.getMessage(), failure);
                    });
        } catch (Exception e) {
            Log.w(TAG, "requestIntegrityToken threw", e);
            call.reject("Play Integrity error: " + e.getMessage(), e);
        }
    }
}
