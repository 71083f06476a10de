/*
 * Tests dropping beans into bean contexts through BeanDropManager and DefaultBeanDropSupport:
 * picking a support by priority, turning files into file nodes for a typed context, copying,
 * moving and linking files into a directory node, and building drag cursors. Each test makes its
 * own supports from the platform's beans toolkit. The temporary folder gives real files on disk
 * for the file operations.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravivik.util.FileContext;
import com.dravivik.util.Platform;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.beans.beancontext.BeanContext;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DragDropTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The default support at another priority, noting the beans it drops. */
    static class RecordingSupport extends DefaultBeanDropSupport {
        private double priority;
        List<Object> dropped = new ArrayList<>();

        RecordingSupport(double priority) {
            super(Platform.getInstance().getBeansToolkit());
            this.priority = priority;
        }

        public double getPriority() {
            return priority;
        }

        /**
         * Records the bean before delegating, so the list shows which support handled the drop
         * while the context still receives the bean.
         */
        protected boolean dropBean(Object bean, BeanContext target, int dropAction) {
            dropped.add(bean);
            return super.dropBean(bean, target, dropAction);
        }
    }

    private static DefaultBeanDropSupport support() {
        return new DefaultBeanDropSupport(Platform.getInstance().getBeansToolkit());
    }

    @Test
    public void managerDropsThroughTheHighestPrioritySupportAndCountsAdded() throws Exception {
        BeanDropManager manager = new BeanDropManager();
        RecordingSupport low = new RecordingSupport(1);
        RecordingSupport high = new RecordingSupport(5);
        manager.registerBeanDropSupport(low);
        manager.registerBeanDropSupport(high);
        DefaultBeanContext ctx = new DefaultBeanContext();

        // With both supports registered, the manager is expected to use only the one with priority
        // 5. The return value counts beans actually added: three here, then zero when "a" is
        // dropped again into a context that already holds it.
        assertEquals(3, manager.dropBeans(Arrays.asList("a", "b", "c"), ctx, DnDConstants.ACTION_COPY));
        assertEquals(Arrays.asList("a", "b", "c"), high.dropped);
        assertTrue(low.dropped.isEmpty());
        assertTrue(ctx.containsAll(Arrays.asList("a", "b", "c")));
        assertEquals(0, manager.dropBeans(Arrays.asList("a"), ctx, DnDConstants.ACTION_COPY));

        List found = new ArrayList();
        DataFlavor local = BeanDropManager.getJavaJVMLocalObjectFlavor();
        // enumerateDropBeans is expected to read the beans out of a transferable that offers the
        // JVM-local flavor into the given list, and to report true.
        assertTrue(manager.enumerateDropBeans(ctx, new BeanTransferable(Arrays.asList("x"), new DataFlavor[]{local}), found));
        assertEquals(Arrays.asList("x"), found);
    }

    @Test
    public void fileDroppedIntoTypeContextOfFileNodesArrivesAsFileNode() throws Exception {
        File f = tmp.newFile("a.txt");
        // A type context for FileContext is expected to accept a plain File but not a string. The
        // dropped File should arrive wrapped in a FileLeafNode whose name is the full path, not
        // just the file name.
        DefaultTypeContext ctx = new DefaultTypeContext("files", FileContext.class);
        DefaultBeanDropSupport support = support();
        assertTrue(support.acceptDropBean(ctx, f));
        assertFalse(support.acceptDropBean(ctx, "text"));
        assertEquals(1, support.dropBeans(Arrays.asList(f), ctx, DnDConstants.ACTION_COPY));
        FileContext node = (FileContext) ctx.iterator().next();
        assertTrue(node instanceof FileLeafNode);
        assertEquals(f, node.getFile());
        assertEquals(f.getPath(), node.getName());
        // The same File is refused by a context typed for Number.
        assertFalse(support.acceptDropBean(new DefaultTypeContext("numbers", Number.class), f));
    }

    @Test
    public void filesDroppedOnDirectoryNodeAreCopiedOrMoved() throws Exception {
        File src = tmp.newFolder("src");
        File dst = tmp.newFolder("dst");
        File file = new File(src, "f.txt");
        Files.write(file.toPath(), "hello".getBytes());
        File dir = new File(src, "d");
        dir.mkdir();
        new File(dir, "n.txt").createNewFile();
        DefaultBeanDropSupport support = support();
        FileDirNode target = new FileDirNode(dst);

        // Copying a file and a directory counts both. The directory's contents are copied as well
        // (d/n.txt), and the source stays in place.
        assertEquals(2, support.dropBeans(Arrays.asList(file, dir), target, DnDConstants.ACTION_COPY));
        assertEquals("hello", new String(Files.readAllBytes(new File(dst, "f.txt").toPath())));
        assertTrue(new File(dst, "d/n.txt").isFile());
        assertTrue(file.exists());

        File moved = new File(src, "m.txt");
        moved.createNewFile();
        // A move accepts a FileLeafNode as well as a File and removes the original from src.
        assertEquals(1, support.dropBeans(Arrays.asList(new FileLeafNode(moved)), target, DnDConstants.ACTION_MOVE));
        assertFalse(moved.exists());
        assertTrue(new File(dst, "m.txt").isFile());

        // The default support throws for ACTION_LINK. Overriding fileLink is enough for a link
        // drop to succeed, and the override receives the list of dropped files.
        try {
            support.dropBeans(Arrays.asList(file), target, DnDConstants.ACTION_LINK);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        List<Object> linked = new ArrayList<>();
        DefaultBeanDropSupport linking = new DefaultBeanDropSupport(Platform.getInstance().getBeansToolkit()) {
            protected void fileLink(List files, File toDir) {
                linked.addAll(files);
            }
        };
        assertEquals(1, linking.dropBeans(Arrays.asList(file), target, DnDConstants.ACTION_LINK));
        assertEquals(Arrays.asList(file), linked);
        // dst already holds f.txt from the first copy, and copying it again is expected to throw
        // rather than overwrite.
        try {
            support.dropBeans(Arrays.asList(file), target, DnDConstants.ACTION_COPY);
            fail();
        } catch (UncheckedIOException expected) {
        }
        // A FileDirNode that points at a file rather than a directory is expected to take nothing
        // and return zero rather than throw.
        assertEquals(0, support.dropBeans(Arrays.asList(file), new FileDirNode(new File(dst, "f.txt")), DnDConstants.ACTION_COPY));
    }

    @Test
    public void cursorIsMadeFromBeanIcons() {
        DefaultBeanDropSupport support = support();
        // The second call uses different beans of the same types with the same actions and expects
        // the very same Cursor instance. Changing the actions gives a different cursor, and a bare
        // Object is expected to yield null.
        Cursor copy = support.getCursor(Arrays.asList("a", 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
        assertNotNull(copy);
        assertSame(copy, support.getCursor(Arrays.asList("b", 2), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
        assertNotSame(copy, support.getCursor(Arrays.asList("a", 1), DnDConstants.ACTION_LINK, DnDConstants.ACTION_NONE));
        assertNull(support.getCursor(Arrays.asList(new Object()), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
    }
}
