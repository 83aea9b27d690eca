/*
 * Binds a HeaderViewBinder.ViewHolder's title, subtitle, subtitle layout and ask button by id. It
 * also routes clicks on the button to the holder's onViewClicked. clickView remembers the button
 * so that unbind can detach the listener as well as null the fields.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.patient.R;

public class HeaderViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HeaderViewBinder.ViewHolder holder;

  private View clickView;

  @UiThread
  public HeaderViewBinder$ViewHolder_ViewBinding(final HeaderViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.headerTitleShow = Utils.findRequiredViewAsType(source, R.id.header_title_show, "field 'headerTitleShow'", TextView.class);
    holder.headerSubtitleShow = Utils.findRequiredViewAsType(source, R.id.header_subtitle_show, "field 'headerSubtitleShow'", TextView.class);
    holder.sublayout = Utils.findRequiredViewAsType(source, R.id.sublayout, "field 'sublayout'", RelativeLayout.class);
    // The button is fetched untyped first, so the same view serves both the typed field and the
    // click listener.
    View view = Utils.findRequiredView(source, R.id.ask_questions_btn, "field 'askQuestionsBtn' and method 'onViewClicked'");
    holder.askQuestionsBtn = Utils.castView(view, R.id.ask_questions_btn, "field 'askQuestionsBtn'", Button.class);
    clickView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks that arrive in quick
    // succession before forwarding to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        holder.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderViewBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.headerTitleShow = null;
    holder.headerSubtitleShow = null;
    holder.sublayout = null;
    holder.askQuestionsBtn = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
