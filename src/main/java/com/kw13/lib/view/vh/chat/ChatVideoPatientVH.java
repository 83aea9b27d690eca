/*
 * Shows a video-call event on the patient side, with short fixed texts for unanswered and refused
 * calls and the message content for cancelled, closed and timed events.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class ChatVideoPatientVH extends ChatMessageBaseVH {
    private TextView contentShow;
    private ImageView unAnswerPoint;

    public ChatVideoPatientVH(ChatRecyclerAdapter adapter, View itemView) {
        super(adapter, itemView);

        contentShow = (TextView) itemView.findViewById(R.id.content_show);
        unAnswerPoint = (ImageView) itemView.findViewById(R.id.un_answer_point);
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int pos) {
        // Types outside these cases keep the text from the holder's previous bind.
        switch (bean.getType()) {
            case MessageBean.TYPE_VIDEO_NOT_ACCEPT:
                contentShow.setText("未接听");
                break;
            case MessageBean.TYPE_VIDEO_CANCEL_PUSH:
                contentShow.setText(bean.getContent());
                break;
            case MessageBean.TYPE_VIDEO_REFUSE:
                contentShow.setText("已拒绝");
                break;
            case MessageBean.TYPE_VIDEO_CLOSE:
            case MessageBean.TYPE_VIDEO_TIME:
                contentShow.setText(bean.getContent());
                break;
        }
        // The unanswered marker is always hidden here, and unlike the doctor-side row, no click
        // listener is set.
        unAnswerPoint.setVisibility(View.GONE);

    }
}
