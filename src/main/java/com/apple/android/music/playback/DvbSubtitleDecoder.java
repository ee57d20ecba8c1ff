/*
 * Decodes DVB subtitle segments into positioned cues by painting them on a reused bitmap. Each
 * decode call walks the buffer one segment at a time and stores page, region, CLUT, object and
 * display definitions in the TrackStateHolder inside the long-lived DvbContext. Stored definitions
 * therefore carry over between calls until a reset or a new page acquisition clears them. After
 * parsing, each region of the selected page is looked up, its objects are painted through a colour
 * table, and one cue per drawn region is returned in a SubtitleOutput.
 */
package com.apple.android.music.playback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DvbSubtitleDecoder extends SubtitleDecoder {
    /**
     * Survives across decode calls and holds the segment maps, the fallback display window and
     * CLUT, and the bitmap, canvas and paints used for drawing.
     */
    public final DvbContext state;

    public DvbSubtitleDecoder(List<byte[]> list) {
        // Only the first initialization array is read; its first two unsigned 16-bit values go to
        // DvbContext, and segments are later matched against trackState.trackId and programId.
        ParsableByteArray source = new ParsableByteArray(list.get(0));
        state = new DvbContext(source.readUnsignedShort(), source.readUnsignedShort());
    }

    @Override
    public final ChunkIndex decode(int offset, int length, boolean reset, byte[] data) {
        // A reset drops every stored definition along with the selected page and display window,
        // so nothing parsed before the reset can be drawn afterwards.
        if (reset) {
            TrackStateHolder trackState = state.trackState;
            trackState.entries.clear();
            trackState.timestamps.clear();
            trackState.keyFrames.clear();
            trackState.sizes.clear();
            trackState.offsets.clear();
            trackState.selectedTrack = null;
            trackState.selectedStream = null;
        }
        DvbContext state = this.state;
        BitReader reader = new BitReader(data, length);

        // A segment header takes 48 bits: sync byte, type, page id and length. Parsing stops at
        // the first header whose sync byte isn't 15, or when fewer than six bytes remain.
        while (reader.bitsLeft() >= 48 && reader.readBits(8) == 15) {
            TrackStateHolder trackState = state.trackState;
            int segmentType = reader.readBits(8);
            int segmentPageId = reader.readBits(16);
            int segmentLength = reader.readBits(16);
            // Segments must start on a byte boundary because byteOffset alone marks where the
            // segment begins and ends.
            if (reader.bitOffset != 0) {
                throw new IllegalStateException();
            }
            int pagePositionBegin = reader.byteOffset;
            int segmentEnd = pagePositionBegin + segmentLength;
            // A segment that claims more bytes than remain is not parsed; the rest of the buffer
            // is skipped, so the loop ends at the next check.
            if (segmentLength * 8 > reader.bitsLeft()) {
                reader.skipBits(reader.bitsLeft());
            } else {
                DvbPageInfo pageInfo;
                switch (segmentType) {
                    // Page composition is accepted only for trackId. Two fixed bytes come first,
                    // then six bytes per region: id, a skipped byte, and 16-bit x and y. These
                    // positions are stored in Dimensions as width and height.
                    case 16:
                        if (segmentPageId == trackState.trackId) {
                            DvbPageInfo previousDvbPageInfo = trackState.selectedStream;
                            reader.readBits(8);
                            int pageVersion = reader.readBits(4);
                            int pageState = reader.readBits(2);
                            reader.skipBits(2);
                            segmentLength -= 2;
                            SparseArray sparseArray = new SparseArray();
                            while (segmentLength > 0) {
                                int regionId = reader.readBits(8);
                                reader.skipBits(8);
                                int regionX = reader.readBits(16);
                                int regionY = reader.readBits(16);
                                segmentLength -= 6;
                                sparseArray.put(regionId, new Dimensions(regionX, regionY));
                            }
                            pageInfo = new DvbPageInfo(pageVersion, pageState, sparseArray);
                            // With page state 0 the new page replaces the selected one only when a
                            // page is already selected and its version differs; otherwise the old
                            // page, or no page, stays selected.
                            if (pageState == 0) {
                                if (previousDvbPageInfo != null && previousDvbPageInfo.version != pageVersion) {
                                    trackState.selectedStream = pageInfo;
                                    break;
                                }
                                break;
                            }
                            // Any other page state installs the page directly and clears the
                            // regions, the page CLUTs in timestamps and the page objects in
                            // keyFrames; the ancillary maps sizes and offsets are kept.
                            trackState.selectedStream = pageInfo;
                            trackState.entries.clear();
                            trackState.timestamps.clear();
                            trackState.keyFrames.clear();
                            break;
                        }
                        break;
                    // Region composition is ignored until a page is selected. The fixed part is
                    // ten bytes; each object reference takes six bytes, or eight for object types
                    // 1 and 2, whose extra two bytes are read and discarded.
                    case 17:
                        pageInfo = trackState.selectedStream;
                        if (segmentPageId == trackState.trackId && pageInfo != null) {
                            int regionId = reader.readBits(8);
                            reader.skipBits(4);
                            boolean fillFlag = reader.readBit();
                            reader.skipBits(3);
                            int regionWidth = reader.readBits(16);
                            int regionHeight = reader.readBits(16);
                            reader.readBits(3);
                            int regionDepth = reader.readBits(3);
                            reader.skipBits(2);
                            int clutId = reader.readBits(8);
                            int pixelCode8Bit = reader.readBits(8);
                            int pixelCode4Bit = reader.readBits(4);
                            int pixelCode2Bit = reader.readBits(2);
                            reader.skipBits(2);
                            segmentLength -= 10;
                            SparseArray sparseArray2 = new SparseArray();
                            while (segmentLength > 0) {
                                int objectId = reader.readBits(16);
                                int objectType = reader.readBits(2);
                                reader.readBits(2);
                                int objectX = reader.readBits(12);
                                reader.skipBits(4);
                                int objectY = reader.readBits(12);
                                int remainingLength = segmentLength - 6;
                                if (objectType != 1 && objectType != 2) {
                                    segmentLength = remainingLength;
                                } else {
                                    reader.readBits(8);
                                    reader.readBits(8);
                                    segmentLength -= 8;
                                }
                                sparseArray2.put(objectId, new DvbObjectRef(objectX, objectY));
                            }
                            DvbRegionInfo dvbRegionInfo = new DvbRegionInfo(regionId, fillFlag, regionWidth, regionHeight, regionDepth, clutId, pixelCode8Bit, pixelCode4Bit, pixelCode2Bit, sparseArray2);
                            // While the page has state 0, the objects of the earlier region with
                            // the same id are copied in and win on clashes: new {5:(1,2)} with old
                            // {5:(3,4), 6:(7,8)} gives {5:(3,4), 6:(7,8)}.
                            if (pageInfo.pageState == 0) {
                                SparseArray sparseArray3;
                                DvbRegionInfo dvbRegionInfo2 = (DvbRegionInfo) trackState.entries.get(regionId);
                                if (dvbRegionInfo2 != null) {
                                    sparseArray3 = dvbRegionInfo2.objects;
                                    for (int index = 0; index < sparseArray3.size(); index++) {
                                        dvbRegionInfo.objects.put(sparseArray3.keyAt(index), (DvbObjectRef) sparseArray3.valueAt(index));
                                    }
                                }
                            }
                            trackState.entries.put(dvbRegionInfo.id, dvbRegionInfo);
                        }
                        break;
                    // CLUTs for trackId go to timestamps and CLUTs for programId go to sizes.
                    // Because trackId is checked first, a CLUT lands only in timestamps when both
                    // ids are equal. Object data below is split the same way between keyFrames and
                    // offsets.
                    case 18:
                        if (segmentPageId == trackState.trackId) {
                            DvbClut clut = DvbContext.readClut(reader, segmentLength);
                            trackState.timestamps.put(clut.id, clut);
                            break;
                        }
                        if (segmentPageId == trackState.programId) {
                            DvbClut ancillaryClut = DvbContext.readClut(reader, segmentLength);
                            trackState.sizes.put(ancillaryClut.id, ancillaryClut);
                        }
                        break;
                    case 19:
                        if (segmentPageId == trackState.trackId) {
                            DvbObjectData dvbObjectData2 = DvbContext.readObjectData(reader);
                            trackState.keyFrames.put(dvbObjectData2.id, dvbObjectData2);
                            break;
                        }
                        if (segmentPageId == trackState.programId) {
                            DvbObjectData dvbObjectData = DvbContext.readObjectData(reader);
                            trackState.offsets.put(dvbObjectData.id, dvbObjectData);
                        }
                        break;
                    // A display definition sets the window used for drawing; without the window
                    // flag, the window spans from 0 to the display width and height values.
                    case 20:
                        if (segmentPageId == trackState.trackId) {
                            reader.skipBits(4);
                            boolean windowed = reader.readBit();
                            reader.skipBits(3);
                            int displayWidth = reader.readBits(16);
                            int displayHeight = reader.readBits(16);
                            int minX;
                            int maxX;
                            int minY;
                            int maxY;
                            if (windowed) {
                                minX = reader.readBits(16);
                                maxX = reader.readBits(16);
                                minY = reader.readBits(16);
                                maxY = reader.readBits(16);
                            } else {
                                maxX = displayWidth;
                                maxY = displayHeight;
                                minX = 0;
                                minY = 0;
                            }
                            trackState.selectedTrack = new DvbDisplayWindow(displayWidth, displayHeight, minX, maxX, minY, maxY);
                            break;
                        }
                        break;
                    default:
                        break;
                }
                if (reader.bitOffset != 0) {
                    throw new IllegalStateException();
                }
                // Anything a case left unread is skipped so the next header starts at segmentEnd.
                // For example, a segment at byte 10 with length 20 ends at 30, so a case that
                // stopped at 24 skips 6 bytes. Segments of unknown types, or for other pages, are
                // skipped whole this way.
                segmentLength = segmentEnd - reader.byteOffset;
                if (reader.bitOffset == 0) {
                    reader.byteOffset += segmentLength;
                    reader.assertValidState();
                } else {
                    throw new IllegalStateException();
                }
            }
        }
        List<Cue> cues;
        TrackStateHolder trackState = state.trackState;
        DvbPageInfo pageInfo = trackState.selectedStream;
        // With no selected page there is nothing to draw. A window from a display definition takes
        // precedence over the context default.
        if (pageInfo == null) {
            cues = Collections.emptyList();
        } else {
            DvbDisplayWindow dvbDisplayWindow;
            if (trackState.selectedTrack != null) {
                dvbDisplayWindow = trackState.selectedTrack;
            } else {
                dvbDisplayWindow = state.defaultDisplayWindow;
            }
            // The bitmap is one pixel larger than the window width and height (for example 719
            // gives 720), and it is reallocated and rebound to the canvas only when that size
            // changes.
            if (state.bitmap == null || dvbDisplayWindow.width + 1 != state.bitmap.getWidth() || dvbDisplayWindow.height + 1 != state.bitmap.getHeight()) {
                state.bitmap = Bitmap.createBitmap(dvbDisplayWindow.width + 1, dvbDisplayWindow.height + 1, Bitmap.Config.ARGB_8888);
                state.canvas.setBitmap(state.bitmap);
            }
            ArrayList<Cue> arrayList = new ArrayList<>();
            SparseArray sparseArray = pageInfo.regions;
            for (int regionIndex = 0; regionIndex < sparseArray.size(); regionIndex++) {
                // Each region draws inside its own save/restore pair, so its clip rectangle
                // doesn't narrow later regions.
                state.canvas.save();
                Dimensions dimensions = (Dimensions) sparseArray.valueAt(regionIndex);
                int keyAt = sparseArray.keyAt(regionIndex);
                DvbRegionInfo dvbRegionInfo3 = (DvbRegionInfo) state.trackState.entries.get(keyAt);
                // A page region with no stored definition is skipped; the canvas is restored first
                // so that saves and restores stay paired.
                if (dvbRegionInfo3 == null) {
                    state.canvas.restore();
                    continue;
                }
                // Region positions are relative to the window origin, and the clip is capped at
                // the window's max edges: a region at x 600 with width 200 and a window maxX of
                // 719 clips at 719.
                int baseX = dimensions.width + dvbDisplayWindow.minX;
                int baseY = dimensions.height + dvbDisplayWindow.minY;
                int clipRight = Math.min(dvbRegionInfo3.width + baseX, dvbDisplayWindow.maxX);
                int clipBottom = Math.min(dvbRegionInfo3.height + baseY, dvbDisplayWindow.maxY);
                state.canvas.clipRect(baseX, baseY, clipRight, clipBottom);
                // The colour table comes from the page CLUTs first, then the ancillary CLUTs, then
                // the context default.
                DvbClut dvbClut = (DvbClut) state.trackState.timestamps.get(dvbRegionInfo3.clutId);
                if (dvbClut == null) {
                    dvbClut = (DvbClut) state.trackState.sizes.get(dvbRegionInfo3.clutId);
                    if (dvbClut == null) {
                        dvbClut = state.defaultClut;
                    }
                }
                SparseArray sparseArray2 = dvbRegionInfo3.objects;
                for (int objectIndex = 0; objectIndex < sparseArray2.size(); objectIndex++) {
                    int keyAt2 = sparseArray2.keyAt(objectIndex);
                    DvbObjectRef dvbObjectRef = (DvbObjectRef) sparseArray2.valueAt(objectIndex);
                    // Objects are looked up in the same order, page objects before ancillary ones;
                    // a reference to an object not yet received draws nothing.
                    DvbObjectData dvbObjectData3 = (DvbObjectData) state.trackState.keyFrames.get(keyAt2);
                    if (dvbObjectData3 == null) {
                        dvbObjectData3 = (DvbObjectData) state.trackState.offsets.get(keyAt2);
                    }
                    if (dvbObjectData3 != null) {
                        Paint paint = dvbObjectData3.nonModifyingColorFlag ? null : state.paint;
                        int depth = dvbRegionInfo3.depth;
                        int objectX = baseX + dvbObjectRef.x;
                        int objectY = baseY + dvbObjectRef.y;
                        Canvas canvas = state.canvas;
                        int[] clutEntries;
                        // A region depth of 3 selects the 8-bit table, 2 selects the 4-bit table,
                        // and any other value selects the 2-bit table.
                        if (depth == 3) {
                            clutEntries = dvbClut.clutEntries8Bit;
                        } else if (depth == 2) {
                            clutEntries = dvbClut.clutEntries4Bit;
                        } else {
                            clutEntries = dvbClut.clutEntries2Bit;
                        }
                        DvbContext.paintPixels(dvbObjectData3.topFieldData, clutEntries, depth, objectX, objectY, paint, canvas);
                        // The bottom field starts one row below the top field.
                        DvbContext.paintPixels(dvbObjectData3.bottomFieldData, clutEntries, depth, objectX, objectY + 1, paint, canvas);
                    }
                }
                // For a filled region, the pixel code that matches its depth picks the fill
                // colour, and fillPaint draws a rectangle over the whole region after its objects.
                if (dvbRegionInfo3.fillFlag) {
                    int depth = dvbRegionInfo3.depth;
                    int fillColor = depth == 3
                            ? dvbClut.clutEntries8Bit[dvbRegionInfo3.pixelCode8Bit]
                            : depth == 2
                                    ? dvbClut.clutEntries4Bit[dvbRegionInfo3.pixelCode4Bit]
                                    : dvbClut.clutEntries2Bit[dvbRegionInfo3.pixelCode2Bit];
                    state.fillPaint.setColor(fillColor);
                    state.canvas.drawRect(baseX, baseY, dvbRegionInfo3.width + baseX, dvbRegionInfo3.height + baseY, state.fillPaint);
                }
                if (baseX >= 0 && baseY >= 0 && dvbRegionInfo3.width > 0 && dvbRegionInfo3.height > 0
                        && baseX + dvbRegionInfo3.width <= state.bitmap.getWidth()
                        && baseY + dvbRegionInfo3.height <= state.bitmap.getHeight()) {
                    Bitmap.createBitmap(state.bitmap, baseX, baseY, dvbRegionInfo3.width, dvbRegionInfo3.height);
                }
                // The cue position is the region origin as a fraction of the window size, so x 180
                // in a width of 720 gives 0.25; the vertical fraction is passed before the
                // horizontal one.
                float f = ((float) baseX) / ((float) dvbDisplayWindow.width);
                float f2 = ((float) baseY) / ((float) dvbDisplayWindow.height);
                arrayList.add(new Cue(null, f2, f, 0));
                // Clearing inside the region's clip empties that area before the next region and
                // the next decode call.
                state.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                state.canvas.restore();
            }
            cues = Collections.unmodifiableList(arrayList);
        }
        return new SubtitleOutput(cues);
    }
}
