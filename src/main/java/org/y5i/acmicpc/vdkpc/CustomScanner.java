/*
 * Reads whitespace-separated tokens and lines from a Reader while checking the layout of the input
 * against rules chosen by the FLAG_ bit mask. Layout faults are logged as minor errors and bad
 * values become severe errors. fetch() pulls input into a growable char buffer, turns \r\n and
 * lone \r into \n, and records which line-ending kinds appeared. Positions live in Cursor objects:
 * done is the committed position, whitespace skipping always restarts from done into the scratch
 * cursor current, head and tail bracket the last scanned token, and pending holds where a value
 * cached by a hasNextX() call ends. Each nextX() scans and parses, then calls commit(), which
 * either throws the first logged error or moves done forward and clears head, tail and the cache.
 * requireEof() is meant as the last call; it reports mixed line endings and, under
 * FLAG_DELAY_MINOR_ERRORS, every error kept so far.
 */
package org.y5i.acmicpc.vdkpc;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

/** 按照题目约定的格式读取输入文件的扫描器。<br><br>
 * 可以通过标志选择检查或忽略多余的空格、空行等格式问题，并在格式不符时报错。
 * 
 */
public class CustomScanner {
	/**
	 * Set to null by close(); examineState() relies on that null to reject further use.
	 */
	private Reader source;
	private char[] buffer;
	/**
	 * Number of valid characters in buffer; any position at or past it needs another fetch().
	 */
	private int limit;
	/**
	 * Bit set of the EOL_ kinds seen so far; requireEof() reports a fault when two or more bits
	 * are set.
	 */
	private int eolFlags;
	private final int flags;
	/**
	 * Scratch cursor for look-ahead with its own error log, so errors found while peeking only
	 * count once commit() copies current into done.
	 */
	private final Cursor current = new Cursor();
	/**
	 * Position right after a value cached by Cache.cache(); Cache.use() moves current there.
	 */
	private final Cursor pending = new Cursor();
	/**
	 * head marks where the next token starts after skipped whitespace and tail where it ends;
	 * index -1 means not found yet, which lets repeated hasNext() or peek() calls skip rescanning.
	 */
	private final Cursor tail = new Cursor();
	private final Cursor head = new Cursor();
	/**
	 * Committed position: text before done.index has been consumed, and fetch() may discard it
	 * unless a mark holds it.
	 */
	private final Cursor done = new Cursor();
	/**
	 * Position from mark(); while its index is set, fetch() keeps the buffer from this point so
	 * that revert() can return to it.
	 */
	private final Cursor saved = new Cursor();
	/**
	 * All-unset cursor (index -1), copied in to clear other cursors.
	 */
	private static final Cursor nullCursor = new Cursor();
	private final Cache cache = new Cache();
	private boolean pendingCr = false;
	private boolean endReached = false;
	private int defaultRadix = 10;
	private Pattern integerPattern = DEFAULT_INTEGER_PATTERN;
	private Pattern decimalPattern = DEFAULT_DECIMAL_PATTERN;
	
	/** 忽略文件开头的空白字符（包括空格和换行）。
	 * 
	 */
	public static final int FLAG_IGNORE_SPACE_BOF = 1;
	
	/** 忽略文件结尾的空白字符（包括空格和换行）。
	 * 
	 */
	public static final int FLAG_IGNORE_SPACE_EOF = 2;
	
	/** 在一行开始位置如果有任何非内容的字符（空格），则先将其忽略。
	 * 
	 */	
	public static final int FLAG_IGNORE_SPACE_BOL = 4;
	
	/** 在一行结尾位置如果有任何非内容的字符（空格），则先将其忽略。
	 * 
	 */	
	public static final int FLAG_IGNORE_SPACE_EOL = 8;
	
	/** 在任何位置，空格的数量不再引起报错。*/
	public static final int FLAG_IGNORE_SPACE_NUM = 16;
	
	/** 忽略空行。*/
	public static final int FLAG_IGNORE_BLANK_LINES = 32;
	
	/** 所有格式相关检查禁用。遇到任何位置中的空格字符都跳过。<br>
	 * 除了下列方法以外，遇到换行字符也直接跳过。<br>
	 * readLine(), nextLine(), peekLine(), requireEol()
	 */
	public static final int FLAG_BEHAVE_LIKE_NORMAL = 64;
	
	/** 次要的格式错误（FormatError）不立即抛出，而是积累起来，在 requireEof() 时一起报告。<br>
	 * 不影响输入序列非法或变量越界这样的严重错误。
	 */
	public static final int FLAG_DELAY_MINOR_ERRORS = 128;
	
