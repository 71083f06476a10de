package com.dravivik.util.beans;

/**
 * Default implementation of a recommended bean base class that supports
 * some dynamic features.
 * <ul>
 * <li> It has default property listeners already imlpemented for dynamic bean mehods.
 * <li> The beaninfo features are defined by {@link #addProperty(String, Property)}
 * <li> Minimum lists are created by {@link AbstractDynamicBean#AbstractDynamicBean()}
 * <li> Properties can be removed by {@link #removeProperty(String)}
 * </ul>
 */
public class DefaultDynamicBean extends AbstractDynamicBean {
	/**
	 * The constructor adds no properties and initProperties is empty, so the instance starts
	 * without properties.
	 */
	private static final long serialVersionUID = 845640456460564L;

	/**
   * Create a default bean without predefined properties.
   * Properties may be added by calling {@link #addProperty(String, Property)}.
   */
  public DefaultDynamicBean() {
    super();
  }

	/**
	 * {@inheritDoc}
	 * This implementation defines no properties.
	 */
  protected void initProperties() {
  }

	/**
	 * {@inheritDoc}
	 */
	public synchronized void addProperty(String name, Property p) {
		// These overrides only add synchronization on this bean, so add, remove and remove-all
		// calls exclude one another.
		super.addProperty(name, p);
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void removeAllProperties() {
		super.removeAllProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void removeProperty(String name) {
		super.removeProperty(name);
	}
}
