/*
 * Lifecycle hooks a host screen can forward to registered helpers: view creation, start, stop,
 * view destruction, activity results, permission results, back presses.
 */
package com.kw13.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface IViewDelegate {
    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDestroyView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onBackPressed();
}
