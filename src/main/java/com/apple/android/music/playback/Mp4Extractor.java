/*
 * Scans an MP4 file's box tree to collect per-track protection data and hand it to an AssetInfo.
 * extractSinfs drives a small state machine: readAtomHeader reads each box header, and readAtom
 * reads or skips the body. processAtomsUntil closes every container that ends at the current
 * position and stops the run once moov closes. Containers sit on containerStack. Only tkhd and
 * stsd bodies are buffered, as leaves of their parent. When an stbl closes, parseUuidBox fills
 * sinfData and uuidData from the sample entries, and the enclosing trak then files them under its
 * track id. Files that are not MP4 are only checked against the other extractors.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Stack;

public final class Mp4Extractor {
    public static final int itunType;
    public static final int uuidType;
    public final File file;
    /**
     * Bytes of the last matching sinf box found for the track being parsed. Set by parseUuidBox
     * and emptied again when each trak closes.
     */
    public byte[] sinfData;
    public byte[] uuidData;
    /**
     * Keyed by tkhd track id. Entries are put only when sinfData is non-empty, and always together
     * with uuidDataByTrack, so both maps share the same keys.
     */
    public SparseArray sinfDataByTrack;
    public SparseArray uuidDataByTrack;
    /**
     * Header bytes already consumed for the current box: 0 before a header is parsed, 8 for a
     * plain header, and 16 when a 64-bit size follows.
     */
    public int atomHeaderBytesRead = 0;

    /**
     * Whole box size including its header, as read from the stream or derived for size 0.
     */
    public long atomSize;
    public int atomType;
    /**
     * 16-byte scratch for the box header. atomData is the full-box buffer for tkhd and stsd, or
     * null when the body is skipped.
     */
    public ParsableByteArray atomHeader;
    public ParsableByteArray atomData;

    /**
     * 1 means read the next header, 2 means read or skip the current body, and 3 means moov has
     * closed and parsing stops.
     */
    public int state;
    /**
     * Open containers, innermost on top. Each one records the stream position where it ends.
     */
    public Stack containerStack;

    static {
        // Packs the four characters big-endian: each step shifts left by one byte and ORs in the
        // next char, so the first char lands in the top byte.
        int itun = 0;
        for (int i = 0; i < 4; i++) {
            itun = itun << 8 | "itun".charAt(i);
        }
        itunType = itun;
        int uuid = 0;
        for (int i = 0; i < 4; i++) {
            uuid = uuid << 8 | "uuid".charAt(i);
        }
        uuidType = uuid;
    }

    public static String typeToString(int type) {
        // Reverses the packing, taking one character per byte from high to low.
        return String.valueOf(new char[]{(char) (type >> 24 & 255), (char) (type >> 16 & 255), (char) (type >> 8 & 255), (char) (type & 255)});
    }

    public static boolean sniffStream(StreamBuffer streamBuffer) throws IOException {
        ExtractorsFactory extractorsFactory = new ExtractorsFactory();
        synchronized (extractorsFactory) {
            extractorsFactory.mode = 1;
        }
        // Each extractor sniffs from the same starting point, because readPosition is set back to
        // 0 before every try.
        Extractor[] extractors = extractorsFactory.createExtractors();
        for (int i = 0; i < 14; i++) {
            Extractor extractor = extractors[i];
            streamBuffer.readPosition = 0;
            try {
                // The sniffer may throw this without declaring it
                if (false) {
                    throw new InterruptedException();
                }
                if (extractor.sniff(streamBuffer)) {
                    return true;
                }
            } catch (IOException e) {
                // The original message is replaced here by fixed text.
                throw new IOException("IOException canHandleStream");
            } catch (InterruptedException e) {
                throw new InterruptedIOException("InterruptedException canHandleStream");
            }
        }
        return false;
    }

    public Mp4Extractor(File file) {
        this.file = file;
    }

    public static boolean isMp4(StreamBuffer streamBuffer) throws IOException {
        boolean isMp4;
        try {
            // The sniffer may throw these without declaring them
            if (false) {
                throw new IOException();
            }
            if (false) {
                throw new InterruptedException();
            }
            new Mp4Config();
            isMp4 = Mp4Sniffer.sniff(streamBuffer, false);
        } catch (IOException e) {
            throw new IOException("IOException isMp4");
        } catch (InterruptedException e) {
            throw new InterruptedIOException("InterruptedException isMp4");
        }

        return isMp4;
    }

    public final void extractSinfs(AssetInfo assetInfo) throws IOException, InterruptedException {
        AssetRequest2 assetRequest = new AssetRequest2(Uri.fromFile(file), 0, 0);
        FileDataSource dataSource = new FileDataSource();
        try {
            dataSource.open(assetRequest);
            // Every collection and buffer is created fresh on each call, so a second run on this
            // instance starts without results from an earlier file.
            containerStack = new Stack();
            sinfData = new byte[0];
            uuidData = new byte[0];
            sinfDataByTrack = new SparseArray();
            uuidDataByTrack = new SparseArray();
            // The stream spans the whole file, from offset 0 to file.length().
            StreamBuffer mediaIo = new StreamBuffer(dataSource, 0L, file.length());

            // Starts in header state and alternates between states 1 and 2 until processAtomsUntil
            // sets 3 on closing moov.
            if (isMp4(mediaIo)) {
                state = 1;
                atomHeader = new ParsableByteArray(16);
                while (this.state != 3) {
                    if (this.state == 1) {
                        readAtomHeader(mediaIo);
                    } else if (this.state == 2) {
                        readAtom(mediaIo);
                    }
                }

                for (int i = 0; i < this.sinfDataByTrack.size(); ++i) {
                    int trackKey = this.sinfDataByTrack.keyAt(i);
                    byte[] sinfData = (byte[]) this.sinfDataByTrack.get(trackKey);
                    byte[] uuidData = (byte[]) this.uuidDataByTrack.get(trackKey);
                    assetInfo.addTrackKeys(trackKey, sinfData, uuidData);
                    // Every stored track has a non-empty sinf, so each one sets the mode: 3 when
                    // uuid data is also present, 6 when it is not. The last key visited decides
                    // the final value.
                    if (sinfData != null && sinfData.length > 0 && uuidData != null && uuidData.length > 0)
                    {
                        assetInfo.decryptionMode = 3;
                    }
                    else if (sinfData != null && sinfData.length > 0)
                    {
                        assetInfo.decryptionMode = 6;
                    }
                }
            } else {
                // A non-MP4 file adds no track keys. It only has to pass some other extractor's
                // sniff, or the call fails.
                if (!sniffStream(mediaIo)) {
                    throw new IOException("Invalid FileFormat");
                }
            }
        } catch (IOException e) {
            // A non-empty original message is kept; otherwise the storeId is added to help locate
            // the failing asset.
            String msg = e.getMessage();
            if (msg == null || msg.isEmpty()) {
                msg = "IOException " + "extractSinfs" + " storeId: " + assetInfo.storeId;
            }
            throw new IOException(msg);
        } catch (InterruptedException e) {
            String msg = e.getMessage();
            if (msg == null || msg.isEmpty()) {
                msg = "InterruptedException " + "extractSinfs" + " storeId: " + assetInfo.storeId;
            }
            throw new InterruptedException(msg);
        } finally {
            // Runs on success and on every exception, so the file source is closed on all paths.
            dataSource.close();
        }
    }

    /**
     * Closes containers after a box body ends, then chooses the next state.
     */
    public final void processAtomsUntil(long atomEndPos) {
        // Nested containers can end at the same byte. For example, when stbl is the last child of
        // minf, and minf the last of mdia and trak, one call pops stbl, minf, mdia and trak in
        // that order. Each popped container is attached to its new parent.
        while (!this.containerStack.isEmpty() && ((AtomContainer) this.containerStack.peek()).endPosition == atomEndPos) {
            // Remove from stack
            AtomContainer atomContainer = (AtomContainer) this.containerStack.pop();
            // Closing moov ends parsing. Clearing the stack drops any outer containers so nothing
            // more is attached.
            if (atomContainer.type == 1836019574) { //'moov'
                this.state = 3;
                this.containerStack.clear();
            } else if (!this.containerStack.isEmpty()) {
                ((AtomContainer) this.containerStack.peek()).containers.add(atomContainer);
            }


            // stbl is popped before its enclosing trak, so the sinf and uuid data found here are
            // already set when that trak's branch runs.
            if (atomContainer.type == 1937007212) { //'stbl'
                BufferedSample sampleDescription = atomContainer.getLeaf(1937011556); //'stsd'
                ParsableByteArray descriptionData = sampleDescription.data;
                // Offset 12 skips the 8-byte box header and 4 bytes of version and flags. The
                // entry count comes next.
                descriptionData.setPosition(12);
                int entryCount = descriptionData.readInt();
                int entryEnd = descriptionData.position;

                // Entries are walked by their own declared sizes: each pass jumps to the end of
                // the previous entry before reading the next size and type.
                for (int entry = 0; entry < entryCount; ++entry) {
                    descriptionData.setPosition(entryEnd);
                    int entryStart = descriptionData.position;
                    int entrySize = descriptionData.readInt();
                    entryEnd = entryStart + entrySize;
                    int entryType = descriptionData.readInt();

                    typeToString((entryType >> 24 & 255) << 24 | (entryType & 255) | (entryType >> 16 & 255) << 16 | (entryType >> 8 & 255) << 8);
                    // Only four entry types are searched, and each has its own offset from the
                    // entry start to its first child box. All other entries are skipped.
                    if (entryType != 1685220723 && entryType != 1685220713 && entryType != 1685220724 && entryType != 1882599480) {
                        continue;
                    }

                    if (entryType == 1685220723) {
                        parseUuidBox(descriptionData, entryStart, entrySize, 36);
                    } else if (entryType == 1685220713) {
                        parseUuidBox(descriptionData, entryStart, entrySize, 86);
                    } else if (entryType == 1685220724) {
                        parseUuidBox(descriptionData, entryStart, entrySize, 46);
                    } else if (entryType == 1882599480) {
                        parseUuidBox(descriptionData, entryStart, entrySize, 16);
                    }
                }
            } else if (atomContainer.type == 1953653099) { //'trak'
                BufferedSample trackHeader = atomContainer.getLeaf(1953196132); //'tkhd'
                ParsableByteArray trackHeaderData = trackHeader.data;
                // Offset 8 skips the box header. The next int holds the version in its top byte
                // and the flags below it.
                trackHeaderData.setPosition(8);
                // The bytes before the track id depend on the header version
                int skipSize = 16;
                // With version 0, the creation and modification times take 8 bytes in total;
                // otherwise they take 16.
                if ((trackHeaderData.readInt() >> 24 & 255) == 0) {
                    skipSize = 8;
                }
                // For version 0, the position goes 12 + 8 = 20, so the track id is read at 20; for
                // other versions it is read at 28.
                trackHeaderData.setPosition(trackHeaderData.position + skipSize);
                int trackId = trackHeaderData.readInt();
                // Tracks whose stbl had no matching sinf are not stored at all.
                if (this.sinfData.length > 0) {
                    this.sinfDataByTrack.put(trackId, this.sinfData);
                    this.uuidDataByTrack.put(trackId, this.uuidData);
                }

                // Cleared so the next trak cannot inherit this track's data.
                this.sinfData = new byte[0];
                this.uuidData = new byte[0];
            }
        }

        // Unless moov has closed, goes back to reading a fresh header.
        if (this.state != 3) {
            this.state = 1;
            this.atomHeaderBytesRead = 0;
        }

    }


    /**
     * Scans the child boxes of one sample entry, starting childOffset bytes past entryStart. It
     * copies the whole sinf box whose schm scheme is "itun", and any "uuid" box. A later match
     * overwrites an earlier one.
     */
    public final void parseUuidBox(ParsableByteArray data, int entryStart, int entrySize, int childOffset) {
        int childSize;
        // Example: entryStart 100, entrySize 200, offset 36. The first child is at 136, a 50-byte
        // child moves on to 186, and the loop ends once childStart reaches 300.
        children:
        for (int childStart = entryStart + childOffset; childStart - entryStart < entrySize; childStart += childSize) {
            data.setPosition(childStart);
            childSize = data.readInt();
            // Stops on a size too small to hold a header, or one that runs past the buffered data.
            if (childSize < 8 || childSize > data.limit - childStart) {
                break;
            }
            int childType = data.readInt();

            typeToString((childType >> 24 & 255) << 24 | (childType & 255) | (childType >> 16 & 255) << 16 | (childType >> 8 & 255) << 8);
            if (childType == 1936289382) { //'sinf'
                int boxSize;
                // Walks the boxes inside sinf, starting just after its 8-byte header.
                for (int boxStart = childStart + 8; boxStart - childStart < childSize; boxStart += boxSize) {
                    data.setPosition(boxStart);
                    boxSize = data.readInt();
                    if (boxSize < 8) {
                        break;
                    }
                    if (data.readInt() == 1935894637) { //'schm'
                        // Skips the 4 version and flag bytes to reach the scheme type.
                        data.setPosition(data.position + 4);
                        if (data.readInt() == itunType) {
                            // Copies the whole sinf box, header included, then moves on to the
                            // next child of the entry.
                            this.sinfData = new byte[childSize];
                            data.setPosition(childStart);
                            data.readBytes(this.sinfData, 0, this.sinfData.length);
                            continue children;
                        }
                        // A schm with any other scheme ends the search in this sinf.
                        break;
                    }
                }
            }

            // The uuid box is copied whole, header included.
            if (childType == uuidType) {
                this.uuidData = new byte[childSize];
                data.setPosition(childStart);
                data.readBytes(this.uuidData, 0, this.uuidData.length);
            }
        }

    }


    /**
     * Handles a box body once its header is parsed: it buffers tkhd and stsd, skips everything
     * else, then closes any containers ending here.
     */
    public final void readAtom(StreamBuffer streamBuffer) throws IOException, InterruptedException {
        try {
            // The stream methods may throw these without declaring them
            if (false) {
                throw new IOException();
            }
            if (false) {
                throw new InterruptedException();
            }
            // Atom size minus header parsed
            long size = this.atomSize - (long) this.atomHeaderBytesRead;
            // Position after this atom
            long endPos = streamBuffer.position + size;

            // size is the body length left after the header; endPos is where the box ends in the
            // stream.
            if (this.atomData != null) {
                // The body is written after the header bytes already copied into atomData, so
                // offsets in the buffer count from the box start.
                streamBuffer.readFully(this.atomHeaderBytesRead, (int) size, false, this.atomData.data);
                if (!this.containerStack.isEmpty()) {
                    AtomContainer parent = (AtomContainer) this.containerStack.peek();
                    BufferedSample leaf = new BufferedSample(this.atomType, this.atomData);
                    // The leaf joins the innermost open container, which is where
                    // processAtomsUntil later looks it up with getLeaf.
                    parent.leaves.add(leaf);
                }
            } else {
                streamBuffer.skip((int) size);
            }
            processAtomsUntil(endPos);
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg == null || msg.isEmpty()) {
                msg = "IOException " + "readAtom" + " atomType: " + typeToString(this.atomType) + " size: " + this.atomSize + " headerBytesRead: " + this.atomHeaderBytesRead;
            }
            throw new IOException(msg);
        } catch (InterruptedException e) {
            String msg = e.getMessage();
            if (msg == null || msg.isEmpty()) {
                msg = "InterruptedException " + "readAtom" + " atomType: " + typeToString(this.atomType) + " size: " + this.atomSize + " headerBytesRead: " + this.atomHeaderBytesRead;
            }
            throw new InterruptedException(msg);
        }
    }

    /**
     * Parses one box header and picks how its body is handled: containers are pushed and their
     * children read next; tkhd and stsd get a full-box buffer; any other box is skipped in state
     * 2.
     */
    public final void readAtomHeader(StreamBuffer streamBuffer) throws IOException
    {
        try
        {
            // The stream methods may throw this without declaring it
            if (false)
            {
                throw new InterruptedException();
            }
            // Reads the first 8 bytes, which are the size field followed by the four-character
            // type.
            streamBuffer.read(atomHeader.data, 0, 8);
            if (this.atomHeaderBytesRead == 0)
            {
                this.atomHeaderBytesRead = 8;
                atomHeader.setPosition(0);
                this.atomSize = atomHeader.readUnsignedLong();
                this.atomType = atomHeader.readInt();
            }

            typeToString((this.atomType >> 24 & 255) << 24 | (this.atomType & 255) | (this.atomType >> 16 & 255) << 16 | (this.atomType >> 8 & 255) << 8);
            // A size of 1 means a 64-bit size follows in the next 8 bytes, making the header 16
            // bytes.
            if (this.atomSize == 1L)
            {
                streamBuffer.readFully(8, 8, false, this.atomHeader.data);
                this.atomHeaderBytesRead += 8;
                this.atomSize = this.atomHeader.readLong();
            }
            else if (this.atomSize == 0L)
            {
                // A size of 0 means the box runs to the end of the stream. Example: length 1000,
                // position 900 after an 8-byte header gives 1000 - 900 + 8 = 108.
                this.atomSize = streamBuffer.streamLength - streamBuffer.position + this.atomHeaderBytesRead;
            }

            // A box cannot be smaller than its own header.
            if (this.atomSize < this.atomHeaderBytesRead)
            {
                throw new PlaybackIoException("Invalid atom size type: " + typeToString((this.atomType >> 24 & 255) << 24 | (this.atomType & 255) | (this.atomType >> 16 & 255) << 16 | (this.atomType >> 8 & 255) << 8) + " size: " + this.atomSize + " headerBytesRead: " + this.atomHeaderBytesRead);
            }

            if (this.atomType == 1836019574 || // 'moov'
                    this.atomType == 1953653099 || // 'trak'
                    this.atomType == 1835297121 || // 'mdia'
                    this.atomType == 1835626086 || // 'minf'
                    this.atomType == 1937007212) // 'stbl'
            {
                // Example: an 8-byte header that ends at position 100, with size 50, gives endPos
                // 142, the box's last byte plus one.
                long endPos = streamBuffer.position + this.atomSize - (long) this.atomHeaderBytesRead;
                this.containerStack.add(new AtomContainer(this.atomType, endPos));
                // An empty container has no body for readAtom to read, so it is closed right away.
                if (this.atomSize == (long) this.atomHeaderBytesRead)
                {
                    this.processAtomsUntil(endPos);
                }
                else
                {
                    // Stays in header state so the container's first child is parsed next.
                    this.state = 1;
                    this.atomHeaderBytesRead = 0;
                }
            }
            else if (this.atomType == 1953196132 || this.atomType == 1937011556) //'tkhd' 'stsd'
            {
                // The box must fit in an int-sized buffer and, when the stream length is known, in
                // the bytes left.
                if (this.atomSize > Integer.MAX_VALUE
                        || (streamBuffer.streamLength != -1L
                        && this.atomSize - this.atomHeaderBytesRead > streamBuffer.streamLength - streamBuffer.position))
                {
                    throw new PlaybackIoException("Invalid atom size type: " + typeToString(this.atomType) + " size: " + this.atomSize + " headerBytesRead: " + this.atomHeaderBytesRead);
                }
                this.atomData = new ParsableByteArray((int) this.atomSize);
                // Copies the 8 header bytes so the buffer holds the whole box from offset 0.
                System.arraycopy(this.atomHeader.data, 0, this.atomData.data, 0, 8);
                this.state = 2;
            }
            else
            {
                // A null atomData tells readAtom to skip the body.
                this.atomData = null;
                this.state = 2;
            }
        }
        catch (IOException e)
        {
            String msg = e.getMessage();
            if (msg == null || msg.isEmpty())
            {
                msg = "IOException " + "readAtomHeader" + " atomType: " + typeToString(this.atomType) + " size: " + this.atomSize + " headerBytesRead: " + this.atomHeaderBytesRead;
            }
            throw new IOException(msg);
        }
        catch (InterruptedException e)
        {
            String msg = e.getMessage();
            if (msg == null || msg.isEmpty())
            {
                msg = "InterruptedException " + "readAtomHeader" + " atomType: " + typeToString(this.atomType) + " size: " + this.atomSize + " headerBytesRead: " + this.atomHeaderBytesRead;
            }
            // Rethrown as IOException, the only checked type this method declares.
            throw new IOException(msg);
        }
    }
}
