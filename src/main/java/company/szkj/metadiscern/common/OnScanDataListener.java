package company.szkj.metadiscern.common;

/**
 * The outcome of a text recognition: its result, or that nothing was found.
 */
public interface OnScanDataListener<T> {
    /**
     * onFailure carries no reason. The listener learns only that nothing was found.
     */
    void onSuccess(T result);

    void onFailure();
}
