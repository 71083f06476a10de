/*
 * Builds Boolean-valued properties: two fixed constants, and derived properties (negation,
 * disjunction, conjunction) that recompute their value from source properties. LOGIC attaches one
 * listener to every dependency, and that listener routes each change event to the derived
 * property's handlePropertyChange. The handler reads the dependencies and stores the result with
 * setValue. Each derived constructor computes a first value right after registering, so the value
 * is set before any change arrives.
 */
package com.dravivik.util.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.ref.WeakReference;

public class BooleanProperty
	{
	/**
	 * Private, so the class serves only as a holder for its constants and nested types.
	 */
	private BooleanProperty()
		{
		}
		
	public final static Property TRUE=new CONST(null, Boolean.TRUE);
	
	public final static Property FALSE=new CONST(null, Boolean.FALSE);
	
	/**
	 * Fixed property: setValue and change handling do nothing, so getValue keeps returning the
	 * Boolean given to the constructor.
	 */
	protected final static class CONST extends AbstractProperty
		{
		private static final long	serialVersionUID=78697868762978L;

		private Boolean	value;
		
		public CONST(PropertyDescriptor d, Boolean b)
			{
			super(d);
			this.value=b;
			}
			
		public Object getValue()
			{
			return value;
			}
			
		public void setValue(Object v)
			{
			}
			
		protected void handlePropertyChange(PropertyChangeEvent e)
			{
			}
		}
	
	/**
	 * Base for derived properties, keeping the dependency array and the one handler registered on
	 * each element of it.
	 */
	protected static abstract class LOGIC extends AbstractProperty
		{
		private Property[]	dependency;
		
		private PropertyChangeHandler	propertyChangeHandler=new PropertyChangeHandler(this);

		/**
		 * Holds its LOGIC weakly, so the dependencies that keep this handler do not keep the
		 * derived property, which can be collected and then detaches in finalize.
		 */
		private static class PropertyChangeHandler implements PropertyChangeListener
			{
			private final WeakReference	logic;

			PropertyChangeHandler(LOGIC l)
				{
				logic=new WeakReference(l);
				}

			public void propertyChange(PropertyChangeEvent ev)
				{
				LOGIC l=(LOGIC) logic.get();
				if (l!=null) l.handlePropertyChange(ev);
				}
			}
		
		public LOGIC(PropertyDescriptor d, Property[] p)
			{
			super(d);
			setDependency(p);
			}
			
		protected Property[] getDependency()
			{
			return dependency;
			}
		
		/**
		 * The handler is removed from the old dependencies before it is added to the new ones, so
		 * no event arrives from a dependency no longer in use; null clears all. Synchronized so
		 * two replacements cannot interleave their removals and additions.
		 */
		protected synchronized void setDependency(Property[] newDependency)
			{
			if (dependency!=null)
				{
				for (int c=0;c<dependency.length;++c)
					dependency[c].removePropertyChangeListener(propertyChangeHandler);
				}
			
			dependency=newDependency;
			
			if (dependency!=null)
				{
				for (int c=0;c<dependency.length;++c)
					dependency[c].addPropertyChangeListener(propertyChangeHandler);
				}
			}
		
		/**
		 * Detaches the handler from every dependency when the derived property is collected, so it
		 * leaves their listener lists.
		 */
		protected void finalize() throws Throwable
			{
			this.setDependency(null);
			}
		
		protected abstract void handlePropertyChange(PropertyChangeEvent e);
		}
		
	public final static class NOT extends LOGIC
		{
		private static final long	serialVersionUID=709879347089734L;
		
		public NOT(PropertyDescriptor d, Property p)
			{
			super(d, new Property[]{p});
			// Passing null works here because this handler never reads the event; it negates the
			// single dependency directly.
			handlePropertyChange(null);
			}
			
		protected void handlePropertyChange(PropertyChangeEvent e)
			{
			// If the dependency's value is not a Boolean, the cast fails inside the try and the
			// current value stays.
			try	{ setValue(((Boolean) getDependency()[0].getValue()).booleanValue() ? Boolean.FALSE : Boolean.TRUE); } catch (Exception ex) {}
			}
		}
		
	public final static class OR extends LOGIC
		{
		private static final long	serialVersionUID=890729078232332L;
		
		public OR(PropertyDescriptor d, Property[] p)
			{
			super(d, p);
			// Seeds a false new value so the handler scans every dependency for the starting
			// result.
			handlePropertyChange(new PropertyChangeEvent(this, null, null, Boolean.FALSE));
			}
			
		/**
		 * A change to true makes the result true without a scan; a change to false may leave
		 * another dependency true, so all are scanned up to the first true one. E.g. A=true,
		 * B=false: B reporting false rescans, finds A, and the result stays true.
		 */
		protected void handlePropertyChange(PropertyChangeEvent e)
			{
			try
				{
				if (!((Boolean) e.getNewValue()).booleanValue())
					{
					Object value=Boolean.FALSE;
					Property[] p=getDependency();
					for (int c=0;c<p.length;++c)
						{
						if ((Boolean) getDependency()[c].getValue())
							{
							value=Boolean.TRUE;
							break;
							}
						}
					this.setValue(value);
					}
				else this.setValue(Boolean.TRUE);
				}
			catch (Exception ex) {}
			}
		}
	
	public final static class AND extends LOGIC
		{
		private static final long	serialVersionUID=872907238923982L;
		
		public AND(PropertyDescriptor d, Property[] p)
			{
			super(d, p);
			// Seeds a true new value so the handler scans every dependency for the starting
			// result.
			handlePropertyChange(new PropertyChangeEvent(this, null, null, Boolean.TRUE));
			}
			
		/**
		 * Mirror of OR: a change to false gives false at once, a change to true scans up to the
		 * first false dependency.
		 */
		protected void handlePropertyChange(PropertyChangeEvent e)
			{
			try
				{
				if (((Boolean) e.getNewValue()).booleanValue())
					{
					Object value=Boolean.TRUE;
					Property[] p=getDependency();
					for (int c=0;c<p.length;++c)
						{
						if (!((Boolean) getDependency()[c].getValue()))
							{
							value=Boolean.FALSE;
							break;
							}
						}
					this.setValue(value);
					}
				else this.setValue(Boolean.FALSE);
				}
			catch (Exception ex) {}
			}
		}
	}
