package com.dravivik.util.beans;

import com.dravivik.util.FileLink;
import com.dravivik.util.ListenerList;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.logging.Logger;

/**
 * Default implementation of a {@link ClipboardManager}.
 * <p>
 * In any cases internal Bean clippings are stored as a cached
 * list of all objects the in using virtual VM.
 * Any other objects are transferred as BeanTransferable objects
 * to the system clipboard.
 *
 */
public class DefaultClipboardManager implements ClipboardManager {

  /**
   * Dummy to store here any internal clipboard reference.
   */
  protected static class UseLocalBeanList implements Serializable {
    /**
     * This token is placed on the clipboard instead of the beans themselves; its id is matched
     * against beanListId in getObjects.
     */
    private static final long serialVersionUID = 237492370492890L;

    private long id;
    /**
     * Use any serializable object as reference.
     * @param id the reference number.
     */
    public UseLocalBeanList(long id) {
      super();
      setId(id);
    }
    public long getId() {
      return id;
    }
    private void setId(long id) {
      this.id = id;
    }
  } // class UseLocalBeanList

  private static final Logger logger = Logger.getLogger(DefaultClipboardManager.class.getName());

  private Clipboard clipboard;

  private ListenerList<ClipboardListener> listeners;

  /**
   * This is a private copy of the last internal clipping. It is null while the clipboard holds
   * file or other external content.
   */
  private Collection beans;

  private long beanListId;
  
  private ClipSource beanListSource;

  /**
   * Each internal copy gets a fresh random id, so a token left by an older copy no longer matches
   * beanListId.
   */
  private Random random = new Random();

  /**
   * Create a default {@link ClipboardManager}.
   * Creates an internal listener list and gets the static reference
   * to the system clipboard.
   */
  public DefaultClipboardManager() {
    super();
    listeners = new ListenerList(ClipboardListener.class);
    initClipboardManager();
  }

  /**
   * Init this clipboard manager and get a clipboard.
   * This implementation uses the default Toolkit instance for the system clipboard.
   * @see #setClipboard(Clipboard)
   */
  protected void initClipboardManager() {
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

    setClipboard(cb);
  }

  /**
   * Get the current clipboard for read only.
   * @return a system clipboard.
   * @see #setClipboard(Clipboard)
   */
  protected Clipboard getClipboard() {
    return clipboard;
  }

  /**
   * Set a new clipboard.
   * @param newClipboard can be a remote clipboard or any other clipboard
   * targeted by this manager.
   * @see #getClipboard()
   */
  protected void setClipboard(Clipboard newClipboard) {
    clipboard = newClipboard;
  }

  /**
   * Set current clip contents.
   * @param contents a transferable object for the clipboard.
   * @param owner the System clipboard owner.
   */
  public synchronized void setContents(Transferable contents, ClipboardOwner owner) {
    // The field is read once. Without a clipboard, nothing is set and no listener is notified.
    Clipboard cb = clipboard;
    if (cb == null)
      return;
    try {
      cb.setContents(contents, owner);
    }
    finally {
      // Listeners are notified even when the clipboard throws.
      fireClipboardChanged();
    }
  }

  /**
   * {@inheritDoc}
   * Add only non-null listeners.
   * @see ListenerList#add(EventListener)
   */
  public void addClipboardListener(ClipboardListener l) {
    if (l != null)
      listeners.add(l);
  }

  /**
   * {@inheritDoc}
   * Remove only non-null listeners.
   * @see ListenerList#remove(EventListener)
   */
  public void removeClipboardListener(ClipboardListener l) {
    if (l != null)
      listeners.remove(l);
  }

  /**
   * Fires an event to all listeners.
   * @see ClipboardListener#clipboardChanged(ClipboardManager)
   */
  protected synchronized void fireClipboardChanged() {
    for (ClipboardListener l : listeners.array())
      l.clipboardChanged(this);
  }

  /**
   * Get the current transferable clipboard.
   * @return null will be returned if no objects are
   * in the clipboard at the moment, otherwise a collection of
   * objects available at the clip.
   */
  public Transferable getTransferable() {
    return clipboard.getContents(this);
  }

