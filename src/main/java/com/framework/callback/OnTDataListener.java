package com.framework.callback;

/**
 * Told when a step has succeeded, with its result.
 */
public interface OnTDataListener<T> {
    /**
     * Called on success with the step's result, of the listener's type.
     */
    void loadSuccess(T t);
}
