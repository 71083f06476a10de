/*
 * Bean context built on DefaultBeanContext that passes all constructor arguments straight through
 * and sends single-argument add and remove to the two-argument forms with false as the second
 * argument.
 */
package com.dravivik.util.beans;

import java.beans.beancontext.BeanContext;
import java.util.Locale;

public class AnchorlessBeanContext extends DefaultBeanContext{

	private static final long serialVersionUID = -2036101785094026881L;

	public AnchorlessBeanContext(BeanContext peer, Locale locale,
			boolean designTime, boolean okToUseGui) {
		super(peer, locale, designTime, okToUseGui);
	}

	/**
	 * @param peer
	 * @param locale
	 * @param designTime
	 */
	public AnchorlessBeanContext(BeanContext peer, Locale locale,
			boolean designTime) {
		super(peer, locale, designTime);
	}

	/**
	 * @param peer
	 * @param locale
	 */
	public AnchorlessBeanContext(BeanContext peer, Locale locale) {
		super(peer, locale);
	}

	/**
	 * @param peer
	 */
	public AnchorlessBeanContext(BeanContext peer) {
		super(peer);
	}

	public AnchorlessBeanContext() {
		super();
	}

	/**
	 * Every plain add goes through the two-argument add of DefaultBeanContext, so what the false
	 * flag changes is decided there.
	 */
	@Override
	public boolean add(Object targetChild) {
		return this.add(targetChild, false);
	}

	@Override
	public boolean remove(Object targetChild) {
		return this.remove(targetChild, false);
	}
}
