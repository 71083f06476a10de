package com.dravivik.util.beans;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Collection;

/**
 * "High-level" clipboard-manager, providing methods to handle Java Beans exchange.
 */
public interface ClipboardManager
	{
	/**
	 * Raw view of the current contents; getObjects gives the bean view.
	 */
	public Transferable getTransferable();
	
	public DataFlavor[] getAvailableDataFlavors();
	
	public boolean isDataFlavorAvailable(DataFlavor flavor);
	
	/**
	 * Returns data of a given DataFlavor. This method may fail because of Exceptions
	 * from the underlying Transferable object.
	 */
	public Object getData(DataFlavor flavor) throws Exception;
	
	/**
	 * Sets the data available in the clipboard.
	 */
	public void setContents(Transferable tr, ClipboardOwner owner);
	
	public void addClipboardListener(ClipboardListener l);
	
	public void removeClipboardListener(ClipboardListener l);
	
	/**
	 * Sets the given objects as clipboard contents, together with their owner and source.
	 */
	public void setContents(Collection content, ClipboardOwner owner, ClipSource source);
	
	/**
	 * Returns the beans as a collection. Like getData, it can fail with an exception from the
	 * underlying transfer.
	 */
	public Collection getObjects() throws Exception;
	
	/**
	 * Same contract as the ClipSource methods of the same names.
	 */
	public int getClipAction();
	
	public boolean isClipActionSupported(int action);
	
	public void objectTransferred(Object bean, int action);
	}
