package org.y5i.acmicpc.vdkpc;

import java.math.BigDecimal;

import org.y5i.acmicpc.vdkpc.util.CommandLineAnalyzer;
import org.y5i.acmicpc.vdkpc.util.OptionHandler;

/**
 * A validator written as users write theirs: the input file names the check to run on the output
 * and answer files, and --tolerance=X is its own option.
 */
public class SampleValidator extends ValidatorBase {
	private double tolerance = 0;

	@Override
	protected void registerOptions(CommandLineAnalyzer cla) {
		cla.registerOption("tolerance", true, new OptionHandler() {
			@Override
			public void process(String value) {
				tolerance = Double.parseDouble(value);
			}
		});
	}

	@Override
	protected void validate(CustomScanner inf, CustomScanner ouf, CustomScanner ans) throws Judgement {
		String check = inf.next();
		if (check.equals("cases")) {
			while (ans.hasNext()) {
				incCaseNumber();
				demandEquals(ouf.nextInt(), ans.nextInt());
				ouf.requireEol();
			}
			return;
		}
		if (check.equals("real")) {
			demandEquals(ouf.nextDouble(), ans.nextDouble(), tolerance);
		} else if (check.equals("decimal")) {
			demandEquals(ouf.nextBigDecimal(), ans.nextBigDecimal(), BigDecimal.ZERO);
		} else if (check.equals("ensure")) {
			ensure(ans.nextInt() >= 0, "negative answer");
		} else if (check.equals("reject")) {
			reject();
		} else {
			if (check.equals("exact")) {
				useMaximumDistance(0);
			}
			demandEqualsLooser(ouf.next(), ans.next(), check.equals("ignore-case"));
		}
		ouf.requireEol();
	}

	public static void main(String[] args) {
		new SampleValidator().start(args);
	}
}
