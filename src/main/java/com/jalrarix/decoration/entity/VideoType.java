/*
 * Pairs a name with an integer type and a selection flag, all public fields that callers set
 * directly.
 */
package com.jalrarix.decoration.entity;

import java.io.Serializable;

public class VideoType  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public int type;
	/**
	 * 是否被选中
	 */
	public boolean isSelected;
}
