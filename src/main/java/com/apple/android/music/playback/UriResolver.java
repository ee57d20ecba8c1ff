/*
 * Resolves a reference string against a base URI using string indices rather than parsed objects.
 * parseUriComponents finds where scheme, path, query and fragment begin; resolve uses those
 * indices to choose how much of the base to keep before appending the reference; removeDotSegments
 * collapses "." and ".." segments in place within a range of the combined string. Null inputs are
 * treated as empty strings.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.text.TextUtils;

public abstract class UriResolver {
    /**
     * Picks one case from the reference's indices: a scheme means the reference is used alone; a
     * leading "#" or "?" keeps the base up to its fragment or query; a leading "//" keeps only the
     * base scheme; a leading "/" keeps the base up to its path; anything else replaces the base's
     * last path segment.
     */
    public static Uri resolve(String baseUri, String referenceUri) {
        StringBuilder stringBuilder = new StringBuilder();
        if (baseUri == null) {
            baseUri = "";
        }
        if (referenceUri == null) {
            referenceUri = "";
        }
        int[] referenceIndices = parseUriComponents(referenceUri);
        String uriString;
        if (referenceIndices[0] != -1) {
            stringBuilder.append(referenceUri);
            uriString = removeDotSegments(stringBuilder, referenceIndices[1], referenceIndices[2]);
        } else {
            int[] baseIndices = parseUriComponents(baseUri);
            // An empty reference also lands here, returning the base without its fragment.
            if (referenceIndices[3] == 0) {
                uriString = stringBuilder.append(baseUri, 0, baseIndices[3]).append(referenceUri).toString();
            } else if (referenceIndices[2] == 0) {
                uriString = stringBuilder.append(baseUri, 0, baseIndices[2]).append(referenceUri).toString();
            } else {
                int offset;
                // A nonzero path start without a scheme means the reference began with "//", so
                // only the base scheme and colon are kept.
                if (referenceIndices[1] != 0) {
                    offset = baseIndices[0] + 1;
                    uriString = removeDotSegments(stringBuilder.append(baseUri, 0, offset).append(referenceUri), offset + referenceIndices[1], offset + referenceIndices[2]);
                } else if (referenceUri.charAt(referenceIndices[1]) == '/') {
                    stringBuilder.append(baseUri, 0, baseIndices[1]).append(referenceUri);
                    offset = baseIndices[1];
                    return Uri.parse(removeDotSegments(stringBuilder, offset, referenceIndices[2] + offset));
                } else {
                    offset = baseIndices[0] + 2;
                    int basePathStart = baseIndices[1];
                    if (offset >= basePathStart || basePathStart != baseIndices[2]) {
                        offset = baseUri.lastIndexOf('/', baseIndices[2] - 1);
                        if (offset == -1) {
                            offset = baseIndices[1];
                        } else {
                            offset++;
                        }
                        uriString = removeDotSegments(stringBuilder.append(baseUri, 0, offset).append(referenceUri), baseIndices[1], offset + referenceIndices[2]);
                    } else {
                        stringBuilder.append(baseUri, 0, basePathStart).append('/').append(referenceUri);
                        offset = baseIndices[1];
                        uriString = removeDotSegments(stringBuilder, offset, (offset + referenceIndices[2]) + 1);
                    }
                }
            }
        }
        return Uri.parse(uriString);
    }

    /**
     * Works only between offset and limit, shrinking limit as text is deleted so it keeps marking
     * the same end; returns the whole builder as a string.
     */
    public static String removeDotSegments(StringBuilder stringBuilder, int offset, int limit) {
        if (offset >= limit) {
            return stringBuilder.toString();
        }
        if (stringBuilder.charAt(offset) == '/') {
            offset++;
        }
        int index = offset;
        int segmentStart = index;
        while (index <= limit) {
            int nextSegmentStart;
            if (index == limit) {
                nextSegmentStart = index;
            } else {
                if (stringBuilder.charAt(index) != '/') {
                    index++;
                    continue;
                }
                nextSegmentStart = index + 1;
            }
            // E.g. "a/./b" loses "./" and becomes "a/b".
            if (index == segmentStart + 1 && stringBuilder.charAt(segmentStart) == '.') {
                // "." segment: drop it
                stringBuilder.delete(segmentStart, nextSegmentStart);
                limit -= nextSegmentStart - segmentStart;
            } else {
                if (index == segmentStart + 2 && stringBuilder.charAt(segmentStart) == '.' && stringBuilder.charAt(segmentStart + 1) == '.') {
                    // ".." segment: drop it together with the preceding segment
                    segmentStart = stringBuilder.lastIndexOf("/", segmentStart - 2) + 1;
                    int removeFrom = segmentStart > offset ? segmentStart : offset;
                    stringBuilder.delete(removeFrom, nextSegmentStart);
                    limit -= nextSegmentStart - removeFrom;
                } else {
                    segmentStart = index + 1;
                }
            }
            // After a deletion scanning resumes where the removed text began, so the segment that
            // slid into place is checked too.
            index = segmentStart;
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the indices of the scheme colon, path start, query start and fragment start.
     */
    public static int[] parseUriComponents(String uriString) {
        // An empty string yields {-1, 0, 0, 0}; missing query or fragment start at the next later
        // index or the string length.
        int[] indices = new int[4];
        if (TextUtils.isEmpty(uriString)) {
            indices[0] = -1;
            return indices;
        }
        int fragmentStart = uriString.length();
        int hashIndex = uriString.indexOf('#');
        if (hashIndex != -1) {
            fragmentStart = hashIndex;
        }
        int queryStart = uriString.indexOf('?');
        if (queryStart == -1 || queryStart > fragmentStart) {
            queryStart = fragmentStart;
        }
        int firstSlash = uriString.indexOf('/');
        // A colon counts as the scheme separator only before the first slash or query, so "a/b:c"
        // has no scheme.
        int schemeLimit = firstSlash == -1 || firstSlash > queryStart ? queryStart : firstSlash;
        int schemeColon = uriString.indexOf(':');
        if (schemeColon > schemeLimit) {
            schemeColon = -1;
        }
        int pathStart;
        if (schemeColon + 2 < queryStart && uriString.charAt(schemeColon + 1) == '/' && uriString.charAt(schemeColon + 2) == '/') {
            pathStart = uriString.indexOf('/', schemeColon + 3);
            if (pathStart == -1 || pathStart > queryStart) {
                pathStart = queryStart;
            }
        } else {
            pathStart = schemeColon + 1;
        }
        indices[0] = schemeColon;
        indices[1] = pathStart;
        indices[2] = queryStart;
        indices[3] = fragmentStart;
        return indices;
    }
}
