package com.jalvirix.librarydb.scanner

/** Thrown inside a scan when its cancel check answers true; the scan then ends as cancelled. */
class ScanCancelled : RuntimeException("scan cancelled")
