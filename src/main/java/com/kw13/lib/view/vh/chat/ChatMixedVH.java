/*
 * Handles a mixed chat row whose tap depends on the sender. Messages not sent by a doctor open the
 * inquiry detail screen for the message's media id, while doctor messages only show a toast.
 * Binding sets nothing, so the row's content comes from its layout.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;

import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class ChatMixedVH extends ChatMessageBaseVH {

    public ChatMixedVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSafeAdapter(new Callback() {
                    @Override
                    public void call(ChatRecyclerAdapter adapter) {
                        // The item is fetched at tap time from the holder's current adapter
                        // position.
                        final MessageBean bean = adapter.getItem(getAdapterPosition());
                        if (!MessageBean.SENDER_TYPE_DOCTOR.equals(bean.getSender_type())) {

                            IntentUtils.gotoActivity(context, "patient/inquiry/detail", new IntentUtils.SimpleSetArgs(bean.getMedia_id()));
                        } else {
                            ToastUtils.show("正在邀请患者填写问诊单");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(final MessageBean bean, int position) {

    }
}
