/*
 * Callback given an option's value, which may be null; it may reject the value by throwing.
 */
package org.y5i.acmicpc.vdkpc.util;

public interface OptionHandler {
    public void process(String value) throws IllegalOptionException;
}