	/**
	 * Accepts 0, or an optionally negative run of digits and letters in either case whose first
	 * character is not 0, so 007 and -0 fail it; a mismatch is only a minor error, because
	 * parseAsInteger() decides validity.
	 */
	public static final Pattern DEFAULT_INTEGER_PATTERN = Pattern.compile("(?i)(?:0|-?[1-9A-Z][0-9A-Z]*)");
	/**
	 * Rejects a leading plus and leading zeros such as 007.5, while allowing forms like .5, 1. and
	 * 2e-3; as with integers, a mismatch is only logged as a minor error.
	 */
	public static final Pattern DEFAULT_DECIMAL_PATTERN = Pattern.compile("-?(?:\\.[0-9]+|(?:0|[1-9][0-9]*)(?:\\.[0-9]*)?)(?:[Ee][+-]?[0-9]+)?");
	private static final int INDEX_NONE = -1;
	/**
	 * Layout states: BOF is before the first token, BOL is the start of a later line, and MID is
	 * right after a token; the 0 form means no space has been skipped since, and the 1 form means
	 * at least one has.
	 */
	private static final int STATE_BOF0 = 0;
	private static final int STATE_BOF1 = 1;
	private static final int STATE_BOL0 = 2;
	private static final int STATE_BOL1 = 3;
	private static final int STATE_MID0 = 4;
	private static final int STATE_MID1 = 5;
	private static final int STATE_NONE = -1;
	private static final int EOL_CRONLY = 1;
	private static final int EOL_LFONLY = 2;
	private static final int EOL_CRLF = 4;
	/**
	 * STRICT stops before any whitespace the flags do not allow; NORMAL consumes it and logs
	 * errors; REQEOL consumes it too, but stops after one newline and does not count that newline
	 * as extra.
	 */
	private static final int SKIP_MODE_NORMAL = 0;
	private static final int SKIP_MODE_STRICT = 1;
	private static final int SKIP_MODE_REQEOL = 2;
	private static final int INIT_BUFFER_SIZE = 1024;
	/**
	 * When fewer free slots than this would remain after compaction, fetch() doubles the buffer
	 * instead of reusing it.
	 */
	private static final int MIN_FETCH_SIZE = 16;
	private static final String TEXT_FOR_FALSE = "FALSE";
	private static final String TEXT_FOR_TRUE = "TRUE";
	
	CustomScanner(final Reader source, final int flags) {
		if (source == null)
			throw new NullPointerException("null source");
		this.source = source;
		this.buffer = new char[INIT_BUFFER_SIZE];
		this.limit = 0;
		this.eolFlags = 0;
		this.flags = flags;
		done.state = STATE_BOF0;
		done.index = 0;
		done.line = 1;
	}
	
	private void examineState() {
		if (source == null)
			throw new IllegalStateException("Scanner closed");
	}
	
	/**
	 * Severe errors throw at once whatever FLAG_DELAY_MINOR_ERRORS says; the line shown is that of
	 * current, which may be ahead of done after a look-ahead.
	 */
	private ScanningFailureException buildException(final String desc) {
		final String message = String.format("%s [Line %d]", desc, current.line);
		return new ScanningFailureException(this, new SevereFormatError(message));
	}
	
	private ScanningFailureException buildException(final Throwable cause) {
		final String message = String.format("%s [Line %d]", cause.getMessage(), current.line);
		return new ScanningFailureException(this, new SevereFormatError(message, cause));
	}
	
	/**
	 * Moves unconsumed text to the front of the buffer, then reads until at least one new
	 * character is stored, returning false only when no more input can come. Carriage returns are
	 * never stored: \r\n keeps only its \n, and a lone \r is written as \n once the next
	 * character, or the end of input, shows it was not followed by \n. For example, the chunk a\rb
	 * stores a, \n, b and sets EOL_CRONLY.
	 */
	private boolean fetch() {
		// 如果已经读到输入末尾，直接返回
		if (endReached)
			return false;
		// 首先计算要抛弃已经处理过的内容，长度为 offset
		// 有标记位置时保留从标记位置开始的内容
		final int offset = saved.index >= 0 ? saved.index : done.index;
		// Keeping the text from saved.index while a mark exists lets revert() go back to input
		// that was already consumed.
		final int remain = limit - offset;
		// 将 offset 到 limit 之间的内容都移动到缓冲区的头部
		if (buffer.length - remain < MIN_FETCH_SIZE) {
			// 重新创造缓冲区
			final char[] tmp = new char[2 * buffer.length];
			// Worked: with 1024 slots and remain at 1010, only 14 slots would be free, so a
			// 2048-slot buffer is made.
			System.arraycopy(buffer, offset, tmp, 0, remain);
			buffer = tmp;
		}
		else {
			// 当前缓冲区长度足够，直接移动
			System.arraycopy(buffer, offset, buffer, 0, remain);
		}
		// 调整所有有效子光标的相对位置
		if (current.index >= 0)
			current.index -= offset;
		// Each set cursor is shifted by offset so it keeps pointing at the same character; unset
		// cursors keep -1.
		if (pending.index >= 0)
			pending.index -= offset;
		if (tail.index >= 0)
			tail.index -= offset;
		if (head.index >= 0)
			head.index -= offset;
		if (done.index >= 0)
			done.index -= offset;
		if (saved.index >= 0)
			saved.index -= offset;
		limit = remain;
		// 开始到下层输入流读取数据
		while (limit == remain) {
			// 首先判断是否返回负值
			// After a held '\r' the read starts one slot on, leaving room for the '\n' it may become.
			final int start = pendingCr ? limit + 1 : limit;
			// The loop repeats while nothing new was stored, which happens when a read returns 0
			// characters or only a \r.
			int n;
			try {
				n = source.read(buffer, start, buffer.length - start);
			}
			catch (IOException e) {
				throw new ScanningFailureException(this, e);
			}
			// At end of input a held \r becomes a final \n, and the return value tells isEof()
			// whether that added anything.
			if (n < 0) {
				if (pendingCr) {
					buffer[limit++] = '\n';
					eolFlags |= EOL_CRONLY;
				}
				endReached = true;
				// true 表示有新内容读到，有可能为只有一个 \r 的内容
				return pendingCr;
			}
			// 过滤字符，当遇到 \r 的时候跳过，
			// 当遇到 \n 的时候，如果之前遇到过 \r 则判断为 \r\n 换行，否则判定为 \n 换行
			// 如果遇到其他字符，但是之前遇到过单独的 \r 换行，则将 \r 换行转换为 \n 换行回退
			n += start;
			for (int i = start; i < n; ++i) {
				if (buffer[i] == '\n')
					eolFlags |= pendingCr ? EOL_CRLF : EOL_LFONLY;
				else if (pendingCr) {
					buffer[limit++] = '\n';
					eolFlags |= EOL_CRONLY;
				}
				// A \r is held back rather than stored until the next character decides whether it
				// was part of \r\n.
				pendingCr = (buffer[i] == '\r');
				if (!pendingCr)
					buffer[limit++] = buffer[i];
			}
		}
		return true;
	}
	
