/*
 * Watches the directories of registered file contexts and tells them of changes. Registration
 * makes the WatchService and its daemon thread on first use. It maps each directory's WatchKey to
 * the contexts that asked for it. The thread runs watch, taking signalled keys, copying their
 * context list under the same lock and passing each create, delete or modify event to every listed
 * context. The key is then reset. The monitor of this object guards the service field and the map
 * between registering callers and the watch thread.
 */
package com.dravivik.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Watches the directories of registered file contexts and tells them of the entries created,
 * deleted or modified there. One daemon thread, started on the first registration, does the
 * watching.
 */
public class FileManager {
    private static final Logger logger = Logger.getLogger(FileManager.class.getName());

    private WatchService watchService;

    /**
     * Maps each WatchKey to the list of contexts registered for its directory.
     */
    private Map contexts = new HashMap();

    /**
     * Watches the directory of the context; a context that is no directory is ignored.
     */
    public synchronized void registerFileContext(FileContext context) {
        File dir = context.getFile();
        // Returning here, before the service exists, means a null file or plain file never starts
        // the thread.
        if (dir == null || !dir.isDirectory()) return;
        try {
            // Inside the synchronized method, so concurrent first registrations still make one
            // service and one thread.
            if (watchService == null) {
                watchService = FileSystems.getDefault().newWatchService();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        watch();
                    }
                }, "FileManager");
                // Daemon, so the endless watch loop does not keep the JVM alive.
                thread.setDaemon(true);
                thread.start();
            }
            // Registering a directory already watched by this service returns its existing key, so
            // a second context for that directory joins the same list.
            WatchKey key = dir.toPath().register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                    StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
            List list = (List) contexts.get(key);
            if (list == null) {
                list = new ArrayList();
                contexts.put(key, list);
            }
            list.add(context);
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    private void watch() {
        while (true) {
            WatchKey key;
            try {
                // Blocks until a key is signalled; an interrupt ends the thread.
                key = watchService.take();
            } catch (InterruptedException e) {
                return;
            }
            List list;
            synchronized (this) {
                // The copy lets the dispatch below run outside the lock while new registrations
                // change the map.
                list = new ArrayList((List) contexts.get(key));
            }
            for (WatchEvent ev : key.pollEvents()) {
                // OVERFLOW events carry no entry name, so they are skipped.
                if (ev.kind() == StandardWatchEventKinds.OVERFLOW) continue;
                String name = ev.context().toString();
                Iterator i = list.iterator();
                while (i.hasNext()) {
                    FileContext fc = (FileContext) i.next();
                    // The path is built from each context's own file, so two contexts on one
                    // directory each get their own path form.
                    String path = new File(fc.getFile(), name).getPath();
                    try {
                        if (ev.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                            // Deletions below always go to fileRemoved: a deleted entry cannot be
                            // tested for being a directory.
                            if (new File(path).isDirectory()) fc.directoryInserted(path);
                            else fc.fileInserted(path);
                        } else if (ev.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                            fc.fileRemoved(path);
                        } else {
                            fc.fileChanged(path);
                        }
                    } catch (RuntimeException e) {
                        // A context's exception is logged and kept from the other contexts and
                        // from the loop.
                        logger.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            }
            // Without reset the key stays signalled and queues no more events for this directory.
            key.reset();
        }
    }
}
