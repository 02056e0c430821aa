/*
 * Converts the per-section row counts into starting rows once, in the constructor, and answers
 * both lookups from that array. Every section needs a count.
 */
package com.jalrarix.decoration.view;

import android.widget.SectionIndexer;

/**
 * Section lookup over consecutive runs: sections [A, B] with counts [2, 3] put A at rows 0-1 and
 * B at rows 2-4.
 */
public class MySectionIndexer implements SectionIndexer {

	private final String[] sections;
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		this.positions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			// positions[i] is the sum of all earlier counts, and count ends as the total number of
			// rows.
			position += counts[i];
		}
		this.count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * The first row of the section, or -1 when there is no such section.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= sections.length) {
			return -1;
		}
		return positions[section];
	}

	/**
	 * The section holding the row, or -1 when the row is out of range.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		// The scan runs back from the last section, so an empty section, which shares its start
		// with the next one, is never returned. Counts [2, 0, 3] give starts [0, 2, 2], and row 2
		// maps to section 2.
		int section = sections.length - 1;
		while (positions[section] > position) {
			section--;
		}
		return section;
	}

	/**
	 * The rows of the section, first and last included, or null when there is no such section.
	 */
	public IndexerRanger getIndexerRanger(int section) {
		if (section < 0 || section >= sections.length) {
			return null;
		}
		IndexerRanger ranger = new IndexerRanger();
		ranger.start = positions[section];
		// For an empty section, end comes out one less than start.
		ranger.end = (section + 1 < sections.length ? positions[section + 1] : count) - 1;
		return ranger;
	}

	public static class IndexerRanger {
		public int start;
		public int end;
	}
}
