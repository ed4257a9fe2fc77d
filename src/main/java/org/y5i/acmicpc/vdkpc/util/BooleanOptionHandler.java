/*
 * Turns an option's value text into a boolean. Null or "yes" (any case) means true, "no" means
 * false, and anything else throws IllegalOptionException.
 */
package org.y5i.acmicpc.vdkpc.util;

public abstract class BooleanOptionHandler implements OptionHandler {
    public abstract void process(boolean enabled) throws IllegalOptionException;

    public void process(String value) throws IllegalOptionException {
        if (value == null) {
            process(true);
        } else if (value.equalsIgnoreCase("yes")) {
            process(true);
        } else if (value.equalsIgnoreCase("no")) {
            process(false);
        } else {
            throw new IllegalOptionException("Unknown value: " + value);
        }
    }
}
