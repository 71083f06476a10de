/*
 * Turns drag-and-drop transfers into beans and adds them to a bean context. enumerateDropBeans
 * reads objects from the first file-list or JVM-local flavor of a Transferable. For a FileContext
 * target, dropBeans copies or moves the files on disk; for other targets it adds each bean, first
 * wrapping files as FileContext nodes. getCursor composes a drag cursor from up to four bean icons
 * plus an action badge, and reuses the last cursor while icons and actions stay the same.
 */
package com.dravivik.util.beans;

import com.dravivik.util.BeansToolkit;
import com.dravivik.util.FileContext;
import com.dravivik.util.Platform;
import com.dravivik.util.beans.icons.Resources;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.image.BufferedImage;
import java.beans.beancontext.BeanContext;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Default implementation of BeanDropSupport.
 * Before a bean will be added to a BeanContext, it may be transformed
 * to a FileContext object, if it is a file or FileContext object.
 */
public class DefaultBeanDropSupport implements BeanDropSupport
	{
	/**
	 * Static and shared by all instances, so each custom cursor gets a distinct name.
	 */
	private static int	cursorCounter=0;
	
	/**
	 * Set by the constructor (if not set later on).
	 */
	private BeansToolkit	beansToolkit;
	
	private ImageIcon	moveIcon;
	
	private ImageIcon	copyIcon;
	
	private ImageIcon	shortcutIcon;
	
	private ImageIcon	invalidIcon;
	
	private Cursor	prevCursor;
	
	/**
	 * Hash of the icons and actions that produced prevCursor, compared in getCursor to decide on
	 * reuse.
	 */
	private int	prevCursorHash;
	
	private static final Logger	logger=Logger.getLogger(DefaultBeanDropSupport.class.getName());
	
	public DefaultBeanDropSupport(BeansToolkit bt)
		{
		setBeansToolkit(bt);
		initDefaultBeanDropSupport();
		}
	
	public boolean enumerateDropBeans(BeanContext context, DropTargetDragEvent dtde, Collection dstBeans)
		{
		throw new UnsupportedOperationException();
		}
		
	/**
	 * Only the first flavor that is a file list or a JVM-local object is read, since both branches
	 * break out of the loop; other flavors are skipped with a debug log. Returns true only if
	 * something was added. An InvalidDnDOperationException while reading a file list returns false
	 * at once, while other errors are logged and end the loop with nothing added.
	 */
	public boolean enumerateDropBeans(BeanContext context, Transferable trans, Collection dstBeans)
		{
		DataFlavor[] flavors=trans.getTransferDataFlavors();
		if (flavors==null) return false;
		int counter=0;
		for (int c=0;c<flavors.length;++c)
			{
			DataFlavor flav=flavors[c];
			if (flav.isFlavorJavaFileListType())
				{
				try
					{
					Object obj=trans.getTransferData(flav);
					if ((obj!=null) && (obj instanceof Collection))
						{
						Collection fileList=(Collection)obj;
						dstBeans.addAll(fileList);
						counter++;
						}
					}
				catch (InvalidDnDOperationException e)
					{
					return false;
					}
				catch (Exception e)
					{
					logger.log(Level.SEVERE, e.getMessage(), e);
					}
				break;
				}
			else if (flav.isMimeTypeEqual(DataFlavor.javaJVMLocalObjectMimeType))
				{
				//the transferable data are JVM-local objects, i.e. Java objects
				try
					{
					Object obj=trans.getTransferData(flav);
					if (obj!=null)
						{
						// A List is added element by element; any other object, including a
						// non-List collection or an array, is added as one bean.
						if (obj instanceof List)
							{
							List list=(List)obj;
							dstBeans.addAll(list);
							counter++;
							}
						else
							{
							dstBeans.add(obj);
							counter++;
							}
						}
					}
				catch (Exception e)
					{
					logger.fine(""+e);
					}
				break;
				}
			else logger.fine("DEBUG: unknown DataFlavor: "+flav);
			}
		return counter>0;
		}
	
	/**
	 * @throws java.lang.UnsupportedOperationException for unhandled dropAction-<em>other</em> than
	 *         ACTION_COPY or ACTION_MOVE.
	 */
	public int dropBeans(Collection beans, BeanContext target, int dropAction)
		{
		// For a FileContext target the result is the number of files moved or copied; otherwise
		// null beans are skipped and the count of beans the context accepted is returned.
		int done=0;
		if (target instanceof FileContext)
			{
			FileContext fc=(FileContext)target;
			return dropFiles(beans, fc, dropAction);
			}
		Iterator i=beans.iterator();
		while (i.hasNext())
			{
			Object bean=i.next();
			if (bean==null) continue;
			if (dropBean(bean, target, dropAction)) done++;
			}
		return done;
		}
	
	/**
	 * Returns whether the context accepts the bean to be dropped.
	 */
	public boolean acceptDropBean(BeanContext context, Object bean)
		{
		// A context never accepts null or itself. A TypeContext takes a File if it supports
		// FileContext or File, since dropBean will wrap it; a FileContext takes only files and
		// file contexts; any other context takes everything.
		if ((context==null) || (bean==null)) return false;
		if (context==bean) return false;
		if (context instanceof TypeContext)
			{
			TypeContext tc=(TypeContext)context;
			if (bean instanceof File)
				{
				return tc.supports(FileContext.class) || tc.supports(File.class);
				}
			return tc.supports(bean);
			}
		else if (context instanceof FileContext)
			{
			if (bean instanceof File) return true;
			if (bean instanceof FileContext) return true;
			else return false;
			}
		return true;
		}
	
	protected Object resolveDropBean(Object bean)
		{
		if (bean==null) return null;
		if (bean instanceof File) return createFileContext((File)bean);
		else if (bean instanceof FileContext) return createFileContext((FileContext)bean);
		else return bean;
		}
		
	/**
	 * Creates a leaf node for an existing file, otherwise a directory node.
	 */
	protected FileContext createFileContext(File f)
		{
		// Anything not an existing regular file, including a path that does not exist, becomes a
		// directory node.
		if (f.exists() && f.isFile()) return new FileLeafNode.NamedFileLeafNode(f, f.getPath());
		else return new FileDirNode.NamedFileDirNode(f, f.getPath());
		}
		
	/**
	 * Creates a new FileContext for the file of the given context.
	 */
	protected FileContext createFileContext(FileContext fc)
		{
		// A dropped FileContext is replaced by a fresh node for the same file rather than added
		// itself.
		return createFileContext(fc.getFile());
		}
		
	/**
	 * Drops file(s) into a context based on FileContext.
	 * The context's File must be an existing directory.
	 */
	protected int dropFiles(Collection beans, FileContext target, int dropAction)
		{
		final File targetDir=target.getFile();
		// Returns 0 without touching the disk if the target is missing or not a directory.
		if (!targetDir.exists()) return 0;
		if (!targetDir.isDirectory()) return 0;
		// Beans that are neither File nor FileContext are skipped silently.
		ArrayList files=new ArrayList();
		Iterator i=beans.iterator();
		while (i.hasNext())
			{
			Object o=i.next();
			File f=null;
			if (o instanceof File) f=(File)o;
			if (o instanceof FileContext) f=((FileContext)o).getFile();
			if (f!=null) files.add(f);
			}
		if (files.isEmpty()) return 0;
		// The count is the number of collected files, because a failing transfer throws instead of
		// returning; e.g. three files plus one string with ACTION_COPY give 3.
		int done=0;
		switch (dropAction)
			{
			case DnDConstants.ACTION_COPY:
				logger.fine("dropFiles: action=COPY..");
				fileCopy(files, targetDir);
				done=files.size();
				break;
			case DnDConstants.ACTION_MOVE:
				logger.fine("dropFiles: action=MOVE..");
				fileMove(files, targetDir);
				done=files.size();
				break;
			case DnDConstants.ACTION_LINK:
				fileLink(files, targetDir);
				done=files.size();	
				break;
			default:
				throw new java.lang.UnsupportedOperationException("Drop action not supported: "+dropAction);	
			}
		 return done;
		}
	
	/**
	 * The method is called before an object will be added to the context.
	 * The object is first resolved (File and FileContext objects are turned
	 * into new FileContext instances) and the resolved object is added.
	 * If the resolved object is not accepted, the original object
	 * will be supplied a second time for adding.
	 * Returns false, if no processing happened.
	 */
	protected boolean dropBean(Object bean, BeanContext target, int dropAction)
		{
		logger.fine("Drop bean: "+bean);
		Object o=resolveDropBean(bean);
		if (o!=null)
			{
			// The resolved form is tried first; if the context refuses it, the original bean is
			// offered, so a File may still be added as a File.
			if (target.add(o)) return true;
			if (target.add(bean)) return true;
			}
		return false;
		}
	
	public boolean supportsBeanContext(BeanContext context)
		{
		return true;
		}
	
	public double getPriority()
		{
		return 0d;
		}
	
	protected Platform getPlatform()
		{
		return Platform.getInstance();
		}

	/**
	 * Copies each file, a directory with all it contains, into toDir under its own name.
	 * @throws java.io.UncheckedIOException if a file cannot be copied.
	 */
	protected void fileCopy(List files, File toDir)
		{
		transfer(files, toDir, false);
		}
	
	/**
	 * Moves each file into toDir under its own name.
	 * @throws java.io.UncheckedIOException if a file cannot be moved.
	 */
	protected void fileMove(List files, File toDir)
		{
		transfer(files, toDir, true);
		}
	
	/**
	 * Each file keeps its name in toDir. Without options, Files.move and Files.copy fail when the
	 * destination exists; the rethrown exception stops the loop and leaves earlier files already
	 * transferred.
	 */
	private static void transfer(List files, File toDir, boolean move)
		{
		Iterator i=files.iterator();
		while (i.hasNext())
			{
			File f=(File)i.next();
			File dst=new File(toDir, f.getName());
			try
				{
				if (move) Files.move(f.toPath(), dst.toPath());
				else copy(f, dst);
				}
			catch (IOException e)
				{
				throw new UncheckedIOException(e);
				}
			}
		}
	
	/**
	 * Recursive: a directory is recreated at dst and each child is copied into it under its own
	 * name; createDirectory fails if dst already exists.
	 */
	private static void copy(File src, File dst) throws IOException
		{
		if (src.isDirectory())
			{
			File[] list=src.listFiles();
			Files.createDirectory(dst.toPath());
			for (int c=0;c<list.length;++c) copy(list[c], new File(dst, list[c].getName()));
			}
		else Files.copy(src.toPath(), dst.toPath());
		}
	
	protected void fileLink(List files, File toDir)
		{
		throw new java.lang.UnsupportedOperationException("TODO drop file-link(s)");
		}
	
	public Cursor getCursor(Collection beans, int dropAction, int targetActions)
		{
		if (beans==null) return null;
		ArrayList images=new ArrayList();
		Iterator iter=beans.iterator();
		int maxImages=4;
		HashSet iconSet=new HashSet();
		int cursorHash=0;
		BeansToolkit btk=getBeansToolkit();
		if (btk!=null)
			{
			// Gathers at most four distinct images, skipping null beans, non-ImageIcon icons and
			// repeated icons, and folds each icon's identity hash into cursorHash.
			while (iter.hasNext())
				{
				Object bean=iter.next();
				if (bean==null) continue;
				Icon icon=btk.getIcon(bean);
				if ((icon==null) || !(icon instanceof ImageIcon)) continue;
				ImageIcon img=(ImageIcon)icon;
				if (iconSet.contains(img)) continue;
				iconSet.add(img);
				Image image=img.getImage();
				if (image==null) continue;
				images.add(image);
				cursorHash=(13*cursorHash)+System.identityHashCode(icon);
				if (images.size()>=maxImages) break;
				}
			}
		// Mixes in the actions, so the same beans under another action give a new cursor; e.g. no
		// icons, dropAction 1 and targetActions 3 give hash 16.
		cursorHash+=(13*dropAction)+targetActions;
		// Reuse avoids building a new custom cursor on every drag event while nothing relevant has
		// changed.
		if ((prevCursor!=null) && (prevCursorHash==cursorHash)) return prevCursor;
		if (!images.isEmpty())
			{
			int width=32;
			int height=32;
			BufferedImage bi=new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics g=bi.getGraphics();
			int imgWidth=5;
			int imgHeight=5;
			int nx=4;
			int ny=4;
			int num=images.size();
			// Drawn last to first, each shifted 4 pixels right and down per index, so the first
			// bean's icon lands on top at the origin. imgWidth and imgHeight track the stack's
			// extent; e.g. two 16x16 icons give 20x20.
			for (int c=num-1;c>=0;--c)
				{
				Image image=(Image)images.get(c);
				int x=c*nx;
				int y=c*ny;
				g.drawImage(image, x, y, null);
				imgWidth=Math.max(imgWidth, x+image.getWidth(null));
				imgHeight=Math.max(imgHeight, y+image.getHeight(null));
				}
			// With no allowed target action the invalid badge is drawn over the stack at 5,5.
			if ((targetActions==DnDConstants.ACTION_NONE) && (invalidIcon!=null))
				{
				Image x=invalidIcon.getImage();
				if (x!=null) g.drawImage(x, 5, 5, null);
				}
			// Action badges sit at the left edge with their bottom aligned to the stack's bottom.
			if ((dropAction==DnDConstants.ACTION_LINK) && (shortcutIcon!=null))
				{
				Image x=shortcutIcon.getImage();
				if (x!=null)
					{
			  		int xh=x.getHeight(null);
			  		g.drawImage(x, 0, imgHeight-xh, null);
			  		}
			   	}
			if ((dropAction==DnDConstants.ACTION_COPY) && (copyIcon!=null))
				{
				Image x=copyIcon.getImage();
				if (x!=null)
					{ 
					int xh=x.getHeight(null);
					g.drawImage(x, 0, imgHeight-xh, null);
					}
				}
			// The move icon is null by default, so a move shows no badge unless setMoveIcon
			// supplies one.
			if ((dropAction==DnDConstants.ACTION_MOVE) && (moveIcon!=null))
				{
				Image x=moveIcon.getImage();
				if (x!=null)
					{
					int xh=x.getHeight(null);
					g.drawImage(x, 0, imgHeight-xh, null);
					}
			   	}
			g.dispose();
			cursorCounter++;
			String cursorName="BeanTreeCursor_"+cursorCounter;
			// The hot spot is the center of the stacked images, not of the 32x32 canvas.
			Point hotSpot=new Point(imgWidth/2, imgHeight/2);
			Cursor cursor=Toolkit.getDefaultToolkit().createCustomCursor(bi, hotSpot, cursorName);
			prevCursor=cursor;
			prevCursorHash=cursorHash;
			return cursor;
			}
		// With no usable icon, or no toolkit, no cursor is made and null is returned.
		return null;
		}

	protected BeansToolkit getBeansToolkit()
		{
		return beansToolkit;
		}
		
	protected void setBeansToolkit(BeansToolkit beansToolkit)
		{
		this.beansToolkit=beansToolkit;
		}

	protected ImageIcon getShortcutIcon()
		{
		return shortcutIcon;
		}
	
	protected void setShortcutIcon(ImageIcon shortcutIcon)
		{
		this.shortcutIcon=shortcutIcon;
		}

	protected void initDefaultBeanDropSupport()
		{
		try
			{
			// Icons load by class-relative resource lookup in this order; if a load throws, the
			// exception is logged and the icons after it stay unset.
			setMoveIcon(null);
			ImageIcon icon=new ImageIcon(getClass().getResource(Resources.DROPCOPY_GIF));
			setCopyIcon(icon);
			icon=new ImageIcon(getClass().getResource(Resources.DROPLINK_GIF));
			setShortcutIcon(icon);
			icon=new ImageIcon(getClass().getResource(Resources.CANCEL_GIF));
			setInvalidIcon(icon);
			} 
		catch (Exception e)
			{
			logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}	
	 
	protected ImageIcon getCopyIcon()
		{
		return copyIcon;
		}
	
	protected void setCopyIcon(ImageIcon copyIcon)
		{
		this.copyIcon=copyIcon;
		}
	
	protected ImageIcon getMoveIcon()
		{
		return moveIcon;
		}

	protected void setMoveIcon(ImageIcon moveIcon)
		{
		this.moveIcon=moveIcon;
		}  
	
	protected ImageIcon getInvalidIcon()
		{
		return invalidIcon;
		}
		
	protected void setInvalidIcon(ImageIcon invalidIcon)
		{
		this.invalidIcon=invalidIcon;
		}  
	}
