/*
 * Holds one community's summary as strings, a list of child items and a flag marking whether the
 * data came from the local cache or from a request. transform builds one from a Community entity
 * by copying its six scalar fields. childs and cache keep their defaults (null and false), so a
 * caller must set them afterwards.
 */
package com.jalrarix.decoration.model.ymex;

import com.jalrarix.decoration.entity.Community;

import java.util.List;

public class Community7cute {

	private String effect_count;
	private String house_count;
	private String x_id;
	private String x_img;
	private String x_name;
	private String a_name;
	/**
	 * Null until setChilds is called; transform never fills it.
	 */
	private List<CommunityItem> childs;
	// 这个标志是为了区别本地缓存数据哪些是请求来的，哪些是缓存本地的
	private boolean cache=false;
	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * Each field is copied by reference, one getter to one setter; a null co throws
	 * NullPointerException at the first getter.
	 */
	public static Community7cute transform(Community co) {
		Community7cute cute = new Community7cute();
		cute.setEffect_count(co.getEffect_count());
		cute.setHouse_count(co.getHouse_count());
		cute.setX_id(co.getX_id());
		cute.setX_img(co.getX_img());
		cute.setX_name(co.getX_name());
		cute.setA_name(co.getA_name());
		return cute;
	}

	public void setChilds(List<CommunityItem> childs) {
		this.childs = childs;
	}

	public List<CommunityItem> getChilds() {
		return childs;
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

	public String getA_name() {
		return a_name;
	}

	public void setA_name(String a_name) {
		this.a_name = a_name;
	}

}
