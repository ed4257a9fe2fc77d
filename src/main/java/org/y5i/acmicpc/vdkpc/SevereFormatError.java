/*
 * Rejection for badly broken output; ResultGeneratorForPC2 reports it as "No - Incorrect Output"
 * unless forceWA converts it.
 */
package org.y5i.acmicpc.vdkpc;

public class SevereFormatError extends Rejection {
    public SevereFormatError() {
        super();
    }

    public SevereFormatError(String message) {
        super(message);
    }

    public SevereFormatError(String message, Throwable cause) {
        super(message, cause);
    }

    public SevereFormatError(Throwable cause) {
        super(cause);
    }
}