	private boolean isSet(final int mask) {
		if ((flags & mask) != 0)
			return true;
		else
			return false;
	}
	
	// 是否读到终点
	private boolean isEof() {
		// Fetching here may shift current.index, so callers must read buffer[current.index] only
		// after this check.
		return current.index >= limit && !fetch();
	}
	
	// 本扫描器认为什么是空格
	private static boolean isWhitespace(final char c) {
		// Carriage returns never reach the buffer, so tab, newline and space make up the whole
		// set; other control characters count as token text.
		if (
			c == '\t' ||
			c == '\n' ||
			c == ' '
		)
			return true;
		else
			return false;
	}
	
	/**
	 * Decides from the flags and the state whether a space may be skipped without an error.
	 * FLAG_IGNORE_SPACE_NUM covers only the 1 states, so the first space at a line start is still
	 * reported while the rest of the run is not. At MID0 a single space is the normal separator,
	 * which skipSpace() accepts.
	 */
	private boolean isSpaceIgnored(final int mode) {
		if (isSet(FLAG_IGNORE_SPACE_BOF)) {
			if (current.state == STATE_BOF0)
				return true;
			if (current.state == STATE_BOF1)
				return true;
		}
		if (isSet(FLAG_IGNORE_SPACE_BOL)) {
			if (current.state == STATE_BOF0)
				return true;
			if (current.state == STATE_BOF1)
				return true;
			if (current.state == STATE_BOL0)
				return true;
			if (current.state == STATE_BOL1)
				return true;
		}
		if (isSet(FLAG_IGNORE_SPACE_NUM)) {
			if (current.state == STATE_BOF1)
				return true;
			if (current.state == STATE_BOL1)
				return true;
			if (current.state == STATE_MID1)
				return true;
		}
		if (isSet(FLAG_BEHAVE_LIKE_NORMAL)) {
			if (mode != SKIP_MODE_STRICT)
				return true;
		}
		return false;
	}
	
	/**
	 * Works like isSpaceIgnored() but for newlines: a blank line is ignorable at BOL0, but at BOL1
	 * (spaces already skipped on that line) only when line-start or line-end spaces are also
	 * ignored; otherwise a line holding only spaces is not treated as blank.
	 */
	private boolean isNewlineIgnored(final int mode) {
		if (isSet(FLAG_IGNORE_SPACE_BOF)) {
			if (current.state == STATE_BOF0)
				return true;
			if (current.state == STATE_BOF1)
				return true;
		}
		if (isSet(FLAG_IGNORE_BLANK_LINES)) {
			if (current.state == STATE_BOL0)
				return true;
			if (current.state == STATE_BOL1) {
				if ((isSet(FLAG_IGNORE_SPACE_BOL) || isSet(FLAG_IGNORE_SPACE_EOL)))
					return true;
			}
		}
		if (isSet(FLAG_BEHAVE_LIKE_NORMAL)) {
			if (mode != SKIP_MODE_STRICT)
				return true;
		}
		return false;
	}
	
	// 如果需要，忽视此处的空格字符；如果不忽视，记录报错
	private boolean skipSpace(final int mode) {
		// In STRICT mode a space that is not allowed stays in place. In the other modes it is
		// consumed and logged: Extra space unless it directly follows a token, and Illegal
		// whitespace for a tab unless FLAG_IGNORE_SPACE_NUM is set.
		if (!isSpaceIgnored(mode)) {
			if (mode == SKIP_MODE_STRICT)
				return false;
			if (current.state != STATE_MID0)
				// 不在单词之后的空格（行首、连续空格等）
				current.errors.append("Extra space", current.line);
			if (buffer[current.index] != ' ' && !isSet(FLAG_IGNORE_SPACE_NUM))
				// 空格以外的空白字符（如制表符）
				current.errors.append("Illegal whitespace", current.line);
		}
		// Moving to the 1 form makes later spaces in the same run count as repeats.
		if (current.state == STATE_BOF0)
			current.state = STATE_BOF1;
		if (current.state == STATE_BOL0)
			current.state = STATE_BOL1;
		if (current.state == STATE_MID0)
			current.state = STATE_MID1;
		current.index++;
		return true;
	}
	
