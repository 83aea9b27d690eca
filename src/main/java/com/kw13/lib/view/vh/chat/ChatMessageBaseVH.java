/*
 * Serves as the base holder for chat message rows. It finds the avatar, time and send-status views
 * and offers helpers that show a time, an avatar and a send state. Subclasses implement
 * onBindViewHolder and reach the adapter through getSafeAdapter, which holds the adapter only
 * weakly and skips the callback once the adapter is gone. The send-status icon spins while
 * SENDING, hides on COMPLETED and becomes a tappable failure icon on SENDERROR.
 */
package com.kw13.lib.view.vh.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.kw13.lib.R;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

import java.lang.ref.WeakReference;

public abstract class ChatMessageBaseVH extends RecyclerView.ViewHolder {

    protected Context context;
    protected ImageView avatarShow;
    protected TextView timeShow;
    protected ImageView sendStatusShow;

    /**
     * Being private, this constructor forces every subclass through the adapter-taking
     * constructor, which sets adapterRef.
     */
    private ChatMessageBaseVH(View itemView) {
        super(itemView);
    }

    public ChatMessageBaseVH(ChatRecyclerAdapter adapter, View itemView) {
        super(itemView);
        adapterRef = new WeakReference<>(adapter);
        context = itemView.getContext();
        // Any of these lookups yields null when a row layout lacks that view; showTime and
        // showSendStatus check for this.
        avatarShow = (ImageView) itemView.findViewById(R.id.avatar_show);
        timeShow = (TextView) itemView.findViewById(R.id.time_show);
        sendStatusShow = (ImageView) itemView.findViewById(R.id.send_status_show);
    }

    public void showTime(String time) {
        if (timeShow != null) {
            // A null time hides the label, while an empty string still shows it.
            if (time != null) {
                timeShow.setVisibility(View.VISIBLE);
                timeShow.setText(time);
            } else {
                timeShow.setVisibility(View.GONE);
            }
        }
    }

    public void showAvatar(String avatar, boolean isDoctor) {
        if( isDoctor ) {
            ImageHelper.loadDoctorAvatar(avatarShow, avatar);
        } else {
            ImageHelper.loadPatientAvatar(avatarShow, avatar);
        }
    }

    public void showSendStatus(int status, final MessageBean chatMessageBean, int position, final ChatRecyclerAdapter.OnSendErrorListener listener) {
        if (sendStatusShow != null) {
            // The previous click listener is cleared first, so after rebinding only SENDERROR rows
            // stay tappable.
            sendStatusShow.setOnClickListener(null);
            switch (status) {
                case SENDING:
                    // A fresh animation is loaded on every SENDING bind and set to run linearly
                    // and repeat forever, until a later status clears it.
                    loadingAnimation = AnimationUtils.loadAnimation(itemView.getContext(),
                            R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lin);
                    loadingAnimation.setRepeatCount(Animation.INFINITE);
                    sendStatusShow.setBackgroundResource(R.drawable.ic_loading);
                    sendStatusShow.startAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    sendStatusShow.setVisibility(View.VISIBLE);
                    break;
                case COMPLETED:
                    sendStatusShow.clearAnimation();
                    sendStatusShow.setVisibility(View.GONE);
                    break;
                case SENDERROR:
                    sendStatusShow.clearAnimation();
                    sendStatusShow.setBackgroundResource(R.drawable.ic_msg_send_fail);
                    sendStatusShow.setVisibility(View.VISIBLE);
                    sendStatusShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time and shadows the bound position
                            // argument, so it still matches the row after items shift.
                            int position = getAdapterPosition();
                            if (listener != null) {
                                listener.onClick(position, chatMessageBean);
                            }
                        }
                    });
                    break;
            }
        }
    }

    private Animation loadingAnimation;
    private WeakReference<ChatRecyclerAdapter> adapterRef;

    /**
     * 绑定数据
     */
    public abstract void onBindViewHolder(MessageBean bean, int pos);

    protected void getSafeAdapter(Callback callback) {
        ChatRecyclerAdapter adapter = adapterRef.get();
        // Does nothing when the adapter has been collected or when the callback is null.
        if (adapter != null && callback != null) {
            callback.call(adapter);
        }
    }

    public interface Callback {
        void call(ChatRecyclerAdapter adapter);
    }

    /**
     * These are the status codes showSendStatus switches on; any other value only clears the click
     * listener and leaves the icon's look unchanged.
     */
    public static final int SENDING = 0;
    public static final int COMPLETED = 1;
    public static final int SENDERROR = 2;

}
