package com.dravivik.util;

import java.beans.beancontext.BeanContext;

/**
 * A bean context for a file or directory, told by the FileManager of changes inside it.
 */
public interface FileContext extends BeanContext, FileLink {
    public String getPath();

    public String getName();

    /**
     * Returns the child node with the given file name, or null.
     */
    public FileContext getChild(String name);

    public void fileInserted(String path);

    public void fileRemoved(String path);

    public void fileChanged(String path);

    public void directoryInserted(String path);

    public void directoryRemoved(String path);
}
