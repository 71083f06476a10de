package com.dravivik.util.beans;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/** Cache for icons provided according to the bean and kind,
 *  see {@link com.dravivik.util.beans.IconProvider}, supports any kind
 *  of icon.
 *  @see com.dravivik.util.beans.IconProvider
 */
public class IconCache {

	/** All icon caches for each icon kind:<br>
	 *  For <code>0&lt;=c&lt;kinds</code>, <code>cache[c]</code> maps bean object to an icon of kind <code>c</code> 
	 */
	private Map[] cache;
	
	/** Number of icon kinds accepted.
	 */
	private int kinds;

	/** Creates icon cache object for icon kinds from 0 up to
	 * (but not including) <code>kinds</code>; at least one kind is kept.
	 */
	public IconCache(int kinds) {
		// Kinds below 1 are raised to 1, so kind 0 is always valid.
		if (kinds < 1) kinds = 1;
		this.kinds = kinds;
		cache = new Map[kinds];
		for (int c=0; c<kinds; c++) {
			cache[c] = new HashMap();
		}
	}
	
	/** Gets cached icon if present
	 * @param kind Icon kind, <code>kind &gt;=0 &amp;&amp; kind &lt; kinds</code>.
	 *  Null is returned otherwise.
	 * @return Cached icon or null.
	 */
	public Icon getIcon(Object key, int kind) {
		if (kind >= 0 && kind < kinds) {
			// An out-of-range kind returns null instead of throwing. Keys match through the bean's
			// equals and hashCode.
			return (Icon) cache[kind].get(key);
		} else {
			return null;
		}
	}

	/** Registers icon into cache
	 * @param key Bean key, cannot be null.
	 * @param kind Icon kind, <code>kind &gt;=0 &amp;&amp; kind &lt; kinds</code>.
	 *  If it is not a valid value or key or icon is null, nothing is added to the cache.
	 * @param icon Icon associated to key.
	 */
	public void putIcon(Object key, int kind, Icon icon) {
		// Null keys and null icons are dropped, so a null from getIcon always means "not cached".
		if (kind >= 0 && kind < kinds && key != null && icon != null) {
			cache[kind].put(key, icon);
		}
	}

	/** Removes cached icon if stored
	 * @param key Bean key, cannot be null.
	 * @param kind Icon kind, <code>kind &gt;=0 &amp;&amp; kind &lt; kinds</code>.
	 *  Nothing will happen if kind is not valid.
	 */
	public void removeIcon(Object key, int kind) {
		if (kind >= 0 && kind < kinds) {
			cache[kind].remove(key);
		}
	}
	
	/** Removes all the icons of this cache.
	 */
	public void clear() {
		for (int c=0; c<cache.length; c++) {
			cache[c].clear();
		}
	}
}
