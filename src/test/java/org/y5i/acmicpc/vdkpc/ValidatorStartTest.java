package org.y5i.acmicpc.vdkpc;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 3 and 4: the options and files that {@link ValidatorBase#start(String[])} takes, through
 * ReverseRoads.
 */
public class ValidatorStartTest extends ProgramTest {
	private static final String USAGE = "Usage: java -jar JARFILE [OPTIONS] INFILE OUTFILE ANSFILE [RESFILE]\n";

	@Before
	public void writeFiles() throws Exception {
		file("in", "2 1\n1 2\n1 2\n");
		file("ans", "1\n");
		file("out", "1\n0\n");
	}

	@Test
	public void ignoreSpaceToleratesTheListedWhitespace() throws Exception {
		file("spaced", "\n 1 \n\n0\n\n");
		assertEquals("Judge's Response: No - Output Format Error\n* Extra end-of-line marker [Line 1]\n"
				+ "* Extra space [Line 2]\n", run("ReverseRoads", "-c", "-f", "in", "spaced", "ans"));
		assertEquals("Judge's Response: Yes\n", run("ReverseRoads", "-s", "BOF,bol,EOL,BLK,EOF", "in", "spaced", "ans"));
		file("spaced", "1\n0\n  \n");
		assertEquals("Judge's Response: Yes\n", run("ReverseRoads", "--ignore-space=EOF", "in", "spaced", "ans"));
		file("spaced", "1  \n0\n");
		assertEquals("Judge's Response: No - Output Format Error\n* Extra space [Line 1]\n",
				run("ReverseRoads", "-c", "-f", "-s", "NUM", "in", "spaced", "ans"));
		assertEquals("Judge's Response: Yes\n", run("ReverseRoads", "-sNUM,EOL", "in", "spaced", "ans"));

		assertEquals("Illegal specifier -- EOL,TAB\n" + USAGE, run("ReverseRoads", "-s", "EOL,TAB", "in", "out", "ans"));
		assertEquals(255, status);
	}

	@Test
	public void badCallsPrintTheUsage() throws Exception {
		assertEquals(USAGE, run("ReverseRoads", "in", "out"));
		assertEquals(255, status);
		assertEquals(USAGE, run("ReverseRoads", "in", "out", "ans", "res", "more"));
		assertEquals("Unknown option: --quiet\n" + USAGE, run("ReverseRoads", "--quiet", "in", "out", "ans"));
		assertEquals(255, status);
	}

	@Test
	public void brokenFilesGiveError() throws Exception {
		assertEquals("Judge's Response: Error\n* java.io.FileNotFoundException: none (No such file or directory)\n",
				run("ReverseRoads", "-c", "in", "none", "ans"));
		assertEquals(0, status);
		file("in", "2 x\n");
		assertEquals("Judge's Response: Error\n* Error with the input file -- Integer expected: x [Line 1]\n",
				run("ReverseRoads", "-c", "in", "out", "ans"));
		file("in", "2 1\n1 2\n1 2\n");
		file("ans", "");
		run("ReverseRoads", "in", "out", "ans", "res");
		assertEquals("<?xml version=\"1.0\"?>\n<result outcome=\"Error\" security=\"res\">"
				+ "Error with the answer file -- EOF unexpected [Line 1]</result>\n", read("res"));
	}
}
