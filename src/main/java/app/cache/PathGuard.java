package app.cache;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PathGuard {
    public static final PathGuard instance = new PathGuard();

    private PathGuard() {}

    public final boolean isInsideRoots(String path, List roots) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(roots, "roots");
        if (!StringsKt.isBlank(path) && !StringsKt.contains(path, '\u0000', false)) {
            File file;
            try {
                file = new File(path).getCanonicalFile();
            } catch (IOException e) {
                return false;
            }

            boolean inside;
            if (!file.isAbsolute()) {
                return false;
            } else {
                Iterator iterator = roots.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                    File root = (File) iterator.next();
                    inside = false;
                    try {
                        root = root.getCanonicalFile();
                    } catch (IOException e) {
                        continue;
                    }
                    String absolute = file.getPath();
                    Intrinsics.checkNotNullExpressionValue(absolute, "getPath(...)");
                    inside = StringsKt.startsWith(absolute, root.getPath() + File.separator, false);
                } while (!inside);
                return true;
            }
        } else {
            return false;
        }
    }

    public final boolean isContentUri(String p) {
        Intrinsics.checkNotNullParameter(p, "p");
        return StringsKt.startsWith(p, "content://", false);
    }
}
