/*
 * Holds one file's audio description in fields that never change and may all be null, so parsers
 * can leave unknown values empty. Equality and hashing use all seven fields, and two nulls count
 * as equal.
 */
package app.media.scan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioInfo {
    private final String codec;
    private final String container;
    private final Integer bitDepth;
    private final Integer sampleRate;
    private final Integer channels;
    private final Boolean lossless;
    private final String audioMime;

    public AudioInfo(String codec, String container, Integer bitDepth, Integer sampleRate, Integer channels, Boolean lossless, String audioMime) {
        this.codec = codec;
        this.container = container;
        this.bitDepth = bitDepth;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.lossless = lossless;
        this.audioMime = audioMime;
    }

    /**
     * Default-argument constructor: when bit value 1, 2, 4, 8, 16, 32 or 64 of the mask i is set,
     * the matching argument from first to seventh is replaced by null. For example 28 sets 4, 8
     * and 16, which clears bit depth, sample rate and channels and keeps the rest. The marker
     * argument is never read.
     */
    public AudioInfo(String str, String str2, Integer num, Integer num2, Integer num3, Boolean bool, String str3, int i, DefaultConstructorMarker $constructor_marker) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : num, (i & 8) != 0 ? null : num2, (i & 16) != 0 ? null : num3, (i & 32) != 0 ? null : bool, (i & 64) != 0 ? null : str3);
    }

    public final String getAudioMime() {
        return this.audioMime;
    }

    public final Integer getBitDepth() {
        return this.bitDepth;
    }

    public final Integer getChannels() {
        return this.channels;
    }

    public final String getCodec() {
        return this.codec;
    }

    public final String getContainer() {
        return this.container;
    }

    /**
     * Compares fields in declaration order and returns false at the first difference;
     * Intrinsics.areEqual treats two nulls as equal and a null against a value as different.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioInfo)) {
            return false;
        }
        AudioInfo audioInfo = (AudioInfo) other;
        if (!Intrinsics.areEqual(this.codec, audioInfo.codec)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.container, audioInfo.container)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bitDepth, audioInfo.bitDepth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sampleRate, audioInfo.sampleRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channels, audioInfo.channels)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lossless, audioInfo.lossless)) {
            return false;
        }
        return Intrinsics.areEqual(this.audioMime, audioInfo.audioMime);
    }

    public final Boolean getLossless() {
        return this.lossless;
    }

    public final Integer getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Folds the fields in the same order as equals with a multiplier of 31 and uses 0 for each
     * null, so equal objects always hash the same.
     */
    public int hashCode() {
        String str = this.codec;
        int hashCode = str == null ? 0 : str.hashCode();
        String str2 = this.container;
        int hashCode2 = str2 == null ? 0 : str2.hashCode();
        Integer num = this.bitDepth;
        int hashCode3 = num == null ? 0 : num.hashCode();
        Integer num2 = this.sampleRate;
        int hashCode4 = num2 == null ? 0 : num2.hashCode();
        Integer num3 = this.channels;
        int hashCode5 = num3 == null ? 0 : num3.hashCode();
        Boolean bool = this.lossless;
        int hashCode6 = bool == null ? 0 : bool.hashCode();
        String str3 = this.audioMime;
        return (((((((((((hashCode * 31) + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + hashCode5) * 31) + hashCode6) * 31) + (str3 != null ? str3.hashCode() : 0);
    }

    /**
     * Lists every field by name, printing null for the absent ones.
     */
    public String toString() {
        return "AudioInfo(codec=" + this.codec + ", container=" + this.container + ", bitDepth=" + this.bitDepth + ", sampleRate=" + this.sampleRate + ", channels=" + this.channels + ", lossless=" + this.lossless + ", audioMime=" + this.audioMime + ")";
    }
}
