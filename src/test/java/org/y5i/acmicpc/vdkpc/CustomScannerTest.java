package org.y5i.acmicpc.vdkpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * Job 6: reading output strictly with {@link CustomScanner}.
 */
public class CustomScannerTest {
	private static CustomScanner scanner(String text, int flags) {
		return new CustomScanner(new StringReader(text), flags);
	}

	/**
	 * Runs a read that must fail; returns the verdict it carries, as "Class: message".
	 */
	private static String failure(Runnable read) {
		try {
			read.run();
		} catch (ScanningFailureException e) {
			return e.getCause().getClass().getSimpleName() + ": " + e.getCause().getMessage();
		}
		fail("no failure");
		return null;
	}

	/**
	 * Runs read on a scanner over each text; returns the verdict each carries.
	 */
	private static String[] failures(int flags, Consumer<CustomScanner> read, String... texts) {
		String[] verdicts = new String[texts.length];
		for (int i = 0; i < texts.length; ++i) {
			CustomScanner sc = scanner(texts[i], flags);
			verdicts[i] = failure(() -> read.accept(sc));
		}
		return verdicts;
	}

	/**
	 * Reads whitespace-separated integers, each line ended by requireEol, then requires the end.
	 */
	private static void readLines(CustomScanner sc, int lines, int perLine) {
		for (int i = 0; i < lines; ++i) {
			for (int j = 0; j < perLine; ++j) {
				sc.nextInt();
			}
			sc.requireEol();
		}
		sc.requireEof();
	}

