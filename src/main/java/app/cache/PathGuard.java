package app.cache;

import b9.q_2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import t8.l_2;

public final class PathGuard {
    public static final PathGuard instance = new PathGuard();

    private PathGuard() {}

    public final boolean isInsideRoots(String path, List roots) {
        l_2.h(path, "path");
        l_2.h(roots, "roots");
        if (!q_2.h0(path) && !q_2.S(path, '\u0000', false, 2, null)) {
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
                    l_2.g(absolute, "getPath(...)");
                    inside = q_2.N(absolute, root.getPath() + File.separator, false, 2, null);
                } while (!inside);
                return true;
            }
        } else {
            return false;
        }
    }

    public final boolean isContentUri(String p) {
        l_2.h(p, "p");
        return q_2.N(p, "content://", false, 2, null);
    }
}
