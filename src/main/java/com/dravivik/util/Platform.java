package com.dravivik.util;

import com.dravivik.util.beans.DefaultBeansToolkit;

/**
 * The one shared platform: it holds the class registry, beans toolkit, file manager and file
 * type registry, each made on first use.
 */
public class Platform {
    private static Platform instance;

    private ClassRegistry classRegistry;
    private BeansToolkit beansToolkit;
    private FileManager fileManager;
    private FileTypeRegistry fileTypeRegistry;

    public static synchronized Platform getInstance() {
        if (instance == null) instance = new Platform();
        return instance;
    }

    public synchronized ClassRegistry getClassRegistry() {
        if (classRegistry == null) classRegistry = new ClassRegistry();
        return classRegistry;
    }

    /**
     * Returns a DefaultBeansToolkit over this platform's class registry.
     */
    public synchronized BeansToolkit getBeansToolkit() {
        if (beansToolkit == null) beansToolkit = new DefaultBeansToolkit(getClassRegistry());
        return beansToolkit;
    }

    public synchronized FileManager getFileManager() {
        if (fileManager == null) fileManager = new FileManager();
        return fileManager;
    }

    public synchronized FileTypeRegistry getFileTypeRegistry() {
        if (fileTypeRegistry == null) fileTypeRegistry = new FileTypeRegistry();
        return fileTypeRegistry;
    }
}
