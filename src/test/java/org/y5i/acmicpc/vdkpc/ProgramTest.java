package org.y5i.acmicpc.vdkpc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base for the tests that start a validator in a child JVM, as PC2 does, since
 * {@link ValidatorBase#start(String[])} ends in System.exit.
 */
public abstract class ProgramTest {
	@Rule
	public final TemporaryFolder dir = new TemporaryFolder();

	protected int status;

	protected void file(String name, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), name));
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	protected String read(String name) throws Exception {
		return slurp(new FileInputStream(new File(dir.getRoot(), name)));
	}

	/**
	 * Runs mainClass with args in the temporary folder; returns what it printed, stderr included,
	 * and keeps the exit status in {@link #status}.
	 */
	protected String run(String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(dir.getRoot()).redirectErrorStream(true).start();
		String output = slurp(process.getInputStream());
		status = process.waitFor();
		return output;
	}

	private static String slurp(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) >= 0; ) {
				bytes.write(chunk, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
