package com.jalvirix.playintegrity

import j7.c_2

internal class SuccessAdapter(
    private val function: Function1<k7.c_2, Unit>,
) : c_2<k7.c_2> {
    /**
     * Passes each success result unchanged to the wrapped function.
     */
    override fun a(result: k7.c_2) {
        function(result)
    }
}
