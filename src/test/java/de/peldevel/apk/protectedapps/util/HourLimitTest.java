package de.peldevel.apk.protectedapps.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HourLimitTest {

	@Test
	public void limitIsTimePlusOffsetPaddedAndOptionallyReversed() {
		HourLimit hl = new HourLimit("15", false);
		assertEquals("0945", hl.formatHours("15", false, "0930"));
		assertEquals("5490", hl.formatHours("15", true, "0930"));
		// the stored default "-0" adds nothing; a negative sum loses its sign
		assertEquals("0930", hl.formatHours("-0", false, "0930"));
		assertEquals("0070", hl.formatHours("-1000", false, "0930"));
		// an unparsable offset counts as 0
		assertEquals("0005", hl.formatHours("x", false, "5"));
	}
}
