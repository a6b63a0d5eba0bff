/*
 * Maps flat list positions to pairs of section and position in section, so subclasses supply only
 * per-section data and views. Each section takes getCountForSection plus one rows, the first being
 * its header. getItem, getItemId and getView split a flat position with getSectionForPosition and
 * getPositionInSectionForPosition, then call the per-section methods; index -1 means the header.
 * Header and item rows report different view types, so the list recycles them apart. Each lookup
 * walks the sections from the first one.
 */
package com.belrilio.youjiankang.view.customview.PinnedHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a sectioned list: the rows are flattened as, for each section, one header row
 * followed by the section's item rows.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * View types must lie in 0..getViewTypeCount()-1, which these two values do.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // One extra row per section for its header: sections of 2 and 3 items give 7 rows.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // Header rows have no item, so they return null.
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // Header ids are negative and differ per section: section 0 gives -1, section 1 gives -2.
        return inSection < 0 ? -1 - section : getItemId(section, inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    /**
     * Section of a flat row (header or item).
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int next = start + getCountForSection(section) + 1;
            if (position < next) {
                return section;
            }
            start = next;
        }
        // Positions past the end map to the last section; with no sections the result is -1.
        return getSectionCount() - 1;
    }

    /**
     * Index of a flat row inside its section, or -1 for the section's header row.
     */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int next = start + getCountForSection(section) + 1;
            if (position < next) {
                // Sections of 2 and 3 items: section 1 starts at 3, so position 3 gives -1 (its
                // header) and position 5 gives 1.
                return position - start - 1;
            }
            start = next;
        }
        // Positions past the end also report -1, so isSectionHeader is true for them.
        return -1;
    }
}
