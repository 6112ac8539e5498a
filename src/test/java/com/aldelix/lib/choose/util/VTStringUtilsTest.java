/*
 * Robolectric tests of VTStringUtils' price cutting and its joining and splitting of lists.
 */
package com.aldelix.lib.choose.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTStringUtilsTest {

	@Test
	public void priceIsCutToItsWholePartAndBadInputGivesZero() {
		assertEquals("12", VTStringUtils.trimDPoint("12.9"));
		// The fraction is dropped toward zero: -3.7 gives -3, not -4.
		assertEquals("-3", VTStringUtils.trimDPoint("-3.7"));
		assertEquals("0", VTStringUtils.trimDPoint("面议"));
	}

	@Test
	public void listsJoinAndSplitOnTheSeparator() {
		// Joining leaves a trailing separator, which splitting accepts; an empty string splits to
		// an empty list.
		assertEquals("a,b,", VTStringUtils.getString(Arrays.asList("a", "b"), ","));
		assertEquals(Arrays.asList("a", "b"), VTStringUtils.getListString("a,b,", ","));
		assertEquals(Collections.emptyList(), VTStringUtils.getListString("", ","));
	}
}
