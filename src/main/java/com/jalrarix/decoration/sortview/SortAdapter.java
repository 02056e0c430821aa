/*
 * Feeds cities into BaseSectionListAdapter, which works on items that each carry a section label;
 * here the label is the city's first letter. initView fills a recycled or new row and shows its
 * letter bar only when told the row starts a section. setHeaderViewText reuses the row layout as
 * the pinned header. getPositionForSection serves both the side bar's letter lookups and the base
 * class's section lookups.
 */
package com.jalrarix.decoration.sortview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.CityInfo;
import com.jalrarix.decoration.view.BaseSectionListAdapter;
import com.jalrarix.decoration.view.SectionListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list, one section per first letter; the letter bar shows on each section's first row
 * and on the pinned header.
 */
public class SortAdapter extends BaseSectionListAdapter {

	public SortAdapter(Context context, List<CityInfo> list) {
		super(context);
		List<SectionListItem> items = new ArrayList<SectionListItem>();
		for (CityInfo city : list) {
			// Each city becomes an item whose section label is its own first letter.
			items.add(new SectionListItem(city, city.getFirstLetter()));
		}
		addAll(items);
	}

	@Override
	public SectionView initView(int position, View convertView, ViewGroup parent, boolean hasSectionHeader) {
		SectionView sectionView;
		if (convertView == null) {
			sectionView = new SectionView();
			// Inflated with the parent for layout params but not attached; the list adds the row
			// itself.
			sectionView.view = inflater.inflate(R.layout.sortlistview_item, parent, false);
			sectionView.header = sectionView.view.findViewById(R.id.catalog);
			// The holder rides on the view's tag, so a recycled convertView gives it back in the
			// else branch without new lookups.
			sectionView.view.setTag(sectionView);
		} else {
			sectionView = (SectionView) convertView.getTag();
		}
		SectionListItem item = getItem(position);
		((TextView) sectionView.header).setText(item.section);
		// The letter is set on every row, even where the bar stays hidden, so a recycled row that
		// becomes a section start never shows a stale letter.
		sectionView.header.setVisibility(hasSectionHeader ? View.VISIBLE : View.GONE);
		((TextView) sectionView.view.findViewById(R.id.title)).setText(((CityInfo) item.item).getC_name());
		return sectionView;
	}

	/**
	 * The pinned header is a row of its own layout showing only the letter bar.
	 */
	@Override
	public void setHeaderViewText(View v, String text) {
		((TextView) v.findViewById(R.id.catalog)).setText(text);
		v.findViewById(R.id.title).setVisibility(View.GONE);
	}

	/**
	 * The side bar asks with a letter's char code, the section list with a section index. There
	 * are at most 27 sections and the lowest letter code is '#' (35), so a value below '#' is a
	 * section index. For a letter it gives the first city under it, or -1.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < '#') {
			return super.getPositionForSection(section);
		}
		for (int i = 0; i < getCount(); i++) {
			String letter = getItem(i).section;
			// Only the first character is compared, exactly and case-sensitively: 'C' (67) matches
			// section "C" but not "c". A null or empty label is skipped.
			if (letter != null && letter.length() > 0 && letter.charAt(0) == section) {
				return i;
			}
		}
		// Callers must handle -1, which means no city starts with that letter.
		return -1;
	}
}
