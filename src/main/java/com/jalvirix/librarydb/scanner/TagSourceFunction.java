package com.jalvirix.librarydb.scanner;

import app.media.scan.Scanner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Zero-argument Kotlin function bound to one LibraryScanner. Each call asks that scanner's
 * loadTagSource for a new tag source, including its in-process fallback.
 */
final class TagSourceFunction extends FunctionReferenceImpl implements Function0 {
    TagSourceFunction(LibraryScanner obj) {
        super(0, obj, LibraryScanner.class, "tagSource", "tagSource()Lcom/jalvirix/librarydb/scanner/TagSource;", 0);
    }

    @Override
    public final Scanner invoke() {
        return LibraryScanner.getTagSource((LibraryScanner) this.receiver);
    }
}
