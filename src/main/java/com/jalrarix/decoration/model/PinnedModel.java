/*
 * Plain holder of an int type, two positions and a uniqueChild string, filled by its constructors
 * and setters.
 */
package com.jalrarix.decoration.model;

public class PinnedModel {

	private int type;
	/**
	 * Both positions stay 0 until their setters run.
	 */
	private int listPosition;
	private int sectionPosition;
	/**
	 * Starts non-null and has no setter, so only the two-argument constructor can change it.
	 */
	private String uniqueChild = "";

	public PinnedModel(int type) {
		this.type = type;
	}

	public PinnedModel(int type, String uniqueChild) {
		this.type = type;
		this.uniqueChild = uniqueChild;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public String getUniqueChild() {
		return uniqueChild;
	}

}
