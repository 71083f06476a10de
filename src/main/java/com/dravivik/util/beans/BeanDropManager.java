/*
 * Composite drop handler that keeps a list of BeanDropSupport delegates and answers each request
 * by asking them in priority order, highest first. For most queries the first delegate that
 * supports the target context and succeeds decides the answer. dropBeans instead gives each bean
 * to the first delegate that accepts it, then calls each chosen delegate once with its group and
 * adds up the results. Delegates must be registered before any query, since an empty list makes
 * every query fail.
 */
package com.dravivik.util.beans;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.beans.beancontext.BeanContext;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Composite bean drop support.
 */
public class BeanDropManager implements BeanDropSupport {

	/**
	 * Looked up on the class of the first event handled and reused for every later event.
	 */
	private Method methodGetTransferable;
	/**
	 * Static, so all managers share one lazily created flavor.
	 */
	private static DataFlavor javaJVMLocalObjectFlavor;

	/**
	 * Kept sorted by falling getPriority through registerBeanDropSupport; every lookup scans from
	 * the front, so higher priority wins.
	 */
	private List supports = new ArrayList();

	/**
	 * Constructor
	 */
	public BeanDropManager() {
	}

	/**
	 * The DataFlavor constructor can throw when it resolves the class for the MIME type, so
	 * callers must handle Exception.
	 */
	public static DataFlavor getJavaJVMLocalObjectFlavor() throws Exception {
		if (javaJVMLocalObjectFlavor == null) {
			javaJVMLocalObjectFlavor = new DataFlavor(
					DataFlavor.javaJVMLocalObjectMimeType);
		}
		return javaJVMLocalObjectFlavor;
	}

	// bean drop support management

	public boolean supportsBeanContext(BeanContext ctx) {
		int num = supports.size();
		int c = 0;
		while (c < num) {
			BeanDropSupport bds = (BeanDropSupport) supports.get(c);
			if (bds.supportsBeanContext(ctx)) {
				return true;
			}
			c++;
		}
		return false;
	}

	public boolean enumerateDropBeans(BeanContext ctx,
			DropTargetDragEvent dtde, Collection dstBeans) {
		// get Transferable object ..
		Transferable trans = null;

		// Any failure here (method not declared on the event's own class, access or invocation
		// error) leaves trans null, and the method returns false without rejecting the drag.
		try { // getTransferable is looked up reflectively
			if (methodGetTransferable == null) {
				this.methodGetTransferable = dtde.getClass().getDeclaredMethod(
						"getTransferable");
			}

			trans = (Transferable) methodGetTransferable.invoke(dtde);

			// ignore exceptions ..
		} catch (Throwable ignored) {
		}

		if (trans != null) {
			this.enumerateDropBeans(ctx, trans, dstBeans);
			// The check looks at all of dstBeans, so beans already in it before this call stop the
			// drag from being rejected.
			if (dstBeans.isEmpty()) {
				dtde.rejectDrag();
				return false;
			}
			return true;
		}
		return false;

	}

	public boolean enumerateDropBeans(BeanContext ctx, Transferable trans,
			Collection dstBeans) {
		int num = supports.size();
		int c = 0;
		while (c < num) {
			BeanDropSupport bds = (BeanDropSupport) supports.get(c);
			if (bds.supportsBeanContext(ctx)) {
				// Results are collected in temp first, so a delegate that fails or finds nothing
				// adds nothing to dstBeans and the scan moves on.
				ArrayList temp = new ArrayList();
				if (bds.enumerateDropBeans(ctx, trans, temp)) {
					if (!temp.isEmpty()) {
						dstBeans.addAll(temp);
						return true;
					}
				}
			}
			c++;
		}
		return false;
	}

	public boolean acceptDropBean(BeanContext ctx, Object bean) {
		int num = supports.size();
		int c = 0;
		while (c < num) {
			BeanDropSupport bds = (BeanDropSupport) supports.get(c);
			if (bds.supportsBeanContext(ctx)) {
				if (bds.acceptDropBean(ctx, bean)) {
					return true;
				}
			}
			c++;
		}
		return false;
	}

	/**
	 * Example: delegates A (priority 2) and B (priority 1) both accept bean x, so x goes only to
	 * A. A bean no delegate accepts is skipped without notice. Groups are handled in HashMap
	 * order, not in priority order, and results of zero or less do not count toward the total.
	 */
	public int dropBeans(Collection beans, BeanContext dstPeer, int action) {
		int rc = 0;
		Map map = new HashMap();
		List list = null;
		int num = supports.size();
		// sort beans by support
		Iterator iter = beans.iterator();
		while (iter.hasNext()) {
			Object bean = iter.next();
			int c = 0;
			while (c < num) {
				BeanDropSupport bds = (BeanDropSupport) supports.get(c);
				if (bds.supportsBeanContext(dstPeer)) {
					if (bds.acceptDropBean(dstPeer, bean)) {
						// get list for support
						list = (List) map.get(bds);
						if (list == null) {
							// no list yet ..
							list = new ArrayList();
							map.put(bds, list);
						}
						// store object
						list.add(bean);

						break;
					}
				}
				c++;
			}
		}
		// drop all beans..
		iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();
			BeanDropSupport bds = (BeanDropSupport) me.getKey();
			list = (List) me.getValue();
			int done = bds.dropBeans(list, dstPeer, action);
			if (done > 0) {
				rc += done;
			}
		}

		return rc;
	}

	/**
	 * @return the priority of this support
	 */
	public double getPriority() {
		// Zero, so a manager nested in another manager ranks below any delegate with a positive
		// priority.
		return 0; // any support is better..
	}

	/**
	 * @param support
	 */
	public void registerBeanDropSupport(BeanDropSupport support) {
		// Inserts before the first delegate with a strictly lower priority, so equal priorities
		// keep the order they were registered in. Example: with [3,1], adding 1 gives [3,1,1],
		// then adding 2 gives [3,2,1,1].
		double prio = support.getPriority();
		int num = supports.size();
		int c = 0;
		while (c < num) {
			BeanDropSupport bds = (BeanDropSupport) supports.get(c);
			if (prio > bds.getPriority()) {
				supports.add(c, support);
				return;
			}
			c++;
		}
		supports.add(support);
	}

	/**
	 * @param support
	 */
	public void unregisterBeanDropSupport(BeanDropSupport support) {
		supports.remove(support);
	}

	/**
	 * Unlike the other lookups, this one does not check supportsBeanContext; the first non-null
	 * cursor in priority order is returned.
	 */
	public Cursor getCursor(Collection beans, int dropAction, int targetActions) {
		int supportsNum = supports.size();
		Cursor rc = null;

		int c = 0;
		while (c < supportsNum) {
			BeanDropSupport bds = (BeanDropSupport) supports.get(c);
			rc = bds.getCursor(beans, dropAction, targetActions);
			if (rc != null) {
				return rc;
			}
			c++;
		}
		return null;
	}
}
