package com.dravivik.util.beans;

public interface CustomizerProvider
	{
	public Class[] getBeanTypes();
	
	/**
	 * Returns customizer classes to be used to customize the given bean.
	 * @param bean the bean to be customized
	 * @return The customizer classes or null if there are no customizers available.
	 */
	public Class[] getCustomizerClasses(Object bean);
	}
