/*
 * Connects VideoTestDecorator's webView field to the WebView with id web_video under the source
 * view and nulls it in unbind. A second unbind throws because the stored target is already
 * cleared.
 */
package com.kw13.patient.decorators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.patient.R;

public class VideoTestDecorator_ViewBinding implements Unbinder {
  private VideoTestDecorator target;

  @UiThread
  public VideoTestDecorator_ViewBinding(VideoTestDecorator target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_video, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTestDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
