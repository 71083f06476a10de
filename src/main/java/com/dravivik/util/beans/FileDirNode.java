package com.dravivik.util.beans;

import com.dravivik.util.FileContext;
import com.dravivik.util.FileManager;
import com.dravivik.util.Platform;
import com.dravivik.util.Tools;

import java.beans.beancontext.BeanContextServiceAvailableEvent;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/** Directory representation node (may represent any directory).
 *  See also {@link com.dravivik.util.beans.FileLeafNode}, for file representations (leaf nodes).
 *
 */
public class FileDirNode extends DynamicBeanContext implements FileContext, Serializable {
	private static final long serialVersionUID = 78978646131053406L;

	private static final Logger logger = Logger.getLogger(FileDirNode.class.getName());
    
	/** Watched file (may not exist).
	 */
	private File file;

	/** true if the unloaded directory has no children.
	 */
	private transient boolean unloadedLeaf = true;

    /** true if we already computed unloadedLeaf property.
     * @see #unloadedLeaf
     */
    private transient boolean unloadedLeafSet=false;
    
    /** Directory tree node with name (different from file name).
     */
    public static class NamedFileDirNode extends FileDirNode {
		private static final long serialVersionUID = -7198348056611369618L;
		
		/** Node name.
         */
        private String name;
        
        /** true if already initialized and registered (when first loaded).
         */
        private transient boolean initialized = false;
        
        /** Directory-file relationship.
         */
        public NamedFileDirNode(File f) {
            super(f);
            // The name is copied once here, so a later setFile does not rename the node.
            setName(f.getName());
        }
        
        /** Directory-name relationship (may be different from file's name).
         */
        public NamedFileDirNode(File f, String name) {
            super(f);
            setName(name);
        }

        /** Node name.
         */
        public String getName() {
            return name;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        /** Initialize directory dynamic node (called only once when node is loaded for the first time).
         */
        protected synchronized void initNamedFileDirNode() {
            // enumerateChildContexts calls this on every refresh and leaf check, so the flag
            // limits registration to one per instance. The flag is transient, so a deserialized
            // node registers again.
            if (initialized) {
            	return; //already initialized
            }
            initialized = true;
            // The flag is already set, so if no platform or file manager is available now,
            // registration is never retried for this instance.
            Platform platform = Platform.getInstance();
            if (platform != null) {
                FileManager fm = platform.getFileManager();
            	if (fm != null) {
            		fm.registerFileContext(this); //register only if the platform and file manager is available.
            	}
            }
        }
        
        protected void enumerateChildContexts(Collection dstChildren, boolean onlyCheckLeaf) {
            super.enumerateChildContexts(dstChildren, onlyCheckLeaf);
            // Registration runs after the first listing, including the leaf check made by
            // isDynamicEmpty.
            initNamedFileDirNode();
        }
        
        /** Node hash code.
         */
        public int hashCode() {
            // Hashes the path, as equals compares it, and not the node name.
            return super.hashCode();
        }
    }
    
    /** Directories only (file leaf as list end).
    */
    public static class DirOnlyNode extends FileDirNode {
		private static final long serialVersionUID = -2986793408551438955L;

		/** Directory-file relationship.
    	 */
        public DirOnlyNode(File file) {
            super(file);
        }

        /** Lists all directories inside this directory.
         */
        protected File[] listFiles(File dir) {
            // File.listFiles returns null for an unreadable directory or an I/O error. That case
            // gives an empty array here, never null.
            File[] files = super.listFiles(dir);
            ArrayList dirs = new ArrayList();
            if (files != null) {
                for (int c=0; c<files.length; c++) {
                    File f = files[c];
                    if (f.isDirectory()) {
                        dirs.add(f);
                    }
                }
            }
            return (File[]) dirs.toArray(new File[dirs.size()]);
        }

        /** Creates a FileLeafNode if <code>f</code> is an existing
         * file, otherwise a DirOnlyNode.
         */
        protected FileContext createFileContext(File f) {
            // A path that does not exist becomes a DirOnlyNode, so missing entries are treated as
            // directories.
            if (f.exists() && f.isFile()) {
                return new FileLeafNode(f);
            } else {
                return new DirOnlyNode(f);
            }
        }
        
        /** File inserted, filter non-directories.
        */
        public void fileInserted(String path) {
            // Only existing regular files are filtered out. A path that no longer exists is passed
            // on, and the base method drops it because it checks exists().
            File file = new File(path);
            if (file.isFile()) {
                return;
            }
            super.fileInserted(path);
        }
    }
    
    /** Directories only (file leaf as list end) with node names.
     */
     public static class NamedDirOnlyNode extends NamedFileDirNode {
		private static final long serialVersionUID = -8321817459292966056L;

