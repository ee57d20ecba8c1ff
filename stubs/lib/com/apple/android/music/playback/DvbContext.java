package com.apple.android.music.playback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Stand-in for the DVB subtitle parser state of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it; media3's parser is not public): the subtitle and ancillary page ids with
 * what their segments defined, the default display and colour tables, the canvas that regions are
 * drawn on, and the readers of colour table and object segments and of pixel code strings, as ETSI
 * EN 300 743 defines them.
 */
public final class DvbContext {
    public final TrackStateHolder trackState;
    public final DvbDisplayWindow defaultDisplayWindow = new DvbDisplayWindow(719, 575, 0, 719, 0, 575);
    public final DvbClut defaultClut = new DvbClut(0, default2BitClut(), default4BitClut(), default8BitClut());
    public final Canvas canvas = new Canvas();
    public final Paint paint = newPaint();
    public final Paint fillPaint = newPaint();
    public Bitmap bitmap;

    public DvbContext(int subtitlePageId, int ancillaryPageId) {
        this.trackState = new TrackStateHolder(subtitlePageId, ancillaryPageId);
    }

    private static Paint newPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setAntiAlias(false);
        return paint;
    }

    /** A colour table definition segment of [length] bytes; entries it leaves out keep their defaults. */
    public static DvbClut readClut(BitReader reader, int length) {
        int id = reader.readBits(8);
        reader.skipBits(8);
        int[] entries2Bit = default2BitClut();
        int[] entries4Bit = default4BitClut();
        int[] entries8Bit = default8BitClut();
        for (int remaining = length - 2; remaining > 0; ) {
            int entryId = reader.readBits(8);
            boolean in2Bit = reader.readBit();
            boolean in4Bit = reader.readBit();
            boolean in8Bit = reader.readBit();
            reader.skipBits(4);
            boolean fullRange = reader.readBit();
            int y;
            int cr;
            int cb;
            int t;
            if (fullRange) {
                y = reader.readBits(8);
                cr = reader.readBits(8);
                cb = reader.readBits(8);
                t = reader.readBits(8);
                remaining -= 6;
            } else {
                y = reader.readBits(6) << 2;
                cr = reader.readBits(4) << 4;
                cb = reader.readBits(4) << 4;
                t = reader.readBits(2) << 6;
                remaining -= 4;
            }
            // Y 0 is a fully transparent entry; otherwise ITU-R BT.601 YCrCb to RGB.
            int color = y == 0 ? 0 : argb(255 - t, y + 1.402 * (cr - 128),
                    y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128), y + 1.772 * (cb - 128));
            if (in2Bit && entryId < 4) {
                entries2Bit[entryId] = color;
            }
            if (in4Bit && entryId < 16) {
                entries4Bit[entryId] = color;
            }
            if (in8Bit) {
                entries8Bit[entryId] = color;
            }
        }
        return new DvbClut(id, entries2Bit, entries4Bit, entries8Bit);
    }

    /** An object data segment; an object coded as characters has no pixels. */
    public static DvbObjectData readObjectData(BitReader reader) {
        int id = reader.readBits(16);
        reader.skipBits(4);
        int codingMethod = reader.readBits(2);
        boolean nonModifyingColorFlag = reader.readBit();
        reader.skipBits(1);
        byte[] top = Util.EMPTY_BYTE_ARRAY;
        byte[] bottom = Util.EMPTY_BYTE_ARRAY;
        if (codingMethod == 0) {
            int topLength = reader.readBits(16);
            int bottomLength = reader.readBits(16);
            top = readBytes(reader, topLength);
            // With no bottom field the top field's lines are repeated.
            bottom = bottomLength > 0 ? readBytes(reader, bottomLength) : top;
        }
        return new DvbObjectData(id, nonModifyingColorFlag, top, bottom);
    }

    private static byte[] readBytes(BitReader reader, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(reader.data, reader.byteOffset, bytes, 0, length);
        reader.byteOffset += length;
        reader.assertValidState();
        return bytes;
    }

    /**
     * Draws one field of an object from (x, y) on: each pixel code string paints its runs on a line,
     * and each end-of-line code moves down two lines (the other field takes the lines between). The
     * 2-to-4, 2-to-8 and 4-to-8 bit map tables, which the data may redefine, fit codes to the
     * region's depth.
     */
    public static void paintPixels(byte[] data, int[] clut, int depth, int x, int y, Paint paint, Canvas canvas) {
        BitReader reader = new BitReader(data);
        int[] map2To4 = {0, 7, 8, 15};
        int[] map2To8 = {0, 0x77, 0x88, 0xFF};
        int[] map4To8 = new int[16];
        for (int i = 0; i < 16; i++) {
            map4To8[i] = i * 0x11;
        }
        Paint runPaint = paint != null ? paint : newPaint();
        int column = x;
        while (reader.bitsLeft() >= 8) {
            switch (reader.readBits(8)) {
                case 0x10:
                    column = paintCodeString(reader, 2, depth == 3 ? map2To8 : depth == 2 ? map2To4 : null, clut, column, y, paint == null, runPaint, canvas);
                    break;
                case 0x11:
                    column = paintCodeString(reader, 4, depth == 3 ? map4To8 : null, clut, column, y, paint == null, runPaint, canvas);
                    break;
                case 0x12:
                    column = paintCodeString(reader, 8, null, clut, column, y, paint == null, runPaint, canvas);
                    break;
                case 0x20:
                    map2To4 = readMap(reader, 4, 4);
                    break;
                case 0x21:
                    map2To8 = readMap(reader, 4, 8);
                    break;
                case 0x22:
                    map4To8 = readMap(reader, 16, 8);
                    break;
                case 0xF0:
                    column = x;
                    y += 2;
                    break;
                default:
                    break;
            }
        }
    }

    private static int[] readMap(BitReader reader, int size, int bits) {
        int[] map = new int[size];
        for (int i = 0; i < size; i++) {
            map[i] = reader.readBits(bits);
        }
        return map;
    }

    /** Paints the runs of one string of [bits]-bit codes up to its end code; returns the column after them. */
    private static int paintCodeString(BitReader reader, int bits, int[] map, int[] clut, int x, int y,
            boolean keepCode1, Paint paint, Canvas canvas) {
        while (true) {
            int code = reader.readBits(bits);
            int run = 1;
            if (code == 0) {
                run = bits == 2 ? read2BitRun(reader) : bits == 4 ? read4BitRun(reader) : read8BitRun(reader);
                if (run < 0) {
                    run = -run - 1;
                    code = reader.readBits(bits);
                }
            }
            if (run == 0) {
                // The end code; the string then fills up to a byte boundary.
                if (reader.bitOffset != 0) {
                    reader.skipBits(8 - reader.bitOffset);
                }
                return x;
            }
            int index = map != null ? map[code] : code;
            if (index < clut.length && !(keepCode1 && code == 1)) {
                paint.setColor(clut[index]);
                canvas.drawRect(x, y, x + run, y + 1, paint);
            }
            x += run;
        }
    }

    // The run readers below return a run of code 0, 0 for the end code, or -(run + 1) for a run
    // whose code follows.

    private static int read2BitRun(BitReader reader) {
        if (reader.readBit()) {
            return -(3 + reader.readBits(3) + 1);
        }
        if (reader.readBit()) {
            return 1;
        }
        switch (reader.readBits(2)) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return -(12 + reader.readBits(4) + 1);
            default:
                return -(29 + reader.readBits(8) + 1);
        }
    }

    private static int read4BitRun(BitReader reader) {
        if (!reader.readBit()) {
            int run = reader.readBits(3);
            return run == 0 ? 0 : run + 2;
        }
        if (!reader.readBit()) {
            return -(4 + reader.readBits(2) + 1);
        }
        switch (reader.readBits(2)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return -(9 + reader.readBits(4) + 1);
            default:
                return -(25 + reader.readBits(8) + 1);
        }
    }

    private static int read8BitRun(BitReader reader) {
        if (!reader.readBit()) {
            return reader.readBits(7);
        }
        return -(reader.readBits(7) + 1);
    }

    private static int argb(int alpha, double red, double green, double blue) {
        return (alpha << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    private static int clamp(double value) {
        return Math.max(0, Math.min(255, (int) value));
    }

    private static int[] default2BitClut() {
        return new int[] {0, argb(255, 255, 255, 255), argb(255, 0, 0, 0), argb(255, 127, 127, 127)};
    }

    private static int[] default4BitClut() {
        int[] clut = new int[16];
        for (int i = 1; i < 16; i++) {
            int level = i < 8 ? 255 : 127;
            clut[i] = argb(255, (i & 1) * level, (i >> 1 & 1) * level, (i >> 2 & 1) * level);
        }
        return clut;
    }

    private static int[] default8BitClut() {
        int[] clut = new int[256];
        for (int i = 1; i < 256; i++) {
            int low = i & 0x07;
            int high = i >> 4 & 0x07;
            int r = (low & 1) * 85 + (high & 1) * 170;
            int g = (low >> 1 & 1) * 85 + (high >> 1 & 1) * 170;
            int b = (low >> 2 & 1) * 85 + (high >> 2 & 1) * 170;
            switch (i & 0x88) {
                case 0x00:
                    clut[i] = i < 8 ? argb(63, (i & 1) * 255, (i >> 1 & 1) * 255, (i >> 2 & 1) * 255) : argb(255, r, g, b);
                    break;
                case 0x08:
                    clut[i] = argb(127, r, g, b);
                    break;
                case 0x80:
                    clut[i] = argb(255, 127 + r / 2, 127 + g / 2, 127 + b / 2);
                    break;
                default:
                    clut[i] = argb(255, r / 2, g / 2, b / 2);
                    break;
            }
        }
        return clut;
    }
}
