/*
 * Name-based operations on one flat folder: list names, write bytes, and rename or delete with a
 * success flag.
 */
package app.backup;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public interface FileStore {
    List<String> list();
    void write(String name, byte[] data) throws IOException;
    boolean rename(String oldName, String newName) throws FileNotFoundException;
    boolean delete(String name) throws FileNotFoundException;
}
