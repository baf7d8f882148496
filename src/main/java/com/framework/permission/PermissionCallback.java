package com.framework.permission;

public interface PermissionCallback {
    /** The dialog was closed, or a permission was refused. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    /**
     * Position is the permission's index in the request; onGuarantee uses the same index.
     */
    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
