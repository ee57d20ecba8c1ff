package com.apple.android.sdk.authentication;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): turns the manager's request types into HTTP methods: 1 GET, 2 POST. */
final class HttpMethodMapper {
    private HttpMethodMapper() {
    }

    static String methodName(int requestType) {
        return requestType == 2 ? "POST" : "GET";
    }
}
