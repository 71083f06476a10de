package com.dravivik.util.beans;

import com.dravivik.util.FileLink;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default implementation of a DragSource handler.
 * Retrieve a correct cursor representation and drop type for visual feedback.
 *
 */
public class DefaultDragSourceHandler extends DragSourceAdapter {

  private BeanDropSupport beanDropSupport;

  /**
   * This is set only after a drag has started successfully and is cleared at drop end. While it is
   * null, adjustCursor resets the cursor to the default.
   */
  private Collection beans = null;

  private static final Logger logger = Logger.getLogger(DefaultDragSourceHandler.class.getName());

  /**
   * Default construction of this instance.
   */
  public DefaultDragSourceHandler() {
    super();
  }

  /**
   * (non-Javadoc)
   * @see #DefaultDragSourceHandler()
   * @see #setBeanDropSupport(BeanDropSupport)
   */
  public DefaultDragSourceHandler(BeanDropSupport beanDropSupport) {
    this();
    setBeanDropSupport(beanDropSupport);
  }

  /**
   * (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {
    // Clearing the reference releases the dragged objects and makes later cursor updates fall back
    // to the default cursor.
    beans = null;
  }

  /**
   * (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
   */
  public void dragEnter(DragSourceDragEvent dsde) {
    adjustCursor(dsde);
  }

  /**
   * (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
   */
  public void dragExit(DragSourceEvent dse) {
    DragSourceContext context = dse.getDragSourceContext();
    // A null cursor makes the drag source context fall back to its default drag cursor.
    if (context != null)
      context.setCursor(null); // reset
  }

  /**
   * (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
   */
  public void dragOver(DragSourceDragEvent dsde) {
    adjustCursor(dsde);
  }

  /**
   * (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
   */
  public void dropActionChanged(DragSourceDragEvent dsde) {
    adjustCursor(dsde);
  }

  protected void setBeans(Collection beans) {
    this.beans = beans;
  }

  /**
   * Adjust cursor to the expected result.
   * This is not related to the reported (accepted) action of a drop target - only to
   * the given user action and the suggested actions.
   * @param dsde event with required information for the action.
   */
  protected void adjustCursor(DragSourceDragEvent dsde) {
    int action = dsde.getUserAction();
    int targetActions = dsde.getTargetActions();
    DragSourceContext context = dsde.getDragSourceContext();
    if (context == null)
      return;

    BeanDropSupport bds = getBeanDropSupport();
    // Without a drop support helper or an active drag, the default cursor is used.
    if ((bds == null) || (beans == null)) {
      context.setCursor(null);
      return;
    }
    Cursor cursor = bds.getCursor(beans, action, targetActions);

    context.setCursor(cursor);
  }

  /**
   * Get the handler helper for auto drop operations to beans on the screen.
   * @return the {@link BeanDropSupport} of this instance.
   */
  public BeanDropSupport getBeanDropSupport() {
    return beanDropSupport;
  }

  /**
   * Set a new helper for auto drop operations to beans on the screen.
   * @param beanDropSupport BeanDropSupport instance.
   */
  public void setBeanDropSupport(BeanDropSupport beanDropSupport) {
    this.beanDropSupport = beanDropSupport;
  }

  /**
   * Start dragging the given objects.
   * Handle any transferable.
   * @param dge drag gesture of for example a mouse event.
   * @param beans a list of objects transferable to a BeanTransferable.
   */
  public void startDrag(DragGestureEvent dge, List beans) {
    int action = dge.getDragAction();

    // An empty list starts no drag; a null list throws NullPointerException here.
    if (beans.isEmpty())
      return;
    ArrayList flavors = new ArrayList();
    boolean jvmInternalObjectFlavorEnabled = true;
    boolean fileFlavorEnabled = true;
    int beanCount = beans.size();
    for (int c=0; c<beanCount; c++) {
      Object bean = beans.get(c);

      // test common object transfers
      if (fileFlavorEnabled) {
       // Same rule as the clipboard: a single object that is not a File or FileLink disables the
       // file list flavor.
       if (!((bean instanceof File) || (bean instanceof FileLink)))
          fileFlavorEnabled = false;
      }
    }

    if (jvmInternalObjectFlavorEnabled) {
      try {
        // The local object flavor is listed before the file list flavor. If it cannot be obtained,
        // it is omitted and the drag goes on with what remains.
        DataFlavor flav = BeanDropManager.getJavaJVMLocalObjectFlavor();
        flavors.add(flav);
      }
      catch (Exception e) {
        logger.fine(""+e);
      }
    }

    if (fileFlavorEnabled)
      flavors.add(DataFlavor.javaFileListFlavor);

    if (flavors.isEmpty()) {
      logger.fine("No flavors for draging: beans="+beans.size());
      return;
    }

    DataFlavor [] flavorArray = new DataFlavor[flavors.size()];
    flavorArray = (DataFlavor[])flavors.toArray(flavorArray);

    Cursor cursor = null;

    BeanDropSupport bds = getBeanDropSupport();
    // The starting cursor passes the gesture's drag action as both user and target action. A null
    // cursor leaves the choice to the drag system.
    if (bds != null)
      cursor = bds.getCursor(beans, action, action);

    try {
      Transferable trans = new BeanTransferable(beans, flavorArray);
      dge.startDrag(cursor, trans);

      // This is set only after startDrag returns. If startDrag throws, no beans are kept and the
      // error is logged.
      setBeans(beans); // keep a reference for cursor adjustment while dragging
    }
    catch (Exception e) {
      logger.fine("Drag failed:");
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

}
