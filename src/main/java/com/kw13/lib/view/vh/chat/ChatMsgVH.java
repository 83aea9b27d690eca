/*
 * Shows a text chat message, reading the content through SafeValueUtils.getString. For doctor tips
 * only, it swaps full-width Chinese commas and full stops for ASCII ones.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class ChatMsgVH extends ChatMessageBaseVH {
    private TextView contentShow;

    public ChatMsgVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        contentShow = (TextView) itemView.findViewById(R.id.content_show);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        String text = SafeValueUtils.getString(bean.getContent());
        if (MessageBean.TYPE_DOCTOR_TIP.equals(bean.getType())) {
            // For example, the tip "好，走。" becomes "好,走.".
            text = text.replace("，", ",").replace("。", ".");
        }
        contentShow.setText(text);
    }
}
