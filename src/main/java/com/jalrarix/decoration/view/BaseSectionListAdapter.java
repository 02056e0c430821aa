/*
 * Backs a pinned-header list whose rows are SectionListItem entries grouped by their section
 * string. When data is added, the adapter scans the items, counts the sections, and fills two
 * parallel arrays: one of section names and one of per-section row counts. It builds a
 * MySectionIndexer from those arrays, and every later position-to-section lookup goes through that
 * indexer. getView asks the subclass for a row and marks the first row of each section as carrying
 * a header, whose clicks report that section's range. As scroll listener it forwards each scroll
 * to a PinnedHeaderListView, which calls back into getPinnedHeaderState and configurePinnedHeader.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SectionIndexer;

import com.jalrarix.decoration.adapter.BaseListAdapter;
import com.jalrarix.decoration.utils.CorePreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSectionListAdapter extends BaseListAdapter<SectionListItem> implements
        AdapterView.OnItemClickListener, PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer,
        AbsListView.OnScrollListener {

    /**
     * Subclasses build the row here. When hasSectionHeader is true the returned SectionView must
     * have a non-null header, because getView attaches a click listener to it.
     */
    public abstract SectionView initView(int position, View convertView, ViewGroup parent, boolean hasSectionHeader);

    protected final LayoutInflater inflater;

    public interface SectionListItemClickListener {
        void onSubItemClick(AdapterView<?> parent, final View view, final int position, final long id);

        void onHeaderItemClick(View view, int start, int end);
    }

    /**
     * Number of distinct sections, which sizes mSections and mCounts, so it must be set before
     * fillSections runs.
     */
    private int mSectionCounts = 0;
    private String[] mSections;
    private int[] mCounts;
    private final Map<String, View> currentViewSections = new HashMap<String, View>();
    private View transparentSectionView;

    private SectionListItemClickListener linkedListener;


    /**
     * 绑定数据
     */
    @Override
    public boolean addAll(List<? extends SectionListItem> data) {
        super.addAll(data);
        // Section data is rebuilt from the full item list after each add, and the indexer is
        // replaced so lookups never mix in counts from the previous data.
        mSectionCounts = 0;
        updateTotalCount();
        mIndexer = new MySectionIndexer(mSections, mCounts);
        return true;
    }

    /**
     * Null-aware comparison, so adjacent items with a null section fall into the same group.
     */
    private boolean isTheSame(String sectionName, String newSectionName) {
        return sectionName == null ? newSectionName == null : sectionName.equals(newSectionName);
    }

    /**
     * Walks the items once and starts a new section whenever the name differs from the previous
     * item's. Sections are therefore runs of adjacent items: for A, A, B, A the result is names
     * [A, B, A] with counts [2, 1, 1], so items need to be ordered by section beforehand.
     */
    private void fillSections() {
        mSections = new String[mSectionCounts];
        mCounts = new int[mSectionCounts];
        int elements = getCount();
        int index = -1;
        int total = 1;
        String lastSection = null;
        for (int i = 0; i < elements; i++) {
            // total is incremented before the check and reset to 1 on a new section, so a
            // section's first row records 1, its second 2, and so on; the last write leaves the
            // section's size.
            total++;
            String section = getItem(i).section;
            if (!isTheSame(lastSection, section)) {
                index++;
                total = 1;
                mSections[index] = section;
                lastSection = section;
                mCounts[index] = total;
            } else {
                mCounts[index] = total;
            }
        }
    }

    /**
     * Counts runs with the same rule as fillSections, so the arrays it sizes exactly fit the
     * indices fillSections writes.
     */
    private synchronized void updateTotalCount() {
        String lastSection = null;
        int elements = getCount();
        int totalElements = 0;
        for (int i = 0; i < elements; i++) {
            SectionListItem data = getItem(i);
            if (!isTheSame(lastSection, data.section)) {
                totalElements++;
                lastSection = data.section;
            }
        }
        mSectionCounts = totalElements;
        fillSections();
    }

    private MySectionIndexer mIndexer;

    public synchronized String getSectionName(int section) {
        return null;
    }

    protected Integer getLinkedPosition(int position) {
        return position;
    }

    public class SectionView {
        public View view;
        public View header;
    }

    protected synchronized void replaceSectionViewsInMaps(String sectionName, View section) {
        if (currentViewSections.containsKey(section)) {
            currentViewSections.remove(section);
        }
        currentViewSections.put(sectionName, section);
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        // A single-item list always shows its header. Otherwise a row shows one only where its
        // section starts; with sections of 3 and 2 rows, that is rows 0 and 3.
        boolean containsSection = getCount() == 1 ? true : getPositionForSection(section) == position;
        final SectionView itemSection = initView(position, convertView, parent, containsSection);
        if (containsSection) {

            // The range is captured when the row is bound. Without a range, the listener instead
            // gets the row position with -1 as the end.
            MySectionIndexer.IndexerRanger indexerRanger = mIndexer.getIndexerRanger(section);
            itemSection.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkedListener == null) {
                        return;
                    }
                    if (indexerRanger != null) {
                        linkedListener.onHeaderItemClick(convertView, indexerRanger.start, indexerRanger.end);
                    } else {
                        linkedListener.onHeaderItemClick(convertView, position, -1);
                    }

                }
            });

        }
        return itemSection.view;
    }

    public int getRealPosition(int pos) {
        return pos - 1;
    }

    public synchronized View getTransparentSectionView() {
        if (transparentSectionView == null) {
        }
        return transparentSectionView;

    }

    protected void sectionClicked(String s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions pass through getLinkedPosition, which subclasses can override to translate a
        // list position before the listener sees it.
        if (linkedListener != null) {
            linkedListener.onSubItemClick(parent, view, getLinkedPosition(position), id);
        }

    }

    public void setOnItemClickListener(SectionListItemClickListener listener) {
        linkedListener = listener;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Before any data is added there is no indexer and no header to pin.
        if (mIndexer == null) {
            return PINNED_HEADER_GONE;
        }

        if (position < 0) {
            return PINNED_HEADER_GONE;
        } // This header must be gone

        // The following code will either find the next header to be displayed
        // and either push it up (state 2) or just show the current header (state 1).
        int section = getSectionForPosition(position);// 返回当前分组
        int nextSectionPosition = getPositionForSection(section + 1);// 返回分组的开始项位置
        // The header is pushed up on the last row of a section. With sections of 3 and 2 rows the
        // next section starts at 3, so row 2 returns PINNED_HEADER_PUSHED_UP while rows 0, 1, 3
        // and 4 return visible. When the lookup for the next section gives -1, the header simply
        // stays visible.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    public abstract void setHeaderViewText(View v, String text);

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        int section = getSectionForPosition(position);
        String title = "";
        // If reading the title fails for any reason, such as a section index outside the array, it
        // falls back to the first section's title and logs the index.
        try {
            title = (String) (mIndexer.getSections())[section];
            setHeaderViewText(v, title);
        } catch (Exception e) {
            title = (String) (mIndexer.getSections())[0];
            CorePreferences.ERROR("section e:" + section + ",title:" + title);
            setHeaderViewText(v, title);
            e.printStackTrace();
        }

    }

    @Override
    public Object[] getSections() {
        // Until data is added these lookups return placeholders: a one-element section array,
        // position -1, and section -1 with a log entry.
        return mIndexer == null ? new String[]{""} : mIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return mIndexer == null ? -1 : mIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mIndexer == null) {
            CorePreferences.ERROR("mIndexer is null");
            return -1;
        } else {
            return mIndexer.getSectionForPosition(position);
        }
    }

    public BaseSectionListAdapter(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll reconfigures the pinned header for the first visible row; other list types
        // are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {

    }
}
