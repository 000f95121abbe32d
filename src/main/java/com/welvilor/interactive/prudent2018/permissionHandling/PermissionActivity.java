package com.welvilor.interactive.prudent2018.permissionHandling;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Requests, on create, the permissions named by @RegisterPermission on the running class that are
 * not granted yet. A class without the annotation requests none. The answer is handed on through
 * PermissionCallback; when all are granted the screen is made again, so it loads what needs them.
 */
public class PermissionActivity extends AppCompatActivity implements PermissionCallback {

    private static final int REQUEST_CODE_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegisterPermission registerPermission = getClass().getAnnotation(RegisterPermission.class);
        if (registerPermission == null) {
            return;
        }
        ArrayList<String> list_permissions = new ArrayList<>();
        for (String permission : registerPermission.permissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                list_permissions.add(permission);
            }
        }
        if (!list_permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, list_permissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> list_denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                list_denied.add(permissions[i]);
            }
        }
        // An interrupted request answers with no permissions at all: none were granted.
        if (permissions.length > 0 && list_denied.isEmpty()) {
            onRequestPermissionGranted(permissions);
        } else {
            onRequestPermissionDenied(list_denied.toArray(new String[0]));
        }
    }

    @Override
    public void onRequestPermissionGranted(String[] permissions) {
        recreate();
    }

    @Override
    public void onRequestPermissionDenied(String[] reqPermissions) {
    }
}
