package com.jalrarix.decoration.entity;

public class Jibenxinxibeans extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private Jibenxinxibeans data;
	private String x_name;
	private String x_address;
	private String p_username;
	private String p_mobile;
	private String house_type;
	private String p_area;
	private String style_name;
	private String p_price;
	private String pm_name;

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

	public Jibenxinxibeans getData() {
		return data;
	}

	public void setData(Jibenxinxibeans data) {
		this.data = data;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

	public String getX_address() {
		return x_address;
	}

	public void setX_address(String x_address) {
		this.x_address = x_address;
	}

	public String getP_username() {
		return p_username;
	}

	public void setP_username(String p_username) {
		this.p_username = p_username;
	}

	public String getP_mobile() {
		return p_mobile;
	}

	public void setP_mobile(String p_mobile) {
		this.p_mobile = p_mobile;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getP_area() {
		return p_area;
	}

	public void setP_area(String p_area) {
		this.p_area = p_area;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

	public String getP_price() {
		return p_price;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
	}

	public String getPm_name() {
		return pm_name;
	}

	public void setPm_name(String pm_name) {
		this.pm_name = pm_name;
	}

}
