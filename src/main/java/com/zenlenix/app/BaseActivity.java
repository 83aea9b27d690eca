/*
 * Base activity that registers itself with AppManager while it exists, tracks whether it is
 * between onCreate and onDestroy, and offers helpers for thread checks and for starting other
 * activities.
 */
package com.zenlenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public String TAG = getClass().getName();
    private boolean isAlive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so AppManager already lists this activity while the
        // framework runs its own creation steps.
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
        isAlive = true;
    }

    public boolean isAlive() {
        return isAlive;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        AppManager.getAppManager().removeActivity(this);
    }

    public boolean isMainThread() {
        // Returns false until BaseApp has recorded its UI thread, because the current thread is
        // never null.
        return Thread.currentThread() == BaseApp.getUIThread();
    }

    public void gotoActivity(Class<? extends BaseActivity> clazz) {
        gotoActivity(clazz, null);
    }

    public void gotoActivity(Class<? extends BaseActivity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public BaseActivity getActivity() {
        return this;
    }
}
