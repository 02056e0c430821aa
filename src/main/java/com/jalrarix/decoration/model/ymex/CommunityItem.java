/*
 * Wraps the HouseStyleBeanData list for one child entry of Community7cute; the list is held as
 * given and stays null until set.
 */
package com.jalrarix.decoration.model.ymex;

import com.jalrarix.decoration.entity.HouseStyleBeanData;

import java.util.List;

public class CommunityItem {

	private   List<HouseStyleBeanData> houseStyleBeanDatas;

	public List<HouseStyleBeanData> getHouseStyleBeanDatas() {
		return houseStyleBeanDatas;
	}

	public void setHouseStyleBeanDatas(List<HouseStyleBeanData> houseStyleBeanDatas) {
		this.houseStyleBeanDatas = houseStyleBeanDatas;
	}

	
}
