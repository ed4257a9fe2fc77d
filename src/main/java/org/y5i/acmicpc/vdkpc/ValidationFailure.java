package org.y5i.acmicpc.vdkpc;

/**
 * Technical failure of the validation, for the contest staff rather than the contestants; never
 * rewritten as a wrong answer and reported as "Error".
 */
public class ValidationFailure extends Judgement {
    public ValidationFailure(String message) {
        super(message);
    }

    public ValidationFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationFailure(Throwable cause) {
        super(cause);
    }
}
