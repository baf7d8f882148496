package com.framework.permission;

/**
 * A permission to ask for, with the name and icon that the permission dialog shows for it.
 */
public class PermissionItem {
    /**
     * The permission string passed to the system.
     */
    public final String permission;
    public final String permissionName;
    /**
     * Drawable resource shown above the name in the dialog.
     */
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
