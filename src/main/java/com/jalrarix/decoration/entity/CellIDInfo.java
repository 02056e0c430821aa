/*
 * Public-field holder for one mobile cell's identifiers and radio type.
 */
package com.jalrarix.decoration.entity;

public class CellIDInfo {

	public int cellId;
	public int locationAreaCode;
	public String mobileCountryCode;
	public String mobileNetworkCode;
	public String radioType;

}
