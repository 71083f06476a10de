package com.dravivik.util.beans;

/**
 * Used to determine if a clipboard action is allowed or not.
 * @see ClipboardManager#setContents(java.util.Collection, java.awt.datatransfer.ClipboardOwner, ClipSource)
 */
public interface ClipSource
	{
	/**
	 * The values are distinct bits and can be OR-ed into a mask; CLIP_REFERENCE is an alias for
	 * CLIP_LINK.
	 */
	public final static int CLIP_MOVE=1;
	
	public final static int CLIP_COPY=2;
	
	public final static int CLIP_LINK=4;
	
	public final static int CLIP_REFERENCE=CLIP_LINK;
	
	public int getClipAction();
	
	public boolean isClipActionSupported(int action);
	
	public void objectTransferred(Object bean, int action);
	}
