package com.dravivik.util.beans;

import com.dravivik.util.FileLink;
import com.dravivik.util.FileType;
import com.dravivik.util.FileTypeRegistry;
import com.dravivik.util.Platform;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/** Provides file icons. Supported bean types: FileLink
 *  or a File. Null bean is not supported.
 *  Icons of file types are taken from the FileTypeRegistry of the current
 *  Platform (unless another registry is set).
 *
 */
public class FileIconProvider implements IconProvider {
    
    /** Default cache size (if enabled).
    */
    private static final int DEFAULT_CACHE_SIZE = 512;
    
    /** Icon used for normal files.
     */
    private Icon fileIcon;
    
    /** Icon used for files not found.
     */
    private Icon fileNotFoundIcon;
    
    /** Icon used for directories.
     */
    private Icon directoryIcon;
    
    /** Icon used for directories not found.
     */
    private Icon directoryNotFoundIcon;
    
    /** Icon used for directories or files at root path level (or between slashes).
     */
    private Icon rootIcon;
    
    /** Icon used for directories or files at root path level (or between slashes) not found.
     */
    private Icon rootNotFoundIcon;
    
    /** List of allowed bean types.
     */
    private Class[] beanTypes;
    
    /** File type registry.
     */
    private FileTypeRegistry registry;
    
    /** true if icon is cached.
    */
    private boolean cacheEnabled;
    
    /** File cache.
    * Icon kind and file path (String) mapped to CacheEntry.
    * @see #getFileIcon
    */
    private Map cache;
    
    /** Maximum cache size (if enabled).
    */
    private int cacheSize = DEFAULT_CACHE_SIZE;
    
    /**
     * This is a doubly linked list in use order. firstEntry is the most recently used entry and
     * lastEntry is the next to evict. Both are null when the cache is empty or disabled.
     */
    private CacheEntry firstEntry, lastEntry;
    
    /** File cache entry.
     * @see #cache
     */
    protected static class CacheEntry {
        /** Cache key: icon kind and file path.
        */
        public String path;
        
        /** Associated file icon.
        */
        public Icon icon;
        
        /** Previous entry in cache.
        */
        public CacheEntry prev;
        
        /** Next entry in cache.
        */
        public CacheEntry next;
    }
    
    /** Constructor (enables cache).
    */
    public FileIconProvider() {
        // cacheEnabled starts false, so this call is what creates the map.
        setCacheEnabled(true);
    }

    /** Provides icon.
     *  Supported bean types: FileLink or a File.
     */
    public Icon getIcon(Object bean, int iconKind) {
        if (bean == null) {
            return null; //not supported.
        } else if (bean instanceof FileLink) {
            return getFileIcon(((FileLink) bean).getFile(), iconKind);
        } else if (bean instanceof File) {
            return getFileIcon(((File) bean), iconKind);
        } else {
            return null; //unknown bean.
        }
    }
        
    /** Gets icon for <code>file</code>.
     * @param file File to search
     * @return Associated icon (or null if not found).
     */
    protected synchronized Icon getFileIcon(File file, int iconKind) {
        // The map and the linked list are changed together, so all access stays under the instance
        // lock.
        if (file == null) return null; //no file object
        
        String cacheKey = iconKind + ":" + file.getPath(); // one entry per icon kind
        
        //check cache:
        Map cache = this.cache;
        if (cache != null) {
            CacheEntry ce = (CacheEntry) cache.get(cacheKey);
            if (ce != null) {
                // This is a move-to-front. ce.prev is non-null here because ce is not the head.
                if (ce != firstEntry) {
                    //move this value to top of cache:
                    ce.prev.next = ce.next;
                    if (ce.next == null) {
                        lastEntry = ce.prev;
                    } else {
                        ce.next.prev = ce.prev;
                    }
                    ce.prev = null;
                    ce.next = firstEntry;
                    if (firstEntry == null) {
                        lastEntry = ce;
                    } else {
                        firstEntry.prev = ce;
                    }
                    firstEntry = ce;
                    //top of cache = last used entry
                }
                return ce.icon;
            }
        }
        
        //first compute the icon, then we will add an entry to cache if it was found
        Icon icon = null;
        // Only roots get the root icons; a relative path such as "notes.txt" is resolved first.
        if (file.getAbsoluteFile().getParentFile() == null) {
            icon = file.exists() ? rootIcon : rootNotFoundIcon;
        } else if (file.exists()) {
            if (file.isDirectory()) {
                icon = directoryIcon;
            } else { 
                //determine icon by name/file
                FileTypeRegistry reg = getRegistry();
                // getRegistry fetches the platform registry lazily. A file with no matching type
                // falls back to fileIcon.
                if (reg != null) {
                    FileType fileType = reg.getFileType(file);
                    if (fileType != null) {
                        icon = fileType.getIcon(file, iconKind);
                    }
                }
                if (icon == null) {
                    icon = fileIcon; //unknown file type
                }
            }
        } else {
            // File.isFile() returns false for a path that does not exist, so this usually selects
            // directoryNotFoundIcon. Exceptions also leave isFile false.
            boolean isFile = false;
            try {
                isFile = file.isFile();
            } catch (Exception e) {
                
            }
            icon = isFile ? fileNotFoundIcon : directoryNotFoundIcon;
        }
        
        //now update cache:
        if (icon != null && cache != null) {
            // Evicts from the tail until one slot is free. Example: cacheSize 512 and size 512
            // gives one removal, then the new entry brings it back to 512. With cacheSize 0 the
            // cache is emptied and still ends up holding this one entry.
            for (int size = cache.size(); size >= cacheSize; size--) {
                if (lastEntry != null) {
                    Object path = lastEntry.path;
                    if (lastEntry.prev == null) {
                        firstEntry = null;
                    } else {
                        lastEntry.prev.next = null;
                    }
                    lastEntry = lastEntry.prev;
                    cache.remove(path); //remove less recently used cache item
                }
            }
            CacheEntry entry = new CacheEntry();
            entry.path = cacheKey;
            entry.icon = icon;
            entry.prev = null; //first element in cache (most recently used entry)
            entry.next = firstEntry;
            if (firstEntry == null) {
                lastEntry = entry;
            } else {
                firstEntry.prev = entry;
            }
            firstEntry = entry;
            cache.put(cacheKey, entry);
        }
        //now we have the icon of this file:
        return icon;
    }