  /**
   * Get the data flavors of any objects in clip.
   * @return null if the clip is empty, otherwise the list
   * of {@link DataFlavor flavors} for getting information about
   * any clip entries.
   * Later the information may be requested by
   * calling getData(java.awt.datatransfer.DataFlavor).
   * @see #getData(java.awt.datatransfer.DataFlavor)
   * @see #isDataFlavorAvailable(java.awt.datatransfer.DataFlavor)
   */
  public DataFlavor[] getAvailableDataFlavors() {
    Transferable trans = getTransferable();
    if (trans == null)
      return null;
    return trans.getTransferDataFlavors();
  }

  /**
   * Check a flavor is available in clip.
   * @param flavor one of the {@link #getAvailableDataFlavors()}.
   * @return true if the data clip contains an object fitting the flavor.
   * @see #getAvailableDataFlavors()
   * @see #getData(java.awt.datatransfer.DataFlavor)
   */
  public boolean isDataFlavorAvailable(DataFlavor flavor) {
    Transferable trans = getTransferable();
    if (trans == null)
      return false;
    return trans.isDataFlavorSupported(flavor);
  }

  /**
   * Get a clip object for an available entry.
   * @param flavor one of the {@link #getAvailableDataFlavors()} or
   * accepted by {@link #isDataFlavorAvailable(DataFlavor)}.
   * @return an object in clip may be null - e.g. for a MIME data flavor.
   * @throws Exception on any failure
   * @see #getAvailableDataFlavors()
   * @see #isDataFlavorAvailable(DataFlavor)
   */
  public Object getData(DataFlavor flavor) throws Exception {
    Transferable trans = getTransferable();
    if (trans == null)
      return null;
    return trans.getTransferData(flavor);
  }

  /**
   * {@inheritDoc}
   * A null or empty collection does not affect the clipboard,
   * no data are changed.
   * @see #setContents(Transferable, ClipboardOwner)
   * @see BeanTransferable
   * @see SerializedTransferable
   */
  public void setContents(Collection beans, ClipboardOwner owner, ClipSource source) {
    // A null or empty collection returns before any field or the system clipboard changes.
    if (beans == null)
      return;
    if (beans.isEmpty())
      return; // not destructive on system clipboard

    ArrayList flavors = new ArrayList();
    boolean jvmInternalObjectFlavorEnabled = true;
    boolean fileFlavorEnabled = true;

    // check if we can use Bean objects as they are or use a (De-)Serializer
    // or a data flavor ?
    for (Iterator i=beans.iterator(); i.hasNext(); ) {
      Object bean = i.next();
      if (fileFlavorEnabled) {
        if (!((bean instanceof File) || (bean instanceof FileLink)))
         fileFlavorEnabled = false;
      }
    } // for [all beans]
    // An all-file collection goes to the system clipboard as a file list and never uses the
    // internal list.
    if (fileFlavorEnabled) {
      jvmInternalObjectFlavorEnabled = false;
      flavors.add(DataFlavor.javaFileListFlavor);
    }

    if (jvmInternalObjectFlavorEnabled) {
      try {
        long id = random.nextLong();
        UseLocalBeanList dummy = new UseLocalBeanList(id);
        SerializedTransferable serTrans = new SerializedTransferable(dummy);
        // The caller's collection is copied, so later changes to it do not show up in the clip.
        ArrayList newBeanList = new ArrayList(beans.size());
        newBeanList.addAll(beans);
        // List, id and source are all set before the token is published, so listeners fired from
        // setContents and any getObjects call see a matching id.
        this.beans = newBeanList; // swap reference - (2.) old list will be removed
        beanListId = id;
        beanListSource = source;
        setContents(serTrans, owner); // (1.) use new list
      }
      catch (IllegalStateException e) {
        throw e; // the clipboard is unavailable: the copy did not happen
      }
      catch (Exception e) {
        // Other failures are only logged at FINE, and the method returns either way without trying
        // the file-list branch.
        logger.fine(""+e);
      }
      return;
    }

    // Clearing the internal state means getObjects returns data from the system clipboard, not the
    // old bean list.
    this.beans = null;
    beanListId = 0;
    beanListSource = null; // clear clip for non-internal clipping
    if (flavors.isEmpty())
      return;

    DataFlavor [] flavorArray = new DataFlavor[flavors.size()];
    flavorArray = (DataFlavor[])flavors.toArray(flavorArray);
    BeanTransferable beanTrans = new BeanTransferable(beans, flavorArray);
    setContents(beanTrans, owner);
  }

