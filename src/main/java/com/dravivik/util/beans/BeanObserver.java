/*
 * Contract for taking in a bean; addBean reports a boolean and may throw.
 */
package com.dravivik.util.beans;

public interface BeanObserver{
	public boolean addBean(java.lang.Object bean) throws Exception;
}
