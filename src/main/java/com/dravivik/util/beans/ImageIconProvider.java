package com.dravivik.util.beans;

import java.awt.Image;
import java.beans.BeanInfo;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** IconProvider for image objects. WeakHashMaps are used to avoid referencing 
 * an image when it is unloaded by the gc.
 * 
 *
 */
public class ImageIconProvider implements IconProvider {
	
	/** Only valid bean type: java.awt.Image
	 */
	private static final Class[] BEAN_TYPES = new Class[] {Image.class};
	
	/** Default cache size.
	 */
	public static final int DEFAULT_CACHE_SIZE = 256;

	/** Cached icons for each icon kind (0 to 6):
	 *  <code>cache[q]</code> = cache for <code>q</code> icon kind.
	 */
	private Map[] cache;
	
	/** Creates default provider with DEFAULT_CACHE_SIZE entries
	 */
	public ImageIconProvider() {
		this(DEFAULT_CACHE_SIZE);
	}

	/** Creates provider with custom cache size
	 * @param cacheSize Cache size (not used by the weak caches).
	 */
	public ImageIconProvider(int cacheSize) {
		// There is one map for each kind 0 to 6, and cacheSize is ignored. Weak keys let an entry
		// vanish once the image is no longer strongly referenced elsewhere.
		cache = new Map[7]; //Map<Image, ImageIcon>[]
		for (int c=0; c<cache.length; c++) {
			cache[c] = new WeakHashMap();
		}
	}

	/** Returns {java.awt.Image.class}
	 */
	public Class[] getBeanTypes() {
		return BEAN_TYPES;
	}

	/** Gets icon if <code>bean</code> is an Image.
	 * @param  bean Object to be represented.
	 * @param  iconKind Kind of generated Icon.
	 * If an unsupported icon kind is requested, null is returned.
	 * @return Representative icon for <code>bean</code>
	 * @see Icon
	 */
	public Icon getIcon(Object bean, int iconKind) {
		if (bean instanceof Image) {
			return getImageIcon((Image) bean, iconKind);
		} else {
			return null;
		}
	}
	
	/** Gets cached icon for <code>image</code> with icon kind as size, creating it if not cached.
	 * @param  image Assumed as valid
	 * @param  iconKind Kind of icon
	 * @return  Representative icon for <code>bean</code> or null if not supported.
	 */
	protected Icon getImageIcon(Image image, int iconKind) {
		// Kind 0 passes this check, but createImageIcon returns null for it, so nothing is cached
		// and null is returned each time.
		if (iconKind < 0 || iconKind >= cache.length) return null;
		Map map = cache[iconKind]; //Map<Image, ImageIcon>
		// WeakHashMap is not synchronized, so concurrent callers need outside locking.
		Icon icon = (Icon) map.get(image);
		if (icon == null) {
			icon = createImageIcon(image, iconKind);
			if (icon != null) {
				map.put(image, icon);
			}
		}
		return icon;
	}
	
	/** Returns new image icon scaled to the size of the icon kind (non synchronized).
	 * @param  image Image.
	 * @param  iconKind Kind: 1 and 3 are 16x16, 2 and 4 are 32x32, 5 is 48x48, 6 is 64x64.
	 * @return Icon or null for other kinds.
	 */
	protected Icon createImageIcon(Image image, int iconKind) {
		// -1 marks an unsupported kind.
		int w = -1, h = -1;
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
			case BeanInfo.ICON_MONO_16x16:
				w = h = 16;
				break;
			case BeanInfo.ICON_COLOR_32x32:
			case BeanInfo.ICON_MONO_32x32:
				w = h = 32;
				break;
			case 5:
				w = h = 48;
				break;
			case 6:
				w = h = 64;
				break;
			default: //unknown kind
				break;
		}
		if (w < 0 || h < 0) {
			return null;
		} else {
			//*** scale image (fast scaling):
			Image scaled = image.getScaledInstance(w, h, Image.SCALE_FAST);
			// The size is forced square: a 100x50 image at kind 2 becomes 32x32 and is distorted.
			// ImageIcon waits for the scaled image to load.
			ImageIcon icon = new ImageIcon(scaled);
			return icon;
		}
	}
}
