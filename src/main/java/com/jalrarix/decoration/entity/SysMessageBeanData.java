package com.jalrarix.decoration.entity;

public class SysMessageBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String m_id;
	private String m_name;
	private String m_time;
	private String m_isread;
	private String m_content;

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_time() {
		return m_time;
	}

	public void setM_time(String m_time) {
		this.m_time = m_time;
	}

	public String getM_isread() {
		return m_isread;
	}

	public void setM_isread(String m_isread) {
		this.m_isread = m_isread;
	}

	public String getM_content() {
		return m_content;
	}

	public void setM_content(String m_content) {
		this.m_content = m_content;
	}

}
