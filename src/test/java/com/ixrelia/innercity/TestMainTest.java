/*
 * Captures standard output while com.ixrelia.innercity.Test.main runs and checks it prints exactly
 * 111231.5586, with no line end. The class is named in full because the JUnit Test annotation is
 * imported.
 */
package com.ixrelia.innercity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestMainTest {

	@Test
	public void mainPrintsTheValueRoundedHalfUpToFourPlaces() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			com.ixrelia.innercity.Test.main(new String[0]);
		} finally {
			// Restored in finally so that later tests print to the console even if main throws.
			System.setOut(out);
		}
		assertEquals("111231.5586", printed.toString());
	}
}