		/** Directory-file and name relationship.
    	 */
        public NamedDirOnlyNode(File file, String name) {
            super(file, name);
        }

    	/** Directory-file named after the file.
    	 */
        public NamedDirOnlyNode(File file) {
            super(file);
        }

        /** Lists all directories inside this directory.
         */
        protected File[] listFiles(File dir) {
            File[] files = super.listFiles(dir);
            ArrayList dirs = new ArrayList();
            if (files != null) {
                for (int c=0; c<files.length; c++) {
                    File f = files[c];
                    if (f.isDirectory()) {
                        dirs.add(f);
                    }
                }
            }
            return (File[]) dirs.toArray(new File[dirs.size()]);
        }

        /** Creates a FileLeafNode if <code>f</code> is an existing
         * file, otherwise a DirOnlyNode.
         */
        protected FileContext createFileContext(File f) {
            // Children are plain DirOnlyNode instances, so they neither register with the file
            // manager nor carry a custom name.
            if (f.exists() && f.isFile()) {
                return new FileLeafNode(f);
            } else {
                return new DirOnlyNode(f);
            }
        }

        /** File inserted, filter non-directories.
        */
        public void fileInserted(String path) {
            if (!new File(path).isFile()) {
                super.fileInserted(path);
            }
        }
    }
    
   /** Directory-file relationship.
     */
    public FileDirNode(File file) {
        setFile(file);
    }

    /** Returns list of children (files or directories).
     * @param dstChildren where the children are added.
     * @param onlyCheckLeaf true if you just want to know if there is at 
     * least one child (dstChildren may receive a single null object).
     */
    protected void enumerateChildContexts(Collection dstChildren, boolean onlyCheckLeaf) {
        // A null, missing or non-directory file adds nothing, so such a node reports itself as
        // empty.
        File dir = getFile();
        if (dir == null) return;
        if (!dir.exists()) return;
        if (!dir.isDirectory()) return; //not a directory
        // listFiles is the filtering hook for subclasses. A null result leaves dstChildren
        // untouched.
        File[] files = listFiles(dir);
        if (files != null) {
            if (onlyCheckLeaf) {
                if (files.length > 0) {
                    // A single null marker is enough because the caller only tests for emptiness.
                    // The collection must accept null, as Vector does.
                    dstChildren.add(null); //non-empty child list.
                }
            } else {
                int count = files.length;
                for (int c=0; c<count; c++) {
                    // createFileContext is overridable, so subclasses keep their own node type for
                    // children.
                    dstChildren.add(createFileContext(files[c]));
                }
            }
        }
    }
    
    /** Lists all files inside this folder.
     */
    protected File[] listFiles(File dir) {
        return dir.listFiles();
    }
    
    /** Watched file or directory accessor.
     */
    public File getFile() {
        return file;
    }
    
    /** Relative or absolute path.
     */
    public String getPath() {
        return file == null ? null : file.getPath();
    }
    
    /** true if dynamic context has no children, however, it may become non-empty.
     * Obviously if <code>isEmpty()==true</code> the list will be also empty, but if
     * <code>isEmpty()</code> is <code>false</code>, the list may be empty when loaded.
     * @see #unloadedLeaf
     */
    protected boolean isDynamicEmpty() {
        // The leaf check runs once and its result is kept. Later file system changes are not
        // reflected here. Both fields are transient, so a deserialized node recomputes the result.
        if (!unloadedLeafSet) {
            Vector v = new Vector(); //search list end for the first time (when dynamic list is empty!)
            enumerateChildContexts(v, true);
            unloadedLeaf = v.isEmpty();
            unloadedLeafSet = true;
        } 
        return unloadedLeaf;
    }
    
    /** Refreshes this dynamic list of children.
     */
    protected synchronized void refreshDynamicChildren() {
        Vector v = new Vector();
        
        enumerateChildContexts(v, false); //false = all children, v is the new list
        Iterator i = v.iterator();
        while (i.hasNext()) {
            add((FileContext) i.next(), false); //only adds (does not inserts)
        }
    }

    /** Watched file or directory accessor (changing this property should be avoided.)
     */
    protected void setFile(File newFile) {
        // equals and hashCode depend on this file's path. Changing it while the node is inside a
        // hash-based collection makes it unreachable there.
        file = newFile;
    }
    
    /** Gets a child node.
    * @param name Name of the file.
     */
    public FileContext getChild(String name) {
        // Linear scan over the children compared by getName(). A null name throws
        // NullPointerException.
        Iterator i = iterator();
        while (i.hasNext()) {
            FileContext ch = (FileContext) i.next();
            if (name.equals(ch.getName())) {
                return ch;
            }
        }
        return null;
    }
    
