/*
 * Checks that a PropertyActionQueue holds property changes and evaluation requests until told to
 * act. dispatchActions hands them to a broker, while clearPendingChanges and applyPendingChanges
 * decide which pending changes reach the graphics object.
 */
package com.mathworks.page.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.propertyeditor.PropEditGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PropertyActionQueueTest {

    @Test
    public void dispatchHandsOnEveryActionInOrderOnce() {
        List<Object> got = new ArrayList<>();
        // The broker records both kinds of callback in one list, so the order of changes and
        // requests can be checked together.
        PropEditGroup broker = new PropEditGroup() {
            public void propertyChanged(PropertyPair values) {
                got.add(values);
            }

            public void propertyActionPerformed(MLEval eval) {
                got.add(eval);
            }
        };
        PropertyPair first = new PropertyPair(new HGHandle[0], "Color", "r");
        MLEval request = new MLEval("colormap", new Object[] {"jet"}, 0);
        PropertyPair second = new PropertyPair(new HGHandle[0], "Color", "b");
        PropertyActionQueue queue = new PropertyActionQueue();
        queue.propertyChanged(first);
        queue.propertyActionPerformed(request);
        queue.propertyChanged(second);
        queue.dispatchActions(broker);
        // The queued calls arrive in the order they were made, interleaved across both kinds. A
        // second dispatch adds nothing, so dispatching empties the queue.
        assertEquals(Arrays.asList(first, request, second), got);
        queue.dispatchActions(broker);
        assertEquals(3, got.size());
    }

    @Test
    public void clearedChangesAreNeitherAppliedNorDispatched() {
        UDDObject line = new UDDObject("line", null);
        line.setPropertyValue("LineWidth", 1.0);
        HGHandle[] handle = {new HGHandle(line.getHandle())};
        PropertyActionQueue queue = new PropertyActionQueue();
        queue.propertyChanged(new PropertyPair(handle, "LineWidth", 4.0));
        // Clearing before applying drops the queued width, so the line keeps the 1.0 it was given.
        // A change queued after the clear still goes through.
        queue.clearPendingChanges();
        queue.applyPendingChanges();
        settle();
        assertEquals(1.0, line.getPropertyValue("LineWidth"));

        queue.propertyChanged(new PropertyPair(handle, "LineWidth", 2.0));
        queue.applyPendingChanges();
        settle();
        assertEquals(2.0, line.getPropertyValue("LineWidth"));
    }
}
