/*
 * Checks that a pool entry with capacity two hands out beans oldest first and returns null once it
 * is empty.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DefaultBeanPoolEntryTest {

    @Test
    public void handsOutOldestFirstAndIgnoresDuplicatesAndFullPool() throws Exception {
        DefaultBeanPoolEntry pool = new DefaultBeanPoolEntry(String.class, 2);
        pool.put("a");
        // An equal but distinct string counts as a duplicate and is ignored. "c" is then refused
        // because the pool already holds two.
        pool.put(new String("a"));
        pool.put("b");
        pool.put("c");
        assertEquals(2, pool.size());
        assertEquals("a", pool.get());
        assertEquals("b", pool.get());
        assertNull(pool.get());
    }
}
