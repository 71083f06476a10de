/*
 * Chooses customizer classes for a file, given directly or through a FileLink, from file types
 * registered by extension. registerFileType indexes a type under each of its lower-cased
 * extensions, and the first type to claim an extension keeps it. A lookup skips roots, missing
 * files and directories, then tries the dot-started suffixes of the file name from longest to
 * shortest and loads the class names of the first matching type. A lookup therefore finds only
 * types registered before it.
 */
package com.dravivik.util.beans;

import com.dravivik.util.FileLink;
import com.dravivik.util.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileCustomizerProvider implements CustomizerProvider {
    private Class [] beanTypes;
    private List fileTypes=new ArrayList();
    private Map fileTypeByExtension=new HashMap();

    public Class [] getBeanTypes() {
        return beanTypes;
    }

    public void setBeanTypes(Class [] beanTypes) {
        this.beanTypes=beanTypes;
    }

    public Class [] getCustomizerClasses(Object bean) {
        if (bean==null) {
            return null;
        }
        else if (bean instanceof FileLink) {
            return getFileCustomizerClasses(((FileLink)bean).getFile());
        }
        else if (bean instanceof File) {
            return getFileCustomizerClasses((File)bean);
        }
        else {
            // Null and any other kind of bean have no customizers.
            return null;
        }
    }

    protected Class [] getFileCustomizerClasses(File file) {
        // A file whose absolute form has no parent, such as a filesystem root, gets none.
        if (file.getAbsoluteFile().getParentFile()==null) // root (disk or partition)
            return null;
        if (!file.exists()) // dummy link
            return null;
        if (file.isDirectory()) // структура каталогов
            return null;
        ArrayList rcList=null;
        String name=file.getName().toLowerCase();
        // try every suffix starting at a '.', longest first
        for (int i=name.indexOf('.'); i>=0; i=name.indexOf('.',i+1)) {
            FileType fileType=(FileType) fileTypeByExtension.get(name.substring(i));
            if (fileType==null) continue;
            String [] classNames=fileType.getCustomizerClassNames();
            // The first matching type decides the result even when it has no class names: null
            // names end the search and return null, and shorter suffixes are not tried.
            if (classNames==null)
                break;
            if (rcList==null)
                rcList=new ArrayList();
            for (int j=0; j<classNames.length; j++) {
                String cn=classNames[j];
                if (cn==null)
                    continue;
                // A class that fails to load is logged and skipped. If every class fails, the
                // result is an empty array rather than null.
                try {
                    Class customClass=Class.forName(cn);
                    rcList.add(customClass);
                }
                catch (Throwable t) {
                    logger.log(Level.SEVERE,t.getMessage(),t);
                }
            }
            // Only the first matching type contributes, so a shorter suffix never adds classes.
            break;
        }
        if (rcList==null)
            return null;
        Class rc[]=new Class[rcList.size()];
        rc=(Class [])rcList.toArray(rc);
        return rc;
    }

    public void registerFileType(FileType type) {
        if (type==null) {
            return;
        }
        // The type is listed even when it has no extensions.
        fileTypes.add(type);
        String[] ext=type.getFileExtensions();
        if (ext==null) return;
        for (int c=0; c<ext.length; c++) {
            String x=ext[c];
            if (x==null) continue;
            x=x.toLowerCase();
            // An extension already claimed keeps its first type. Later types that list it are not
            // indexed under it.
            if (!fileTypeByExtension.containsKey(x)) {
                fileTypeByExtension.put(x,type);
            }
        }
    }

    public void unregisterFileType(FileType type) {
        if (type==null) return;
        // Only a type found in the list has its extensions removed, and map entries are matched by
        // identity. An extension removed here is not handed to another registered type that also
        // listed it.
        if (fileTypes.remove(type)) {
            for (Iterator i=fileTypeByExtension.entrySet().iterator(); i.hasNext();) {
                Map.Entry me=(Map.Entry) i.next();
                if (me.getValue()==type)
                    i.remove();
            }
        }
    }

    private static final Logger logger=Logger.getLogger(FileCustomizerProvider.class.getName());
}