	/**
	 * errorSize is the error count when this line's whitespace run began, and truncating to it
	 * drops the errors of spaces at the end of the line when FLAG_IGNORE_SPACE_EOL is set.
	 * Otherwise, spaces between a token and the newline add one Extra space: done at MID0 with
	 * current at MID1 means the run started right after a token.
	 */
	private boolean skipNewline(final int mode, final int errorSize) {
		if (isSet(FLAG_IGNORE_SPACE_EOL))
			current.errors.resize(errorSize);
		else if (done.state == STATE_MID0 && current.state == STATE_MID1 && !isSet(FLAG_BEHAVE_LIKE_NORMAL))
			current.errors.append("Extra space", current.line);
		if (!isNewlineIgnored(mode)) {
			if (mode == SKIP_MODE_STRICT)
				// 严格模式下停在换行之前，不消耗换行
				return false;
			// 要求换行的场合不把换行记为错误
			if (mode != SKIP_MODE_REQEOL)
				current.errors.append("Extra end-of-line marker", current.line);
		}
		// Every newline leads to a 0 state: BOF stays BOF so that leading blank lines still count
		// as the file start, and every other state becomes BOL0.
		if (current.state == STATE_BOF1)
			current.state = STATE_BOF0;
		if (current.state == STATE_BOL1)
			current.state = STATE_BOL0;
		if (current.state == STATE_MID0)
			current.state = STATE_BOL0;
		if (current.state == STATE_MID1)
			current.state = STATE_BOL0;
		current.index++;
		current.line++;
		// SKIP_MODE_REQEOL 只消耗一个换行
		return mode != SKIP_MODE_REQEOL;
	}
	
	/**
	 * Always starts over from done, so repeated look-aheads rebuild the same position and errors
	 * instead of stacking them. Stops at the first non-whitespace character, at a stop requested
	 * by skipSpace() or skipNewline(), or at end of input, where the checks below apply to the
	 * whitespace that ends the file.
	 */
	private void skipWhitespace(final int mode) {
		current.overwrite(done);
		// Error count at the start of the current line's run, passed to skipNewline() so that the
		// trailing-space errors of that line can be dropped.
		int errorSize = current.errors.size();
		for (; !isEof(); ) {
			final char c = buffer[current.index];
			if (isWhitespace(c)) {
				if (c == '\n') {
					if (skipNewline(mode, errorSize))
						// 新的一行开始，记下此时的错误数量
						errorSize = current.errors.size();
					else
						return;
				}
				else {
					if (!skipSpace(mode))
						return;
				}
			}
			else
				return;
		}
		// 以下只在读到文件末尾时执行
		if (isSet(FLAG_IGNORE_SPACE_EOF)) {
			// 撤销文件末尾空白引起的所有错误
			current.errors.resize(done.errors.size());
		}
		else if (isSet(FLAG_IGNORE_SPACE_EOL)) {
			// 撤销最后一行行尾空格引起的错误
			current.errors.resize(errorSize);
		}
		else if (done.state == STATE_MID0 && current.state == STATE_MID1 && !isSet(FLAG_BEHAVE_LIKE_NORMAL))
			// 结尾空格
			current.errors.append("Extra space", current.line);
	}
	
	/**
	 * Checks the token between head and tail in the given radix, reusing state numbers: STATE_NONE
	 * before anything, -2 after a leading minus, and STATE_BOL1 after a digit, so success needs at
	 * least one digit. Digits and letters in either case are valued 0 to 35, and any other
	 * character fails. For radix 16, -1f passes, while -, +5 and 1-2 fail.
	 */
	private boolean parseAsInteger(final int radix) {
		int state = STATE_NONE;
		for (int i = head.index; i < tail.index; ++i) {
			final char c = buffer[i];
			switch (state) {
			case STATE_NONE:
				if (c == '-') {
					state = -2;
					break;
				}
			// Reached by falling through from STATE_NONE when the first character is not a minus.
			case -2:
			case STATE_BOL1:
				int digit = Integer.MAX_VALUE;
				if (c >= '0' && c <= '9')	digit = c - '0';
				if (c >= 'A' && c <= 'Z')	digit = c - 'A' + 10;
				if (c >= 'a' && c <= 'z')	digit = c - 'a' + 10;
				if (digit >= radix)
					return false;
				state = STATE_BOL1;
				break;
			}
		}
		if (state > 0)
			return true;
		return false;
	}
	
	/**
	 * A state machine for an optionally signed decimal with an optional fraction and exponent: -2
	 * after the sign, STATE_BOL1 in integer digits, -4 after a leading point, STATE_MID1 in
	 * fraction digits, -6 after E, -7 after the exponent sign and 8 in exponent digits. Only the
	 * positive states accept, so 1e, . and - fail. Worked: -2.5e+3 goes through -2, 3, 5, 5, -6,
	 * -7, 8 and passes.
	 */
	private boolean parseAsDecimal() {
		int state = STATE_NONE;
		for (int i = head.index; i < tail.index; ++i) {
			final char c = buffer[i];
			switch (state) {
			case STATE_NONE:
				if (c == '+' || c == '-') {
					state = -2;
					break;
				}
			case -2:
				if (c >= '0' && c <= '9') {
					state = STATE_BOL1;
					break;
				}
				if (c == '.') {
					state = -4;
					break;
				}
				return false;
			case STATE_BOL1:
				if (c >= '0' && c <= '9')	state = STATE_BOL1;
				else if (c == '.')			state = STATE_MID1;
				else if (c == 'E' || c == 'e')			state = -6;
				else return false;
				break;
			case -4:
				if (c >= '0' && c <= '9')	state = STATE_MID1;
				else return false;
				break;
			case STATE_MID1:
				if (c >= '0' && c <= '9')	state = STATE_MID1;
				else if (c == 'E' || c == 'e')			state = -6;
				else return false;
				break;
			case -6:
				if (c == '+' || c == '-') {
					state = -7;
					break;
				}
			// Reached from -6 by falling through when the character after E is not a sign.
			case -7:
			case 8:
				if (c >= '0' && c <= '9')	state = 8;
				else return false;
				break;
			}
		}
		if (state > 0)
			return true;
		return false;
	}
	
