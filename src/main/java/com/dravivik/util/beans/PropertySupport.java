package com.dravivik.util.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Provides property-change and vetoable-change event support for all inheriting classes.
 */
public abstract class PropertySupport {
    /**
     * Convenience ChangeHandler class.
     */
    public class ChangeHandler implements PropertyChangeListener, VetoableChangeListener {
        /**
         * Re-fires events this handler receives through the enclosing object's own listeners, with
         * the enclosing object as source.
         */
        public void propertyChange(PropertyChangeEvent e) {
            handlePropertyChange(e);
        }
        /**
         * A veto from any of this object's listeners propagates back to the original sender.
         */
        public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
            handleVetoableChange(e);
        }
    }

    /**
     * The ChangeHandler object.
     */
    private ChangeHandler changeHandler;

    /**
     * The PropertyChangeSupport object.
     */
    private PropertyChangeSupport propertyChangeSupport;

    /**
     * The VetoableChangeSupport object.
     */
    private VetoableChangeSupport vetoableChangeSupport;

    /**
     * Constructs a new instance of the PropertySupport class.
     */
    public PropertySupport() {
    }
    
    /**
     * Adds the specified PropertyChangeListener to this object.
     * @param pcl The PropertyChangeListener to add to this object.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Adding a listener creates the support object on first use.
        getPropertyChangeSupport().addPropertyChangeListener(pcl);
    }
    
    /**
     * Adds the specified VetoableChangeListener to this object.
     * @param vcl The VetoableChangeListener to add to this object.
     */
    public void addVetoableChangeListener(VetoableChangeListener vcl) {
        // Adding a listener creates the support object on first use.
        getVetoableChangeSupport().addVetoableChangeListener(vcl);
    }
    
    /**
     * Creates a ChangeHandler object for the PropertySupport.
     * @return ChangeHandler The ChangeHandler object.
     */
    protected ChangeHandler createChangeHandler() {
        return new ChangeHandler();
    }
    
    /**
     * Creates a PropertyChangeSupport object for the PropertySupport.
     * @return PropertyChangeSupport The PropertyChangeSupport object.
     */
    protected PropertyChangeSupport createPropertyChangeSupport() {
        // The event source is this object, so listeners never see the original sender.
        return new PropertyChangeSupport(this);
    }
    
    /**
     * Creates a VetoableChangeSupport object for the PropertySupport.
     * @return VetoableChangeSupport The VetoableChangeSupport object.
     */
    protected VetoableChangeSupport createVetoableChangeSupport() {
        // The event source is this object, as for property changes.
        return new VetoableChangeSupport(this);
    }
    
    /**
     * Returns the ChangeHandler object for this PropertySupport.
     * @return ChangeHandler The change handler.
     */
    protected ChangeHandler getChangeHandler() {
        // Created lazily through the factory method, so a subclass can supply its own handler by
        // overriding createChangeHandler.
        if (changeHandler == null) setChangeHandler(createChangeHandler());
        return changeHandler;
    }
    
    /**
     * Returns this PropertySupport's PropertyChangeSupport object.
     * @return PropertyChangeSupport The change support object.
     */
    protected PropertyChangeSupport getPropertyChangeSupport() {
        // Created lazily through createPropertyChangeSupport, so subclasses may substitute their
        // own.
        if (propertyChangeSupport == null) setPropertyChangeSupport(createPropertyChangeSupport());
        return propertyChangeSupport;
    }
    
    /**
     * Returns this PropertySupport's VetoableChangeSupport object.
     * @return VetoableChangeSupport The change support object.
     */
    protected VetoableChangeSupport getVetoableChangeSupport() {
        // Created lazily through createVetoableChangeSupport, so subclasses may substitute their
        // own.
        if (vetoableChangeSupport == null) setVetoableChangeSupport(createVetoableChangeSupport());
        return vetoableChangeSupport;
    }
    
    /**
     * Handles a property-changed event.
     * @param e The property-changed event.
     */
    protected synchronized void handlePropertyChange(PropertyChangeEvent e) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        getPropertyChangeSupport().firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }
    
    /**
     * Handles a vetoable-changed event.
     * @param e The vetoable-changed event.
     * @throws PropertyVetoException If the change is vetoed.
     */
    protected synchronized void handleVetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
        // If a listener vetoes, VetoableChangeSupport sends a reverting event to the listeners
        // already notified and rethrows the veto.
        getVetoableChangeSupport().fireVetoableChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }
    
    /**
     * Removes the specified PropertyChangeListener from this object.
     * @param pcl The PropertyChangeListener to remove from this object.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        // Removing a listener may create an empty support object if none exists yet.
        getPropertyChangeSupport().removePropertyChangeListener(pcl);
    }
    
    /**
     * Removes the specified VetoableChangeListener from this object.
     * @param vcl The VetoableChangeListener to remove from this object.
     */
    public void removeVetoableChangeListener(VetoableChangeListener vcl) {
        getVetoableChangeSupport().removeVetoableChangeListener(vcl);
    }
    
    /**
     * Sets the ChangeHandler for this PropertySupport.
     * @param handler The ChangeHandler object.
     */
    protected void setChangeHandler(ChangeHandler handler) {
        changeHandler = handler;
    }
    
    /**
     * Sets this PropertySupport's PropertyChangeSupport object.
     * @param newPropertyChangeSupport The change support object.
     */
    protected void setPropertyChangeSupport(PropertyChangeSupport newPropertyChangeSupport) {
        this.propertyChangeSupport = newPropertyChangeSupport;
    }
    
    /**
     * Sets this PropertySupport's VetoableChangeSupport object.
     * @param newVetoableChangeSupport The change support object.
     */
    protected void setVetoableChangeSupport(VetoableChangeSupport newVetoableChangeSupport) {
        this.vetoableChangeSupport = newVetoableChangeSupport;
    }
}
