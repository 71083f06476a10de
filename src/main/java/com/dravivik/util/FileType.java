package com.dravivik.util;

import java.io.File;

import javax.swing.Icon;

/**
 * A kind of file, known by its extensions (lower case, with the leading dot, such as ".tar.gz").
 */
public class FileType {
    private String[] fileExtensions;
    private String[] customizerClassNames;
    private Icon icon;

    public FileType(String[] fileExtensions, String[] customizerClassNames, Icon icon) {
        this.fileExtensions = fileExtensions;
        this.customizerClassNames = customizerClassNames;
        this.icon = icon;
    }

    public String[] getFileExtensions() {
        return fileExtensions;
    }

    public String[] getCustomizerClassNames() {
        return customizerClassNames;
    }

    /**
     * Returns the icon of this type, whatever the file and kind.
     */
    public Icon getIcon(File file, int iconKind) {
        return icon;
    }
}
