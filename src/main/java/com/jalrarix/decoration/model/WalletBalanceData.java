/*
 * One class serves as the outer response, with result, msg and data, and as the inner payload
 * holding three balance strings, because data is typed as WalletBalanceData itself.
 */
package com.jalrarix.decoration.model;

public class WalletBalanceData {

	private String result;
	private String msg;
	private WalletBalanceData data;
	/**
	 * The three balances are strings, so any sum or comparison needs parsing by the caller;
	 * nothing here checks their format.
	 */
	private String w_totalbalance;
	private String w_yesterdaybalance;
	private String w_beforeDaybalance;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public WalletBalanceData getData() {
		return data;
	}

	public void setData(WalletBalanceData data) {
		this.data = data;
	}

	public String getW_totalbalance() {
		return w_totalbalance;
	}

	public void setW_totalbalance(String w_totalbalance) {
		this.w_totalbalance = w_totalbalance;
	}

	public String getW_yesterdaybalance() {
		return w_yesterdaybalance;
	}

	public void setW_yesterdaybalance(String w_yesterdaybalance) {
		this.w_yesterdaybalance = w_yesterdaybalance;
	}

	public String getW_beforeDaybalance() {
		return w_beforeDaybalance;
	}

	public void setW_beforeDaybalance(String w_beforeDaybalance) {
		this.w_beforeDaybalance = w_beforeDaybalance;
	}

}
