/*
 * Signals a wrong answer; the validator's reject, demand and demandEquals checks throw it when the
 * output does not match.
 */
package org.y5i.acmicpc.vdkpc;

/**
 * 読み込んだ文字列が不正解であることを表します。
 */
public class WrongAnswer extends Rejection {

	public WrongAnswer() {
	}

	/**
	 * The message may be null, since reject() and demand(boolean) pass null here.
	 */
	public WrongAnswer(String message) {
		super(message);
	}

	public WrongAnswer(String message, Throwable cause) {
		super(message, cause);
	}

	public WrongAnswer(Throwable cause) {
		super(cause);
	}

}
