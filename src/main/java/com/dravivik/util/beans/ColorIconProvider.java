/*
 * Gives a Color bean an icon that is a solid rectangle of that color. Its size comes from the
 * toolkit's dimension for the requested icon kind, so one color yields differently sized icons per
 * kind.
 */
package com.dravivik.util.beans;

import com.dravivik.util.BeansToolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIconProvider implements IconProvider
	{
	private final static Class[] BEAN_TYPES=new Class[]{Color.class};
	
	protected static class ColorIcon implements Icon
		{
		private int	iconWidth;
		
		private int	iconHeight;
		
		private Color	color;
		
		public ColorIcon(Color c, int w, int h)
			{
			this.color=c;
			this.iconWidth=w;
			this.iconHeight=h;
			}
			
		public int getIconWidth()
			{
			return iconWidth;
			}
			
		public int getIconHeight()
			{
			return iconHeight;
			}
			
		/**
		 * Only fills the rectangle at x,y; the component argument is unused and no border is
		 * drawn.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y)
			{
			g.setColor(color);
			g.fillRect(x, y, iconWidth, iconHeight);
			}
		}
		
	private BeansToolkit beansToolkit;
	
	public ColorIconProvider(BeansToolkit bt)
		{
		this.beansToolkit=bt;
		}
		
	public Class[] getBeanTypes()
		{
		return BEAN_TYPES;
		}
		
	public Icon getIcon(Object bean, int iconKind)
		{
		if ((bean==null) || !(bean instanceof Color)) return null;
		Dimension size=beansToolkit.getIconKindSize(iconKind);
		Color color=(Color)bean;
		// A new icon is built on each call; nothing is cached.
		return new ColorIcon(color, size.width, size.height);
		}
	}
