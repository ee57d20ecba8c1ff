/*
 * Adapts a plain Kotlin function into the task library's success listener and passes each token
 * response straight to it.
 */
package com.jalvirix.playintegrity

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.integrity.IntegrityTokenResponse

internal class SuccessAdapter(
    private val function: Function1<IntegrityTokenResponse, Unit>,
) : OnSuccessListener<IntegrityTokenResponse> {
    override fun onSuccess(result: IntegrityTokenResponse) {
        function(result)
    }
}
