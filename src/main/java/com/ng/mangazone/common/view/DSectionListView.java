/*
 * Rebuilds its rows from scratch on each refresh: it clears all children, reads the descriptor's
 * detail entity, and for each non-empty list adds a bold heading and one text row per section.
 * getDescriptor creates an empty descriptor on first use, so fields can be set before any
 * setDescriptor. refresh must still be called after changes, because the descriptor's setters do
 * not redraw.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.common.SectionDescriptor;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chapter list of the descriptor's detail entity: words, rolls and episodes, each under a heading,
 * in the descriptor's order. With history, the section last read is marked.
 */
public class DSectionListView extends LinearLayout {

    private SectionDescriptor descriptor;
    private boolean hasHistory;

    public DSectionListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SectionDescriptor getDescriptor() {
        if (descriptor == null) {
            descriptor = new SectionDescriptor();
        }
        return descriptor;
    }

    public void setDescriptor(SectionDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
        // Only this setter redraws; setDescriptor does not.
        refresh();
    }

    public void refresh() {
        removeAllViews();
        // Goes through getDescriptor, so a null descriptor becomes an empty one instead of
        // throwing.
        GetDetailEntity detailEntity = getDescriptor().getDetailEntity();
        if (detailEntity == null) {
            return;
        }
        addSections("Chapters", detailEntity.getMangaWords());
        addSections("Volumes", detailEntity.getMangaRolls());
        addSections("Extras", detailEntity.getMangaEpisode());
    }

    private void addSections(String heading, List<MangaSectionEntity> sections) {
        // An empty list adds no heading, so a manga with only chapters shows one section.
        if (StringUtils.isEmpty(sections)) {
            return;
        }
        addRow(heading).setTypeface(Typeface.DEFAULT_BOLD);
        // Copied, so reversing never reorders the detail entity's own list.
        List<MangaSectionEntity> ordered = new ArrayList<>(sections);
        // Order 1 keeps the stored order; any other value reverses it.
        if (descriptor.getOrder() != 1) {
            Collections.reverse(ordered);
        }
        for (MangaSectionEntity section : ordered) {
            String text = (StringUtils.toSafeString(section.getSectionName()) + " "
                    + StringUtils.toSafeString(section.getSectionTitle())).trim();
            // Example: hadReadSectionId 42 with hasLastRead on marks the row with id 42 in every
            // list that holds it; the default -1 marks none unless a section has id -1.
            if ((hasHistory || descriptor.isHasLastRead()) && section.getSectionId() == descriptor.getHadReadSectionId()) {
                text += "  · Last read";
            }
            addRow(text);
        }
    }

    private TextView addRow(String text) {
        TextView row = new TextView(getContext());
        // 12 dp in pixels, truncated; at a density of 2.75 this is 33.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        addView(row);
        return row;
    }
}
