package com.dravivik.util.beans;

import com.dravivik.util.ListenerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the selected objects in order, plus a count of selected objects per runtime class. Every
 * change fires one SelectionEvent with the affected objects, their indices and the classes that
 * entered or left the selection.
 */
public abstract class AbstractSelection implements Selection{
	/**
	 * One entry per distinct class in the selection. The entry is dropped from both classes and
	 * types once count falls below one.
	 */
	protected class ObjectType{
		   public Class type = null;
		   public int count = 0;
		}
		
		private Object source;
	private ArrayList objects = new ArrayList();
	private ArrayList types = new ArrayList();
	private Map classes = new HashMap();
	
	private ListenerList<SelectionListener> selectionListenerList;

	/**
	 * Constructor
	 */
	public AbstractSelection(Object source){
		this.setSource(source);
	}

	/**
	 * Add objects to current selection.
	 */
	protected synchronized void addSelectedObjects(Object[] objs) {
		insertSelectedObjectsAt(objs, getSelectedObjectCount());

	}
	
	
	/**
	 * @param l
	 */
	public void addSelectionListener(SelectionListener l){
		if (l!=null){
			this.getSelectionListenerList().add(l);
		}
	 }
	
	// raise selectionChanged
	 /**
	  * @param ev
	  */
	 protected synchronized void fireSelectionChanged(SelectionEvent ev) {
		 // Listeners are called in array order. An exception thrown by one listener stops the
		 // remaining ones from being notified.
		 SelectionListener[] listeners = this.getSelectionListenerList().array();
		 int c = 0;
		 while (c < listeners.length) {
			 SelectionListener l = listeners[c];
			 l.selectionChanged(ev);
			 c++;
		 }
	 }
	 
	 /**
	  * @param index
	  * @return the selected class at the given index
	  */
	 public Class getSelectedClassAt(int index) {
		 return ((ObjectType) types.get(index)).type;
	 }

	 /**
	  * Get number of selected classes.
	  */
	 public int getSelectedClassCount() {
		 return types.size();
	 }


	 /**
	  * @param dst 
	  */
	 public void getSelectedClasses(Collection dst) {
		 int count = types.size();
		 int c = 0;
		 while (c < count) {
			 dst.add(((ObjectType) types.get(c)).type);
			 c++;
		 }
	 }

	 /**
	  * @param index
	  * @return the selected object at the given index
	  */
	 public Object getSelectedObjectAt(int index) {
		 return this.objects.get(index);
	 }

	 /**
	  * @return the number of objects in the current selection.
	  */
	 public int getSelectedObjectCount() {
		 return objects.size();
	 }

	 /**
	  * @param dst 
	  */
	 public void getSelectedObjects(Collection dst) {
		 dst.addAll(objects);
	 }
	 
	 /**
	  * @return the number of selected objects
	  */
	 public int getSelectionCount() {
		 return objects.size();
	 }
	 
	 /**
	  * @return the listener list, created on first use
	  */
	  protected ListenerList<SelectionListener> getSelectionListenerList(){
	  	if (selectionListenerList==null){
	  		this.setSelectionListenerList(new ListenerList<SelectionListener>(SelectionListener.class));
	  	}
	  	return selectionListenerList;
	  }
	  
	  /**
	 * @return the selection source
	 */
	public Object getSource() {
	  	return source;
	  }

	 /**
	  * Stores the bean at index i and raises its class count. A null bean is stored but counted
	  * under no class, and null is returned. Callers test count == 1 on the result to spot a newly
	  * selected class.
	  */
	 private ObjectType insert(Object bean, int i) {
			  objects.add(i, bean);
			  ObjectType ot = null;

			  if (bean != null) {
			    Class t = bean.getClass();
			    if (t != null) {
			      ot = (ObjectType) classes.get(t);
			      if (ot == null) {
			        ot = new ObjectType();
			        ot.type = t;

			        classes.put(t, ot);
			        types.add(ot);
			      }
			      ot.count += 1;
			    }
			  }
			  return ot;
			}
		
