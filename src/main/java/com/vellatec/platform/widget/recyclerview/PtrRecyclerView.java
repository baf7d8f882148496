/*
 * Adds its own RecyclerView as a child in either constructor and passes adapters to it;
 * getRefreshableView gives access to that list.
 */
package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * A RecyclerView inside a pull-to-refresh frame; the adapter's mode says whether it can be pulled.
 */
public class PtrRecyclerView extends PtrClassicFrameLayout {

    public enum Mode {
        /** No pull-to-refresh. */
        DISABLED
    }

    private RecyclerView recyclerView;

    public PtrRecyclerView(Context context) {
        super(context);
        init();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        addView(recyclerView);
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setAdapter(PtrRecyclerAdapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        // The mode is read once here: DISABLED turns the frame off, and any other value or null
        // leaves it on. Changing the mode later has no effect until setAdapter is called again.
        setEnabled(adapter.getMode() != Mode.DISABLED);
    }
}
