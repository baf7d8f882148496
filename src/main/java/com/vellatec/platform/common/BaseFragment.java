package com.vellatec.platform.common;

import androidx.fragment.app.Fragment;

/**
 * A fragment that loads its data once, the first time it is shown.
 */
public class BaseFragment extends Fragment {
    private boolean loaded;

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment; the flag limits the load to the first
        // one.
        if (!loaded) {
            loaded = true;
            lazyLoadData();
        }
    }

    public void lazyLoadData() {
    }
}
