package org.y5i.acmicpc.vdkpc;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 2: reporting the verdict for PC2, on the console and in the result file.
 */
public class ResultGeneratorForPC2Test extends ProgramTest {
	@Before
	public void writeFiles() throws Exception {
		file("in", "2 1\n1 2\n1 2\n");
		file("ans", "1\n");
		file("wrong", "0\n0\n");
		file("spaced", "1\n0 \n");
	}

	@Test
	public void consoleShowsCommentsOnlyWhenAsked() throws Exception {
		assertEquals("Judge's Response: No - Wrong Answer\n", run("ReverseRoads", "in", "wrong", "ans"));
		assertEquals("Judge's Response: No - Wrong Answer\n* 1 is expected, but 0 was printed.\n",
				run("ReverseRoads", "--comment", "in", "wrong", "ans"));
		assertEquals(0, status);
	}

	@Test
	public void resultFileHoldsTheEscapedVerdict() throws Exception {
		assertEquals("Judge's Response: No - Wrong Answer\n* 1 is expected, but 0 was printed.\n",
				run("ReverseRoads", "in", "wrong", "ans", "r&<.xml"));
		assertEquals("<?xml version=\"1.0\"?>\n"
				+ "<result outcome=\"No - Wrong Answer\" security=\"r&amp;&lt;.xml\">"
				+ "1 is expected, but 0 was printed.</result>\n", read("r&<.xml"));

		assertEquals("Judge's Response: No - Wrong Answer\n",
				run("ReverseRoads", "--comment=no", "in", "wrong", "ans", "res"));
		assertEquals("<?xml version=\"1.0\"?>\n<result outcome=\"No - Wrong Answer\" security=\"res\"></result>\n",
				read("res"));
	}

	@Test
	public void formatErrorsBecomeWrongAnswersUnlessEnabled() throws Exception {
		run("ReverseRoads", "in", "spaced", "ans", "res");
		assertEquals("<?xml version=\"1.0\"?>\n"
				+ "<result outcome=\"No - Wrong Answer\" security=\"res\">Extra space [Line 2]</result>\n", read("res"));
		run("ReverseRoads", "--enable-format-error=yes", "in", "spaced", "ans", "res");
		assertEquals("<?xml version=\"1.0\"?>\n"
				+ "<result outcome=\"No - Output Format Error\" security=\"res\">Extra space [Line 2]</result>\n",
				read("res"));
		file("extra", "1\n0\n5\n");
		run("ReverseRoads", "-f", "in", "extra", "ans", "res");
		assertEquals("<?xml version=\"1.0\"?>\n"
				+ "<result outcome=\"No - Incorrect Output\" security=\"res\">EOF expected [Line 3]</result>\n", read("res"));
	}
}