		 /**
		 * Add objects at specified position to current selection.
		 */
		protected synchronized void insertSelectedObjectAt(Object bean, int i) {
			  ObjectType ot = insert(bean, i);
			  Class[] classes;
			  // A class is reported only when this insert brings its first selected object, not on
			  // every insert.
			  if ((ot != null) && (ot.count == 1)){
				  classes = new Class[]{ot.type};
			  }
			  else{
				  classes = new Class[0];
			  }
			  this.fireSelectionChanged(new SelectionEvent(
				      SelectionEvent.SELECTED,
				      new Object[]{bean}, 
				      new int[]{i},
				      classes 
				    ));
			  
			}

		 /**
		 * Add objects at specified positions to current selection.
		 */
		protected synchronized void insertSelectedObjectsAt(Object[] ins, int[] pos) {
			  
			  ArrayList ots = new ArrayList();

			  // ins and pos must be the same length. Each pos[c] is applied after the earlier
			  // inserts, so it indexes the list as already shifted by them.
			  int count = ins.length;
			  int c = 0;
			  while (c < count) {
			    ObjectType ot = insert(ins[c], pos[c]);
			    
			    // A class is listed once, when its count first reaches one in this call.
			    if ((ot != null) && (ot.count == 1) && (!ots.contains(ot))){
					  ots.add(ot);
				  }
			    c++;
			  }
			  
			  Class[] classes = new Class[ots.size()];
			  c = 0;
			  while (c < classes.length){
			    classes[c] = ((ObjectType) ots.get(c)).type;
				  c++;
			  }
			  this.fireSelectionChanged(new SelectionEvent(
				      SelectionEvent.SELECTED,
				      ins, pos, classes));

			}

		/**
		 * Add objects at specified position to current selection.
		 */
		protected synchronized void insertSelectedObjectsAt(Object[] beans, int index) {
			  // The beans go in one after another, so beans[c] ends at index + c. For example,
			  // three beans at index 2 land at 2, 3 and 4, and ix is {2, 3, 4}.
			  ArrayList ots = new ArrayList();
			  int count = beans.length;
			  int[] ix = new int[count];
			  int c = 0;
			  while (c < count) {
				ix[c] = index;
			    ObjectType ot = insert(beans[c], index);
			    
			    if ((ot != null) && (ot.count == 1) && (!ots.contains(ot))){
					  ots.add(ot);
				  }
			    c++;
			    index++;
			  }
			  
			  Class[] classes = new Class[ots.size()];
			  c = 0;
			  while (c < classes.length){
			    classes[c] = ((ObjectType) ots.get(c)).type;
				  c++;
			  }
			  
			  this.fireSelectionChanged(new SelectionEvent(
				      SelectionEvent.SELECTED,
				      beans, ix, classes));
			}

	/**
	 * @param type
	 * @return whether objects of the given class are selected
	 */
	public boolean isSelectedClass(Class type) {
		  ObjectType ot = (ObjectType) classes.get(type);
		  if (ot != null) {
		    return ot.count > 0;
		  } else {
		    return false;
		  }
		}

	/**
	 * Verify if object is selected.
	 */
	public boolean isSelectedObject(Object bean) {
		 // Uses equals, so an equal but distinct object also counts as selected.
		 return this.objects.contains(bean);
	}
	
	protected int getSelectedObjectIndex(Object bean){
			  return objects.indexOf(bean);
			}

	/**
	 * @return whether the selection is empty
	 */
	public boolean isSelectionEmpty() {
	  return objects.isEmpty();
	}

	 /**
	  * Removes index i but takes the class from bean. bean must be the object at i, or the class
	  * counts stop matching the list.
	  */
	 private ObjectType remove(Object bean, int i) {
		    objects.remove(i);
		    ObjectType ot = null;
		    if (bean != null) {
		      Class t = bean.getClass();
		      if (t != null) {
		        ot = (ObjectType) classes.get(t);
		        if (ot != null) {
		          ot.count -= 1;
		          if (ot.count < 1) {
		            classes.remove(t);
		            types.remove(ot);
		          }
		        }
		      }
		    }
		    return ot;
		  }

