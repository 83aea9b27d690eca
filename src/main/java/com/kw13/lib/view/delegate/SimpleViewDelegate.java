/*
 * Gives each IViewDelegate callback an empty body, so subclasses such as FragmentTabDelegate and
 * TabLayoutDelegate override only the callbacks they need. Nothing here holds state, so an
 * override need not call super.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.kw13.lib.base.IViewDelegate;

public class SimpleViewDelegate implements IViewDelegate {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

    }
}
