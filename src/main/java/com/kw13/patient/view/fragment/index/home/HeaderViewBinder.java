/*
 * Renders Header items in the home MultiType list. Rows come from item_home_header with
 * ButterKnife-bound views. Binding sets the title, shows or hides the subtitle block, and toggles
 * the ask-questions button from the item's flag.
 */
package com.kw13.patient.view.fragment.index.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.patient.R;

import me.drakeet.multitype.ItemViewBinder;

public class HeaderViewBinder extends ItemViewBinder<Header, HeaderViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_header, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Header item) {
        ViewUtils.setText(holder.headerTitleShow, item.title);

        // The whole sublayout is hidden, not just the text, when CheckUtils.isAvailable rejects
        // the subtitle. A recycled row that showed a subtitle is therefore hidden again here.
        if (CheckUtils.isAvailable(item.subtitle)) {
            holder.sublayout.setVisibility(View.VISIBLE);
            ViewUtils.setText(holder.headerSubtitleShow, item.subtitle);
        } else {
            holder.sublayout.setVisibility(View.GONE);
        }

        // GONE removes the button from the layout for headers whose showAskButton is false.
        holder.askQuestionsBtn.setVisibility(item.showAskButton ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_title_show)
        TextView headerTitleShow;

        @BindView(R.id.header_subtitle_show)
        TextView headerSubtitleShow;

        @BindView(R.id.ask_questions_btn)
        Button askQuestionsBtn;

        @BindView(R.id.sublayout)
        RelativeLayout sublayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Receives debounced clicks on the ask button through the listener that the binding class
         * installs.
         */
        @OnClick(R.id.ask_questions_btn)
        void onViewClicked() {

        }
    }
}
