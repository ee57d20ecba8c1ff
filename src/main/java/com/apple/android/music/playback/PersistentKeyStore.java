/*
 * Loads PersistentKeyFileData from persistentKey.nfo in the given directory by parsing its UTF-8
 * text as JSON with Gson. A missing file, or JSON that fails with JsonSyntaxException, yields a
 * fresh default instance instead of an exception.
 */
package com.apple.android.music.playback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import intrinsics.NullSafeEquality;

import java.io.File;

public abstract class PersistentKeyStore {

    public static PersistentKeyFileData loadPersistentKey(File dir) {
        PersistentKeyFileData info;
        NullSafeEquality.requireNotNull(dir, "dir");
        File oldFile = new File(dir, "persistentKey.nfo");

        if (!oldFile.exists()) {
            return new PersistentKeyFileData();
        }

        try {
            Object fromJson = new Gson().fromJson(kotlin.io.FilesKt.readText(oldFile, kotlin.text.Charsets.UTF_8), PersistentKeyFileData.class);
            NullSafeEquality.assertNotNull(fromJson);
            info = (PersistentKeyFileData) fromJson;
        } catch (JsonSyntaxException e) {
            kotlin.io.FilesKt.readText(oldFile, kotlin.text.Charsets.UTF_8);
            e.toString();

            info = new PersistentKeyFileData();
        }

        return info;
    }
}
