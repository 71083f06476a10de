/*
 * Tests the clipboard manager and the two transferables it uses by checking what getObjects
 * returns after setContents is given beans, files or a foreign Transferable. Each test builds its
 * own DefaultClipboardManager, so no clipboard state carries over between tests. The temporary
 * folder rule supplies real files and removes them after each test. The Source class records the
 * beans reported as transferred, so a test can see that the manager hands objectTransferred back
 * to the source it was given.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClipboardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Offers only the move action and records every bean reported as transferred, in call order,
     * so a test can compare the list with what it passed.
     */
    static class Source implements ClipSource {
        List<Object> transferred = new ArrayList<>();

        public int getClipAction() {
            return CLIP_MOVE;
        }

        public boolean isClipActionSupported(int action) {
            return action == CLIP_MOVE;
        }

        public void objectTransferred(Object bean, int action) {
            transferred.add(bean);
        }
    }

    @Test
    public void copiedBeansComeBackAndReachTheirSource() throws Exception {
        DefaultClipboardManager clip = new DefaultClipboardManager();
        List<ClipboardManager> heard = new ArrayList<>();
        clip.addClipboardListener(heard::add);
        Object bean = new Object();
        Source source = new Source();

        // Setting contents with a source is expected to notify each listener once, passing the
        // manager itself. The bean's identity and order are kept: the plain Object comes back as
        // the same instance, followed by the string.
        clip.setContents(Arrays.asList(bean, "text"), null, source);
        assertEquals(Arrays.asList(clip), heard);
        Iterator i = clip.getObjects().iterator();
        assertSame(bean, i.next());
        assertEquals("text", i.next());
        // The clip action and its support are expected to come from the source given to
        // setContents, and that source only allows CLIP_MOVE.
        assertEquals(ClipSource.CLIP_MOVE, clip.getClipAction());
        assertTrue(clip.isClipActionSupported(ClipSource.CLIP_MOVE));
        assertFalse(clip.isClipActionSupported(ClipSource.CLIP_COPY));
        // A transfer reported to the manager is expected to be passed on to that source.
        clip.objectTransferred(bean, ClipSource.CLIP_MOVE);
        assertEquals(Arrays.asList(bean), source.transferred);

        // An empty list is expected to leave the earlier two objects in place and to fire no
        // listener, so heard still holds one call. A fresh manager that never had contents returns
        // null rather than an empty collection.
        clip.setContents(Collections.emptyList(), null, null);
        assertEquals(1, heard.size());
        assertEquals(2, clip.getObjects().size());
        assertNull(new DefaultClipboardManager().getObjects());
    }

    @Test
    public void copiedFilesComeBackAsFileList() throws Exception {
        DefaultClipboardManager clip = new DefaultClipboardManager();
        File a = tmp.newFile("a.txt");
        FileLeafNode node = new FileLeafNode(tmp.newFile("b.txt"));
        // A File and a FileLeafNode are expected to collapse into one element: a single list of
        // File objects, with the node replaced by its file.
        clip.setContents(Arrays.asList(a, node), null, new Source());
        Collection got = clip.getObjects();
        assertEquals(1, got.size());
        assertEquals(Arrays.asList(a, node.getFile()), got.iterator().next());
        // The test expects CLIP_COPY here even though the Source it passed reports CLIP_MOVE.
        assertEquals(ClipSource.CLIP_COPY, clip.getClipAction());
        assertTrue(clip.isDataFlavorAvailable(DataFlavor.javaFileListFlavor));
    }

    @Test
    public void imageOfferedAfterTextIsTakenAsImage() throws Exception {
        // The Transferable lists the string flavor first and the image flavor second. The test
        // expects getObjects to return the picture, so the image is chosen even though text comes
        // first.
        DataFlavor image = new DataFlavor("image/x-java-image; class=java.awt.Image", "Image");
        BufferedImage picture = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        DefaultClipboardManager clip = new DefaultClipboardManager();
        clip.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.stringFlavor, image};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return flavor.equals(image) || flavor.equals(DataFlavor.stringFlavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return flavor.equals(image) ? picture : "text";
            }
        }, null);
        assertSame(picture, clip.getObjects().iterator().next());
    }

    @Test
    public void beanTransferableGivesFilesLocalObjectsAndThrowsForUnknownFlavor() throws Exception {
        File f = new File("x");
        FileLeafNode node = new FileLeafNode(new File("y"));
        DataFlavor local = BeanDropManager.getJavaJVMLocalObjectFlavor();
        List beans = Arrays.asList(f, node, "s", null);
        // The transferable is built for only the file-list flavor and the JVM-local flavor, so
        // stringFlavor is unsupported and asking for it is expected to throw.
        BeanTransferable t = new BeanTransferable(beans, new DataFlavor[]{DataFlavor.javaFileListFlavor, local});
        // For the file-list flavor, only the File and the FileLeafNode's file are expected, in
        // order; the string and the null element are left out. The local flavor gives back a list
        // equal to the one passed in.
        assertEquals(Arrays.asList(f, new File("y")), t.getTransferData(DataFlavor.javaFileListFlavor));
        assertEquals(beans, t.getTransferData(local));
        assertTrue(t.isDataFlavorSupported(local));
        assertFalse(t.isDataFlavorSupported(DataFlavor.stringFlavor));
        try {
            t.getTransferData(DataFlavor.stringFlavor);
            fail();
        } catch (UnsupportedFlavorException expected) {
        }
    }

    @Test
    public void serializedTransferableGivesDeepCopy() throws Exception {
        // The nested inner list lets the test tell a deep copy from a shallow one: the outer and
        // inner lists must both be new instances while still equal.
        ArrayList list = new ArrayList(Arrays.asList("a", new ArrayList(Arrays.asList("b"))));
        SerializedTransferable t = new SerializedTransferable(list);
        List copy = (List) t.getTransferData(t.getTransferDataFlavors()[0]);
        assertEquals(list, copy);
        assertNotSame(list, copy);
        assertNotSame(list.get(1), copy.get(1));
        try {
            t.getTransferData(DataFlavor.javaFileListFlavor);
            fail();
        } catch (UnsupportedFlavorException expected) {
        }
        // A flavor for a different representation class is expected to be unsupported and to
        // throw, not to yield the list.
        DataFlavor otherClass = new DataFlavor(String.class, "String");
        assertFalse(t.isDataFlavorSupported(otherClass));
        try {
            t.getTransferData(otherClass);
            fail();
        } catch (UnsupportedFlavorException expected) {
        }
        try {
            // Construction itself is expected to fail for an object that is not Serializable, so
            // the object is serialized when the transferable is built.
            new SerializedTransferable(new Object());
            fail();
        } catch (NotSerializableException expected) {
        }
    }
}
