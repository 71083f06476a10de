/*
 * Exercises the selection beans through listeners that append each SelectionEvent to a list, so
 * the assertions read events in the order they were fired. The first two tests check that
 * SimpleSelection reports the affected objects, their indexes, and only the classes whose presence
 * in the selection changes. The third checks that DelegatedSelection forwards its current
 * delegate's events, reports a swap as a deselection of the old contents followed by a selection
 * of the new, and stops relaying a delegate once it is replaced.
 */
package com.dravivik.util.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SelectionTest {

    @Test
    public void simpleSelectionEventsCarryObjectsIndexesAndClassesThatEnterOrLeave() {
        SimpleSelection sel = new SimpleSelection(this, new Object[]{"a"});
        List<SelectionEvent> events = new ArrayList<>();
        sel.addSelectionListener(events::add);

        // The new objects are appended after "a", so their indexes are 1 and 2; String was already
        // selected, so only Integer enters the class list.
        sel.addSelectedObjects(new Object[]{"b", 1});
        SelectionEvent ev = events.get(0);
        assertEquals(SelectionEvent.SELECTED, ev.getType());
        assertArrayEquals(new Object[]{"b", 1}, ev.getObjects());
        assertArrayEquals(new int[]{1, 2}, ev.getIndexes());
        assertArrayEquals(new Class[]{Integer.class}, ev.getClasses());

        // Removing "a" leaves "b" in the selection, which is still a String, so no class leaves
        // and the class count is zero.
        sel.removeSelectedObjectAt(0);
        ev = events.get(1);
        assertEquals(SelectionEvent.DESELECTED, ev.getType());
        assertArrayEquals(new Object[]{"a"}, ev.getObjects());
        assertArrayEquals(new int[]{0}, ev.getIndexes());
        assertEquals(0, ev.getClassCount());
        assertTrue(sel.isSelectedClass(String.class));

        // After the previous removal "b" and 1 sit at indexes 0 and 1; emptying the selection
        // makes both String and Integer leave.
        sel.removeSelectedObjectsAt(new int[]{0, 1});
        ev = events.get(2);
        assertArrayEquals(new Object[]{"b", 1}, ev.getObjects());
        assertEquals(new HashSet<>(Arrays.asList(String.class, Integer.class)), new HashSet<>(Arrays.asList(ev.getClasses())));
        assertTrue(sel.isSelectionEmpty());
        assertFalse(sel.isSelectedClass(String.class));
    }

    @Test
    public void clearSelectionReportsEveryObjectAndClass() {
        SimpleSelection sel = new SimpleSelection(this, new Object[]{"a", 1, "b"});
        List<SelectionEvent> events = new ArrayList<>();
        sel.addSelectionListener(events::add);
        sel.clearSelection();
        // The second clear runs on an empty selection and fires nothing, hence exactly one event.
        sel.clearSelection();
        assertEquals(1, events.size());
        assertArrayEquals(new int[]{0, 1, 2}, events.get(0).getIndexes());
        // Three objects but only String and Integer among them, so two classes are reported.
        assertEquals(2, events.get(0).getClassCount());
        assertEquals(0, sel.getSelectedClassCount());
    }

    @Test
    public void delegatedSelectionRelaysEventsAndAnnouncesSwap() {
        SimpleSelection first = new SimpleSelection(this, new Object[]{"a"});
        SimpleSelection second = new SimpleSelection(this, new Object[]{1, 2});
        DelegatedSelection delegated = new DelegatedSelection();
        List<SelectionEvent> events = new ArrayList<>();
        delegated.addSelectionListener(events::add);

        delegated.setSelection(first);
        assertEquals(SelectionEvent.SELECTED, events.get(0).getType());
        assertArrayEquals(new Object[]{"a"}, events.get(0).getObjects());
        assertArrayEquals(new Class[]{String.class}, events.get(0).getClasses());

        first.addSelectedObjects(new Object[]{"b"});
        assertArrayEquals(new Object[]{"b"}, events.get(1).getObjects());

        // The swap reports first's two objects as deselected, then second's two as selected.
        delegated.setSelection(second);
        assertEquals(SelectionEvent.DESELECTED, events.get(2).getType());
        assertArrayEquals(new Object[]{"a", "b"}, events.get(2).getObjects());
        assertEquals(SelectionEvent.SELECTED, events.get(3).getType());
        assertArrayEquals(new Object[]{1, 2}, events.get(3).getObjects());

        // first is no longer the delegate, so this change adds no event and the delegated count
        // follows second.
        first.addSelectedObjects(new Object[]{"c"});
        assertEquals(4, events.size());
        assertEquals(2, delegated.getSelectedObjectCount());
    }
}
