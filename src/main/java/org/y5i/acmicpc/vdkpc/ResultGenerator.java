package org.y5i.acmicpc.vdkpc;

import java.io.IOException;

import org.y5i.acmicpc.vdkpc.util.CommandLineAnalyzer;

/**
 * Turns a verdict into output for one test case; the returned int is left to callers.
 */
public abstract class ResultGenerator {
    /**
     * You can register some handlers to process extra options.
     * The default implementation does nothing.
     */
    public void registerOptions(CommandLineAnalyzer cla) { }

    public abstract int generate(Judgement judgement, int testCase, String filename) throws IOException;
}
