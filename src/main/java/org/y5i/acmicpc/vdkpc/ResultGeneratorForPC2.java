/*
 * Reports a judgement as a PC2-style outcome, either printed to the console or written as an XML
 * result file followed by a console echo. getOutcome maps the judgement's class to an outcome
 * string, and getComment supplies its message as the detail text. Options registered through
 * registerOptions set flags that decide whether comments are shown and whether rejections are
 * reported as wrong answers.
 */
package org.y5i.acmicpc.vdkpc;

import java.io.IOException;
import java.io.PrintWriter;

import org.y5i.acmicpc.vdkpc.util.BooleanOptionHandler;
import org.y5i.acmicpc.vdkpc.util.CommandLineAnalyzer;
import org.y5i.acmicpc.vdkpc.util.IllegalOptionException;
import org.y5i.acmicpc.vdkpc.util.StringUtil;

public class ResultGeneratorForPC2 extends ResultGenerator {
    /**
     * Checks are ordered by class, and a judgement of any unlisted class reports Error.
     */
    private static String getOutcome(Judgement judgement) {
        if (judgement instanceof Acceptance) {
            return "Yes";
        }
        else if (judgement instanceof WrongAnswer) {
            return "No - Wrong Answer";
        }
        else if (judgement instanceof FormatError) {
            return "No - Output Format Error";
        }
        else if (judgement instanceof SevereFormatError) {
            return "No - Incorrect Output";
        }
        else if (judgement instanceof ValidationFailure) {
            return "Error";
        }
        else {
            return "Error";
        }
    }

    private static String getComment(Judgement judgement) {
        return judgement.getMessage();
    }

    private void generateForMan(Judgement judgement, int testCase, boolean detailed) {
        String outcome = getOutcome(judgement);
        String comment = getComment(judgement);

        if (detailed && testCase > 0) {
            System.out.printf("Judge's Response: %s [Case #%d]%n", outcome, testCase);
        }
        else {
            System.out.printf("Judge's Response: %s%n", outcome);
        }
        if (detailed && comment != null) {
            // Multi-line messages are printed one line at a time, each prefixed with "* ".
            for (String s : comment.split("\n")) {
                System.out.println("* " + s);
            }
        }
    }

    private void generateForPC2(Judgement judgement, String filename, boolean detailed) throws IOException {
        String outcome = getOutcome(judgement);
        String comment = getComment(judgement);

        PrintWriter pw = null;

        try {
            pw = new PrintWriter(filename, "UTF-8");
            pw.print("<?xml version=\"1.0\"?>");
            pw.println();
            pw.print("<result outcome=\"" + outcome + "\"");
            // The outcome is one of the fixed strings above, while the file name and the comment
            // are XML-escaped; the comment's line endings are normalized first.
            pw.print(" security=\"" + StringUtil.escapeForXml(filename) + "\">");

            if (detailed && comment != null) {
                pw.print(StringUtil.escapeForXml(StringUtil.normalizeEol(comment)));
            }

            pw.print("</result>");
            pw.println();
        }
        finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    @Override
    public void registerOptions(CommandLineAnalyzer cla) {
        // -c/--comment sets both comment flags. showCom governs console-only mode, where comments
        // are hidden by default, and hideCom governs file mode, where they are shown by default.
        // Passing false therefore hides comments in both modes, and passing true shows them in
        // both.
        BooleanOptionHandler handler_c = new BooleanOptionHandler() {
            @Override
            public void process(boolean value) throws IllegalOptionException {
                ResultGeneratorForPC2.this.showCom = value;
                ResultGeneratorForPC2.this.hideCom = !value;
            }
        };
        BooleanOptionHandler handler_f = new BooleanOptionHandler() {
            @Override
            public void process(boolean value) throws IllegalOptionException {
                // Enabling format errors clears forceWA, so format rejections keep their own
                // outcome.
                ResultGeneratorForPC2.this.forceWA = !value;
            }
        };
        cla.registerBooleanOption('c', handler_c);
        cla.registerBooleanOption("comment", handler_c);
        cla.registerBooleanOption('f', handler_f);
        cla.registerBooleanOption("enable-format-error", handler_f);
    }

    @Override
    public int generate(Judgement judgement, int testCase, String filename) throws IOException {
        Judgement judgeFake;
        // By default any Rejection is reported as WrongAnswer with the same message, so a
        // SevereFormatError shows as "No - Wrong Answer".
        if (forceWA && judgement instanceof Rejection) {
            judgeFake = new WrongAnswer(judgement.getMessage());
        }
        else {
            judgeFake = judgement;
        }
        
        if (filename == null) {
            generateForMan(judgeFake, testCase, showCom);
        }
        else {
            generateForPC2(judgeFake, filename, !hideCom);
            // The file gets the possibly substituted judgement, while the console echo shows the
            // original one.
            generateForMan(judgement, testCase, !hideCom);
        }
        return 0;
    }

    private boolean showCom = false;
    private boolean hideCom = false;
    private boolean forceWA = true;
}