	/**
	 * Remove object from selection.
	 */
	protected synchronized void removeSelectedObject(Object bean) {
		    // Only the first equal occurrence is removed.
		    int index = objects.indexOf(bean);
		    if (index >= 0) {
		      removeSelectedObjectAt(index);
		    }
		  }

		  // notify all listeners
		 /**
		 * Remove object at specified index from current selection.
		 */
		protected synchronized void removeSelectedObjectAt(int i) {
			    Object bean = objects.get(i);
			    ObjectType ot = remove(bean, i);
			    Class[] classes;
			    // A class is reported only when its last selected object leaves.
			    if ((ot != null) && (ot.count < 1)) {
			        classes = new Class[]{ot.type};
			    }
			    else{
			    	classes = new Class[0];
			    }
			    this.fireSelectionChanged(new SelectionEvent(
					      SelectionEvent.DESELECTED,
					      new Object[]{bean}, 
					      new int[]{i}, 
					      classes));
			    
			  }

			  /**
			 * Remove objects at specified index from current selection.
			 */
			protected synchronized void removeSelectedObjectsAt(int[] index) {
				  // The objects are captured before any removal, so the event reports them with
				  // their original indices.
				  int count = index.length;
				  ArrayList ots = new ArrayList();
				  Object[] o = new Object[count];
				  int c = 0;
				  while (c < count){
				    o[c] = objects.get(index[c]);
				    c++;
				  }
				  // Removal runs from the last entry to the first, so with ascending indices
				  // earlier removals don't shift positions still pending. For example, removing
				  // {1, 3} from five objects takes 3 first, then 1.
				  c = count - 1;
				  while (c >= 0) {
				    ObjectType ot = remove(o[c], index[c]);
				    if ((ot != null) && (ot.count == 0)) {
				        ots.add(ot);
				      }
				    c--;
				  }
				  
				  Class[] classes = new Class[ots.size()];
				  c = 0;
				  while (c < classes.length){
				    classes[c] = ((ObjectType) ots.get(c)).type;
				    c++;
				  }
				  
				  this.fireSelectionChanged(new SelectionEvent(
						  SelectionEvent.DESELECTED,
						  o,
						  index, 
						  classes));
			  
			}

	/**
	 * Clear selection.
	 */
	protected synchronized void clearSelection() {
		    // Clearing an empty selection fires no event.
		    int n = objects.size();
		    if (n < 1) {
		      return;
		    }
		    Object[] o = new Object[n];
		    int[] i = new int[n];
		    for (int c = 0; c < n; c++) {
		      o[c] = objects.get(c);
		      i[c] = c;
		    }
		    objects.clear();
		    // The classes are copied out before the map is cleared, so the event can still report
		    // them.
		    Class[] classArray = (Class[]) classes.keySet().toArray(new Class[classes.size()]);
		    classes.clear();
		    types.clear();
		    this.fireSelectionChanged(new SelectionEvent(
		    		SelectionEvent.DESELECTED,
		    		o, 
		    		i, 
		    		classArray));
		  }
	
	/**
	 * @param l
	 */
	public void removeSelectionListener(SelectionListener l){
		if (l!=null){
			this.getSelectionListenerList().remove(l);
		}
	 }
	
	/**
	 * @param newSelectionListenerList
	 */
	protected void setSelectionListenerList(ListenerList<SelectionListener> newSelectionListenerList){
	  	this.selectionListenerList = newSelectionListenerList;
	  }

	
	/**
	 * @param newSource
	 */
	protected void setSource(Object newSource){
		this.source = newSource;
	}
	
	/**
	 * All or nothing: if fewer objects were copied than were selected, nothing is removed and 0 is
	 * returned.
	 */
	public int cutSelectedObjects() {
		// get number of objects to cut
		int sel = this.getSelectionCount();
		// copy selected objects to clipboard
		int copy = this.copySelectedObjects();
		if (copy < sel){
			return 0;
		}
		// remove cut objects
		int del = this.removeSelectedObjects();
		
		return del;
	}
}