    /** Icon used for directories.
     */
    public Icon getDirectoryIcon() {
        return directoryIcon;
    }
    
    public void setDirectoryIcon(Icon directoryIcon) {
        this.directoryIcon = directoryIcon;
    }
    
    /** Icon used for normal files.
     */
    public Icon getFileIcon() {
        return fileIcon;
    }
    
    public void setFileIcon(Icon fileIcon) {
        this.fileIcon = fileIcon;
    }
    
    public Class[] getBeanTypes() {
        return beanTypes;
    }
    
    public void setBeanTypes(Class[] beanTypes) {
        this.beanTypes = beanTypes;
    }
    
    /** true if icon is cached.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
    
    public synchronized void setCacheEnabled(boolean newCacheEnabled) {
        // Any toggle discards all entries, and re-enabling starts empty.
        if (cacheEnabled == newCacheEnabled) return;
        cacheEnabled = newCacheEnabled;
        if (cacheEnabled) {
            cache = new HashMap();
            firstEntry = null;
            lastEntry = null;
        } else {
            cache = null;
            firstEntry = null;
            lastEntry = null;
        }
    }
    
    /** Maximum number of entries inside the cache (if enabled).
    */
    public int getCacheSize() {
        return cacheSize;
    }
    
    public void setCacheSize(int cacheSize) {
        // A smaller size takes effect only at the next insertion, and each insertion evicts only
        // enough to make room.
        this.cacheSize = cacheSize;
    }

    /** Icon used for directories or files at root path level (or between slashes).
    */
    public Icon getRootIcon() {
        return rootIcon;
    }
    
    public void setRootIcon(Icon rootIcon) {
        this.rootIcon = rootIcon;
    }

    /** Icon used for directories not found.
    */
    public Icon getDirectoryNotFoundIcon() {
        return directoryNotFoundIcon;
    }

    public void setDirectoryNotFoundIcon(Icon directoryNotFoundIcon) {
        this.directoryNotFoundIcon = directoryNotFoundIcon;
    }

    /** Icon used for files not found.
    */
    public Icon getFileNotFoundIcon() {
        return fileNotFoundIcon;
    }

    public void setFileNotFoundIcon(Icon fileNotFoundIcon) {
        this.fileNotFoundIcon = fileNotFoundIcon;
    }

    /** Icon used for directories or files at root path level (or between slashes) not found.
    */
    public Icon getRootNotFoundIcon() {
        return rootNotFoundIcon;
    }

    public void setRootNotFoundIcon(Icon rootNotFoundIcon) {
        this.rootNotFoundIcon = rootNotFoundIcon;
    }
    
    public FileTypeRegistry getRegistry() {
        if (registry == null) {
            // The registry is fetched on first use and kept. If the platform returns null, it is
            // fetched again on the next call.
            setRegistry(Platform.getInstance().getFileTypeRegistry());
        }
        return registry;
    }
    
    public void setRegistry(FileTypeRegistry registry) {
        this.registry = registry;
    }
}
