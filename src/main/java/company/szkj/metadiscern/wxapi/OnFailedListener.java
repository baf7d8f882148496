/*
 * Callback through which the payment code reports that order creation failed.
 */
package company.szkj.metadiscern.wxapi;

public interface OnFailedListener {
    void loadFailed();
}
