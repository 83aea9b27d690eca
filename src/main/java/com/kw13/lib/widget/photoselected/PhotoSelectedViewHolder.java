/*
 * Wires one cell of the editable photo grid to its buttons: the add button opens a multi-image
 * selector with the current list, after a storage permission check on Android 6.0 and later; the
 * delete button removes the cell's photo; tapping the image previews the list from that position.
 * The context is cast to AppCompatActivity on each add click, so the grid must be hosted in one.
 */
package com.kw13.lib.widget.photoselected;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.utils.KwMultiImageSelector;

public class PhotoSelectedViewHolder extends RecyclerView.ViewHolder {
    Context context;
    ImageView addButton;
    ImageView imageView;
    ImageView deleteButton;

    PhotoSelectedViewHolder(final PhotoSelectedAdapter adapter, final Context context, View view) {
        super(view);
        this.context = context;
        addButton = ViewUtils.getView(view, R.id.btn_add_photo);
        imageView = ViewUtils.getView(view, R.id.image_show);
        deleteButton = ViewUtils.getView(view, R.id.delete_btn);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isMarshmallowOrLater()) {
                    requestStoragePermission((AppCompatActivity) context, adapter);
                } else {
                    startMultiSelector((AppCompatActivity) context, adapter);
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position matches what the user saw when tapping, and removePhoto
                // ignores any position outside the list.
                adapter.removePhoto(getLayoutPosition());
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHelper.previewImage(getAdapterPosition(), adapter.getList());
            }
        });
    }

    private void startMultiSelector(AppCompatActivity context, PhotoSelectedAdapter adapter) {
        // Passes the adapter's backing list of chosen paths to the selector.
        KwMultiImageSelector.startMulti(context, adapter.getList());
    }

    private void requestStoragePermission(AppCompatActivity context, PhotoSelectedAdapter adapter) {
        // Without the permission the user is asked for it under request code 20003, with a toast
        // first when a rationale should be shown; the answer goes to the activity's permission
        // callback, so the selector is not started here in that case. With the permission already
        // held the selector starts at once.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(context, "Please grant the permission this time",
                        Toast.LENGTH_LONG).show();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 20003);
            } else {
                startMultiSelector(context, adapter);
            }
        } else {
            startMultiSelector(context, adapter);
        }
    }

    private boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
