package com.dravivik.util.beans;

import com.dravivik.util.FileLink;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class provides transfer support for beans.
 */
public class BeanTransferable implements Transferable{

	/**
	 * The beans are copied at construction, so later changes to the caller's collection don't
	 * affect the transfer.
	 */
	private transient List beans = new ArrayList();
	private transient DataFlavor[] flavors;

	private final static Logger logger = Logger.getLogger(BeanTransferable.class.getName());

	// constructor

	/**
	 * Constructs a transferable object.
	 */
	public BeanTransferable(final Collection beans, final DataFlavor[] flavors){
		super();
		this.beans.addAll(beans);
		this.flavors = new DataFlavor[flavors.length];
		// The flavors are copied in here and out in getTransferDataFlavors, so no outside array
		// can change the supported set.
		System.arraycopy(flavors,0,this.flavors,0,flavors.length);
	}

	//// implementation of methods from interface Transferable

	/**
	 * Returns the stored beans, or their files for the file list flavor.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,IOException{
		// File entries pass through, and FileLink entries add their file when it is non-null.
		// Nulls and other objects are skipped, so the list may be empty.
		if(flavor.isFlavorJavaFileListType()){
			ArrayList files = new ArrayList();
			Iterator iter = beans.iterator();
			while(iter.hasNext()){
				Object o = iter.next();
				if(o==null){
					continue;
				}

				if(o instanceof File){
					files.add(o);
				}else if(o instanceof FileLink){
					FileLink link = (FileLink)o;
					File f = link.getFile();
					if(f!=null){
						files.add(f);
					}
				}
			}
			return files;
		}else if(flavor.isMimeTypeEqual(DataFlavor.javaJVMLocalObjectMimeType)){
			return beans;
		}else{
			logger.fine("DEBUG: unknown flavor: "+flavor);
			throw new UnsupportedFlavorException(flavor);
		}
	}

	/**
	 * Returns all flavors in which this transferable can provide the data.
	 */
	public DataFlavor[] getTransferDataFlavors(){
		int num = this.flavors.length;
		DataFlavor[] rc = new DataFlavor[num];
		System.arraycopy(this.flavors,0,rc,0,num);
		return rc;
	}

	/**
	 * Returns whether or not the specified data flavor is supported.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor){
		int num = this.flavors.length;
		int c = 0;
		while(c<num){
			if(this.flavors[c].equals(flavor)){
				return true;
			}
			c++;
		}
		return false;
	}
}
