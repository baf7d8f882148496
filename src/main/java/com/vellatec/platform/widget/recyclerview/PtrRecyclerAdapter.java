/*
 * Keeps the items in a list it owns and counts them for the RecyclerView; clear and appendList do
 * not notify, so callers must call a notify method afterwards.
 */
package com.vellatec.platform.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of a {@link PtrRecyclerView}: holds the list of items and the pull mode.
 */
public abstract class PtrRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> list = new ArrayList<>();
    private PtrRecyclerView.Mode mode;

    public List<T> getList() {
        return list;
    }

    public void clear() {
        list.clear();
    }

    public void appendList(List<T> items) {
        list.addAll(items);
    }

    public PtrRecyclerView.Mode getMode() {
        return mode;
    }

    /**
     * Read only by PtrRecyclerView.setAdapter, so set it before that call; null leaves pulling
     * enabled.
     */
    public void setMode(PtrRecyclerView.Mode mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
