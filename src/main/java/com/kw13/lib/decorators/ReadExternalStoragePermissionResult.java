/*
 * Handles the permission result for request code 20003 and shows a short toast unless read access
 * to external storage was granted; other codes go to the base handler.
 */
package com.kw13.lib.decorators;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.kw13.lib.decorator.Decorator;

public class ReadExternalStoragePermissionResult extends Decorator {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 20003:
                boolean readPermission = false;
                // Scans the paired arrays, and the first entry naming the read permission with a
                // granted result ends the scan. Empty arrays count as denied.
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i]) &&
                            grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        readPermission = true;
                        break;
                    }
                }
                if (!readPermission) {
                    Toast.makeText(getDecorated(), "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
