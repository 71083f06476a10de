/*
 * Static helpers that turn a File into its URI, or into the URL of that URI.
 */
package com.dravivik.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * File utilities.
 */
public class Tools {
    private Tools() {
    }

    public static URL getFileURL(File file) throws MalformedURLException {
        return file.toURI().toURL();
    }

    public static URI getFileURI(File file) {
        return file.toURI();
    }
}