	@Test
	public void crOnlyLinesPastTheFirstBufferReadBack() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 1500; ++i) {
			text.append(i % 10).append('\r');
		}
		CustomScanner sc = scanner(text.toString(), CustomScanner.FLAG_BEHAVE_LIKE_NORMAL);
		for (int i = 0; i < 1500; ++i) {
			assertEquals(String.valueOf(i % 10), sc.nextLine());
		}
		sc.requireEof();
	}

	@Test
	public void lineEndingsOfOneKindAreAcceptedAndMixedOnesReported() {
		readLines(scanner("1 2\n3 4\n", 0), 2, 2);
		readLines(scanner("1 2\r\n3 4\r\n", 0), 2, 2);
		readLines(scanner("1 2\r3 4\r", 0), 2, 2);
		assertEquals("FormatError: Multiple kind of end-of-line markers",
				failure(() -> readLines(scanner("1 2\r\n3 4\n", 0), 2, 2)));
	}

	@Test
	public void strictScannerReportsEveryStrayWhitespace() {
		assertArrayEquals(new String[] {
			"FormatError: Extra space [Line 1]", "FormatError: Extra space [Line 1]", "FormatError: Extra space [Line 1]",
			"FormatError: Illegal whitespace [Line 1]", "FormatError: Extra end-of-line marker [Line 2]",
			"FormatError: Extra end-of-line marker [Line 1]",
		}, failures(0, sc -> readLines(sc, 1, 2), "1  2\n", " 1 2\n", "1 2 \n", "1\t2\n", "1 2\n\n", "\n1 2\n"));
	}

	@Test
	public void flagsLetTheirWhitespaceThrough() {
		readLines(scanner(" \n\n1 2\n", CustomScanner.FLAG_IGNORE_SPACE_BOF), 1, 2);
		readLines(scanner("1 2\n\n \n", CustomScanner.FLAG_IGNORE_SPACE_EOF), 1, 2);
		readLines(scanner(" 1 2\n  3 4\n", CustomScanner.FLAG_IGNORE_SPACE_BOL), 2, 2);
		readLines(scanner("1 2 \n3 4  \n", CustomScanner.FLAG_IGNORE_SPACE_EOL), 2, 2);
		readLines(scanner("1   2\n3\t4\n", CustomScanner.FLAG_IGNORE_SPACE_NUM), 2, 2);
		readLines(scanner("1 2\n\n\n3 4\n", CustomScanner.FLAG_IGNORE_BLANK_LINES), 2, 2);
		// A line of spaces is blank only when its spaces are ignored too.
		assertEquals("FormatError: Extra space [Line 2]",
				failure(() -> readLines(scanner("1 2\n \n3 4\n", CustomScanner.FLAG_IGNORE_BLANK_LINES), 2, 2)));
		readLines(scanner("1 2\n \n3 4\n", CustomScanner.FLAG_IGNORE_BLANK_LINES | CustomScanner.FLAG_IGNORE_SPACE_EOL),
				2, 2);

		CustomScanner sc = scanner("1\n\n 2\n", CustomScanner.FLAG_BEHAVE_LIKE_NORMAL);
		assertEquals(3, sc.nextInt() + sc.nextInt());
		sc.requireEof();
	}

	@Test
	public void endOfLineIsRequiredWhereAsked() {
		final CustomScanner sc = scanner("1 2\n3", 0);
		assertEquals(1, sc.nextInt());
		assertFalse(sc.isEolFollowing());
		assertEquals(2, sc.nextInt());
		assertTrue(sc.isEolFollowing());
		sc.requireEol();
		assertEquals(3, sc.nextInt());
		assertEquals("FormatError: Missing end-of-line marker [Line 2]", failure(() -> sc.requireEol()));
		assertEquals("SevereFormatError: EOF expected [Line 2]", failure(() -> {
			CustomScanner other = scanner("1\n2\n", 0);
			other.nextInt();
			other.requireEol();
			other.requireEof();
		}));
	}

	@Test
	public void integersFollowTheirPatternAndRange() {
		CustomScanner sc = scanner("ff 1.5 128 -7 123456789012 99999999999999999999 z",
				CustomScanner.FLAG_BEHAVE_LIKE_NORMAL);
		assertFalse(sc.hasNextInt());
		assertTrue(sc.hasNextInt(16));
		assertEquals(255, sc.nextInt(16));
		assertFalse(sc.hasNextInt());
		assertTrue(sc.hasNextDouble());
		assertEquals(1.5f, sc.nextFloat(), 0);
		assertFalse(sc.hasNextByte());
		assertTrue(sc.hasNextShort());
		assertEquals(128, sc.nextShort());
		assertEquals(-7, sc.nextByte());
		assertFalse(sc.hasNextInt());
		assertEquals(123456789012L, sc.nextLong());
		assertFalse(sc.hasNextLong());
		assertEquals(new BigInteger("99999999999999999999"), sc.nextBigInteger());
		assertEquals(new BigInteger("35"), sc.nextBigInteger(36));

		assertArrayEquals(new String[] {
			"FormatError: Integer badly formatted: 01 [Line 1]",
			"FormatError: Integer badly formatted: -0 [Line 1]",
			"SevereFormatError: Integer expected: x [Line 1]",
			"SevereFormatError: EOF unexpected [Line 1]",
			"SevereFormatError: For input string: \"2147483648\" [Line 1]",
		}, failures(0, CustomScanner::nextInt, "01", "-0", "x", "", "2147483648"));
	}

	@Test
	public void decimalsAndBooleansFollowTheirForms() {
		CustomScanner sc = scanner(".5 1. -2.5e-3 1E3 TRUE false 1", CustomScanner.FLAG_BEHAVE_LIKE_NORMAL);
		assertEquals(0.5, sc.nextDouble(), 0);
		assertEquals(new BigDecimal("1"), sc.nextBigDecimal().stripTrailingZeros());
		assertEquals(-2.5e-3, sc.nextDouble(), 0);
		assertEquals(1000.0, sc.nextDouble(), 0);
		assertTrue(sc.hasNextBoolean());
		assertTrue(sc.nextBoolean());
		assertFalse(sc.nextBoolean());
		assertFalse(sc.hasNextBoolean());

		assertArrayEquals(new String[] {
			"FormatError: Decimal badly formatted: +1.5 [Line 1]",
			"SevereFormatError: Real number expected: 1e [Line 1]",
			"SevereFormatError: Real number expected: 1.2.3 [Line 1]",
		}, failures(0, CustomScanner::nextDouble, "+1.5", "1e", "1.2.3"));
		assertEquals("SevereFormatError: Boolean expected: yes [Line 1]",
				failure(() -> scanner("yes", 0).nextBoolean()));
	}

	@Test
	public void peekingAndMarkingDoNotConsume() {
		CustomScanner sc = scanner("a b\nc  d \n", CustomScanner.FLAG_IGNORE_SPACE_NUM | CustomScanner.FLAG_IGNORE_SPACE_EOL);
		assertEquals("a", sc.peek());
		assertEquals("a", sc.next());
		assertTrue(sc.hasNext());
		sc.mark();
		assertEquals("b", sc.next());
		sc.requireEol();
		assertEquals("c d", sc.peekLine());
		assertEquals("c d", sc.nextLine());
		sc.revert();
		assertEquals("b", sc.next());
		sc.removeMark();
		try {
			sc.revert();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("No position marked", e.getMessage());
		}
	}

	@Test
	public void longFilesReadThroughAndBackToAMark() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20000; ++i) {
			text.append(i).append('\n');
		}
		CustomScanner sc = scanner(text.toString(), 0);
		sc.mark();
		for (int pass = 0; pass < 2; ++pass) {
			for (int i = 0; i < 20000; ++i) {
				assertEquals(i, sc.nextInt());
				sc.requireEol();
			}
			sc.revert();
		}
	}

	@Test
	public void minorErrorsWaitForTheEndWhenDelayed() {
		final CustomScanner sc = scanner("01  2\n3 x\n", CustomScanner.FLAG_DELAY_MINOR_ERRORS);
		assertEquals(3, sc.nextInt() + sc.nextInt());
		sc.requireEol();
		assertEquals(3, sc.nextInt());
		sc.raiseFormatError("Misspelled", "x");
		assertEquals("FormatError: Integer badly formatted: 01 [Line 1]\nExtra space [Line 1]\nMisspelled: x [Line 2]",
				failure(() -> {
					sc.next();
					sc.requireEol();
					sc.requireEof();
				}));
		assertEquals("SevereFormatError: Too large: 5 [Line 1]", failure(() -> {
			CustomScanner other = scanner("5\n", 0);
			other.raiseSevereError("Too large", other.peek());
		}));
		assertEquals("FormatError: Misspelled: x [Line 1]",
				failure(() -> scanner("x\n", 0).raiseFormatError("Misspelled", "x")));
	}
}
