package org.y5i.acmicpc.vdkpc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Job 5: writing a validator on {@link ValidatorBase}, through {@link SampleValidator}.
 */
public class ValidatorBaseTest extends ProgramTest {
	private String check(String check, String output, String answer, String... options) throws Exception {
		file("in", check + "\n");
		file("out", output);
		file("ans", answer);
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		args.addAll(Arrays.asList("-c", "in", "out", "ans"));
		return run(SampleValidator.class.getName(), args.toArray(new String[args.size()]));
	}

	@Test
	public void demandEqualsLooserTellsMisspellingsFromWrongAnswers() throws Exception {
		assertEquals("Judge's Response: Yes\n", check("looser", "color\n", "color\n"));
		assertEquals("Judge's Response: No - Output Format Error\n* \"color\" misspelled: colour [Line 1]\n",
				check("looser", "colour\n", "color\n", "-f"));
		assertEquals("Judge's Response: No - Wrong Answer\n* Found: cat, Expected: dog\n",
				check("looser", "cat\n", "dog\n", "-f"));
		assertEquals("Judge's Response: Yes\n", check("ignore-case", "YES\n", "yes\n"));
		// Distance 0 still lets a case difference through as a misspelling, but no more.
		assertEquals("Judge's Response: No - Output Format Error\n* \"yes\" misspelled: YES [Line 1]\n",
				check("exact", "YES\n", "yes\n", "-f"));
		assertEquals("Judge's Response: No - Wrong Answer\n* Found: colour, Expected: color\n",
				check("exact", "colour\n", "color\n", "-f"));
	}

	@Test
	public void numbersAreComparedWithTheirTolerance() throws Exception {
		assertEquals("Judge's Response: Yes\n", check("real", "1.5\n", "1.25\n", "--tolerance=0.25"));
		assertEquals("Judge's Response: No - Wrong Answer\n* Found: 1.5, Expected: 1.25\n",
				check("real", "1.5\n", "1.25\n", "--tolerance=0.2"));
		assertEquals("Judge's Response: Yes\n", check("decimal", "1.0\n", "1.00\n"));
	}

	@Test
	public void casesRejectionsAndFailuresReachTheVerdict() throws Exception {
		assertEquals("Judge's Response: No - Wrong Answer [Case #2]\n* Found: 5, Expected: 4\n",
				check("cases", "3\n5\n", "3\n4\n"));
		assertEquals("Judge's Response: No - Wrong Answer\n", check("reject", "1\n", "1\n"));
		assertEquals("Judge's Response: Error\n* negative answer\n", check("ensure", "1\n", "-1\n"));
	}
}
