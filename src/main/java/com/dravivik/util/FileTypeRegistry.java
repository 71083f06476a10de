package com.dravivik.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the FileType of a file by its name.
 */
public class FileTypeRegistry {
    private Map fileTypeByExtension = new HashMap();

    /**
     * The first type registered for an extension keeps it.
     */
    public synchronized void registerFileType(FileType type) {
        String[] ext = type.getFileExtensions();
        if (ext == null) return;
        for (int c = 0; c < ext.length; c++) {
            if (ext[c] == null) continue;
            String x = ext[c].toLowerCase();
            if (!fileTypeByExtension.containsKey(x)) fileTypeByExtension.put(x, type);
        }
    }

    /**
     * Tries every suffix of the lower case name starting at a '.', longest first, so
     * "Report.Tar.GZ" tries ".tar.gz", then ".gz".
     * @return the type of the longest registered suffix, or null.
     */
    public synchronized FileType getFileType(File file) {
        String name = file.getName().toLowerCase();
        for (int i = name.indexOf('.'); i >= 0; i = name.indexOf('.', i + 1)) {
            FileType type = (FileType) fileTypeByExtension.get(name.substring(i));
            if (type != null) return type;
        }
        return null;
    }
}
