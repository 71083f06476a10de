package com.dravivik.util;

import java.io.File;

/**
 * An object that stands for a file.
 */
public interface FileLink {
    public File getFile();
}
