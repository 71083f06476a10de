package com.dravivik.util.beans;

/**
 * Default implementation of a {@link CustomizerProvider} for predefined Customizer classes.
 *
 */
public class DefaultCustomizerProvider implements CustomizerProvider {

	/**
	 * The arrays are stored and returned exactly as passed, and both are null until set.
	 */
	private Class [] beanTypes;

	private Class [] customizerClasses;

	/**
	 * (non-Javadoc)
	 * @see com.dravivik.util.beans.CustomizerProvider#getBeanTypes()
	 */
	public Class [] getBeanTypes() {
		return beanTypes;
	}

	/**
	 * Set the Bean types handled by this provider.
	 * @param beanTypes array of JavaBeans classes.
	 */
	public void setBeanTypes(Class [] beanTypes) {
		this.beanTypes = beanTypes;
	}

	/**
	 * (non-Javadoc)
	 * The same classes are returned for any bean.
	 * @see com.dravivik.util.beans.CustomizerProvider#getCustomizerClasses(Object)
	 */
	public Class [] getCustomizerClasses(Object bean) {
		// The bean argument is ignored; every bean gets the same customizer classes.
		return customizerClasses;
	}

	/**
	 * Get the predefined Customizer classes.
	 * @return array of Customizer classes.
	 */
	public Class[] getCustomizerClasses() {
		return customizerClasses;
	}

	/**
	 * Set the predefined Customizer classes.
	 * @param customizerClasses array of Customizer classes.
	 */
	public void setCustomizerClasses(Class[] customizerClasses) {
		this.customizerClasses = customizerClasses;
	}

}
