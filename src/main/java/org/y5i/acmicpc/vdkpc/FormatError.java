package org.y5i.acmicpc.vdkpc;

/**
 * Minor format error of the output file (extra space, missing end of line, badly formatted
 * number, misspelling); shown to PC2 as "No - Output Format Error" when format errors are enabled.
 */
public class FormatError extends Rejection {
    public FormatError(String message) {
        super(message);
    }
}
