/*
 * Exercises how a PropertyPair gathers the properties of several graphics handles: mtPopulate
 * reads their values, and the pair reports which values differ across handles. merge combines
 * pairs, and setProperties writes values back. A helper builds text objects, giving each handle
 * known String and FontSize values.
 */
package com.mathworks.page.utils;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.hg.types.HGHandle;
import com.mathworks.jmi.bean.UDDObject;

import org.junit.Test;

public class PropertyPairTest {

    private static UDDObject text(String string, double size) {
        UDDObject text = new UDDObject("text", null);
        text.setPropertyValue("String", string);
        text.setPropertyValue("FontSize", size);
        return text;
    }

    private static HGHandle handle(UDDObject o) {
        return new HGHandle(o.getHandle());
    }

    @Test
    public void valuesThatDifferAcrossHandlesAreMultiple() throws Exception {
        UDDObject a = text("a", 10);
        UDDObject b = text("b", 10);
        PropertyPair pair = new PropertyPair(new HGHandle[] {handle(a), handle(b)});
        pair.mtPopulate();
        // The Strings differ ("a" and "b"), so String is multiple. Asking with true gives every
        // handle's value in handle order, while the plain getter returns the first handle's value.
        assertTrue(pair.isMultiple("String"));
        assertArrayEquals(new Object[] {"a", "b"}, (Object[]) pair.getValue("String", true));
        assertEquals("a", pair.getValue("String"));
        assertFalse(pair.isMultiple("FontSize"));
        assertEquals(10.0, pair.getValue("FontSize"));
        assertEquals("text", pair.getValue("Type"));
        // Asking about a property the pair does not hold throws rather than answering false.
        try {
            pair.isMultiple("Rotation");
            fail("a property the pair does not hold");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void mergeKeepsSharedPropertiesAndAppendsHandles() throws Exception {
        UDDObject a = text("a", 10);
        a.setPropertyValue("Rotation", 90.0);
        UDDObject b = text("a", 12);
        PropertyPair merged = new PropertyPair();
        PropertyPair first = new PropertyPair(handle(a));
        first.mtPopulate();
        PropertyPair second = new PropertyPair(handle(b));
        second.mtPopulate();
        // Merging into an empty pair keeps only the properties both handles have, so Rotation, set
        // only on a, is dropped. Handles keep merge order, which isHandlesEqual checks strictly.
        merged.merge(first);
        merged.merge(second);
        assertTrue(merged.isHandlesEqual(new HGHandle[] {handle(a), handle(b)}));
        assertFalse(merged.isHandlesEqual(new HGHandle[] {handle(b), handle(a)}));
        assertFalse(merged.containsProperty("Rotation"));
        assertFalse(merged.isMultiple("String"));
        assertArrayEquals(new Object[] {10.0, 12.0}, (Object[]) merged.getValue("FontSize", true));
    }

    @Test
    public void setPropertiesSendsOnlyTheValuesSharedByAllHandles() throws Exception {
        UDDObject a = text("a", 10);
        UDDObject b = text("b", 10);
        PropertyPair pair = new PropertyPair(new HGHandle[] {handle(a), handle(b)});
        pair.mtPopulate();
        PropertyPair change = new PropertyPair(pair.getHandle(), "FontSize", 14.0);
        // String is put as a multiple value, so setProperties leaves each text's own String alone
        // and sends only the shared FontSize of 14.
        change.put("String", pair.getValue("String", true), true);
        change.setProperties();
        settle();
        assertEquals(14.0, a.getPropertyValue("FontSize"));
        assertEquals(14.0, b.getPropertyValue("FontSize"));
        assertEquals("a", a.getPropertyValue("String"));
        assertEquals("b", b.getPropertyValue("String"));
    }
}