	/** Gets child node associated with <code>f</code>.
	 * @return Child node with same file as generic node or null;
	 * @see #getChild(String)
	 */
	public FileContext getChild(File f) {
		if (f == null || file == null) return null;
		// Separators are normalized to '/' so the prefix test and split behave the same on every
		// platform. Example: this "C:\data", f "C:\data\a\b.txt" gives thisPath "C:/data" and
		// relPath "/a/b.txt", then lookups of "a" and "b.txt".
		String fPath = f.getPath().replace(File.separatorChar, '/');
		String thisPath = file.getPath().replace(File.separatorChar, '/');
		// This is a plain string prefix. "/data2/x" passes against "/data", but it is rejected
		// below because "2/x" does not start with '/'.
		if (!fPath.startsWith(thisPath)) return null;
		String relPath = fPath.substring(thisPath.length());
		int from = 0;
		// A path ending in '/' (for example the root "/") already leaves relPath just past the
		// separator.
		if (!thisPath.endsWith("/")) {
			//must get an separator if this path:
			if (relPath.length() > 0 && !relPath.startsWith("/")) {
				return null;
			}
			from = 1; //skip separator.
		}
		//now traverse relative path starting with "/"
		FileContext ctx = this;
		int len = relPath.length();
		// If f has the same path as this node, relPath is empty, the loop is skipped and this node
		// is returned.
		while (from < len) {
			int i = relPath.indexOf("/", from);
			String n;
			if (i < 0) {
				n = relPath.substring(from);
				from = len; //end
			} else {
				n = relPath.substring(from, i);
				from = i + 1;
			}
			// Each segment is resolved by name one level at a time. The first missing segment
			// yields null.
			ctx = ctx.getChild(n);
			if (ctx == null) break;
		}
		return ctx;
	}
	
    /** Gets node name.
     */
    public String toString() {
        // getName may be overridden (NamedFileDirNode), so the label follows the node name.
        return getName();
    }
    
	/** Gets current file design mode.
	 * @return false(design time never reached).
	 */
	public boolean isDesignTime() {
		return false;
	}
	
	/** Doesn't change design mode.
	 */
	public void setDesignTime(boolean designTime) {		
	}

	/** Doesn't have graphic interface.
	 */
	public boolean avoidingGui() {
		return false;
	}
	/** Doesn't need graphic interface.
	 */
	public boolean needsGui() {
		return false;
	}
  	/** No gui is used, do nothing.
  	 */
  	public void dontUseGui() {
  	}
  	/** No gui is used, do nothing.
  	 */
  	public void okToUseGui() {
  	}
    
  	/** Name of the watched file.
  	 */
    public String getName() {
        // Unlike getPath and hashCode, this assumes file is non-null.
        return file.getName();
    }
    
    /** Checks if we must create a FileDirNode for 
     * <code>f</code>. If <code>f</code> is a file, we  
     * return a FileLeafNode instance. Otherwise, we
     * create a FileDirNode.
     */
    protected FileContext createFileContext(File f) {
        // A path that does not exist becomes a directory node.
        if (f.exists() && f.isFile()) {
            return new FileLeafNode(f);
        } else {
            return new FileDirNode(f);
        }
    }
    
    /** Directory, duh!
     * @return <code>file.isDirectory()</code>
     */
    public boolean isDirectory() {
        return file.isDirectory();
    }

	/** file.isFile()
	 */
	public boolean isFile() {
		return file.isFile();
	}
	
    /** file.exists()
     */
    public boolean exists() {
        return file.exists();
    }
    
    /** file.length()
     */
    public long length() {
        return file.length();
    }
    
    /** file.lastModified()
     */
    public long lastModified() {
        return file.lastModified();
    }
    
    /** Same as fileInserted().
     * @see #fileInserted
     */
    public void directoryInserted(String path) {
        fileInserted(path);
    }
    
    /** Same as fileRemoved().
     * @see #fileRemoved
     */
    public void directoryRemoved(String path) {
        fileRemoved(path);
    }
    
    /** Subfiles changes not implemented.
    */
    public void fileChanged(String path) {
        //TODO subfiles changed
        logger.fine("TODO FileDirNode.fileChanged: "+path);
    }
    
    /** Adds a node for the inserted file below the matching child node.
     */
    public void fileInserted(String path) {
        // Example: this "/root/sub", path "/root/sub/dir/new.ext" gives "dir/new.ext". The walk
        // descends to child "dir" and adds a node for the full path there. This walk splits on
        // File.separator, not '/'.
        String subPath = getSubPath(path);
        int from = 0;
        String sep = File.separator;
        FileContext fc = this;
        while (true) {
            int x = subPath.indexOf(sep, from);
            if (x < 0) {
                File file = new File(path);
                // A path that vanished before the event is handled adds nothing.
                if (file.exists()) {
                    // createFileContext chooses the node type, so subclasses keep their own type;
                    // filtering subclasses still override fileInserted.
                    fc.add(createFileContext(file));
                }
                break;
            } else {
                String childName = subPath.substring(from, x);
                // If an intermediate directory has no node, the event is dropped and only logged
                // at FINE level.
                FileContext child = fc.getChild(childName);
                if (child == null) {
                    logger.fine("Error: child not found: "+childName+" => "+fc);
                    break;
                } else {
                    from = x+sep.length();
                    fc = child;
                }
            }
        }
    }
    
