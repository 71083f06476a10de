/*
 * Lets an object report, as an iterator, the customizer classes that apply to it.
 */
package com.dravivik.util.beans;

import java.util.Iterator;

public interface Customizable
	{
	public Iterator getCustomizerClasses();
	}
