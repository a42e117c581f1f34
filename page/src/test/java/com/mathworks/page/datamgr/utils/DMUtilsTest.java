/*
 * Checks that DMUtils.getPropertyValue reads a private field declared on a superclass of the given
 * object, and answers null when no class in the chain declares that name.
 */
package com.mathworks.page.datamgr.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class DMUtilsTest {
    static class Base {
        private final String fSecret = "kept";
    }

    static class Derived extends Base {
    }

    @Test
    public void readsPrivateFieldsUpTheClassChainAndNullForMissingOnes() {
        assertEquals("kept", DMUtils.getPropertyValue(new Derived(), "fSecret"));
        assertNull(DMUtils.getPropertyValue(new Derived(), "fMissing"));
    }
}
