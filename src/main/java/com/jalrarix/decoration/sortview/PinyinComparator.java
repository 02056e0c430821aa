/*
 * Sorts CityInfo entries by their first-letter string: "@" comes before every other letter, "#"
 * after every other letter, and all remaining letters follow plain String order.
 */
package com.jalrarix.decoration.sortview;

import com.jalrarix.decoration.entity.CityInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityInfo> {

	public PinyinComparator() {
	}

	public int compare(CityInfo o1, CityInfo o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("@")
				|| o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#")
				|| o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}

}