	/**
	 * Finds where the next token starts, once per committed position: head stays set until
	 * transit() or readLine() clears it, so repeated hasNext() calls do not skip whitespace again.
	 * Returns false when only whitespace is left.
	 */
	private boolean seek() {
		// head 已经定位时，不重复跳过空白
		examineState();
		if (head.index < 0) {
			skipWhitespace(SKIP_MODE_NORMAL);
			head.overwrite(current);
			tail.overwrite(nullCursor);
		}
		if (head.index < limit)
			return true;
		return false;
	}
	
	/**
	 * A token runs from head to the next whitespace or the end of input; current ends there in
	 * state MID0, so the whitespace after it is judged as following a token.
	 */
	private boolean scan() {
		if (!seek())
			return false;
		if (tail.index >= 0) {
			// tail 已设置说明这个单词已经扫描过
			// 不需要重新算
			current.overwrite(tail);
			return true;
		}
		current.overwrite(head);
		current.state = STATE_MID0;
		while (!isEof() && !isWhitespace(buffer[current.index]))
    		++current.index;
		tail.overwrite(current);
		return true;
	}
	
	/**
	 * Returns true for any token parseAsInteger() accepts, even one that breaks integerPattern;
	 * the mismatch is only logged on current and surfaces at a later commit().
	 */
	private boolean scanInteger(final int radix) {
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)
			throw new IllegalArgumentException("radix");
		if (!scan() || !parseAsInteger(radix))
			return false;
		final String s = token();
		if (!integerPattern.matcher(s).matches())
			current.errors.append("Integer badly formatted", s, current.line);
		return true;
	}
	
	private boolean scanDecimal() {
		if (!scan() || !parseAsDecimal())
			return false;
		final String s = token();
		if (!decimalPattern.matcher(s).matches())
			current.errors.append("Decimal badly formatted", s, current.line);
		return true;
	}
	
	/**
	 * Valid only while scan() has set both head and tail.
	 */
	private String token() {
		return new String(buffer, head.index, tail.index - head.index);
	}
	
	private String read() {
		if (!scan())
			throw buildException("EOF unexpected");
		return token();
	}
	
	/**
	 * head.index equal to limit means seek() reached the end of input, so EOF is reported instead
	 * of a bad token.
	 */
	private String readInteger(final int radix) {
		if (!scanInteger(radix)) {
			if (head.index == limit)
				throw buildException("EOF unexpected");
			else
				throw buildException("Integer expected: " + token());
		}
		return token();
	}
	
	private String readDecimal() {
		if (!scanDecimal()) {
			if (head.index == limit)
				throw buildException("EOF unexpected");
			else
				throw buildException("Real number expected: " + token());
		}
		return token();
	}
	
	/**
	 * Consumes only the whitespace the flags allow, so a blank line, or a line starting with a
	 * kept space, still counts as a line; returns true while any character remains, a newline
	 * included.
	 */
	private boolean seekLine() {
		examineState();
		// 只跳过按标志可以忽略的空白
		skipWhitespace(SKIP_MODE_STRICT);
		if (current.index < limit)
			return true;
		return false;
	}
	
	/**
	 * Returns the text up to the next newline or the end of input. Without FLAG_BEHAVE_LIKE_NORMAL
	 * the newline is left unconsumed, so after commit() done sits on it and a call such as
	 * requireEol() has to take it; with the flag the newline is consumed here.
	 */
	private String readLine() {
		// 挺像 scan() ...
		if (!seekLine())
			throw buildException("EOF unexpected");
		head.overwrite(current);
		tail.overwrite(nullCursor);
		// 读到换行或文件末尾为止
		while (!isEof() && buffer[current.index] != '\n')
			++current.index;
		// The line runs from head to the newline. The head field is cleared at once because a line
		// is not a cached token.
		int from = head.index;
		int to = current.index;
		current.state = STATE_MID0;
		head.overwrite(nullCursor);
		// Trailing whitespace is trimmed when FLAG_IGNORE_SPACE_EOL is set, or when
		// FLAG_IGNORE_SPACE_EOF is set and this is the last line of the input.
		int mask = FLAG_IGNORE_SPACE_EOL;
		if (current.index < limit) {
			if (isSet(FLAG_BEHAVE_LIKE_NORMAL))
				skipNewline(SKIP_MODE_REQEOL, current.errors.size());
		}
		else {
			mask |= FLAG_IGNORE_SPACE_EOF;
		}
		// 按标志去掉行尾的空白
		if (isSet(mask)) {
			while (from < to && isWhitespace(buffer[to - 1]))
				--to;
		}
		if (!isSet(FLAG_IGNORE_SPACE_NUM)) {
			return new String(buffer, from, to - from);
		}
		// 连续的空白压缩为一个空格
		final StringBuffer sb = new StringBuffer();
		// With FLAG_IGNORE_SPACE_NUM each run of whitespace becomes one space, so a, space, two
		// tabs, b comes back as a, one space, b.
		for (boolean last = false; from < to; ++from) {
			final char c = buffer[from];
			if (!isWhitespace(c)) {
				sb.append(c);
				last = false;
			}
			else {
				if (!last)
					sb.append(' ');
				last = true;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Without FLAG_DELAY_MINOR_ERRORS the first logged error is thrown and done does not move;
	 * with the flag, errors ride along in done's log until requireEof().
	 */
	private void commit() {
		if (!isSet(FLAG_DELAY_MINOR_ERRORS) && current.errors.size() > 0) {
			throw new ScanningFailureException(
				this,
				new FormatError(current.errors.getFirstMessage())
			);
		}
		transit(current);
	}
	
	/**
	 * Moving done makes every look-ahead result stale, so head, tail and the cache are cleared
	 * along with it.
	 */
	private void transit(final Cursor dest) {
		// 状态发生变化，此时，解析出的缓存解析结果都不再可靠。
		head.overwrite(nullCursor);
		tail.overwrite(nullCursor);
		cache.invalidate();
		done.overwrite(dest);
	}
	
	/**
	 * A second call returns at once; an IOException from the reader is dropped, and the scanner
	 * cannot be used afterwards.
	 */
	void close() {
		// 关闭已经被关闭的扫描器时什么也不做，
		// 这里就不使用 examineState() 了。
		if (source == null)
			return;
		try {
			source.close();
		}
		catch (IOException e) {
		}
		source = null;
		buffer = null;
	}
	
	/** 检查下一个单词是否存在。按照一般意义理解，空格就是词间的分隔，方法名应该叫做 hasNextWord() 似乎更加合适。
	 * 
	 * @return 存在下一个单词则返回 true，否则返回 false。 
	 */
	public boolean hasNext() {
		// Only looks ahead: done does not move, and errors from skipped whitespace wait in current
		// until a later commit().
		return seek();
	}
	
	/** 获得下一个单词并移动位置游标。
	 * @return 通常意义下的、下一个单词的内容。
	 */
	public String next() {
		// read() throws at the end of input; commit() may throw a pending minor error and
		// otherwise consumes the token.
		final String s = read();
		commit();
		return s;
	}
	
	/** 获得下一个单词，但不移动位置游标到下一个位置。下一次进行 read*() 操作，下一个单词不会发生变化。
	 * @return 通常意义下的、下一个单词的内容。
	 */
	public String peek() {
		// head and tail stay set, so a following next() returns the same token without rescanning.
		return read();
	}
	
	/** 检查下一行是否存在，空行也算存在。
	 * @return 下一行如果存在则返回 true，否则返回 false。
	 * @see #FLAG_BEHAVE_LIKE_NORMAL
	 */
	public boolean hasNextLine() {
		return seekLine();
	}
	
	/** 获得下一行，并移动游标。
	 * @return 下一行的内容，不包括换行，直接返回空行也是一行。
	 * @see #FLAG_BEHAVE_LIKE_NORMAL
	 */
	public String nextLine() {
		final String s = readLine();
		commit();
		return s;
	}
	
	/** 获得下一行，但不移动位置游标到下一行。下一次进行 read*() 操作，下一行不会发生变化，这一行的内容可以再读一次。
	 * @return 下一行的内容，不包括换行，直接返回空行也是一行。
	 * @see #FLAG_BEHAVE_LIKE_NORMAL
	 */
	public String peekLine() {
		// readLine() clears head, so the next read starts again from done and sees the same line.
		return readLine();
	}
	
	/** 检查下一个单词（非空格序列）是否能够解析为 true 或 false。只有忽略大小写后等于 "TRUE" 或 "FALSE" 的单词
	 * 才能被解析，例如 1 不被视作为真。如果已经到达文件末尾，也被视为不能解析。<br>
	 * 解析结果会被缓存，供紧接着的 nextBoolean() 使用。
	 * @return 下一个单词能够被解析为 true 和 false，则返回 true，否则返回 false。
	 */
	public boolean hasNextBoolean() {
		// Matches only TRUE or FALSE in any letter case; on a match the value is cached together
		// with the position after the token.
		if (!scan())
			return false;
		final String s = token();
		final boolean isFalse = s.equalsIgnoreCase(TEXT_FOR_FALSE);
		final boolean isTrue = s.equalsIgnoreCase(TEXT_FOR_TRUE);
		if (!isFalse && !isTrue)
			return false;
		cache.cache(new Boolean(isTrue));
		return true;
	}
	
	/** 返回一个单词的内容，并将其转换为 boolean，返回的转换结果。
	 * @return 下一个单词的解析结果。
	 */
	public boolean nextBoolean() {
		boolean value;
		// A hit reuses the parse and the position from a hasNextBoolean() made since the last
		// commit(); on a miss the token is read and checked again.
		if (cache.query(Boolean.class)) {
			value = (Boolean) cache.use();
		}
		else {
			final String s = read();
			final boolean isFalse = s.equalsIgnoreCase(TEXT_FOR_FALSE);
			final boolean isTrue = s.equalsIgnoreCase(TEXT_FOR_TRUE);
			if (!isFalse && !isTrue)
				throw buildException("Boolean expected: " + s);
			value = isTrue;
		}
		commit();
		return value;
	}
	
	// 是否读到一个单词，此单词经过 Byte.parseByte(String value, int radix) 后是合法的内容
	public boolean hasNextByte() {
		return hasNextByte(defaultRadix);
	}
	
	/**
	 * A token that passes the digit check but is out of range, such as 200 for a byte, makes
	 * Byte.valueOf throw, so the result is false and nothing is cached.
	 */
	public boolean hasNextByte(final int radix) {
		if (!scanInteger(radix))
			return false;
		try {
			// Storing the radix means that nextByte() in a different radix misses the cache and
			// parses again.
			cache.cache(Byte.valueOf(token(), radix), radix);
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public byte nextByte() {
		return nextByte(defaultRadix);
	}
	
	/**
	 * On a cache miss, an out-of-range value becomes a severe error, not a minor one.
	 */
	public byte nextByte(final int radix) {
		byte value;
		if (cache.query(Byte.class, radix))
			value = (Byte) cache.use();
		else {
			try {
				value = Byte.parseByte(readInteger(radix), radix);
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextShort() {
		return hasNextShort(defaultRadix);
	}
	
	public boolean hasNextShort(final int radix) {
		if (!scanInteger(radix))
			return false;
		try {
			cache.cache(Short.valueOf(token(), radix), radix);
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public short nextShort() {
		return nextShort(defaultRadix);
	}
	
	public short nextShort(final int radix) {
		short value;
		if (cache.query(Short.class, radix))
			value = (Short) cache.use();
		else {
			try {
				value = Short.parseShort(readInteger(radix), radix);
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextInt() {
		return hasNextInt(defaultRadix);
	}
	
	public boolean hasNextInt(final int radix) {
		if (!scanInteger(radix))
			return false;
		try {
			cache.cache(Integer.valueOf(token(), radix), radix);
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public int nextInt() {
		return nextInt(defaultRadix);
	}
	
	/**
	 * Worked: for the token 2147483648, hasNextInt() returns false, while nextInt() throws a
	 * severe error coming from Integer.parseInt.
	 */
	public int nextInt(final int radix) {
		int value;
		if (cache.query(Integer.class, radix))
			value = (Integer) cache.use();
		else {
			try {
				value = Integer.parseInt(readInteger(radix), radix);
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextLong() {
		return hasNextLong(defaultRadix);
	}
	
	public boolean hasNextLong(final int radix) {
		if (!scanInteger(radix))
			return false;
		try {
			cache.cache(Long.valueOf(token(), radix), radix);
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public long nextLong() {
		return nextLong(defaultRadix);
	}
	
	public long nextLong(final int radix) {
		long value;
		if (cache.query(Long.class, radix))
			value = (Long) cache.use();
		else {
			try {
				value = Long.parseLong(readInteger(radix), radix);
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextFloat() {
		if (!scanDecimal())
			return false;
		try {
			// Float.valueOf does not throw on overflow; a token such as 1e99 gives infinity, and
			// that value is cached.
			cache.cache(Float.valueOf(token()));
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public float nextFloat() {
		float value;
		if (cache.query(Float.class))
			value = (Float) cache.use();
		else {
			try {
				value = Float.parseFloat(readDecimal());
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextDouble() {
		if (!scanDecimal())
			return false;
		try {
			cache.cache(Double.valueOf(token()));
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public double nextDouble() {
		double value;
		if (cache.query(Double.class))
			value = (Double) cache.use();
		else {
			try {
				value = Double.parseDouble(readDecimal());
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextBigInteger() {
		return hasNextBigInteger(defaultRadix);
	}
	
	public boolean hasNextBigInteger(final int radix) {
		if (!scanInteger(radix))
			return false;
		try {
			// No range limit applies here, so tokens too long for a long still pass.
			cache.cache(new BigInteger(token(), radix), radix);
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public BigInteger nextBigInteger() {
		return nextBigInteger(defaultRadix);
	}
	
	public BigInteger nextBigInteger(final int radix) {
		BigInteger value;
		if (cache.query(BigInteger.class, radix))
			value = (BigInteger) cache.use();
		else {
			try {
				value = new BigInteger(readInteger(radix), radix);
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	public boolean hasNextBigDecimal() {
		if (!scanDecimal())
			return false;
		try {
			// The value keeps its written scale; for example, 1.50 keeps two fraction digits.
			cache.cache(new BigDecimal(token()));
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	public BigDecimal nextBigDecimal() {
		BigDecimal value;
		if (cache.query(BigDecimal.class))
			value = (BigDecimal) cache.use();
		else {
			try {
				value = new BigDecimal(readDecimal());
			}
			catch (NumberFormatException e) {
				throw buildException(e);
			}
		}
		commit();
		return value;
	}
	
	/** 获得已经处理过的内容所在的行号
	 * @return 当前行号，从 1 开始
	 */
	public int lineNumber() {
		// Reports done's line, so a look-ahead past newlines does not change it.
		examineState();
		return done.line;
	}
	
	/** 跳过空白后，检查已处理内容之后是否紧跟着一个换行。
	 * @return 紧跟着换行则返回 true，否则返回 false。
	 */
	public boolean isEolFollowing() {
		// Works on current only and never commits, so done stays where it is whatever the answer.
		skipWhitespace(SKIP_MODE_REQEOL);
		// An index still at done means nothing was consumed, and the check guards buffer[-1] and
		// a newline consumed before done. With REQEOL mode skipNewline consumes at most one
		// newline, so the previous char is '\n' only if one was consumed.
		if (current.index > done.index && buffer[current.index - 1] == '\n')
			return true;
		else
			return false;
	}
	
	public void requireEol() {
		skipWhitespace(SKIP_MODE_REQEOL);
		// When no newline was taken, current is reset to done, so the error is logged at the
		// committed line and no whitespace is consumed; commit() then throws unless errors are
		// delayed, and in that case done keeps its position.
		if (current.index == done.index || buffer[current.index - 1] != '\n') {
			current.overwrite(done);
			current.errors.append("Missing end-of-line marker", current.line);
		}
		commit();
	}
	
	/**
	 * seek() first skips any whitespace that ends the file, logging errors as the flags say; a
	 * token still present is a severe error.
	 */
	public void requireEof() {
		if (seek())
			throw buildException("EOF expected");
		// Two or more bits mean the input mixed line-ending kinds; for example, \r\n plus \n gives
		// EOL_CRLF | EOL_LFONLY, which is 6 with two bits set. The 0 sits where other calls pass a
		// line number.
		if (Integer.bitCount(eolFlags) >= 2)
			current.errors.append("Multiple kind of end-of-line markers", 0);
		commit();
		// Once commit() has returned, errors can remain only when they are delayed, and they are
		// then all reported together.
		if (current.errors.size() > 0) {
			throw new ScanningFailureException(
				this,
				new FormatError(current.errors.getMessage())	// 一起报
			);
		}
	}
	
	/** 标记当前位置。进行 revert() 即可回到这个地方，标记在 removeMark() 之前一直有效。
	 */
	public void mark() {
		examineState();
		// Copies done, not current, so look-ahead that was not committed is not part of the mark.
		saved.overwrite(done);
	}
	
	/** 可见 mark()，回到被标记的位置点。
	 * 
	 */
	public void revert() {
		examineState();
		if (saved.index < 0)
			throw new IllegalStateException("No position marked");
		// The mark survives revert(), so the same point can be returned to again; done also takes
		// saved's error log, dropping errors logged since mark().
		transit(saved);
	}
	
	/** 可见 mark()，将我们标记的那个当初的位置点去除标记。
	 * 
	 */
	public void removeMark() {
		examineState();
		// Clearing the mark lets fetch() discard the text before done again.
		saved.overwrite(nullCursor);
	}
	
	public void raiseFormatError(final String message) {
		examineState();
		// Starting from done ties the error to the committed line and drops uncommitted
		// look-ahead; commit() then throws at once unless errors are delayed.
		current.overwrite(done);
		current.errors.append(message, current.line);
		commit();
	}
	
	public void raiseFormatError(final String message, final String culprit) {
		examineState();
		current.overwrite(done);
		current.errors.append(message, culprit, current.line);
		commit();
	}
	
	/**
	 * Always throws; the line given is current's, which may be past done after a look-ahead.
	 */
	public void raiseSevereError(final String message) {
		examineState();
		throw buildException(message);
	}
	
	public void raiseSevereError(final String message, final String culprit) {
		examineState();
		throw buildException(message + ": " + culprit);
	}
	
	public int radix() {
		return defaultRadix;
	}
	
	public void useRadix(final int radix) {
		// Changes only the radix used by the nextX() and hasNextX() calls that take no radix; an
		// explicit radix is still checked in scanInteger().
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)
			throw new IllegalArgumentException("radix");
		defaultRadix = radix;
	}
	
	public Pattern integerPattern() {
		return integerPattern;
	}
	
	public void useIntegerPattern(final Pattern pattern) {
		if (pattern == null)
			throw new NullPointerException("pattern");
		integerPattern = pattern;
		// The cached pending cursor holds the result of the old pattern check, so the cache is
		// dropped to make the next read check again.
		cache.invalidate();
	}
	
	public void useIntegerPattern(final String pattern) {
		useIntegerPattern(Pattern.compile(pattern));
	}
	
	public Pattern decimalPattern() {
		return decimalPattern;
	}
	
	public void useDecimalPattern(final Pattern pattern) {
		if (pattern == null)
			throw new NullPointerException("pattern");
		decimalPattern = pattern;
		// Dropped for the same reason as in useIntegerPattern().
		cache.invalidate();
	}
	
	public void useDecimalPattern(final String pattern) {
		useDecimalPattern(Pattern.compile(pattern));
	}
	
	public int flags() {
		return flags;
	}
	
	/**
	 * One scanning position: buffer index, layout state, line number, and the errors logged up to
	 * that point.
	 */
	private static class Cursor {
		public int state = STATE_NONE;
		/**
		 * -1 marks an unset cursor; fetch() leaves such cursors unshifted.
		 */
		public int index = INDEX_NONE;
		public int line = INDEX_NONE;
		public final ErrorLog errors = new ErrorLog();
		
		public Cursor() {
		}
		
		/**
		 * Also overwrites the error log from that cursor, so restoring a cursor restores the
		 * errors counted at that point.
		 */
		public void overwrite(final Cursor that) {
			this.state = that.state;
			this.index = that.index;
			this.line = that.line;
			this.errors.overwrite(that.errors);
		}
	}
	
	/**
	 * Holds at most one parsed value from a hasNextX() call, keyed by its class and radix, and
	 * keeps the position after its token in pending; invalidate() is called from transit() and
	 * from the pattern setters.
	 */
	private class Cache {
		private Object value;
		/**
		 * 0 for types parsed without a radix; integer types are always cached with a radix from 2
		 * to 36.
		 */
		private int radix;
		
		public Cache() {
		}
		
		public void cache(final Object value) {
			cache(value, 0);
		}
		
		public void cache(final Object value, final int radix) {
			if (value == null)
				throw new NullPointerException("value");
			this.value = value;
			this.radix = radix;
			// Recording current here captures the position and errors right after the token,
			// including any pattern error just logged.
			pending.overwrite(current);
		}
		
		public void invalidate() {
			this.value = null;
			this.radix = 0;
			pending.overwrite(nullCursor);
		}
		
		public boolean query(final Class<?> clazz) {
			return query(clazz, 0);
		}
		
		/**
		 * Both class and radix must match, so hasNextInt() followed by nextLong(), or a base-10
		 * check followed by nextInt(16), misses and re-reads.
		 */
		public boolean query(final Class<?> clazz, final int radix) {
			if (value != null) {
				if (value.getClass().equals(clazz) && this.radix == radix)
					return true;
				else
					return false;
			}
			return false;
		}
		
		/**
		 * One use only: the value is cleared and current jumps to the stored position, so the
		 * following commit() consumes the token.
		 */
		public Object use() {
			final Object tmp = value;
			value = null;
			current.overwrite(pending);
			pending.overwrite(nullCursor);
			return tmp;
		}
	}
}
