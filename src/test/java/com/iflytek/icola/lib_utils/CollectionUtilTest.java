/*
 * Pins down the null, empty and ordering rules of CollectionUtil's list helpers with plain
 * assertions; each test builds its own lists and no state is shared.
 */
package com.iflytek.icola.lib_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list rules that response equality and adapter refreshes rest on. */
public class CollectionUtilTest {

    @Test
    public void nullAndEmptyListsAreEqualOnlyWhenEmptinessIsIgnored() {
        List<String> empty = new ArrayList<>();
        // A null list and an empty one differ under strict equality but match when emptiness is
        // ignored; two nulls match either way, and a null list counts as size 0 and empty.
        assertFalse(CollectionUtil.isListEqual(null, empty));
        assertTrue(CollectionUtil.isListEqualIgnoreEmpty(null, empty));
        assertTrue(CollectionUtil.isListEqual(null, null));
        assertEquals(0, CollectionUtil.size((List<String>) null));
        assertTrue(CollectionUtil.isEmpty((List<String>) null));
    }

    @Test
    public void listsDifferingInOrderOrElementsAreNotEqual() {
        assertTrue(CollectionUtil.isListEqual(Arrays.asList("a", null), Arrays.asList("a", null)));
        assertFalse(CollectionUtil.isListEqual(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
        assertFalse(CollectionUtil.isListEqualIgnoreEmpty(Arrays.asList("a"), Arrays.asList("a", "b")));
        assertFalse(CollectionUtil.isListEqualIgnoreEmpty(Arrays.asList("a"), null));
    }
}
