/*
 * Parses an AVC decoder configuration record from a ParsableByteArray into a list of SPS and PPS
 * NAL units, each copied with a start code in front. It also records the NAL length field size,
 * and the picture width, height and pixel aspect ratio taken from the first SPS. Reading past the
 * end of truncated input surfaces as ParserException2.
 */
package com.apple.android.music.playback;

import androidx.media3.container.NalUnitUtil;
import androidx.media3.container.NalUnitUtil.SpsData;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {
    public final List initializationData;
    public final int nalUnitLengthFieldLength;
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;

    public AvcConfig(ArrayList arrayList, int nalLength, int width, int height, float pixelWidthHeightRatio) {
        this.initializationData = arrayList;
        this.nalUnitLengthFieldLength = nalLength;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    public static AvcConfig parse(ParsableByteArray atom) throws ParserException2 {
        try {
            int position = atom.position;
            // Skips the four bytes that come before the length-size byte, counting from the
            // current position rather than from 0.
            atom.setPosition(position + 4);
            // The low two bits hold the length field size minus one; for example a byte of 0xFF
            // gives 3 + 1 = 4.
            int nalUnitLength = (atom.readUnsignedByte() & 3) + 1;
            // A size of 3 is rejected, while sizes 1, 2 and 4 pass.
            if (nalUnitLength == 3) {
                throw new IllegalStateException();
            }
            ArrayList initializationData = new ArrayList();
            // Only the low five bits of this byte count the SPS entries.
            int spsNum = atom.readUnsignedByte() & 31;
            for (int i = 0; i < spsNum; ++i) {
                // Each NAL unit is stored prefixed with the start code.
                int length = atom.readUnsignedShort();
                int offset = atom.position;
                // The position moves past the unit first, and the bytes are then copied out of
                // atom.data at the saved offset.
                atom.setPosition(offset + length);
                byte[] data = atom.data;
                byte[] startCode = NalUnitUtil.NAL_START_CODE;
                byte[] nalUnit = new byte[length + 4];
                System.arraycopy(startCode, 0, nalUnit, 0, 4);
                System.arraycopy(data, offset, nalUnit, 4, length);
                initializationData.add(nalUnit);
            }
            // The PPS count uses the whole byte, unlike the SPS count.
            int ppsNum = atom.readUnsignedByte();
            for (int i = 0; i < ppsNum; ++i) {
                int length = atom.readUnsignedShort();
                int offset = atom.position;
                atom.setPosition(offset + length);
                byte[] data = atom.data;
                byte[] startCode = NalUnitUtil.NAL_START_CODE;
                byte[] nalUnit = new byte[length + 4];
                System.arraycopy(startCode, 0, nalUnit, 0, 4);
                System.arraycopy(data, offset, nalUnit, 4, length);
                initializationData.add(nalUnit);
            }
            // With no SPS present, width and height stay -1 and the ratio stays 1.0.
            int width = -1;
            int height = -1;
            float pixelWidthHeightRatio = 1.0F;
            if (spsNum > 0) {
                byte[] firstSps = (byte[]) initializationData.get(0);
                // Entry 0 is always the first SPS, because SPS units are added before any PPS.
                SpsData spsData = SpsParser.parse((byte[]) initializationData.get(0), nalUnitLength, firstSps.length);
                width = spsData.width;
                height = spsData.height;
                pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
            }
            AvcConfig avcConfig = new AvcConfig(initializationData, nalUnitLength, width, height, pixelWidthHeightRatio);
            return avcConfig;
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException from reading past the buffer is rethrown as a
            // parse error.
            throw new ParserException2("Error parsing AVC config", e);
        }
    }
}
