/*
 * Response envelope: string result and msg plus a list of OfflineCampaign items, all null until
 * set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class OfflineCampaignList {

	private String result;
	private String msg;
	private List<OfflineCampaign> data;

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

	public List<OfflineCampaign> getData() {
		return data;
	}

	public void setData(List<OfflineCampaign> data) {
		this.data = data;
	}

}