    /** Removes the node of the removed file from the matching child node.
     */
    public void fileRemoved(String path) {
        logger.fine("FileDirNode.fileRemoved: "+path);
        // This is the same walk as fileInserted. The last segment names the child that is removed
        // from its parent node.
        String subPath = getSubPath(path);
        int from = 0;
        String sep = File.separator;
        FileContext fc = this;
        while (true) {
            int x = subPath.indexOf(sep, from);
            if (x < 0) {
                String childName = subPath.substring(from);
                FileContext child = fc.getChild(childName);
                logger.fine("Removing child: "+childName+" => "+child);
                if (child != null) {
                    fc.remove(child);
                } else {
                    // On a miss nothing is removed. The current children are logged at FINE level
                    // for diagnosis.
                    logger.fine("Error: child not found: "+childName+" => "+fc + " / children="+fc.size());
                    Iterator i = fc.iterator();
                    while (i.hasNext()) {
                        logger.fine(" - "+i.next());
                    }
                }
                break;
            } else {
                String childName = subPath.substring(from, x);
                FileContext child = fc.getChild(childName);
                if (child == null) {
                    logger.fine("Error: child not found: "+childName+" => "+fc);
                    break;
                } else {
                    from = x+sep.length();
                    fc = child;
                }
            }
        }
    }
    
    //_____________________________________________________________________
    // utilities:
	/** Converts to URL.
	 * @return Tools.getFileURL(file);
	 */
	public URL getURL() throws MalformedURLException {
		return Tools.getFileURL(file);
	}
	/** Converts to URI.
	 * @return Tools.getFileURI(file);
	 */
	public URI getURI() {
		return Tools.getFileURI(file);
	}

    /** Returns the subpath of <code>path</code> that does not contain this file path.
    * Example: this=="/root_dir/sub"; path=="/root_dir/sub/dir/newfile.ext" => returns "dir/newfile.ext";.
    * Example2: this==null => returns <code>path</code>.
    * Example3: If <code>path</code> doesn't contain this==path then <code>path</code> is returned.
    * @param path absolute path (or maybe not if this=null).
    * @return null if path==null, path is this==null or this==path or a subpath of <code>path</code>.
    * A leading separator is removed from the subpath.
    */
    protected String getSubPath(String path) {
        if (path == null) {
            return null;
        } else {
            String thisPath = getPath();
            if (thisPath == null) {
                return path;
            } else {
                if (path.startsWith(thisPath)) {
                    String subPath = path.substring(thisPath.length());
                    if (subPath.startsWith(File.separator)) {
                        subPath = subPath.substring(File.separator.length());
                    }
                    return subPath;
                } else {
                    return path;
                }
            }
        }
    }
    /** Compares equality. Two file dir nodes are equal 
     * if <code>path</code> is exchangeable.
     * @return <code>obj==this</code> or
     * <code>obj.file.path.equals(file.path)</code>.
     */
    public boolean equals(Object obj) {
        // Any FileDirNode subclass with the same path string is equal. Paths are compared as
        // given, not canonicalized, so "a/b" and "/x/a/b" differ.
        if (obj == this) return true;
        if (obj == null) return false;
        if (obj instanceof FileDirNode) {
            FileContext fc = (FileContext) obj;
            String path = fc.getPath();
            // A node with a null path is equal only to itself.
            if (path != null) {
                return path.equals(getPath()); //also returns false if path is null
            }
        } 
        return false;
    }
    
    /** File hash code.
     */
    public int hashCode() {
        // Uses the same path string that equals compares, so equal base nodes hash alike.
        return file == null ? 0 : file.getPath().hashCode();
    }

    /** Passes a service made available by the parent on to this node's services listeners.
     */
    public void serviceAvailable(BeanContextServiceAvailableEvent bcsae) {
        fireServiceAdded(bcsae);
    }

    /** Passes a service revoked by the parent on to this node's services listeners.
     */
    public void serviceRevoked(BeanContextServiceRevokedEvent bcsre) {
        fireServiceRevoked(bcsre);
    }

    /** Logs the removed child.
     * @see com.dravivik.util.beans.DynamicBeanContext#remove(java.lang.Object)
     */
    public boolean remove(Object targetChild) {
        logger.fine("DEBUG: remove file: "+targetChild);
        return super.remove(targetChild);
    }
    
}
