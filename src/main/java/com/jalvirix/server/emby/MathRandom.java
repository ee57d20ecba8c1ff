/*
 * invoke returns a fresh Math.random value in [0, 1) on each call; the super arguments only
 * describe the referenced method as taking no arguments and returning a double.
 */
package com.jalvirix.server.emby;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

// reference to Math.random, the default random source of EmbyPrefs
final class MathRandom extends FunctionReferenceImpl implements Function0 {
    public static final MathRandom INSTANCE = new MathRandom();

    MathRandom() {
        super(0, Math.class, "random", "random()D", 0);
    }

    @Override
    public final Double invoke() {
        return Math.random();
    }
}
