/*
 * Carries one media item's metadata as public fields and serves it through the PlayerMediaItem
 * getters. It also supports two serialized forms: an Android Parcel (the Parcel constructor paired
 * with writeToParcel) and Java Externalizable (readExternal paired with writeExternal). Each pair
 * handles fields in exactly the same order, so a new field must go in at the same spot on both
 * sides. getDownloadState inspects the file system around localUri to tell no local copy, a plain
 * file and an HLS download apart, and getLocalFileUrl and getPlaybackType build on that result.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.google.gson.Gson;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class PlaybackItem implements PlayerMediaItem, Externalizable {
    public static final Parcelable.Creator<PlaybackItem> CREATOR = new PlaybackItemCreator();
    /**
     * Matches any one of the four placeholders {w}, {h}, {c} or {f} in an artwork URL template.
     */
    private static final Pattern URL_FORMAT_PATTERN = Pattern.compile("(\\{w\\})|(\\{h\\})|(\\{c\\})|(\\{f\\})");
    public int albumDiscCount;
    public int albumDiscNumber;
    public String albumSubscriptionStoreId;
    public String albumTitle;
    public int albumTrackCount;
    public int albumTrackNumber;
    public String artistName;
    public String artistSubscriptionStoreId;
    public String albumArtistName;
    public String artworkUrlFormat;
    public int bitRate;
    public String cloudLibraryUniversalId;
    public String codec;
    public String composerName;
    public int contentRating;
    public String description;
    public long duration;
    public String genreName;
    public String localUri;
    public String playbackStoreId;
    public int rating;
    public Date releaseDate;
    public String sessionId;
    public long sizeBytes;
    public String subscriptionStoreId;
    public String title;
    public int type;
    public String url;
    public boolean hasCloudCopy;
    public boolean favorite;
    public long bookmarkTime;
    public int playlistIndex;
    public boolean shuffled;
    public boolean offline;
    public boolean playable;
    public boolean hasLyrics;
    public String sourceName;
    /**
     * The Parcel form moves this through readMap and writeMap, and the Externalizable form writes
     * it as one object, so its entries must be serializable both ways.
     */
    public Map attributes;
    public String codecSubType;
    public String libraryId;
    /**
     * Travels as a JSON array string inside a Parcel, but as a String[] object in the
     * Externalizable form.
     */
    public String[] tags;
    public String extraData;

    /**
     * Defaults: rating is 3, contentRating is 100 (below the explicit threshold of 500), and
     * duration and playlistIndex are -1; sessionId stays null.
     */
    public PlaybackItem() {
        this.attributes = new HashMap();
        playbackStoreId = null;
        bookmarkTime = 0L;
        type = 0;
        title = null;
        rating = 3;
        description = null;
        albumSubscriptionStoreId = null;
        albumTitle = null;
        artistSubscriptionStoreId = null;
        artistName = null;
        albumArtistName = null;
        url = null;
        artworkUrlFormat = null;
        localUri = null;
        genreName = null;
        composerName = null;
        playable = false;
        duration = -1L;
        hasLyrics = false;
        releaseDate = null;
        albumTrackNumber = 0;
        albumTrackCount = 0;
        albumDiscNumber = 0;
        albumDiscCount = 0;
        contentRating = 100;
        hasCloudCopy = false;
        favorite = false;
        playlistIndex = -1;
        shuffled = false;
        offline = false;
        bitRate = 0;
        sourceName = null;
        libraryId = null;
        cloudLibraryUniversalId = null;
        subscriptionStoreId = null;
        sizeBytes = 0L;
        codec = null;
        tags = null;
        extraData = null;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, and any mismatch shifts every
     * later field. Booleans are not uniform: playable, hasLyrics and hasCloudCopy arrive as bytes,
     * but favorite, shuffled and offline arrive as ints, matching the writer.
     */
    public PlaybackItem(Parcel in) {
        this.attributes = new HashMap<>();
        playbackStoreId = in.readString();
        bookmarkTime = in.readLong();
        type = in.readInt();
        title = in.readString();
        rating = in.readInt();
        description = in.readString();
        albumSubscriptionStoreId = in.readString();
        albumTitle = in.readString();
        artistSubscriptionStoreId = in.readString();
        artistName = in.readString();
        albumArtistName = in.readString();
        url = in.readString();
        artworkUrlFormat = in.readString();
        localUri = in.readString();
        genreName = in.readString();
        composerName = in.readString();
        playable = in.readByte() == 1;
        duration = in.readLong();
        hasLyrics = in.readByte() == 1;
        releaseDate = (Date) in.readSerializable();
        albumTrackNumber = in.readInt();
        albumTrackCount = in.readInt();
        albumDiscNumber = in.readInt();
        albumDiscCount = in.readInt();
        contentRating = in.readInt();
        hasCloudCopy = in.readByte() == 1;
        favorite = in.readInt() == 1;
        playlistIndex = in.readInt();
        shuffled = in.readInt() == 1;
        offline = in.readInt() == 1;
        bitRate = in.readInt();
        sessionId = in.readString();
        sourceName = in.readString();
        // Fills the empty map made at the top of this constructor, loading values with this
        // class's class loader.
        in.readMap(attributes, PlaybackItem.class.getClassLoader());
        libraryId = in.readString();
        cloudLibraryUniversalId = in.readString();
        subscriptionStoreId = in.readString();
        sizeBytes = in.readLong();
        codec = in.readString();
        // writeToParcel always writes a string here. Gson writes a null array as the text null,
        // which fromJson turns back into null, so tags stays null in that case.
        String tagsString = in.readString();
        if (tagsString != null) {
            Gson gson = new Gson();
            tags = gson.fromJson(tagsString, String[].class);
        }
        extraData = in.readString();
    }

    @Override
    public final String getLibraryId() {
        return libraryId;
    }

    @Override
    public final int getContentRating() {
        return contentRating;
    }

    @Override
    public final long getSizeBytes() {
        return sizeBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a file URI to play from disk, or null. State 2 points at the master manifest inside
     * the HLS folder, and state 1 points at the localUri file itself. State 0, or an HLS folder
     * that does not report downloadable, gives null.
     */
    @Override
    public final String getLocalFileUrl() {
        String filePath = null;
        int downloadState = getDownloadState();
        if (downloadState == 0) return null;
        if (localUri != null) {
            Uri uri = Uri.parse(localUri);
            if (MediaUriUtils.isFileUri(uri)) {
                String path = uri.getPath();
                if (path != null) {
                    filePath = new File(path).getParent();
                }
            }
        }
        if(filePath != null && downloadState == 2) {
            String hlsFolderPath = PathUtil.startPath(filePath) + File.separator + "HLS".toLowerCase() + File.separator + playbackStoreId;
            HlsDownloadInfo hlsDownloadInfo = DownloadInfoReader.readDownloadInfo(new File(hlsFolderPath));
            hlsDownloadInfo.isDownloadable();
            if(hlsDownloadInfo.isDownloadable()) {
                String masterManifestUrl = hlsDownloadInfo.masterManifest;
                File hlsMainFile = new File(hlsFolderPath, masterManifestUrl);
                return Uri.fromFile(hlsMainFile).toString();
            }
        } else if (downloadState == 1){
            String path = Uri.parse(localUri).getPath();
            if (path != null) {
                return Uri.fromFile(new File(path)).toString();
            }
        }
        return null;
    }

    @Override
    public final int getDownloadState() {
        String filePath = null;
        if (localUri != null) {
            Uri uri = Uri.parse(localUri);
            if (MediaUriUtils.isFileUri(uri)) {
                String path = uri.getPath();
                if (path != null) {
                    filePath = new File(path).getParent();
                }
            }
        }
        // Without a parent folder there is no place to look for an HLS download.
        if(filePath == null) return 0;
        String hlsFolderPath = PathUtil.startPath(filePath) + File.separator + "HLS".toLowerCase() + File.separator + playbackStoreId;
        HlsDownloadInfo info = DownloadInfoReader.readDownloadInfo(new File(hlsFolderPath));
        boolean isDownloadable = info.isDownloadable();
        info.toString();
        if(!isDownloadable) {
            Uri uri = Uri.parse(localUri);
            if (MediaUriUtils.isFileUri(uri)) {
                String path = uri.getPath();
                if (path != null && new File(path).exists()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    @Override
    public final String getAlbumArtistName() {
        return albumArtistName;
    }

    @Override
    public final int getAlbumDiscCount() {
        return albumDiscCount;
    }

    @Override
    public final int getAlbumDiscNumber() {
        return albumDiscNumber;
    }

    @Override
    public final String getAlbumSubscriptionStoreId() {
        return albumSubscriptionStoreId;
    }

    @Override
    public final String getAlbumTitle() {
        return albumTitle;
    }

    @Override
    public final int getAlbumTrackCount() {
        return albumTrackCount;
    }

    @Override
    public final int getAlbumTrackNumber() {
        return albumTrackNumber;
    }

    @Override
    public final String getArtistName() {
        return artistName;
    }

    @Override
    public final String getArtistSubscriptionStoreId() {
        return artistSubscriptionStoreId;
    }

    @Override
    public final String getArtworkUrl() {
        // Default size for callers that pass none.
        return getArtworkUrl(512, 512);
    }

    @Override
    public final String getArtworkUrl(int width, int height) {
        // Without a template there is nothing to fill in, so there is no URL.
        if (artworkUrlFormat == null) return null;

        return ArtworkUrls.buildUrl(width, height, artworkUrlFormat, "bb");
    }

    @Override
    public final String getCloudLibraryUniversalId() {
        return cloudLibraryUniversalId;
    }

    @Override
    public final String getComposerName() {
        return composerName;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final String getGenreName() {
        return genreName;
    }

    @Override
    public final String getPlaybackStoreId() {
        return playbackStoreId;
    }

    @Override
    public final Date getReleaseDate() {
        return releaseDate;
    }

    @Override
    public final String getSubscriptionStoreId() {
        // An empty subscription id counts as missing and playbackStoreId is returned instead, so
        // the result can still be null when that is null too.
        if (subscriptionStoreId != null && !subscriptionStoreId.isEmpty()) {
            return subscriptionStoreId;
        } else {
            return playbackStoreId;
        }
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getLocalUri() {
        return localUri;
    }

    @Override
    public final boolean isExplicitContent() {
        // Ratings of 500 and above count as explicit; the default of 100 does not.
        return contentRating >= 500;
    }

    @Override
    public final boolean isLiveRadio() {
        return false;
    }

    @Override
    public final boolean isPlayableContent() {
        // Types 1 to 4 depend on the playable flag, and types 5, 6 and 7 are always playable. Any
        // other type, including the default 0, is never playable.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                return playable;
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final String getCodec() {
        return codec;
    }

    @Override
    public final boolean isOffline() {
        return offline;
    }

    @Override
    public final int getRating() {
        return rating;
    }

    @Override
    public final boolean isSong() {
        return type == 1;
    }

    @Override
    public final boolean isFavorite() {
        return favorite;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean isRadioStation() {
        return false;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        this.playbackStoreId = (String) objectInput.readObject();
        this.bookmarkTime = objectInput.readLong();
        this.type = objectInput.readInt();
        this.title = (String) objectInput.readObject();
        this.rating = objectInput.readInt();
        this.description = (String) objectInput.readObject();
        this.albumSubscriptionStoreId = (String) objectInput.readObject();
        this.albumTitle = (String) objectInput.readObject();
        this.artistSubscriptionStoreId = (String) objectInput.readObject();
        this.artistName = (String) objectInput.readObject();
        this.albumArtistName = (String) objectInput.readObject();
        this.url = (String) objectInput.readObject();
        this.artworkUrlFormat = (String) objectInput.readObject();
        this.localUri = (String) objectInput.readObject();
        this.genreName = (String) objectInput.readObject();
        this.composerName = (String) objectInput.readObject();
        this.playable = objectInput.readBoolean();
        this.duration = objectInput.readLong();
        this.hasLyrics = objectInput.readBoolean();
        this.releaseDate = (Date) objectInput.readObject();
        this.albumTrackNumber = objectInput.readInt();
        this.albumTrackCount = objectInput.readInt();
        this.albumDiscNumber = objectInput.readInt();
        this.albumDiscCount = objectInput.readInt();
        this.contentRating = objectInput.readInt();
        this.hasCloudCopy = objectInput.readBoolean();
        this.favorite = objectInput.readBoolean();
        this.playlistIndex = objectInput.readInt();
        this.shuffled = objectInput.readBoolean();
        this.offline = objectInput.readBoolean();
        this.bitRate = objectInput.readInt();
        this.sessionId = (String) objectInput.readObject();
        this.sourceName = (String) objectInput.readObject();
        this.attributes = (Map) objectInput.readObject();
        this.libraryId = (String) objectInput.readObject();
        this.cloudLibraryUniversalId = (String) objectInput.readObject();
        this.subscriptionStoreId = (String) objectInput.readObject();
        this.sizeBytes = objectInput.readLong();
        this.codec = (String) objectInput.readObject();
        this.tags = (String[]) objectInput.readObject();
        this.extraData = (String) objectInput.readObject();
    }

    @Override
    public final String getPlaybackType() {
        if (getDownloadState() != 0) {
            return "downloaded";
        } else if (localUri != null && localUri.startsWith("file:") && isSong()) {
            return "cached";
        } else if (isSong()) {
            return "progressive-download";
        } else {
            return "url-streaming";
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(this.playbackStoreId);
        objectOutput.writeLong(this.bookmarkTime);
        objectOutput.writeInt(this.type);
        objectOutput.writeObject(this.title);
        objectOutput.writeInt(this.rating);
        objectOutput.writeObject(this.description);
        objectOutput.writeObject(this.albumSubscriptionStoreId);
        objectOutput.writeObject(this.albumTitle);
        objectOutput.writeObject(this.artistSubscriptionStoreId);
        objectOutput.writeObject(this.artistName);
        objectOutput.writeObject(this.albumArtistName);
        objectOutput.writeObject(this.url);
        objectOutput.writeObject(this.artworkUrlFormat);
        objectOutput.writeObject(this.localUri);
        objectOutput.writeObject(this.genreName);
        objectOutput.writeObject(this.composerName);
        objectOutput.writeBoolean(this.playable);
        objectOutput.writeLong(this.duration);
        objectOutput.writeBoolean(this.hasLyrics);
        objectOutput.writeObject(this.releaseDate);
        objectOutput.writeInt(this.albumTrackNumber);
        objectOutput.writeInt(this.albumTrackCount);
        objectOutput.writeInt(this.albumDiscNumber);
        objectOutput.writeInt(this.albumDiscCount);
        objectOutput.writeInt(this.contentRating);
        objectOutput.writeBoolean(this.hasCloudCopy);
        objectOutput.writeBoolean(this.favorite);
        objectOutput.writeInt(this.playlistIndex);
        objectOutput.writeBoolean(this.shuffled);
        objectOutput.writeBoolean(this.offline);
        objectOutput.writeInt(this.bitRate);
        objectOutput.writeObject(this.sessionId);
        objectOutput.writeObject(this.sourceName);
        objectOutput.writeObject(this.attributes);
        objectOutput.writeObject(this.libraryId);
        objectOutput.writeObject(this.cloudLibraryUniversalId);
        objectOutput.writeObject(this.subscriptionStoreId);
        objectOutput.writeLong(this.sizeBytes);
        objectOutput.writeObject(this.codec);
        objectOutput.writeObject(this.tags);
        objectOutput.writeObject(this.extraData);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(playbackStoreId);
        parcel.writeLong(bookmarkTime);
        parcel.writeInt(type);
        parcel.writeString(title);
        parcel.writeInt(rating);
        parcel.writeString(description);
        parcel.writeString(albumSubscriptionStoreId);
        parcel.writeString(albumTitle);
        parcel.writeString(artistSubscriptionStoreId);
        parcel.writeString(artistName);
        parcel.writeString(albumArtistName);
        parcel.writeString(url);
        parcel.writeString(artworkUrlFormat);
        parcel.writeString(localUri);
        parcel.writeString(genreName);
        parcel.writeString(composerName);
        parcel.writeByte(this.playable ? (byte) 1 : 0);
        parcel.writeLong(duration);
        parcel.writeByte(this.hasLyrics ? (byte) 1 : 0);
        parcel.writeSerializable(releaseDate);
        parcel.writeInt(albumTrackNumber);
        parcel.writeInt(albumTrackCount);
        parcel.writeInt(albumDiscNumber);
        parcel.writeInt(albumDiscCount);
        parcel.writeInt(contentRating);
        parcel.writeByte(hasCloudCopy ? (byte) 1 : 0);
        parcel.writeInt(favorite ? 1 : 0);
        parcel.writeInt(playlistIndex);
        parcel.writeInt(shuffled ? 1 : 0);
        parcel.writeInt(offline ? 1 : 0);
        parcel.writeInt(bitRate);
        parcel.writeString(sessionId);
        parcel.writeString(sourceName);
        parcel.writeMap(attributes);
        parcel.writeString(libraryId);
        parcel.writeString(cloudLibraryUniversalId);
        parcel.writeString(subscriptionStoreId);
        parcel.writeLong(sizeBytes);
        parcel.writeString(codec);
        // Writes tags as JSON text so the array fits one string slot; a null array becomes the
        // text null.
        Gson gson = new Gson();
        String tagsString = gson.toJson(tags);
        parcel.writeString(tagsString);
        parcel.writeString(extraData);
    }
}
