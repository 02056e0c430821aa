/*
 * Holds one residential community's names, counts, image and house-style list, plus the row fields
 * type, listPosition, sectionPosition and isTouch that place it in a sectioned list with pinned
 * headers. type is compared against ITEM (0) or SECTION (1).
 */
package com.jalrarix.decoration.entity;

import com.jalrarix.decoration.model.PinnedModel;

import java.util.List;

public class Community {

	private String a_name;

	/**
	 * Counts arrive as strings, not numbers; parse them before doing arithmetic.
	 */
	private String effect_count;

	private String house_count;

	private String x_id;

	private String x_img;

	private String x_name;
	
	/**
	 * These are instance fields, not static constants: every object carries its own copy of 0 and
	 * 1, and code can reassign them.
	 */
	public int ITEM = 0;
	
	public int SECTION = 1;
	
	/**
	 * 该item的类型
	 */
	public int type;

	/**
	 * 该item在ListView中的位置
	 */
	public int listPosition;
	
	/**
	 * 如果该item的类型为SECTION，那么该变量表示该section所代表的组
	 * 如果该item的类型为ITEM，那么该变量表示该item所在的组
	 */
	public int sectionPosition;
	
	/**
	 * 该item是否被点击过
	 */
	public boolean isTouch;

	/**
	 * Stored by reference; the getter returns the same list the setter received.
	 */
	private List<HouseStyleBeanData> hstyle_list;

	private PinnedModel pinnedModel;
	
	public PinnedModel getPinnedModel() {
		return pinnedModel;
	}

	public void setPinnedModel(PinnedModel pinnedModel) {
		this.pinnedModel = pinnedModel;
	}

	public List<HouseStyleBeanData> getHstyle_list() {
		return hstyle_list;
	}

	public void setHstyle_list(List<HouseStyleBeanData> hstyle_list) {
		this.hstyle_list = hstyle_list;
	}

	public String getA_name() {
		return a_name;
	}

	public void setA_name(String a_name) {
		this.a_name = a_name;
	}

	public String getEffect_count() {
		return effect_count;
	}

	public void setEffect_count(String effect_count) {
		this.effect_count = effect_count;
	}

	public String getHouse_count() {
		return house_count;
	}

	public void setHouse_count(String house_count) {
		this.house_count = house_count;
	}

	public String getX_id() {
		return x_id;
	}

	public void setX_id(String x_id) {
		this.x_id = x_id;
	}

	public String getX_img() {
		return x_img;
	}

	public void setX_img(String x_img) {
		this.x_img = x_img;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}
}
