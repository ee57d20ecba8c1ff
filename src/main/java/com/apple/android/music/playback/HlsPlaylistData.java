/*
 * Immutable value holding a file's name, download URI and size, and two sets of encryption key
 * URI, format and version: one current, one prefetch. Equality, hashing and toString cover all
 * nine fields.
 */
package com.apple.android.music.playback;

public final class HlsPlaylistData {

	public final String fileName;

	public final String fileDownloadUri;

	/**
	 * A primitive, so unlike the string fields it is not passed to t8.l_2.h in the constructor.
	 */
	public final long fileSize;

	public final String encryptionKeyUri;

	public final String encryptionKeyFormat;

	public final String encryptionKeyVersion;

	public final String preFetchEncryptionKeyUri;

	public final String preFetchEncryptionKeyFormat;

	public final String preFetchEncryptionKeyVersion;

	/**
	 * Each of the eight string arguments goes to t8.l_2.h with its own name before any field is
	 * assigned.
	 */
	public HlsPlaylistData(String fileName, String fileDownloadUri, long fileSize, String encryptionKeyUri, String encryptionKeyFormat, String encryptionKeyVersion, String preFetchEncryptionKeyUri, String preFetchEncryptionKeyFormat, String preFetchEncryptionKeyVersion) {
		t8.l_2.h(fileName, "fileName");
		t8.l_2.h(fileDownloadUri, "fileDownloadUri");
		t8.l_2.h(encryptionKeyUri, "encryptionKeyUri");
		t8.l_2.h(encryptionKeyFormat, "encryptionKeyFormat");
		t8.l_2.h(encryptionKeyVersion, "encryptionKeyVersion");
		t8.l_2.h(preFetchEncryptionKeyUri, "preFetchEncryptionKeyUri");
		t8.l_2.h(preFetchEncryptionKeyFormat, "preFetchEncryptionKeyFormat");
		t8.l_2.h(preFetchEncryptionKeyVersion, "preFetchEncryptionKeyVersion");
		this.fileName = fileName;
		this.fileDownloadUri = fileDownloadUri;
		this.fileSize = fileSize;
		this.encryptionKeyUri = encryptionKeyUri;
		this.encryptionKeyFormat = encryptionKeyFormat;
		this.encryptionKeyVersion = encryptionKeyVersion;
		this.preFetchEncryptionKeyUri = preFetchEncryptionKeyUri;
		this.preFetchEncryptionKeyFormat = preFetchEncryptionKeyFormat;
		this.preFetchEncryptionKeyVersion = preFetchEncryptionKeyVersion;
	}

	/**
	 * Only fileName and fileSize have getters; the other fields are read directly as public
	 * finals.
	 */
	public final String getFileName() {
		return this.fileName;
	}

	public final long getFileSize() {
		return this.fileSize;
	}

	/**
	 * Compares fields in declaration order and returns at the first mismatch; fileSize is compared
	 * with != because it is a primitive.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(!(obj instanceof HlsPlaylistData)) {
			return false;
		} else {
			HlsPlaylistData other = (HlsPlaylistData) obj;
			if(!t8.l_2.d(this.fileName, other.fileName)) {
				return false;
			} else if(!t8.l_2.d(this.fileDownloadUri, other.fileDownloadUri)) {
				return false;
			} else if(this.fileSize != other.fileSize) {
				return false;
			} else if(!t8.l_2.d(this.encryptionKeyUri, other.encryptionKeyUri)) {
				return false;
			} else if(!t8.l_2.d(this.encryptionKeyFormat, other.encryptionKeyFormat)) {
				return false;
			} else if(!t8.l_2.d(this.encryptionKeyVersion, other.encryptionKeyVersion)) {
				return false;
			} else if(!t8.l_2.d(this.preFetchEncryptionKeyUri, other.preFetchEncryptionKeyUri)) {
				return false;
			} else if(!t8.l_2.d(this.preFetchEncryptionKeyFormat, other.preFetchEncryptionKeyFormat)) {
				return false;
			} else {
				return t8.l_2.d(this.preFetchEncryptionKeyVersion, other.preFetchEncryptionKeyVersion);
			}
		}
	}

	/**
	 * Folds every field that equals compares, using 31 as the multiplier, so equal objects hash
	 * alike. Example: a fileName of "a" (hash 97) starts the result at 3007. Long.hashCode folds
	 * the size's two halves, so 4096 adds 4096. The last field's hash is added without a final
	 * multiply.
	 */
	@Override
	public int hashCode() {
		int result = this.fileName.hashCode() * 31;
		result = HashCodes.accumulate(this.fileDownloadUri, result, 31);
		result = (Long.hashCode(this.fileSize) + result) * 31;
		result = HashCodes.accumulate(this.encryptionKeyUri, result, 31);
		result = HashCodes.accumulate(this.encryptionKeyFormat, result, 31);
		result = HashCodes.accumulate(this.encryptionKeyVersion, result, 31);
		result = HashCodes.accumulate(this.preFetchEncryptionKeyUri, result, 31);
		result = HashCodes.accumulate(this.preFetchEncryptionKeyFormat, result, 31);
		return this.preFetchEncryptionKeyVersion.hashCode() + result;
	}

	/**
	 * Yields a line such as "HlsPlaylistData(fileName=..., fileDownloadUri=..., ...)" with all
	 * nine fields in declaration order, closed by ')'.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("HlsPlaylistData(fileName=");
		sb.append(this.fileName);
		sb.append(", fileDownloadUri=");
		sb.append(this.fileDownloadUri);
		sb.append(", fileSize=");
		sb.append(this.fileSize);
		sb.append(", encryptionKeyUri=");
		sb.append(this.encryptionKeyUri);
		sb.append(", encryptionKeyFormat=");
		sb.append(this.encryptionKeyFormat);
		sb.append(", encryptionKeyVersion=");
		sb.append(this.encryptionKeyVersion);
		sb.append(", preFetchEncryptionKeyUri=");
		sb.append(this.preFetchEncryptionKeyUri);
		sb.append(", preFetchEncryptionKeyFormat=");
		sb.append(this.preFetchEncryptionKeyFormat);
		sb.append(", preFetchEncryptionKeyVersion=");
		sb.append(this.preFetchEncryptionKeyVersion);
		sb.append(')');
		return sb.toString();
	}
}
