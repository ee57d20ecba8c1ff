/*
 * Returns Context.getNoBackupFilesDir, the app directory that Android excludes from automatic
 * backup, and fails fast if the platform returns null.
 */
package app.db;

import android.content.Context;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AppPaths {

    public static final AppPaths INSTANCE = new AppPaths();

    private AppPaths() {
    }

    public static final File noBackupDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File dir = context.getNoBackupFilesDir();
        Intrinsics.checkNotNullExpressionValue(dir, "getNoBackupFilesDir(...)");
        return dir;
    }
}
