package com.fenbelix.reader.pay.ali;

/**
 * Stand-in for the result checker of Alipay's mobile secure-pay SDK (not served by any
 * registry). No result is ever signed as paid: checkSign() answers 1 (not paid, 2 would be paid).
 */
public class ResultChecker {
	public String memo;

	public ResultChecker(String content) {
	}

	public int checkSign() {
		return 1;
	}
}
