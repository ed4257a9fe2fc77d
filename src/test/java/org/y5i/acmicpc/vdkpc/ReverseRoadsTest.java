package org.y5i.acmicpc.vdkpc;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 1: judging a Reverse Roads output. Roads 1→2, 2→4, 3→1, 3→4 from 1 to 4: reversing road 3
 * gives the maximum flow 2.
 */
public class ReverseRoadsTest extends ProgramTest {
	@Before
	public void writeInputAndAnswer() throws Exception {
		file("in", "4 4\n1 2\n2 4\n3 1\n3 4\n1 4\n");
		file("ans", "2\n");
	}

	private String judge(String output) throws Exception {
		file("out", output);
		return run("ReverseRoads", "-c", "-f", "in", "out", "ans");
	}

	@Test
	public void acceptsTheMaximumFlowOfTheReversedRoads() throws Exception {
		assertEquals("Judge's Response: Yes\n", judge("2\n1\n3\n"));
		assertEquals(0, status);
	}

	@Test
	public void rejectsWrongFlowsAndRoadsListedTwiceOrMissing() throws Exception {
		assertEquals("Judge's Response: No - Wrong Answer\n* 2 is expected, but 1 was printed.\n", judge("1\n0\n"));
		assertEquals("Judge's Response: No - Wrong Answer\n* Edge 3 has multiple occurences.\n",
				judge("2\n2\n3\n3\n"));
		assertEquals("Judge's Response: No - Wrong Answer\n* Edge 0 does not exist.\n", judge("2\n1\n0\n"));
		assertEquals("Judge's Response: No - Wrong Answer\n* Edge 5 does not exist.\n", judge("2\n1\n5\n"));
		// Reversing road 1 instead leaves vertex 1 with no road out.
		assertEquals("Judge's Response: No - Wrong Answer\n* 2 is printed, but 0 is calculated.\n",
				judge("2\n1\n1\n"));
	}

	@Test
	public void rejectsBadlyFormattedOutputs() throws Exception {
		assertEquals("Judge's Response: No - Output Format Error\n* Missing end-of-line marker [Line 3]\n",
				judge("2\n1\n3"));
		assertEquals("Judge's Response: No - Output Format Error\n* Extra space [Line 2]\n", judge("2\n1 \n3\n"));
		assertEquals("Judge's Response: No - Output Format Error\n* Extra end-of-line marker [Line 4]\n",
				judge("2\n1\n3\n\n"));
		assertEquals("Judge's Response: No - Incorrect Output\n* EOF expected [Line 4]\n", judge("2\n1\n3\n4\n"));
		assertEquals("Judge's Response: No - Incorrect Output\n* Integer expected: two [Line 1]\n",
				judge("two\n1\n3\n"));
	}
}
