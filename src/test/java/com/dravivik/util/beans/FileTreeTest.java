/*
 * Tests the file tree nodes and the file icon provider against real files in a temporary folder. A
 * FileDirNode is expected to list its directory lazily, resolve children by name or by File, and
 * follow insert and removal notices. The named variants are checked for picking up files created
 * later, and the dir-only variant for ignoring files. FileIconProvider is checked for choosing
 * root, directory, typed, plain and missing icons, and for its least-recently-used cache.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravivik.util.FileContext;
import com.dravivik.util.FileType;
import com.dravivik.util.Platform;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTreeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call returns a new blank 16 by 16 icon, so assertSame can tell the icons apart.
     */
    private static Icon icon() {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    @Test
    public void dirNodeListsWhenFirstAskedAndFollowsInsertsAndRemovals() throws Exception {
        File root = tmp.getRoot();
        File d = new File(root, "d");
        d.mkdir();
        File x = new File(d, "x.txt");
        x.createNewFile();
        tmp.newFile("f.txt");

        FileDirNode node = new FileDirNode(root);
        // isEmpty is expected to answer without loading the children, which size then loads. The
        // root holds d and f.txt, giving two.
        assertFalse(node.isEmpty());
        assertFalse(node.isChildrenLoaded());
        assertEquals(2, node.size());
        assertTrue(node.getChild("f.txt") instanceof FileLeafNode);
        FileContext dir = node.getChild("d");
        assertFalse(dir instanceof FileLeafNode);
        // A FileDirNode built on a plain file is expected to be empty.
        assertTrue(new FileDirNode(x).isEmpty());

        // The dir-only node lists only d and leaves out f.txt.
        FileDirNode.DirOnlyNode dirs = new FileDirNode.DirOnlyNode(root);
        assertEquals(1, dirs.size());
        assertEquals("d", ((FileContext) dirs.iterator().next()).getName());

        // getChild with a File resolves through the directory d, and the root itself gives the
        // node back. A path under a sibling whose name only starts with the root's path gives
        // null, so matching goes by path components, not by string prefix.
        assertEquals(x, node.getChild(x).getFile());
        assertSame(node, node.getChild(root));
        assertNull(node.getChild(new File(root.getPath() + "2", "d")));
        assertNull(node.getChild(new File(d, "absent.txt")));

        File n = new File(d, "new.txt");
        n.createNewFile();
        // Notices take a path string and reach the right child node, here d, through the root.
        node.fileInserted(n.getPath());
        assertTrue(dir.getChild("new.txt") instanceof FileLeafNode);
        n.delete();
        node.fileRemoved(n.getPath());
        assertNull(dir.getChild("new.txt"));
    }

    @Test(timeout = 30000)
    public void loadedNamedDirNodeShowsFileCreatedOnDisk() throws Exception {
        FileDirNode.NamedFileDirNode node = new FileDirNode.NamedFileDirNode(tmp.getRoot(), "root");
        // The named node starts empty because the folder is empty. The loop then polls every 50 ms
        // for up to 20 seconds for late.txt, so the node is expected to notice a file created on
        // disk without being told.
        assertEquals(0, node.size());
        File late = tmp.newFile("late.txt");
        long end = System.currentTimeMillis() + 20000;
        while (!node.contains(new FileLeafNode(late)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(node.contains(new FileLeafNode(late)));
        assertEquals("root", node.getName());
    }

    @Test
    public void namedDirOnlyNodeDropsInsertedFilesAndTakesFoldersAsDirOnlyNodes() throws Exception {
        FileDirNode.NamedDirOnlyNode node = new FileDirNode.NamedDirOnlyNode(tmp.getRoot(), "root");
        assertEquals(0, node.size());
        File f = tmp.newFile("f.txt");
        File d = tmp.newFolder("d");
        new File(d, "x.txt").createNewFile();
        // A file inserted into a dir-only node is ignored. The folder appears as a DirOnlyNode,
        // which is empty even though it holds x.txt.
        node.fileInserted(f.getPath());
        node.directoryInserted(d.getPath());
        assertEquals(1, node.size());
        FileContext dir = node.getChild("d");
        assertTrue(dir instanceof FileDirNode.DirOnlyNode);
        assertTrue(dir.isEmpty());
    }

    @Test
    public void fileIconsForRootDirectoryFileMissingAndType() throws Exception {
        Icon root = icon(), dir = icon(), file = icon(), missing = icon(), typed = icon();
        FileIconProvider provider = new FileIconProvider();
        provider.setRootIcon(root);
        provider.setDirectoryIcon(dir);
        provider.setFileIcon(file);
        provider.setDirectoryNotFoundIcon(missing);
        // The extension is registered as .icontest in lower case while the file is a.IconTest, so
        // the type lookup is expected to ignore case.
        Platform.getInstance().getFileTypeRegistry().registerFileType(new FileType(new String[]{".icontest"}, null, typed));

        assertSame(root, provider.getIcon(new File("/"), 1));
        assertSame(dir, provider.getIcon(new FileDirNode(tmp.getRoot()), 1));
        assertSame(typed, provider.getIcon(tmp.newFile("a.IconTest"), 1));
        assertSame(file, provider.getIcon(tmp.newFile("b.bin"), 1));
        // A missing path gets the directory-not-found icon, and an object that is neither a File
        // nor a file node gets null.
        assertSame(missing, provider.getIcon(new File(tmp.getRoot(), "gone"), 1));
        assertNull(provider.getIcon("not a file", 1));
    }

    @Test
    public void fileIconCacheEvictsLeastRecentlyUsedAtCacheSize() throws Exception {
        Icon first = icon(), second = icon();
        FileIconProvider provider = new FileIconProvider();
        provider.setCacheSize(2);
        provider.setFileIcon(first);
        File f1 = tmp.newFile("1.bin"), f2 = tmp.newFile("2.bin"), f3 = tmp.newFile("3.bin");
        // With cache size 2, the order of use is f1, f2, f1, f3, so f3 evicts f2 and leaves f1 and
        // f3 cached. After the icon changes, f1 still gives the first icon, and re-fetching f2
        // evicts f3, so f3 also gives the second.
        provider.getIcon(f1, 1);
        provider.getIcon(f2, 1);
        provider.getIcon(f1, 1);
        provider.getIcon(f3, 1);
        provider.setFileIcon(second);
        assertSame(first, provider.getIcon(f1, 1));
        assertSame(second, provider.getIcon(f2, 1));
        assertSame(second, provider.getIcon(f3, 1));

        Icon small = icon(), large = icon();
        // The icon kind is passed on to the file type, and kinds 1 and 2 of the same file must
        // give different icons, so a cached entry for one kind does not answer for the other.
        Platform.getInstance().getFileTypeRegistry().registerFileType(new FileType(new String[]{".kindtest"}, null, null) {
            public Icon getIcon(File file, int iconKind) {
                return iconKind == 1 ? small : large;
            }
        });
        File kinds = tmp.newFile("k.kindtest");
        assertSame(small, provider.getIcon(kinds, 1));
        assertSame(large, provider.getIcon(kinds, 2));
    }
}
