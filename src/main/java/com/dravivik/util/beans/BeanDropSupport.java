/*
 * Contract for a drop handler: it states which bean contexts it serves, lists beans from a drag
 * event or transferable, accepts beans one at a time, performs the drop, and gives a priority and
 * cursor.
 */
package com.dravivik.util.beans;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.beans.beancontext.BeanContext;
import java.util.Collection;

public interface BeanDropSupport
{

	public boolean supportsBeanContext(BeanContext ctx);

	public boolean enumerateDropBeans(BeanContext ctx, DropTargetDragEvent dtde, Collection dstBeans);

	public boolean enumerateDropBeans(BeanContext ctx, Transferable trans, Collection dstBeans);

	public boolean acceptDropBean(BeanContext ctx, Object bean);

	public int dropBeans(Collection beans, BeanContext dstPeer, int action);

	/**
	 * BeanDropManager orders its delegates by this value, highest first.
	 */
	public double getPriority();

	public Cursor getCursor(Collection beans, int dropAction, int targetActions);
}
