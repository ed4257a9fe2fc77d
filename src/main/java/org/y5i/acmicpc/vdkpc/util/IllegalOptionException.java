/*
 * Checked exception for an unknown option or a missing or rejected value.
 */
package org.y5i.acmicpc.vdkpc.util;

public class IllegalOptionException extends Exception {
    public IllegalOptionException() {
    }

    public IllegalOptionException(String message) {
        super(message);
    }
}
