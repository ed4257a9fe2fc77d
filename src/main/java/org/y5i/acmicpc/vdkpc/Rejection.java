/*
 * Abstract base for judgements that reject an output; ResultGeneratorForPC2 may report any of them
 * as WrongAnswer.
 */
package org.y5i.acmicpc.vdkpc;

public abstract class Rejection extends Judgement {
    public Rejection() { super(); }
    public Rejection(String message) { super(message); }
    public Rejection(String message, Throwable cause) { super(message, cause); }
    public Rejection(Throwable cause) { super(cause); }
}
