/*
 * Declares a BaseBean subtype that adds nothing beyond its serialVersionUID constant.
 */
package com.jalrarix.decoration.entity;

public class MyDecorationBeanData extends BaseBean {
	private static final long serialVersionUID = 1L;

}
