/*
 * Forwards each reported bean to a target collection and returns that collection's add result;
 * with no target every bean is refused with false.
 */
package com.dravivik.util.beans;

import java.util.Collection;

public class CollectionBeanObserver implements BeanObserver
	{
	private Collection target;
	
	public CollectionBeanObserver(Collection target)
		{
		this.target=target;
		}
	
	public boolean addBean(Object bean) throws Exception
		{
		if (target!=null) return target.add(bean);
		else return false;
		}
	}
