package org.y5i.acmicpc.vdkpc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 7: parsing GNU-style options.
 */
public class CommandLineAnalyzerTest {
    private CommandLineAnalyzer cla;
    private StringBuilder seen;

    /**
     * Records each option it receives as "name=value;".
     */
    private OptionHandler recorder(final String name) {
        return new OptionHandler() {
            public void process(String value) {
                seen.append(name).append('=').append(value).append(';');
            }
        };
    }

    @Before
    public void registerOptions() {
        cla = new CommandLineAnalyzer();
        seen = new StringBuilder();
        cla.registerOption('a', false, recorder("a"));
        cla.registerOption('b', false, recorder("b"));
        cla.registerOption('o', true, recorder("o"));
        cla.registerOption("name", true, recorder("name"));
        cla.registerOption("level", true, "1", recorder("level"));
        cla.registerBooleanOption("verbose", new BooleanOptionHandler() {
            public void process(boolean enabled) {
                seen.append("verbose=").append(enabled).append(';');
            }
        });
    }

    private String failure(String... args) {
        try {
            cla.parseOptions(args);
        } catch (IllegalOptionException e) {
            return e.getMessage();
        }
        fail("no failure");
        return null;
    }

    @Test
    public void shortAndLongFormsAreParsedAndRemoved() throws IllegalOptionException {
        String[] rest = cla.parseOptions(new String[] {
            "in", "-ab", "-ofile", "-o", "-x", "--name=a=b", "--level", "-", "--verbose=no", "--verbose", "out",
            "--", "-a", "--name",
        });
        assertArrayEquals(new String[] { "in", "-", "out", "-a", "--name" }, rest);
        assertEquals("a=null;b=null;o=file;o=-x;name=a=b;level=1;verbose=false;verbose=true;", seen.toString());
    }

    @Test
    public void unknownOptionsAndMissingValuesAreRefused() {
        assertEquals("Unknown option: -c", failure("-ac"));
        assertEquals("Unknown option: --other", failure("--other=1"));
        assertEquals("Missing value for -o", failure("in", "-o"));
        assertEquals("Missing value for --name", failure("--name"));
        assertEquals("Unknown value: maybe", failure("--verbose=maybe"));
    }
}
