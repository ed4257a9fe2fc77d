/*
 * Unchecked wrapper for a scanning error that records which CustomScanner it came from.
 */
package org.y5i.acmicpc.vdkpc;

public class ScanningFailureException extends RuntimeException {
    public ScanningFailureException(CustomScanner source, Throwable cause) {
        super(cause);
        this.source = source;
    }

    public CustomScanner getSource() {
        return this.source;
    }

    private CustomScanner source;
}
