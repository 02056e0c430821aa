/*
 * BaseBean subclass holding a profile: location, experience, phone, avatar, introduction, charging
 * standard, skilled and other styles and spaces, honors, several counts, an attention flag and a
 * list position. Every accessor is a plain getter or setter with no conversion, so counts and
 * flags stay strings exactly as set, and list and BaseStyle fields are shared by reference with
 * whoever passed them in.
 */
package com.jalrarix.decoration.entity;

import java.util.List;

public class DesignerPm extends BaseBean {

	private static final String TAG = "DesignerPm";
	/**
	 * A fixed explicit value, so the class's serial identity does not change when fields are added
	 * or reordered.
	 */
	private static final long serialVersionUID = -4178836972035093827L;

	private String dp_province;

	private String dp_experience;

	private String dp_phone;

	/**
	 * Skilled style and skilled space are single BaseStyle values, while the other styles and
	 * spaces below are lists of them.
	 */
	private BaseStyle dp_skilled_style;

	private BaseStyle dp_skilled_space;

	private List<BaseStyle> dp_other_style;

	private List<BaseStyle> dp_other_space;

	private String dp_avatar;

	private String dp_introduce;

	/**
	 * The count fields from here through dp_consule_count are all strings; parse them before
	 * arithmetic or numeric sorting.
	 */
	private String dp_attention_count;

	private String dp_signed_count;

	private String dp_city;

	/**
	 * A string, not a boolean; nothing here defines which values mean attended.
	 */
	private String is_attention;

	private String dp_product_count;

	private String dp_boutique_count;

	private String dp_consule_count;

	/**
	 * dp_id and dp_u_id are separate identifiers; neither is derived from the other here.
	 */
	private String dp_id;

	private String dp_type;

	private String dp_name;

	/**
	 * Free text; no amount is parsed from it here.
	 */
	private String dp_charging_standard;

	private List<Honor> dp_honor;

	private String dp_u_id;

	/**
	 * The only primitive field: it reads 0 until setPosition is called, and nothing here keeps it
	 * in step with a list.
	 */
	private int position;

	public String getDp_province() {
		return dp_province;
	}

	public void setDp_province(String dp_province) {
		this.dp_province = dp_province;
	}

	public String getDp_experience() {
		return dp_experience;
	}

	public void setDp_experience(String dp_experience) {
		this.dp_experience = dp_experience;
	}

	public String getDp_phone() {
		return dp_phone;
	}

	public void setDp_phone(String dp_phone) {
		this.dp_phone = dp_phone;
	}

	public BaseStyle getDp_skilled_style() {
		return dp_skilled_style;
	}

	public void setDp_skilled_style(BaseStyle dp_skilled_style) {
		this.dp_skilled_style = dp_skilled_style;
	}

	public BaseStyle getDp_skilled_space() {
		return dp_skilled_space;
	}

	public void setDp_skilled_space(BaseStyle dp_skilled_space) {
		this.dp_skilled_space = dp_skilled_space;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes are visible through this object.
	 */
	public List<BaseStyle> getDp_other_style() {
		return dp_other_style;
	}

	public void setDp_other_style(List<BaseStyle> dp_other_style) {
		this.dp_other_style = dp_other_style;
	}

	public List<BaseStyle> getDp_other_space() {
		return dp_other_space;
	}

	public void setDp_other_space(List<BaseStyle> dp_other_space) {
		this.dp_other_space = dp_other_space;
	}

	public String getDp_introduce() {
		return dp_introduce;
	}

	public void setDp_introduce(String dp_introduce) {
		this.dp_introduce = dp_introduce;
	}

	public String getDp_attention_count() {
		return dp_attention_count;
	}

	public void setDp_attention_count(String dp_attention_count) {
		this.dp_attention_count = dp_attention_count;
	}

	public String getDp_signed_count() {
		return dp_signed_count;
	}

	public void setDp_signed_count(String dp_signed_count) {
		this.dp_signed_count = dp_signed_count;
	}

	public String getDp_city() {
		return dp_city;
	}

	public void setDp_city(String dp_city) {
		this.dp_city = dp_city;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getDp_product_count() {
		return dp_product_count;
	}

	public void setDp_product_count(String dp_product_count) {
		this.dp_product_count = dp_product_count;
	}

	public String getDp_boutique_count() {
		return dp_boutique_count;
	}

	public void setDp_boutique_count(String dp_boutique_count) {
		this.dp_boutique_count = dp_boutique_count;
	}

	public String getDp_consule_count() {
		return dp_consule_count;
	}

	public void setDp_consule_count(String dp_consule_count) {
		this.dp_consule_count = dp_consule_count;
	}

	public String getDp_id() {
		return dp_id;
	}

	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}

	public String getDp_type() {
		return dp_type;
	}

	public void setDp_type(String dp_type) {
		this.dp_type = dp_type;
	}

	public String getDp_avatar() {
		return dp_avatar;
	}

	public void setDp_avatar(String dp_avatar) {
		this.dp_avatar = dp_avatar;
	}

	public String getDp_name() {
		return dp_name;
	}

	public void setDp_name(String dp_name) {
		this.dp_name = dp_name;
	}

	public String getDp_charging_standard() {
		return dp_charging_standard;
	}

	public void setDp_charging_standard(String dp_charging_standard) {
		this.dp_charging_standard = dp_charging_standard;
	}

	public List<Honor> getDp_honor() {
		return dp_honor;
	}

	/**
	 * Stores the reference as given; a null list stays null.
	 */
	public void setDp_honor(List<Honor> dp_honor) {
		this.dp_honor = dp_honor;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDp_u_id() {
		return dp_u_id;
	}

	public void setDp_u_id(String dp_u_id) {
		this.dp_u_id = dp_u_id;
	}

}
