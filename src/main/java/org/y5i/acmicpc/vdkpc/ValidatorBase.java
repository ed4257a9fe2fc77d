package org.y5i.acmicpc.vdkpc;

import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.y5i.acmicpc.vdkpc.util.CommandLineAnalyzer;
import org.y5i.acmicpc.vdkpc.util.IllegalOptionException;
import org.y5i.acmicpc.vdkpc.util.OptionHandler;
import org.y5i.acmicpc.vdkpc.util.StringUtil;

/**
 * バリデータを実装するための基底クラスです。
 */
public abstract class ValidatorBase {

	private boolean isValidating = false;
	private int caseNumber;

	private String infFilename;
	private String oufFilename;
	private String ansFilename;
	private String resFilename;

	private int infFlags;
	private int oufFlags;
	private int ansFlags;

	private CustomScanner inf = null;
	private CustomScanner ouf = null;
	private CustomScanner ans = null;

	private CommandLineAnalyzer cmdlineAnalyzer;

	private int defaultDistance = 2;

	/**
	 * 実際にファイルを読み込んでバリデータの本体です。
	 * 
	 * @param inf
	 *            入力ファイルのスキャナです。
	 * @param ouf
	 *            出力ファイルのスキャナです。
	 * @param ans
	 *            答えファイルのスキャナです。
	 * @throws Judgement
	 */
	protected abstract void validate(CustomScanner inf, CustomScanner ouf, CustomScanner ans) throws Judgement;

	/**
	 * インスタンスを生成します。
	 */
	public ValidatorBase() { // NOPMD
		cmdlineAnalyzer = new CommandLineAnalyzer();
		registerBuiltinOptions();
	}

	/*********************************************
	 *                                           *
	 *    プライベートな validation 用メソッド   *
	 *                                           *
	 *********************************************/

	private void requireValidating() {
		if (!isValidating) {
			throw new IllegalStateException("Not validating");
		}
	}

	private CustomScanner openScanner(String filename, int flags) throws ValidationFailure {
		try {
			return new CustomScanner(new FileReader(filename), flags);
		} catch (final IOException e) {
			throw new ValidationFailure(e);
		}
	}

	/*********************************************
	 *                                           *
	 *     ケース番号アクセスメソッド            *
	 *                                           *
	 *********************************************/

	/**
	 * ケース番号をインクリメントします。<br>
	 * インクリメント後の新しいケース番号を返します。<br>
	 * 返された値は常に正の数です。
	 * 
	 * @return インクリメント後のケース番号
	 */
	protected int incCaseNumber() {
		requireValidating();
		// This guard stops ++caseNumber from wrapping Integer.MAX_VALUE to a negative number,
		// which keeps the documented promise that the result is positive.
		if (caseNumber == Integer.MAX_VALUE) {
			throw new ArithmeticException("Too large number");
		}
		return ++caseNumber;
	}

	/**
	 * 現在のケース番号を取得します。
	 * 
	 * @return 現在のケース番号
	 */
	protected int getCaseNumber() {
		requireValidating();
		return caseNumber;
	}

	/*********************************************
	 *                                           *
	 *    不正解・validation 失敗系 system call  *
	 *                                           *
	 *********************************************/

	/**
	 * {@link WrongAnswer} を発行します。<br>
	 * このメソッドを呼ぶとすぐに例外がスローされるため、メソッドは返りません。
	 * 
	 * @throws WrongAnswer
	 */
	protected void reject() throws WrongAnswer {
		reject(null);
	}

	/**
	 * {@link WrongAnswer} を理由を付けて発行します。<br>
	 * このメソッドを呼ぶとすぐに例外がスローされるため、メソッドは返りません。
	 * 
	 * @param message
	 *            不正解理由
	 * @throws WrongAnswer
	 */
	protected void reject(String message) throws WrongAnswer {
		requireValidating();
		throw new WrongAnswer(message); // NOPMD
	}

	/**
	 * <b><tt>cond</tt> が偽の場合にのみ</b> 不正解とします。
	 * 
	 * @param cond
	 *            論理式
	 * @throws WrongAnswer
	 * 
	 * @see #demandEquals(Object, Object)
	 * @see #demandEqualsLooser(String, String)
	 * @see #reject()
	 */
	protected void demand(boolean cond) throws WrongAnswer {
		demand(cond, null);
	}

