/*
 * Explains that the video consultation lacks permissions and sends the user to this app's system
 * settings. onResume checks the permissions from the Intent again each time the page comes back.
 * Once all are granted it returns RESULT_OK and finishes. Cancel returns RESULT_CANCELED.
 */
package com.kw13.lib.telteria;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;
import com.zenlenix.app.BaseActivity;

/**
 * 视频问诊需要的权限被拒绝时：说明需要哪些权限，可去系统设置中打开；全部打开后返回 RESULT_OK.
 */
public class PermissionActivity extends BusinessActivity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * The caller gets the outcome in onActivityResult under requestCode, either RESULT_OK or
     * RESULT_CANCELED.
     */
    public static void startActivityForResult(BaseActivity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ((TextView) findViewById(R.id.content_show)).setText(getString(R.string.permission_needed));
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system details page for this app. Coming back from it triggers
                // onResume, which checks the permissions again.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs in onResume rather than onCreate, so it repeats after each visit to
        // settings. It also runs on the first resume, so permissions that are already granted
        // finish the page at once.
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing array counts as empty, so the page returns RESULT_OK right away.
        for (String permission : permissions == null ? new String[0] : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // One permission that is still denied keeps the page open.
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
