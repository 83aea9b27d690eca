/*
 * Binds a voice-message chat row: it shows the clip length, asks the adapter to play the clip when
 * the row is tapped, and swaps the icon background between a still drawable and a frame animation.
 * startPlayVoiceAnim switches to the animated background, and a new bind or tap puts the still one
 * back. setContentWidth sizes the bubble from the seconds label, so it must run after
 * onBindViewHolder has set that label.
 */
package com.kw13.lib.view.vh.chat;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;

public class ChatVoiceVH extends ChatMessageBaseVH {
    private LinearLayout voiceGroup;
    private TextView voiceTime;
    private FrameLayout voiceImage;
    private View recorderAnim;
    /**
     * Both drawables are fixed per holder; the idle one is reapplied on each bind so a recycled
     * row does not keep showing an animation from an earlier message.
     */
    @DrawableRes
    private final int idleBackgroundRes;
    @DrawableRes
    private final int animationBackgroundRes;

    public ChatVoiceVH(ChatRecyclerAdapter adapter, View view, @DrawableRes final int idleBackgroundRes, @DrawableRes int animationBackgroundRes) {
        super(adapter, view);
        this.idleBackgroundRes = idleBackgroundRes;
        this.animationBackgroundRes = animationBackgroundRes;

        voiceGroup = (LinearLayout) view.findViewById(R.id.voice_group);
        voiceTime = (TextView) view.findViewById(R.id.voice_time);
        voiceImage = (FrameLayout) view.findViewById(R.id.voice_image);
        recorderAnim = view.findViewById(R.id.id_recorder_anim);
        // The listener is set once here rather than per bind, so it asks for getAdapterPosition()
        // at tap time to find which message to play.
        voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the still background before playback is requested; only
                // startPlayVoiceAnim shows the animated one.
                recorderAnim.setBackgroundResource(idleBackgroundRes);
                getSafeAdapter(new Callback() {
                    @Override
                    public void call(ChatRecyclerAdapter adapter) {
                        adapter.startPlayVoice(getAdapterPosition());
                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(MessageBean bean, int position) {
        voiceGroup.setVisibility(View.VISIBLE);
        recorderAnim.setBackgroundResource(idleBackgroundRes);
        // The label is the seconds followed by a double-quote mark, e.g. 12 becomes 12";
        // setContentWidth reads this text back.
        voiceTime.setText(bean.getVoice_sec() + "\"");
    }

    public void startPlayVoiceAnim() {
        recorderAnim.setBackgroundResource(animationBackgroundRes);
        // The cast holds only if animationBackgroundRes names an animation drawable, and its
        // frames do not run until start() is called.
        AnimationDrawable animationDrawable = (AnimationDrawable) recorderAnim.getBackground();
        animationDrawable.start();
    }

    /**
     * 设置内容宽度
     *
     * @param maxWidth 录音界面语音界面最大的显示宽度
     * @param assignedWidth 界面默认的语音宽度
     */
    public void setContentWidth(int maxWidth, int assignedWidth) {
        // Seconds come from the label text, not the bean, so the width reflects whatever
        // onBindViewHolder last wrote.
        int voiceSeconds = SafeValueUtils.toInt(voiceTime.getText());
        ViewGroup.LayoutParams params = voiceImage.getLayoutParams();
        // Each second adds a sixtieth of maxWidth to assignedWidth, e.g. maxWidth 600,
        // assignedWidth 100 and 30 seconds give 100 + 30 * 10 = 400; the float division keeps a
        // small maxWidth from rounding to zero per second, and the sum is truncated to int.
        params.width = (int) (assignedWidth + voiceSeconds * ((float) maxWidth / 60));
        voiceImage.setLayoutParams(params);
    }
}
