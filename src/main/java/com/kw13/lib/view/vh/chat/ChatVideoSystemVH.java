/*
 * Binds a chat row whose button, when tapped, hands the bound message to the adapter's start-video
 * listener.
 */
package com.kw13.lib.view.vh.chat;

import android.view.View;
import android.widget.TextView;

import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class ChatVideoSystemVH extends ChatMessageBaseVH {
    private TextView startVideoButton;

    public ChatVideoSystemVH(ChatRecyclerAdapter adapter, View view) {
        super(adapter, view);
        startVideoButton = (TextView) view.findViewById(R.id.btn_start_video);
    }

    @Override
    public void onBindViewHolder(final MessageBean bean, int position) {
        // The listener is replaced on every bind and captures this bind's bean, so a recycled
        // holder reports the message it currently shows.
        startVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is reached only inside the getSafeAdapter callback, and when no
                // start-video listener is set the tap does nothing.
                getSafeAdapter(new Callback() {
                    @Override
                    public void call(ChatRecyclerAdapter adapter) {
                        ChatRecyclerAdapter.OnStartVideoListener listener = adapter.getOnStartVideoListener();
                        if (listener != null) {
                            listener.onClick(bean);
                        }
                    }
                });
            }
        });
    }
}
