/*
 * Connects the video call layout to VideoSessionDecorator: the constructor looks up each view by
 * id, stores it in the decorator's field, and wires the flip button to flipCameraClick. unbind
 * undoes this by clearing the fields and the listener.
 */
package com.kw13.lib.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;
import com.telteria.video.TelteriaVideoView;
import com.telteria.video.TelteriaVideoViewLayout;

public class VideoSessionDecorator_ViewBinding implements Unbinder {
  private VideoSessionDecorator target;

  /**
   * Kept so that unbind can detach the click listener after the decorator's field is cleared.
   */
  private View flipCameraBtnView;

  @UiThread
  public VideoSessionDecorator_ViewBinding(final VideoSessionDecorator target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. A missing view or one of the wrong type raises an error that names
    // the field from the description string.
    target.localVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.local_video_layout, "field 'localVideoViewLayout'", TelteriaVideoViewLayout.class);
    target.localVideoView = Utils.findRequiredViewAsType(source, R.id.local_video_view, "field 'localVideoView'", TelteriaVideoView.class);
    target.remoteVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.remote_video_layout, "field 'remoteVideoViewLayout'", TelteriaVideoViewLayout.class);
    target.remoteVideoView = Utils.findRequiredViewAsType(source, R.id.remote_video_view, "field 'remoteVideoView'", TelteriaVideoView.class);
    target.avatarShow = Utils.findRequiredViewAsType(source, R.id.avatar_show, "field 'avatarShow'", ImageView.class);
    target.nameShow = Utils.findRequiredViewAsType(source, R.id.name_show, "field 'nameShow'", TextView.class);
    target.stateShow = Utils.findRequiredViewAsType(source, R.id.state_show, "field 'stateShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flip_camera_btn, "field 'flipCameraBtn' and method 'flipCameraClick'");
    target.flipCameraBtn = view;
    flipCameraBtnView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not switch the camera
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flipCameraClick();
      }
    });
    // Abort and accept are bound without click handlers because the decorator sets their listeners
    // itself as the call moves between states.
    target.abortBtn = Utils.findRequiredView(source, R.id.abort_btn, "field 'abortBtn'");
    target.acceptBtn = Utils.findRequiredView(source, R.id.accept_btn, "field 'acceptBtn'");
    target.timeShow = Utils.findRequiredViewAsType(source, R.id.time_show, "field 'timeShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSessionDecorator target = this.target;
    // A second unbind throws, because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localVideoViewLayout = null;
    target.localVideoView = null;
    target.remoteVideoViewLayout = null;
    target.remoteVideoView = null;
    target.avatarShow = null;
    target.nameShow = null;
    target.stateShow = null;
    target.flipCameraBtn = null;
    target.abortBtn = null;
    target.acceptBtn = null;
    target.timeShow = null;

    // Removing the listener stops the view from keeping the decorator reachable.
    flipCameraBtnView.setOnClickListener(null);
    flipCameraBtnView = null;
  }
}
