/*
 * Shows a video-call event on the doctor side, with fixed texts for unanswered and refused calls
 * and the message content for cancelled, closed and timed events. Only unanswered events show the
 * unanswered marker and become tappable; a tap hands the message to the adapter's start-video
 * listener.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class ChatVideoDoctorVH extends ChatMessageBaseVH {
    private TextView contentShow;
    private ImageView unAnswerPoint;

    public ChatVideoDoctorVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);
        contentShow = (TextView) itemView.findViewById(R.id.content_show);
        unAnswerPoint = (ImageView) itemView.findViewById(R.id.un_answer_point);
    }

    @Override
    public void onBindViewHolder(final MessageBean bean, int position) {
        // Types outside these cases keep whatever text a previous bind left in contentShow.
        switch (bean.getType()) {
            case MessageBean.TYPE_VIDEO_NOT_ACCEPT:
                contentShow.setText("未接听，点击继续发起视频问诊");
                break;
            case MessageBean.TYPE_VIDEO_CANCEL_PUSH:
                contentShow.setText(bean.getContent());
                break;
            case MessageBean.TYPE_VIDEO_REFUSE:
                contentShow.setText("对方已拒绝");
                break;
            case MessageBean.TYPE_VIDEO_CLOSE:
            case MessageBean.TYPE_VIDEO_TIME:
                contentShow.setText(bean.getContent());
                break;
        }

        if (MessageBean.TYPE_VIDEO_NOT_ACCEPT.equals(bean.getType())) {
            unAnswerPoint.setVisibility(View.VISIBLE);
            // The listener captures this bean, so each bind replaces it with one for the current
            // message.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSafeAdapter(new Callback() {
                        @Override
                        public void call(ChatRecyclerAdapter adapter) {
                            // The listener is fetched at click time and may be null, in which case
                            // the tap does nothing.
                            ChatRecyclerAdapter.OnStartVideoListener onStartVideoListener = adapter.getOnStartVideoListener();
                            if( null != onStartVideoListener ) {
                                onStartVideoListener.onClick(bean);
                            }
                        }
                    });
                }
            });
        } else {
            unAnswerPoint.setVisibility(View.GONE);
            // a recycled holder must not keep the listener of a previous message
            itemView.setOnClickListener(null);
        }
    }
}
