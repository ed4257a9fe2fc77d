package org.y5i.acmicpc.vdkpc;

/**
 * The abstract Judgement class represents a base class for all final answers based on the information given by validators and so on.
 * What "final answer" means varies; it covers technical errors which should be recovered by the system administrator rather than contestants.
 * @see Rejection 
 */
public abstract class Judgement extends Throwable {
    public Judgement() { super(); }
    public Judgement(String message) { super(message); }
    public Judgement(String message, Throwable cause) { super(message, cause); }
    public Judgement(Throwable cause) { super(cause); }
}
