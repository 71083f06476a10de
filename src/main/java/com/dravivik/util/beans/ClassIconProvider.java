/*
 * Supplies one of three icons for a Class bean: the interface icon for interfaces, the abstract
 * icon for other abstract classes, and the default icon otherwise. The icons are loaded once in
 * the constructor and returned for every call, whatever the icon kind.
 */
package com.dravivik.util.beans;

import com.dravivik.util.beans.icons.Resources;

import java.lang.reflect.Modifier;

import javax.swing.Icon;

/**
 * IconProvider for Class beans.
 */
public class ClassIconProvider implements IconProvider
	{
	private final static Class[] CLASS_CLASS=new Class[]{Class.class};
	
	private Icon	defaultClassIcon;
	
	private Icon	abstractClassIcon;
	
	private Icon	interfaceIcon;
	
	public ClassIconProvider()
		{
		initClassIconProvider();
		}
		
	public Class[] getBeanTypes()
		{
		return CLASS_CLASS;
		}
		
	public Icon getIcon(Object bean, int iconKind)
		{
		if ((bean==null) || (!(bean instanceof Class))) return null;
		Class clazz=(Class)bean;
		// Tested before the abstract check because interfaces also carry the abstract modifier.
		if (clazz.isInterface()) return interfaceIcon;
		else
			{
			if (Modifier.isAbstract(clazz.getModifiers())) return abstractClassIcon;
			else return defaultClassIcon;
			}
		}
		
	protected void initClassIconProvider()
		{
		defaultClassIcon=DefaultBeansToolkit.loadIcon(Resources.CLASS2_GIF);
		abstractClassIcon=DefaultBeansToolkit.loadIcon(Resources.ABSTRACT_CLASS_GIF);
		interfaceIcon=DefaultBeansToolkit.loadIcon(Resources.INTERFACE_GIF);
		}
	}
