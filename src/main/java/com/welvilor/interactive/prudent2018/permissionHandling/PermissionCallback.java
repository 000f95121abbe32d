/*
 * Receives the outcome of a permission request, split into granted and denied lists.
 */
package com.welvilor.interactive.prudent2018.permissionHandling;

public interface PermissionCallback {

    public void onRequestPermissionGranted(String[] permissions);
    public void onRequestPermissionDenied(String[] reqPermissions);
}