	/**
	 * <b><tt>cond</tt> が偽の場合にのみ</b> 不正解とします。<br>
	 * 不正解理由も付けることができます。
	 * 
	 * @param cond
	 *            論理式
	 * @param message
	 *            不正解理由
	 * @throws WrongAnswer
	 * 
	 * @see #demandEquals(Object, Object, String)
	 * @see #demandEqualsLooser(String, String, String)
	 * @see #reject(String)
	 */
	protected void demand(boolean cond, String message) throws WrongAnswer {
		requireValidating();
		if (!cond) {
			throw new WrongAnswer(message); // NOPMD
		}
	}

	/**
	 * <b><tt>cond</tt> が偽の場合にのみ</b> validation 失敗とします。<br>
	 * このメソッドは予期せぬ事態が起こったときに利用されることが想定されています。
	 * 
	 * @param cond
	 *            論理式
	 * @throws ValidationFailure
	 */
	protected void ensure(boolean cond) throws ValidationFailure {
		ensure(cond, null);
	}

	/**
	 * <b><tt>cond</tt> が偽の場合にのみ</b> validation 失敗とします。<br>
	 * エラー理由も付けることができます。<br>
	 * このメソッドは予期せぬ事態が起こったときに利用されることが想定されています。
	 * 
	 * @param cond
	 *            論理式
	 * @param message
	 *            エラー理由
	 * @throws ValidationFailure
	 */
	protected void ensure(boolean cond, String message) throws ValidationFailure {
		requireValidating();
		if (!cond) {
			throw new ValidationFailure(message); // NOPMD
		}
	}

	/*********************************************
	 *                                           *
	 *              等価性検査系 system call     *
	 *                                           *
	 *********************************************/

