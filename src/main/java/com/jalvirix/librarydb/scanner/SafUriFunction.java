/*
 * Adapts SafPermissions into the two-argument Kotlin function that ScanDependencies takes. invoke
 * casts both arguments to String and calls buildDocumentUri on the bound SafPermissions, and null
 * arguments are rejected first.
 */
package com.jalvirix.librarydb.scanner;

import app.media.scan.SafPermissions;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class SafUriFunction extends FunctionReferenceImpl implements Function2 {
    SafUriFunction(SafPermissions safPermissions) {
        super(2, safPermissions, SafPermissions.class, "safUriFor", "safUriFor(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", 0);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return safUri((String) p1, (String) p2);
    }

    public final String safUri(String p0, String p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        Intrinsics.checkNotNullParameter(p1, "p1");
        return ((SafPermissions) this.receiver).buildDocumentUri(p0, p1);
    }
}
