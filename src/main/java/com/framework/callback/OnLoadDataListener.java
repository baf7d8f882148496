package com.framework.callback;

/**
 * Told when a step (a permission, a load) has succeeded.
 */
public interface OnLoadDataListener {
    /**
     * Called when the step has succeeded; there is no result to pass.
     */
    void loadSuccess();
}
