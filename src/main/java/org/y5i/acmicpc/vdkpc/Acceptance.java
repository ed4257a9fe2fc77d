/*
 * Judgement signalling that an output was accepted; ResultGeneratorForPC2 reports it as Yes.
 */
package org.y5i.acmicpc.vdkpc;

public class Acceptance extends Judgement {
    public Acceptance() { super(); }
    public Acceptance(String message) { super(message); }
    public Acceptance(String message, Throwable cause) { super(message, cause); }
    public Acceptance(Throwable cause) { super(cause); }
}
