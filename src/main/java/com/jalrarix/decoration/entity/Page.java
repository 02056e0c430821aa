/*
 * Tracks paging state: currentPage starts at 1 and only nextValid advances it, while nextPage just
 * reports the following number. resetPageState restores the no-argument constructor's starting
 * values and also sets mHasNext back to true.
 */
package com.jalrarix.decoration.entity;

import java.io.Serializable;

public class Page implements Serializable {
	
	
	private static final long serialVersionUID = -4782072846529507322L;
	
	public int pageCount;
	public int currentPage;

	private boolean mRefresh = false;
	
	public String baseUrl;
	
	public Page() {
		pageCount = 65535;
		currentPage = 1;
	}
	
	public Page(int pageCount, int currentPage) {
		super();
		this.pageCount = pageCount;
		this.currentPage = currentPage;
	}

	/**
	 * Example: with currentPage 3 this returns 4, and currentPage stays 3.
	 */
	public int nextPage() {
		return currentPage + 1;
	}
	
	public void setHasNextPage (boolean hasnext) {
		mHasNext = hasnext;
	}

	private boolean mHasNext = true;

	public boolean hasNextPage() {
		return mHasNext;
	}
	
	public void nextValid() {
		currentPage ++;
	}

	public void resetPageState() {
		currentPage = 1;
		pageCount = 65535;
		mHasNext = true;
	}

	public boolean isRefresh() {
		return mRefresh;
	}

	public void setRefresh(boolean mRefresh) {
		this.mRefresh = mRefresh;
	}
}