	private String buildDemandMessage(Object found, Object expected) {
		return String.format("Found: %s, Expected: %s", found, expected);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 */
	protected void demandEquals(byte found, byte expected) throws WrongAnswer {
		demandEquals(found, expected, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(byte found, byte expected, String message) throws WrongAnswer {
		demand(found == expected, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 */
	protected void demandEquals(short found, short expected) throws WrongAnswer {
		demandEquals(found, expected, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(short found, short expected, String message) throws WrongAnswer {
		demand(found == expected, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 */
	protected void demandEquals(int found, int expected) throws WrongAnswer {
		demandEquals(found, expected, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(int found, int expected, String message) throws WrongAnswer {
		demand(found == expected, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 */
	protected void demandEquals(long found, long expected) throws WrongAnswer {
		demandEquals(found, expected, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(long found, long expected, String message) throws WrongAnswer {
		demand(found == expected, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> の差分の絶対値が <tt>accuracy</tt> より大きい場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 許容誤差を <tt>accuracy</tt> に指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param accuracy
	 *            許容絶対誤差
	 * @throws WrongAnswer
	 * @see #demandEquals(double, double, double, String)
	 */
	protected void demandEquals(double found, double expected, double accuracy) throws WrongAnswer {
		demandEquals(found, expected, accuracy, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> の差分の絶対値が <tt>accuracy</tt> より大きい場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 許容誤差を <tt>accuracy</tt> に指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param accuracy
	 *            許容絶対誤差
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(double found, double expected, double accuracy, String message) throws WrongAnswer {
		// A NaN on either side makes the comparison false, so a NaN answer is always rejected,
		// even against an expected NaN.
		demand(Math.abs(found - expected) <= accuracy, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> の差分の絶対値が <tt>accuracy</tt> より大きい場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 許容誤差を <tt>accuracy</tt> に指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param accuracy
	 *            許容絶対誤差
	 * @throws WrongAnswer
	 * @see #demandEquals(float, float, float, String)
	 */
	protected void demandEquals(float found, float expected, float accuracy) throws WrongAnswer {
		demandEquals(found, expected, accuracy, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> の差分の絶対値が <tt>accuracy</tt> より大きい場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 許容誤差を <tt>accuracy</tt> に指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param accuracy
	 *            許容絶対誤差
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(float found, float expected, float accuracy, String message) throws WrongAnswer {
		demand(Math.abs(found - expected) <= accuracy, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 */
	protected void demandEquals(BigInteger found, BigInteger expected) throws WrongAnswer {
		demandEquals(found, expected, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 * @throws NullPointerException
	 */
	protected void demandEquals(BigInteger found, BigInteger expected, String message) throws WrongAnswer {
		// A null operand is treated as a programming error and never as a wrong answer; the
		// exception message names found when both are null.
		if (found != null && expected != null) {
			demand(found.equals(expected), message);
		} else {
			throw new NullPointerException(found == null ? "found" : "expected");
		}
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> の差分の絶対値が <tt>accuracy</tt> より大きい場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 許容誤差を <tt>accuracy</tt> に指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param accuracy
	 *            許容絶対誤差
	 * @throws WrongAnswer
	 * @see #demandEquals(BigDecimal, BigDecimal, BigDecimal, String)
	 */
	protected void demandEquals(BigDecimal found, BigDecimal expected, BigDecimal accuracy) throws WrongAnswer {
		demandEquals(found, expected, accuracy, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> の差分の絶対値が <tt>accuracy</tt> より大きい場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 許容誤差を <tt>accuracy</tt> に指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param accuracy
	 *            許容絶対誤差
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(BigDecimal found, BigDecimal expected, BigDecimal accuracy, String message)
			throws WrongAnswer {
		if (found != null && expected != null) {
			// The tolerance is inclusive, so a difference equal to accuracy passes; compareTo
			// ignores scale, so 1.0 and 1.00 count as equal, unlike equals.
			demand(found.subtract(expected).abs().compareTo(accuracy) <= 0, message);
		} else {
			throw new NullPointerException(found == null ? "found" : "expected");
		}
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 2つの String は大文字と小文字を区別して比較されます。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 * @see #demandEquals(String, String, boolean, String)
	 */
	protected void demandEquals(String found, String expected) throws WrongAnswer {
		demandEquals(found, expected, false, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 大文字と小文字を区別するか否かを <tt>ignoreCase</tt> によって指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param ignoreCase
	 *            大文字と小文字を区別せずに比較する場合は true 、区別して比較する場合は false を指定します。
	 * @throws WrongAnswer
	 * @see #demandEquals(String, String, boolean, String)
	 */
	protected void demandEquals(String found, String expected, boolean ignoreCase) throws WrongAnswer {
		demandEquals(found, expected, ignoreCase, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 2つの String は大文字と小文字を区別して比較されます。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEquals(String found, String expected, String message) throws WrongAnswer {
		demandEquals(found, expected, false, message);
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 大文字と小文字を区別するか否かを <tt>ignoreCase</tt> によって指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param ignoreCase
	 *            大文字と小文字を区別せずに比較する場合は true 、区別して比較する場合は false を指定します。
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 * @throws NullPointerException
	 * @see String#equalsIgnoreCase(String)
	 */
	protected void demandEquals(String found, String expected, boolean ignoreCase, String message)
			throws WrongAnswer {
		if (found != null && expected != null) {
			demand(StringUtil.equals(found, expected, ignoreCase), message);
		} else {
			throw new NullPointerException(found == null ? "found" : "expected");
		}
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 理由がデフォルトで設定されます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @throws WrongAnswer
	 * @throws NullPointerException
	 */
	protected void demandEquals(Object found, Object expected) throws WrongAnswer {
		demandEquals(found, expected, buildDemandMessage(found, expected));
	}

	/**
	 * <tt>found</tt> と <tt>expected</tt> が等しくない場合にのみ不正解とします。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 不正解理由を指定することができます。
	 * 
	 * @param found
	 *            読み込まれた値
	 * @param expected
	 *            代入されるべき値
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 * @throws NullPointerException
	 * @see Object#equals(Object)
	 */
	protected void demandEquals(Object found, Object expected, String message) throws WrongAnswer {
		if (found != null && expected != null) {
			demand(found.equals(expected), message);
		} else {
			throw new NullPointerException(found == null ? "found" : "expected");
		}
	}

	/**
	 * {@link #demandEquals(String, String)} に似たメソッドです。この違いについて説明します。
	 * <ul>
	 * <li>文字列が一致する場合は許容します。</li>
	 * <li>一致しないが、小文字化した文字列同士の編集距離が許容距離以下の場合は、綴り誤りとして出力ファイルのフォーマットエラーとします。</li>
	 * <li>それ以外の場合は不正解とします。</li>
	 * </ul>
	 * 
	 * 理由がデフォルトで設定されます。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 文字列は大文字と小文字を区別して比較されます。<br>
	 * 許容距離は {@link #useMaximumDistance(int)} で指定された {@link #maximumDistance()} によって定義されます。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @throws WrongAnswer
	 */
	protected void demandEqualsLooser(String found, String expected) throws WrongAnswer {
		demandEqualsLooser(found, expected, false, defaultDistance, buildDemandMessage(found, expected));
	}

	/**
	 * {@link #demandEquals(String, String)} に似たメソッドです。この違いについて説明します。
	 * <ul>
	 * <li>文字列が一致する場合は許容します。</li>
	 * <li>一致しないが、小文字化した文字列同士の編集距離が許容距離以下の場合は、綴り誤りとして出力ファイルのフォーマットエラーとします。</li>
	 * <li>それ以外の場合は不正解とします。</li>
	 * </ul>
	 * 
	 * 理由がデフォルトで設定されます。<br>
	 * <tt>found</tt> に読み込まれた値、<tt>expected</tt> に代入されるべき値を指定します。<br>
	 * 大文字と小文字を区別するか否かを <tt>ignoreCase</tt> によって指定します。<br>
	 * 許容距離は {@link #useMaximumDistance(int)} で指定された {@link #maximumDistance()} によって定義されます。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param ignoreCase
	 *            大文字と小文字を区別せずに比較する場合は true 、区別して比較する場合は false を指定します。
	 * @throws WrongAnswer
	 */
	protected void demandEqualsLooser(String found, String expected, boolean ignoreCase) throws WrongAnswer {
		demandEqualsLooser(found, expected, ignoreCase, defaultDistance, buildDemandMessage(found, expected));
	}

	/**
	 * {@link #demandEquals(String, String)} に似たメソッドです。この違いについて説明します。
	 * <ul>
	 * <li>文字列が一致する場合は許容します。</li>
	 * <li>一致しないが、小文字化した文字列同士の編集距離が <tt>distance</tt> 以下の場合は、綴り誤りとして出力ファイルのフォーマットエラーとします。</li>
	 * <li>それ以外の場合は不正解とします。</li>
	 * </ul>
	 * 
	 * 理由がデフォルトで設定されます。<br>
	 * 文字列は大文字と小文字を区別して比較されます。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param distance
	 *            許容する編集距離
	 * @throws WrongAnswer
	 * @see #demandEqualsLooser(String, String, boolean, int, String)
	 */
	protected void demandEqualsLooser(String found, String expected, int distance) throws WrongAnswer {
		demandEqualsLooser(found, expected, false, distance, buildDemandMessage(found, expected));
	}

	/**
	 * {@link #demandEquals(String, String)} に似たメソッドです。この違いについて説明します。
	 * <ul>
	 * <li>文字列が一致する場合は許容します。</li>
	 * <li>一致しないが、小文字化した文字列同士の編集距離が <tt>distance</tt> 以下の場合は、綴り誤りとして出力ファイルのフォーマットエラーとします。</li>
	 * <li>それ以外の場合は不正解とします。</li>
	 * </ul>
	 * 
	 * 理由がデフォルトで設定されます。<br>
	 * 大文字と小文字を区別するか否かを <tt>ignoreCase</tt> によって指定します。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param ignoreCase
	 *            大文字と小文字を区別せずに比較する場合は true 、区別して比較する場合は false を指定します。
	 * @param distance
	 *            許容する編集距離
	 * @throws WrongAnswer
	 * @see #demandEqualsLooser(String, String, boolean, int, String)
	 */
	protected void demandEqualsLooser(String found, String expected, boolean ignoreCase, int distance)
			throws WrongAnswer {
		demandEqualsLooser(found, expected, ignoreCase, distance, buildDemandMessage(found, expected));
	}

	/**
	 * {@link #demandEqualsLooser(String, String)} に似た、理由付け可能なメソッドです。<br>
	 * 許容距離は {@link #useMaximumDistance(int)} で指定された {@link #maximumDistance()} によって定義されます。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEqualsLooser(String found, String expected, String message) throws WrongAnswer {
		demandEqualsLooser(found, expected, false, defaultDistance, message);
	}

	/**
	 * {@link #demandEqualsLooser(String, String, boolean)} に似た、理由付け可能なメソッドです。<br>
	 * 許容距離は {@link #useMaximumDistance(int)} で指定された {@link #maximumDistance()} によって定義されます。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param ignoreCase
	 *            大文字と小文字を区別せずに比較する場合は true 、区別して比較する場合は false を指定します。
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEqualsLooser(String found, String expected, boolean ignoreCase, String message)
			throws WrongAnswer {
		demandEqualsLooser(found, expected, ignoreCase, defaultDistance, message);
	}

	/**
	 * {@link #demandEqualsLooser(String, String, int)} に似た、理由付け可能なメソッドです。<br>
	 * 文字列は大文字と小文字を区別して比較されます。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param distance
	 *            許容する編集距離
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEqualsLooser(String found, String expected, int distance, String message) throws WrongAnswer {
		demandEqualsLooser(found, expected, false, distance, message);
	}

	/**
	 * {@link #demandEqualsLooser(String, String, boolean, int)} に似た、理由付け可能なメソッドです。<br>
	 * 大文字と小文字を区別するか否かを <tt>ignoreCase</tt> によって指定します。
	 * 
	 * @param found
	 *            読み込まれた文字列
	 * @param expected
	 *            代入されるべき文字列
	 * @param ignoreCase
	 *            大文字と小文字を区別せずに比較する場合は true 、区別して比較する場合は false を指定します。
	 * @param distance
	 *            許容する編集距離
	 * @param message
	 *            理由
	 * @throws WrongAnswer
	 */
	protected void demandEqualsLooser(String found, String expected, boolean ignoreCase, int distance, String message)
			throws WrongAnswer {
		if (found != null && expected != null) {
			if (StringUtil.equals(found, expected, ignoreCase)) {
				return;
			}
			// Example with the default distance 2: "colour" against "color" has distance 1 and is
			// a format error, while "cat" against "dog" has distance 3 and is a wrong answer.
			// Both strings are lowercased before the distance is measured, so with ignoreCase
			// false, "Yes" against "yes" fails the exact test but has distance 0 and becomes a
			// format error rather than a wrong answer.
			if (StringUtil.editDistance(found.toLowerCase(), expected.toLowerCase()) <= distance) {
				// A near miss is reported through the output scanner, so the outcome depends on
				// what raiseFormatError does; if it returns, this method returns too and the
				// answer is not rejected here.
				ouf.raiseFormatError("\"" + expected + "\" misspelled", found);
				return;
			}
			// This throw bypasses demand(), so unlike the other checks it does not call
			// requireValidating() first.
			throw new WrongAnswer(message);
		} else {
			throw new NullPointerException(found == null ? "found" : "expected");
		}
	}

	/**
	 * {@link #demandEqualsLooser} で受容される最大の Levenshtein 距離を取得します。
	 * 
	 * @return 最大のサイズ
	 */
	protected int maximumDistance() {
		requireValidating();
		return defaultDistance;
	}

	/**
	 * {@link #demandEqualsLooser} で大目に評価される文字列同士の距離の最大サイズを指定します。<br>
	 * デフォルト値は <tt>2</tt> です。
	 * 
	 * @param distance
	 *            距離
	 * @throws IllegalArgumentException
	 *             <tt>distance</tt> &lt; <tt>0</tt>
	 * @see #demandEquals(String, String)
	 * @see #demandEqualsLooser(String, String, int)
	 */
	protected void useMaximumDistance(int distance) {
		requireValidating();
		// A distance of 0 still accepts strings that differ only in case as a format error,
		// because the lowercased copies are compared.
		if (distance < 0) {
			throw new IllegalArgumentException("stringError");
		}
		this.defaultDistance = distance;
	}

	/*********************************************
	 *                                           *
	 *        コマンドラインオプションの登録     *
	 *                                           *
	 *********************************************/

	private void processIgnoreSpaceOption(String value) throws IllegalOptionException {
		int flags = 0;
		// A comma-separated list such as "EOL,BLK" sets both matching flags. Any unknown item rejects
		// the whole option, and the message echoes the full value, not the bad item.
		for (String s : value.split(",")) {
			if (s.equalsIgnoreCase("BOF")) {
				flags |= CustomScanner.FLAG_IGNORE_SPACE_BOF;
			} else if (s.equalsIgnoreCase("EOF")) {
				flags |= CustomScanner.FLAG_IGNORE_SPACE_EOF;
			} else if (s.equalsIgnoreCase("BOL")) {
				flags |= CustomScanner.FLAG_IGNORE_SPACE_BOL;
			} else if (s.equalsIgnoreCase("EOL")) {
				flags |= CustomScanner.FLAG_IGNORE_SPACE_EOL;
			} else if (s.equalsIgnoreCase("NUM")) {
				flags |= CustomScanner.FLAG_IGNORE_SPACE_NUM;
			} else if (s.equalsIgnoreCase("BLK")) {
				flags |= CustomScanner.FLAG_IGNORE_BLANK_LINES;
			} else {
				// Because the flags are merged only after the loop finishes, a rejected list
				// leaves oufFlags and ansFlags unchanged.
				throw new IllegalOptionException("Illegal specifier -- " + value);
			}
		}
		// Space-ignoring bits go to both the output and answer scanners, so the two files are
		// tokenised alike; the input scanner keeps its own flags.
		oufFlags |= flags;
		ansFlags |= flags;
	}

	private void registerBuiltinOptions() {
		OptionHandler handler = new OptionHandler() {
			@Override
			public void process(final String value) throws IllegalOptionException {
				// FLAG_BEHAVE_LIKE_NORMAL が立っている場合は空白無視の指定を受け付けない
				if ((oufFlags & CustomScanner.FLAG_BEHAVE_LIKE_NORMAL) != 0) {
					System.err.println("Warning: --ignore-space is unavailable for this validator.");
				} else {
					processIgnoreSpaceOption(value);
				}
			}
		};
		cmdlineAnalyzer.registerOption('s', true, handler);
		cmdlineAnalyzer.registerOption("ignore-space", true, handler);
		// スキャナの初期フラグ（出力ファイルのみ別の値）
		this.infFlags = CustomScanner.FLAG_BEHAVE_LIKE_NORMAL;
		this.oufFlags = CustomScanner.FLAG_DELAY_MINOR_ERRORS;
		this.ansFlags = CustomScanner.FLAG_BEHAVE_LIKE_NORMAL;
	}

	/**
	 * コマンドラインオプションを登録するためのメソッドです。
	 * 
	 * <pre>
	 * 次のようにして独自のオプションを登録することができます。
	 *  {@code protected void registerOptions(CommandLineAnalyzer cla) {
	 *      cla.registerOption(&apos;q&apos;, false, new OptionHandler() {
	 *          &#64;Override
	 *          public void process(String value) throws IllegalOptionException {
	 *              setQuietly();
	 *          }
	 *      });
	 *  }}
	 * </pre>
	 * 
	 * デフォルトでは何も登録しません。
	 * 
	 * @param cla
	 *            このバリデータで利用されるコマンドラインアナライザです。
	 */
	protected void registerOptions(CommandLineAnalyzer cla) { // NOPMD
	}

	/*********************************************
	 *                                           *
	 *              バリデータの実行             *
	 *                                           *
	 *********************************************/

	/**
	 * 判定結果の出力に使う {@link ResultGenerator} を返します。<br>
	 * デフォルトでは {@link ResultGeneratorForPC2} を返します。
	 * 
	 * @return 判定結果の出力に使う {@link ResultGenerator}
	 */
	protected ResultGenerator buildResultGenerator() {
		return new ResultGeneratorForPC2();
	}

	private static final String USAGE_MESSAGE = "Usage: java -jar JARFILE [OPTIONS] INFILE OUTFILE ANSFILE [RESFILE]";

	private boolean parseArgs(String[] args) {
		try {
			args = cmdlineAnalyzer.parseOptions(args);
		} catch (final IllegalOptionException e) {
			System.err.println(e.getMessage());
			return false;
		}
		// After options are removed, exactly three or four positional arguments are accepted;
		// without a fourth, resFilename is null and the generator receives null.
		switch (args.length) {
		case 3:
			resFilename = null;
			break;
		case 4:
			resFilename = args[3];
			break;
		default:
			return false;
		}
		infFilename = args[0];
		oufFilename = args[1];
		ansFilename = args[2];
		return true;
	}

	private Judgement judge() {
		try {
			try {
				// Files are opened in the order input, output, answer; if one fails to open,
				// ValidationFailure is returned as a Judgement and the scanners opened before it
				// are still closed below.
				inf = openScanner(infFilename, infFlags);
				ouf = openScanner(oufFilename, oufFlags);
				ans = openScanner(ansFilename, ansFlags);
				// Resetting here and setting isValidating before validate() means every helper
				// that calls requireValidating() works only inside validate(); called from a
				// constructor or an option handler, it throws IllegalStateException.
				caseNumber = 0;
				isValidating = true;
				validate(inf, ouf, ans);
				// The count is zeroed again here, so after a normal return the generator receives
				// 0 rather than the last case number; only a verdict thrown out of validate()
				// keeps the count reached.
				caseNumber = 0;
				// Trailing content in the output file is checked only after validate() returns, so
				// a subclass that stops reading early still has leftover output judged by
				// requireEof().
				ouf.requireEof();
				return new Acceptance();
			} catch (final Judgement verdict) {
				return verdict;
			} catch (final ScanningFailureException e) {
				final Throwable cause = e.getCause();
				final CustomScanner source = e.getSource();
				String header = "Error";
				// Sources are compared by identity against the three fields, so the header is
				// chosen only while those fields still point at the open scanners, which holds
				// because the finally block runs afterwards.
				if (source == inf) {
					header = "Error with the input file";
				}
				if (source == ouf) {
					// A format error raised by the output scanner travels wrapped in
					// ScanningFailureException; unwrapping it here lets the spelling and format
					// verdicts reach the generator as the verdict itself instead of a validation
					// failure.
					if (cause instanceof Judgement) {
						return (Judgement) cause;
					}
					header = "Error with the output file";
				}
				if (source == ans) {
					header = "Error with the answer file";
				}
				// The message is built from cause.getMessage(), so a cause with no message yields
				// a header followed by " -- null".
				String message = header + " -- " + cause.getMessage();
				return new ValidationFailure(message, cause);
			}
		} finally {
			// The flag is cleared and every scanner is closed on every exit path, including a
			// verdict or a failure thrown while only some files were open; fields left null by a
			// failed open are skipped.
			isValidating = false;
			if (inf != null) {
				inf.close();
				inf = null;
			}
			if (ouf != null) {
				ouf.close();
				ouf = null;
			}
			if (ans != null) {
				ans.close();
				ans = null;
			}
		}
	}

	/**
	 * バリデータの実行を開始します。
	 * 
	 * @param args
	 *            コマンドライン引数
	 */
	public final void start(String[] args) {
		try {
			final ResultGenerator resGen = buildResultGenerator();
			// Options from the result generator are registered before the subclass's, and both
			// before parsing, so neither can be recognised if registered later.
			resGen.registerOptions(cmdlineAnalyzer);
			registerOptions(cmdlineAnalyzer);
			if (!parseArgs(args)) {
				System.err.println(USAGE_MESSAGE);
				// On bad arguments the process exits with -1 before any file is opened, and no
				// result file is written.
				System.exit(-1);
			}
			final Judgement judgement = judge();
			// The exit code comes from the generator, so how a verdict maps to an exit status is
			// decided there, not in this class.
			final int code = resGen.generate(judgement, caseNumber, resFilename);
			System.exit(code);
		} catch (final Exception e) {
			e.printStackTrace(System.out);
			// A verdict that could not be given or reported must not end as success.
			System.exit(-1);
		}
	}

}
