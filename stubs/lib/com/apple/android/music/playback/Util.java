package com.apple.android.music.playback;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the utility class of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the members the tree calls, its floor search handed on to media3's
 * Util, the same routine.
 */
public final class Util {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static final int SDK_INT = androidx.media3.common.util.Util.SDK_INT;
    /** The CRC-8 (polynomial x^8 + x^2 + x + 1) of each byte value, as FLAC frame headers use it. */
    public static final int[] crcTable = new int[256];
    /** The CRC-8 value that a computation starts from. */
    public static final int crcSeed = 0;

    static {
        for (int value = 0; value < 256; value++) {
            int crc = value;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            crcTable[value] = crc;
        }
    }

    private Util() {
    }

    /**
     * The text in Unicode's composed form (NFC), so that the same title typed in two ways is one
     * string; null stays null. The tree's one caller, MediaDescriptor, tells no further rule.
     */
    public static String normalize(String text) {
        return text == null ? null : java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
    }

    /** A boolean written as an int, 1 or 0: any value but 0 reads as true. */
    public static boolean readBoolean(android.os.Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** Closes the source, ignoring a failure to close. */
    public static void closeQuietly(DataSource dataSource) {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (IOException e) {
            // Ignored: the source is given up either way.
        }
    }

    /** Index of the last element below [value] (at or below it when [inclusive]); -1 when none. */
    public static <T extends Comparable<? super T>> int binarySearchFloor(List<? extends Comparable<? super T>> list, T value, boolean inclusive) {
        return androidx.media3.common.util.Util.binarySearchFloor(list, value, inclusive, false);
    }

    /** Index of the first element above [value] (at or above it when [inclusive]), as media3 finds it. */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        return androidx.media3.common.util.Util.binarySearchCeil(array, value, inclusive, stayInBounds);
    }

    /** The reference, or an exception when it is null, as media3's assertions check it. */
    public static <T> T checkNotNull(T reference) {
        return androidx.media3.common.util.Assertions.checkNotNull(reference);
    }

    /** The reference, typed as not null, as media3 casts it. */
    public static <T> T castNonNull(T value) {
        return androidx.media3.common.util.Util.castNonNull(value);
    }

    /** Whether both are null or equal. */
    public static boolean areEqual(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    /** Index of the last element below [value] (at or below it when [inclusive]); -1 when none. */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        return androidx.media3.common.util.Util.binarySearchFloor(array, value, inclusive, false);
    }

    /** A single-thread executor whose thread has the given name. */
    public static java.util.concurrent.ExecutorService createExecutor(String threadName) {
        return java.util.concurrent.Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, threadName));
    }

    /** The active network's type: 0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6 other cellular, 7 Ethernet, 8 other. */
    public static int getNetworkType(android.content.Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 1;
        }
        switch (info.getType()) {
            case android.net.ConnectivityManager.TYPE_WIFI:
                return 2;
            case android.net.ConnectivityManager.TYPE_ETHERNET:
                return 7;
            case android.net.ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                        return 3;
                    case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                        return 5;
                    case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return 4;
                    default:
                        return 6;
                }
            default:
                return 8;
        }
    }
}