  /**
   * {@inheritDoc}
   * This implementation is using internal list first if possible otherwise the data are
   * transferred over object serialization, if this is supported.
   * @see #getAvailableDataFlavors()
   * @see #getData(DataFlavor)
   * @see #setContents(Collection, ClipboardOwner, ClipSource)
   */
  public Collection getObjects() throws Exception {
    DataFlavor [] flavors = getAvailableDataFlavors();
    if (flavors == null)
      return null; // empty clip
    DataFlavor flavor = null;

    // Later flavors override earlier ones in most branches, so array order matters. File list,
    // serialized, remote and image flavors always replace the current choice. A text flavor
    // replaces only another text flavor. Unknown flavors are taken only when nothing is chosen
    // yet.
    for (int i=0; i<flavors.length; i++) {
      DataFlavor f = flavors[i];
      if (f != null) {
        // check higher flavor
        if (f.isFlavorJavaFileListType())
          flavor = f;
        else if (f.isFlavorSerializedObjectType())
          flavor = f;
        else if (f.isFlavorRemoteObjectType())
          flavor = f;
        else if (f.isFlavorTextType()) {

          // take only the best text flavor (if =>normal)

          if (flavor != null) {
            // Check the current flavor is a text flavor too,
            // otherwise we may override an older (yes, maybe "empty" but
            // we know that any alternative flavor-format is present) flavor.
            // Real text found compensates no-text of older
            if (!flavor.isFlavorTextType())
              continue; // ignore this flavor - replacing older not-text entries
            // Between two text flavors, a String-based one is kept over a later non-String one.
            // For example, a String flavor followed by a Reader-based flavor keeps the String
            // flavor.
            Class clazz = f.getRepresentationClass();
            // check only real text types and replace any older binary representation
            if (clazz != String.class) {
              Class clazz2 = flavor.getRepresentationClass();
              if (clazz2 == String.class)
                continue; // already have a better (text) flavor ==> use other if any
            }
          }

          flavor = f;
        }
        else if (f.equals(DataFlavor.imageFlavor))
          flavor = f;
        else { // last resort for "nothing"
          logger.fine("DEBUG: unsupported data flavor: "+f);
          if (flavor == null)
            flavor = f; // use at least anything approved by the system
        }
      }
    } // for [used flavors]
    if (flavor == null)
      return null;

    Object data = getData(flavor);
    if (data == null)
      return null;

    if (data instanceof UseLocalBeanList) {
      UseLocalBeanList ulbl = (UseLocalBeanList)data;
      long id = ulbl.getId();
      // A different id means the clipboard now holds a token from another copy or another manager,
      // so the internal list does not belong to it.
      if (id != beanListId)
        return null; // clip data have been changed

      if (beans == null)
        return null; // internal data have been removed ==> nothing to give

      // A fresh list is returned, so callers cannot change the cached clipping.
      ArrayList list = new ArrayList(beans.size());
      list.addAll(beans);
      return list;
    }

    // Any other data is wrapped as a single element. A file list flavor therefore yields a list
    // whose only element is the List of files.
    LinkedList list = new LinkedList();
    list.add(data);

    return list;
  }

  /**
   * {@inheritDoc}
   * Perform this notification only if a SerializedTransferable object has
   * been set before.
   */
  public void objectTransferred(Object object, int action) {
    // The field is read once, so a concurrent clear cannot null it between the check and the call.
    ClipSource cs = beanListSource;
    if (cs == null)
      return;
    cs.objectTransferred(object, action);
  }

  /**
   * {@inheritDoc}
   * Check a ClipSource is set and return its clip action.
   */
  public int getClipAction() {
    ClipSource cs = beanListSource;
    if (cs != null)
      return cs.getClipAction();

    // With no source set, this value is returned, and isClipActionSupported accepts only this same
    // value.
    return ClipSource.CLIP_COPY; // for default (external case)
  }

  /**
   * {@inheritDoc}
   * Check a ClipSource is set and can be asked.
   */
  public boolean isClipActionSupported(int action) {
    ClipSource cs = beanListSource;
    if (cs != null)
      return cs.isClipActionSupported(action);

    return action == ClipSource.CLIP_COPY; // for default (external case)
  }
}
