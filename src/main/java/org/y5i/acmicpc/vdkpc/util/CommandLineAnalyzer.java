/*
 * Parses an argument array against registered short (one-character) and long (string) options and
 * returns the arguments that are not options. Registration fills two maps keyed by the bare name.
 * parseOptions walks the arguments left to right and sends each "--name[=value]" to processLopts
 * and each "-abc" cluster to processSopts; both return the index of the next unread argument. A
 * lone "--" stops option parsing. Handlers run as soon as their option is met, so an error later
 * in the arguments comes after earlier handlers have already run.
 */
package org.y5i.acmicpc.vdkpc.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandLineAnalyzer {
    /**
     * Holds a display name ("-x" or "--name"), used only in error messages, with the handler and
     * the rules for the option's value.
     */
    private static class Option {
        private String name;
        private boolean hasValue;
        private String defValue;
        private OptionHandler handler;

        public Option(String name, boolean hasValue, String defValue,
                      OptionHandler handler) {
            if (handler == null) {
                throw new NullPointerException("handler");
            }

            this.name = name;
            this.hasValue = hasValue;
            this.defValue = defValue;
            this.handler = handler;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public void process(String value) throws IllegalOptionException {
            // A missing value falls back to the default, or throws if there is none. Short options
            // are always registered with a null default. Options without hasValue pass their value
            // through unchanged, even when it is null.
            if (hasValue && value == null) {
                if (defValue == null) {
                    throw new IllegalOptionException("Missing value for " +
                            name);
                } else {
                    value = defValue;
                }
            }

            handler.process(value);
        }
    }

    private Map<String, Option> lopts;
    private Map<Character, Option> sopts;

    public CommandLineAnalyzer() {
        lopts = new HashMap<String, Option>();
        sopts = new HashMap<Character, Option>();
    }

    public void registerOption(char name, boolean hasValue,
                               OptionHandler handler) {
        // A name of '-' would collide with the "--" prefix and terminator.
        if (name == '-') {
            throw new IllegalArgumentException("name");
        }

        if (sopts.containsKey(name)) {
            throw new IllegalStateException("Already registered: " + name);
        }

        Option opt = new Option("-" + name, hasValue, null, handler);
        sopts.put(name, opt);
    }

    public void registerOption(String name, boolean hasValue,
                               OptionHandler handler) {
        registerOption(name, hasValue, null, handler);
    }

    public void registerOption(String name, boolean hasValue, String defaultValue,
                               OptionHandler handler) {
        if (name == null) {
            throw new NullPointerException("name");
        }

        // Keys are stored without dashes, and parsing strips exactly two, so a leading dash could
        // never match.
        if (name.startsWith("-")) {
            throw new IllegalArgumentException("name");
        }

        if (lopts.containsKey(name)) {
            throw new IllegalStateException("Already registered: " + name);
        }

        Option opt = new Option("--" + name, hasValue, defaultValue, handler);
        lopts.put(name, opt);
    }

    public void registerBooleanOption(char name, BooleanOptionHandler handler) {
        // Short boolean options take no value, so the handler gets null, which means true.
        registerOption(name, false, handler);
    }

    public void registerBooleanOption(String name, BooleanOptionHandler handler) {
        // Long boolean options take a value that defaults to "yes". "--verbose" gives true and
        // "--verbose=no" gives false.
        registerOption(name, true, "yes", handler);
    }

    public void unregisterOption(char name) {
        if (!sopts.containsKey(name)) {
            throw new IllegalStateException("Not registered: " + name);
        }

        sopts.remove(name);
    }

    public void unregisterOption(String name) {
        if (!lopts.containsKey(name)) {
            throw new IllegalStateException("Not registered: " + name);
        }

        lopts.remove(name);
    }

    public boolean isRegisteredOption(char name) {
        return sopts.containsKey(name);
    }

    public boolean isRegisteredOption(String name) {
        return lopts.containsKey(name);
    }

    private int processLopts(String[] args, int index)
            throws IllegalOptionException {
        // The key runs from after "--" to the first '='. "--level=3" gives key "level" and value
        // "3". "--a=b=c" gives value "b=c". "--level" gives a null value for Option.process to
        // resolve.
        int eq_pos = args[index].indexOf('=');
        String key, val;

        if (eq_pos < 0) {
            key = args[index].substring(2);
            val = null;
        } else {
            key = args[index].substring(2, eq_pos);
            val = args[index].substring(eq_pos+1);
        }

        if (lopts.containsKey(key)) {
            lopts.get(key).process(val);
        } else {
            throw new IllegalOptionException("Unknown option: --" + key);
        }

        return index+1;
    }

    private int processSopts(String[] args, int index)
            throws IllegalOptionException {
        String s = args[index];

        int pos = 1;
        // Each character after the dash is its own option. In "-vo file", 'v' is handled first,
        // then 'o' takes its value.
        while (pos < s.length()) {
            char key = s.charAt(pos++);

            if (!sopts.containsKey(key)) {
                throw new IllegalOptionException("Unknown option: -" + key);
            } else {
                Option opt = sopts.get(key);
                String val = null;

                if (opt.hasValue()) {
                    // "-ofile" takes "file" as the value and ends the cluster. If nothing follows
                    // in the cluster, the next argument is consumed by advancing index. At the end
                    // of the array the value stays null, and Option.process then throws.
                    if (pos < s.length()) {
                        val = s.substring(pos);
                        pos = s.length();
                    } else if (index+1 < args.length) {
                        val = args[++index];
                    }
                }

                opt.process(val);
            }
        }

        // index+1 skips past the last argument this cluster read, including any value it consumed.
        return index+1;
    }

    public String[] parseOptions(String[] args) throws IllegalOptionException {
        List<String> tmp_args = new ArrayList<String>();
        int index = 0;

        while (index < args.length) {
            if (args[index].equals("--")) {
                index++;
                break;
            } else if (args[index].length() < 2 || args[index].charAt(0) != '-') {
                tmp_args.add(args[index]);
                index++;
                continue;
            } else if (args[index].charAt(1) == '-') {
                index = processLopts(args, index);
            } else {
                index = processSopts(args, index);
            }
        }

        // The result holds the kept positional words in order, followed by every argument after
        // "--" left unparsed.
        String[] new_args = new String[tmp_args.size() + args.length - index];

        tmp_args.toArray(new_args);
        System.arraycopy(args, index, new_args, tmp_args.size(), args.length - index);

        return new_args;
    }
}
