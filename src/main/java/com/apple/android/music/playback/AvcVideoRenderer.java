/*
 * Turns H.264 video tags into samples for a TrackOutput. parseHeader reads the tag's first byte,
 * rejects any codec other than 7, and records the frame type in nalUnitType, so it must run before
 * readSample for the same tag. readSample reads the packet type and a composition time offset. A
 * type-0 packet, handled once, sets nalLengthSize and publishes a video/avc Format. Type-1 packets
 * are dropped until a key frame is written; after that, each length-prefixed NAL unit is rewritten
 * behind a 4-byte start code.
 */
package com.apple.android.music.playback;

public final class AvcVideoRenderer extends BaseStreamReader {

    public int nalLengthSize;
    public boolean configReady;
    public boolean wroteSample;
    public int nalUnitType;

    public final ParsableByteArray startCode;
    public final ParsableByteArray nalLengthBuffer;

    public AvcVideoRenderer(TrackOutput output) {
        super(output);
        startCode = new ParsableByteArray(NalConstants.START_CODE);
        nalLengthBuffer = new ParsableByteArray(4);
    }

    public boolean readSample(long offset, ParsableByteArray data) throws ParserException2 {
        int packetType = data.readUnsignedByte();
        // signed 24-bit composition time offset, in milliseconds
        byte[] headerData = data.data;
        int headerPosition = data.position;
        // Sign-extends the first byte: bytes FF FF FE give (0xFF << 24 >> 8) = 0xFFFF0000, ORed
        // with 0xFF00 and 0xFE, which is -2.
        int compositionTimeOffset = ((headerData[headerPosition] & 0xFF) << 24 >> 8)
                | ((headerData[headerPosition + 1] & 0xFF) << 8)
                | (headerData[headerPosition + 2] & 0xFF);
        data.position = headerPosition + 3;
        // Converts milliseconds to the microsecond scale of offset, so an offset of 40 adds 40000.
        offset += compositionTimeOffset * 1000L;
        if (packetType == 0 && !configReady) {
            byte[] array = new byte[(data.limit - data.position)];
            ParsableByteArray configData = new ParsableByteArray(array);
            data.readBytes(array, 0, data.limit - data.position);
            AvcConfig avcConfig = AvcConfig.parse(configData);
            nalLengthSize = avcConfig.nalUnitLengthFieldLength;
            Format format = Format.create(null, "video/avc", null, -1,
                    avcConfig.width, avcConfig.height, avcConfig.initializationData,
                    -1, avcConfig.pixelWidthHeightRatio, null, -1,
                    null, null);
            output.format(format);
            configReady = true;
            return false;
        } else if (packetType == 1 && configReady) {
            // Frame type 1, recorded by parseHeader, marks a key frame.
            int keyFrame = nalUnitType == 1 ? 1 : 0;
            if (!wroteSample && keyFrame == 0) {
                return false;
            }

            int sampleTotalLength = 0;
            byte[] nalLengthData = nalLengthBuffer.data;
            // The upper bytes are zeroed so a shorter length field copied into the low bytes reads
            // as a big-endian value: with nalLengthSize 2, bytes 01 2C land in slots 2 and 3 and
            // read as 300.
            nalLengthData[0] = 0;
            nalLengthData[1] = 0;
            nalLengthData[2] = 0;
            int nalUnitLengthFieldLengthDiff = 4 - nalLengthSize;

            // Each pass emits one NAL unit, and sampleTotalLength counts its 4 start-code bytes
            // plus its payload.
            while (data.limit - data.position > 0) {
                data.readBytes(nalLengthBuffer.data, nalUnitLengthFieldLengthDiff, nalLengthSize);
                nalLengthBuffer.setPosition(0);
                int nalUnitLength = nalLengthBuffer.readUnsignedIntToInt();
                startCode.setPosition(0);
                output.sampleData(4, startCode);
                sampleTotalLength += 4;

                output.sampleData(nalUnitLength, data);
                sampleTotalLength += nalUnitLength;
            }

            output.sampleMetadata(offset, keyFrame, sampleTotalLength, 0, null);
            wroteSample = true;
            return true;
        } else {
            return false;
        }
    }

    public boolean parseHeader(ParsableByteArray data) throws UnsupportedFormatException {
        int header = data.readUnsignedByte();
        int frameType = (header >> 4) & 0x0F;
        int videoCodec = header & 0x0F;

        if (videoCodec == 7) {
            nalUnitType = frameType;
            // Frame type 5 makes this return false; every other frame type returns true.
            return frameType != 5;
        } else {
            throw new UnsupportedFormatException("Video format not supported: " + videoCodec);
        }
    }
}
