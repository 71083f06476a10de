package com.dravivik.util.beans;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList subclass for lists handled as beans.
 */
public final class BeanArrayList extends ArrayList{
	
	/**
	 * Adds no fields or behaviour to ArrayList; only the type differs, so a bean list can be told
	 * apart by its class.
	 */
	private static final long serialVersionUID = -8326803070048483233L;

	//// constructors

	/**
	 * Constructs a list containing the elements of the specified collection, in the order they are returned by the collection's iterator.
	 */
	public BeanArrayList(Collection collection) {
		super(collection);
	}

	/**
	 * Constructs an empty list with the specified initial capacity.
	 */
	public BeanArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Constructs an empty list with an initial capacity of ten.
	 */
	public BeanArrayList() {
		super();
	}

}
