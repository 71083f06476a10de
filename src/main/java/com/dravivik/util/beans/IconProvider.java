package com.dravivik.util.beans;

import javax.swing.Icon;

/** Provides an icon for a given object bean according to the kind of icon required.
 * The main reason why an IconProvider cannot extend or implement an Icon interface is that this provider can
 * generate a whole set of icons (64x64, 32x32, etc.)
 * 
 *
 */
public interface IconProvider {
	
	/** Types of beans whose icons are implemented by this provider.
	 * @return Allowed bean types
	 */
	public Class[] getBeanTypes();

	/** Returns an icon for the given object bean.
	 * @param  bean Object to be represented.
	 * @param  iconKind Kind of generated Icon.
	 * If an unsupported icon kind is requested, a null icon must be returned.
	 * @return Representative icon for <code>bean</code>
	 * @see Icon
	 */
	public Icon getIcon(Object bean, int iconKind);
}
