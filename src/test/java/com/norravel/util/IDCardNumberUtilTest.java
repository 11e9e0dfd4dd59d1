/*
 * Checks the birthday and sex read from 18-digit and 15-digit ID numbers, with the 15-digit one's
 * two-digit year 49 becoming 1949. Wrong lengths or non-digits give empty answers.
 */
package com.norravel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IDCardNumberUtilTest {
	@Test
	public void birthdayAndSexComeFromNewAndOldNumbers() {
		assertEquals("1949-12-31", IDCardNumberUtil.getBirthDay("11010519491231002X"));
		assertEquals("2", IDCardNumberUtil.getSexID("11010519491231002X"));
		assertEquals("女", IDCardNumberUtil.getSexStr("11010519491231002X"));
		assertEquals("1949-12-31", IDCardNumberUtil.getBirthDay("110105491231003"));
		assertEquals("1", IDCardNumberUtil.getSexID("110105491231003"));
		assertEquals("男", IDCardNumberUtil.getSexStr("110105491231003"));
	}

	@Test
	public void aNumberThatIsNoIdCardGivesNothing() {
		assertEquals("", IDCardNumberUtil.getBirthDay("1101051949"));
		assertEquals("", IDCardNumberUtil.getSexID("abcdefghijklmnopq"));
		// 16 characters, neither 15 nor 18.
		assertEquals("", IDCardNumberUtil.getSexID("1101051949123100"));
	}

	@Test
	public void spacesBeforeTheNumberDoNotShiftTheBirthday() {
		// Leading spaces are expected to be ignored.
		assertEquals("1949-12-31", IDCardNumberUtil.getBirthDay("   110105491231003"));
	}
}
