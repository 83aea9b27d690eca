/*
 * Shows a doctor–patient chat as a RecyclerView list with one row per MessageBean. Each message is
 * tagged once with a view type found from its sender and content type. The stored type then picks
 * both the inflated layout and the view holder class. Messages enter in three ways: whole history
 * lists, locally sent doctor messages, and video-call outcomes reported through IVideoResult.
 * Indexes returned by the add methods are later passed back to change a row's send status. Shared
 * state also tracks the one voice row that is playing and the ordered image URLs used for
 * full-screen preview.
 */
package com.kw13.lib.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.TimeUtils;
import com.kw13.lib.R;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.model.IUser;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.telteria.IResultKey;
import com.kw13.lib.utils.AudioPlayer;
import com.kw13.lib.view.delegate.AudioDelegate;
import com.kw13.lib.view.iview.IVideoResult;
import com.kw13.lib.view.vh.chat.ChatImageVH;
import com.kw13.lib.view.vh.chat.ChatMessageBaseVH;
import com.kw13.lib.view.vh.chat.ChatMixedVH;
import com.kw13.lib.view.vh.chat.ChatMsgVH;
import com.kw13.lib.view.vh.chat.ChatVideoDoctorVH;
import com.kw13.lib.view.vh.chat.ChatVideoPatientVH;
import com.kw13.lib.view.vh.chat.ChatVideoSystemVH;
import com.kw13.lib.view.vh.chat.ChatVoiceVH;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IVideoResult {
    // 聊天消息类型
    public final static int PATIENT_MSG = 10;    // 患者的文字消息
    /**
     * Codes use the tens digit for the sender (1 patient, 2 doctor, 3 system) and the units digit
     * for the content kind. bindMessageInfo relies on the 20–29 range to mark doctor-sent rows.
     */
    public final static int DOCTOR_MSG = 20;    // 医生的文字消息

    public final static int PATIENT_IMG = 11;    // 患者的图片消息
    public final static int DOCTOR_IMG = 21;    // 医生的图片消息

    public final static int PATIENT_VOICE = 12;  // 患者的语音消息
    public final static int DOCTOR_VOICE = 22;  // 医生的语音消息

    public final static int PATIENT_MIXED = 13;
    public final static int DOCTOR_MIXED = 23;

    public final static int PATIENT_VIDEO_STATE = 14;//患者视频的消息的state,显示服务时间
    public final static int DOCTOR_VIDEO_STATE = 24;//医生端视频的消息的state

    public final static int SYSTEM_VIDEO_INQUIRY = 30;//诊疗开始

    public final static int SYSTEM_TIPS = 31;  // 系统提示消息

    /**
     * Keyed by "<sender_type>_<type>" as findViewType builds it. Several keys share one view type,
     * so different backend types can render with the same row layout.
     */
    private final static HashMap<String, Integer> viewTypeByKey = new HashMap<>();
    /**
     * Maps each view type to its row layout. onCreateViewHolder unboxes this lookup, so every code
     * findViewType can return needs an entry here.
     */
    private final static HashMap<Integer, Integer> viewLayoutIds = new HashMap<>();

    static {
        viewLayoutIds.put(PATIENT_MSG, R.layout.item_chat_from_msg);
        viewLayoutIds.put(DOCTOR_MSG, R.layout.item_chat_to_msg);
        viewLayoutIds.put(PATIENT_IMG, R.layout.item_chat_from_image);
        viewLayoutIds.put(DOCTOR_IMG, R.layout.item_chat_to_image);
        viewLayoutIds.put(PATIENT_VOICE, R.layout.item_chat_from_voice);
        viewLayoutIds.put(DOCTOR_VOICE, R.layout.item_chat_to_voice);
        viewLayoutIds.put(PATIENT_MIXED, R.layout.item_chat_from_mixed);
        viewLayoutIds.put(DOCTOR_MIXED, R.layout.item_chat_to_mixed);
        viewLayoutIds.put(SYSTEM_TIPS, R.layout.item_chat_tips);
        viewLayoutIds.put(PATIENT_VIDEO_STATE, R.layout.item_chat_from_video_msg);
        viewLayoutIds.put(SYSTEM_VIDEO_INQUIRY, R.layout.item_chat_video_inquiry);
        viewLayoutIds.put(DOCTOR_VIDEO_STATE, R.layout.item_chat_to_video_cancel);

        viewTypeByKey.put("Doctor_Text", DOCTOR_MSG);
        viewTypeByKey.put("Doctor_Image", DOCTOR_IMG);
        viewTypeByKey.put("Doctor_Voice", DOCTOR_VOICE);

        viewTypeByKey.put("Patient_Text", PATIENT_MSG);
        viewTypeByKey.put("Patient_Image", PATIENT_IMG);
        viewTypeByKey.put("Patient_Voice", PATIENT_VOICE);

        viewTypeByKey.put("System_Tip", SYSTEM_TIPS);
        // An unknown system type falls back to this, so its notice shows as a tip.
        viewTypeByKey.put("System_Text", SYSTEM_TIPS);
        viewTypeByKey.put("System_PatientTip", SYSTEM_TIPS);
        viewTypeByKey.put("System_DoctorTip", SYSTEM_TIPS);

        // Doctor auto-replies have no layout of their own and render as ordinary doctor text
        // bubbles.
        viewTypeByKey.put("Doctor_DoctorAutoReply", DOCTOR_MSG);
        viewTypeByKey.put("Patient_Mixed", PATIENT_MIXED);
        viewTypeByKey.put("Doctor_Mixed", DOCTOR_MIXED);

        // Every doctor-side video outcome (cancelled, unanswered, refused, timed, closed) shares
        // one state row, and the holder tells them apart.
        viewTypeByKey.put("Doctor_VideoCancelPush", DOCTOR_VIDEO_STATE);
        viewTypeByKey.put("Doctor_VideoNotAccept", DOCTOR_VIDEO_STATE);
        viewTypeByKey.put("Doctor_VideoRefuse", DOCTOR_VIDEO_STATE);
        viewTypeByKey.put("Doctor_VideoTime", DOCTOR_VIDEO_STATE);
        viewTypeByKey.put("Doctor_VideoClose", DOCTOR_VIDEO_STATE);

        viewTypeByKey.put("Patient_VideoCancelPush", PATIENT_VIDEO_STATE);
        viewTypeByKey.put("Patient_VideoNotAccept", PATIENT_VIDEO_STATE);
        viewTypeByKey.put("Patient_VideoRefuse", PATIENT_VIDEO_STATE);
        viewTypeByKey.put("Patient_VideoTime", PATIENT_VIDEO_STATE);
        viewTypeByKey.put("Patient_VideoClose", PATIENT_VIDEO_STATE);

        // The video-consultation tip becomes the system row that marks the start of a
        // consultation.
        viewTypeByKey.put("System_VideoConsultTip", SYSTEM_VIDEO_INQUIRY);
    }


    /*---------------------------------------------------------------------------------------------
         Variables
    ---------------------------------------------------------------------------------------------*/
    public Context context;
    /**
     * Created once from the constructor's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;
    /**
     * Weakly held so the adapter does not keep the list alive. scrollToBottom does nothing once
     * the list has been collected.
     */
    private WeakReference<RecyclerView> recyclerView;

    /**
     * Backing list whose index is the adapter position. Every add, insert or status change must be
     * followed by the matching notify call.
     */
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * URLs of image messages in list order, passed to the previewer as a gallery. It is rebuilt
     * from messages after bulk loads so that indexOf gives the position of an image within the
     * gallery.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Half the screen width, passed to voice holders as the outer limit of the bubble. For
     * example, a 1080 px screen gives 540.
     */
    private int imageMaxWidth;
    /**
     * 15% of the screen width (162 px on a 1080 px screen), passed to voice holders alongside
     * imageMaxWidth.
     */
    private int voiceMaxWidth;

    public OnSendErrorListener onSendErrorListener;

    private IUser toUser;

    /**
     * Adapter position of the voice message now playing, or -1 when nothing is playing.
     * onBindViewHolder reads it to restart the play animation on recycled rows.
     */
    private int playingPosition = -1;
    public AudioDelegate audioDelegate;

    private boolean scrolling = false;

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Per-URL flag recorded by addUrl and read back by isLoad. It lets holders skip an image they
     * have already loaded.
     */
    private HashMap<String, Boolean> loadedUrls = new HashMap<>();

    public OnStartVideoListener mOnStartVideoListener;


    /*---------------------------------------------------------------------------------------------
         Constructor
    ---------------------------------------------------------------------------------------------*/
    public ChatRecyclerAdapter(Context context, RecyclerView recyclerView, AudioDelegate audioDelegate) {
        this.context = context;
        // The list is only weakly referenced, so it must be kept alive by its owner for scrolling
        // to work.
        this.recyclerView = new WeakReference<>(recyclerView);
        inflater = LayoutInflater.from(context);
        // Both widths are computed once here, so they do not follow later screen-size changes.
        imageMaxWidth = (int) (DisplayUtils.getScreenWidth() * 0.5f);
        voiceMaxWidth = (int) (DisplayUtils.getScreenWidth() * 0.15f);
        this.audioDelegate = audioDelegate;
        // When a clip completes or fails, the playing marker is cleared and that row is rebound,
        // which stops its animation. Seek and duration updates are ignored.
        this.audioDelegate.setOnPlayerListener(new AudioPlayer.OnPlayerListener() {
            @Override
            public void onSeek(float position) {

            }

            @Override
            public void onDuration(float duration) {

            }

            @Override
            public void onComplete() {
                resetPlayingPosition();
            }

            @Override
            public void onError(int errorCode) {
                resetPlayingPosition();
            }
        });
    }

    public void setToUserBean(IUser bean) {
        toUser = bean;
    }

    public void setOnSendErrorListener(OnSendErrorListener onSendErrorListener) {
        this.onSendErrorListener = onSendErrorListener;
    }

    public interface OnSendErrorListener {
        void onClick(int position, MessageBean bean);
    }


    /*---------------------------------------------------------------------------------------------
         Collection
    ---------------------------------------------------------------------------------------------*/
    private void collectImageUrl(String url) {
        // Unusable URLs are dropped, so the gallery only holds URLs that previewImage can open.
        if (CheckUtils.isAvailable(url))
            imageUrls.add(url);
    }

    private void collectImageUrls() {
        // The gallery is rebuilt from scratch so that its order always matches the current order
        // of messages.
        imageUrls.clear();
        if (!CheckUtils.isAvailable(messages))
            return;
        for (MessageBean messageBean : messages) {
            if (MessageBean.TYPE_IMAGE.equals(messageBean.getType())) {
                collectImageUrl(messageBean.getImage());
            }
        }
    }


    /*---------------------------------------------------------------------------------------------
         Set Message
    ---------------------------------------------------------------------------------------------*/
    public void setMessageList(ArrayList<MessageBean> chatDataList) {
        // Replaces the whole conversation. Each message is marked for scroll-to-bottom before the
        // full refresh, and the list then jumps to the newest entry.
        messages.clear();
        if (CheckUtils.isAvailable(chatDataList)) {
            prepareMessages(chatDataList, true);
            messages.addAll(chatDataList);
        }
        collectImageUrls();
        notifyDataSetChanged();
        scrollToBottom(true);
    }

    public void setScrollState(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void addMessageList(ArrayList<MessageBean> chatDataList, boolean insertAtTop) {
        if (CheckUtils.isAvailable(chatDataList)) {
            // Messages added in bulk are marked with scrollToBottom false, unlike the other load
            // paths.
            prepareMessages(chatDataList, false);
            if (insertAtTop) {
                // Older history is prepended with a range insert rather than a full refresh, so
                // rows already on screen keep their place and no scroll happens. Appending at the
                // end does a full refresh and scrolls down.
                messages.addAll(0, chatDataList);
                notifyItemRangeInserted(0, chatDataList.size());
            } else {
                messages.addAll(chatDataList);
                notifyDataSetChanged();
                scrollToBottom(true);
            }
            // Runs after the insert so the gallery order includes the new images in their final
            // positions.
            collectImageUrls();
        }
    }

    public int addInquiryToUser() {
        MessageBean bean = new MessageBean();
        bean.setType(MessageBean.TYPE_MIXED);
        return addDoctorMessage(bean);
    }

    public int addTextToUser(String message) {
        MessageBean bean = new MessageBean();
        bean.setType(MessageBean.TYPE_TEXT);
        bean.setContent(message);
        return addDoctorMessage(bean);
    }

    public int addImageToUser(String imgUrl) {
        // The URL is appended directly to the gallery instead of rebuilding it. This stays in step
        // because the message is also appended at the end.
        collectImageUrl(imgUrl);
        MessageBean bean = new MessageBean();
        bean.setType(MessageBean.TYPE_IMAGE);
        bean.setImage(imgUrl);

        return addDoctorMessage(bean);
    }

    public int addVoiceToUser(String url, int second) {
        MessageBean bean = new MessageBean();
        bean.setType(MessageBean.TYPE_VOICE);
        bean.setVoice(url);
        // The duration is stored as text. For example, 7 seconds becomes "7".
        bean.setVoice_sec(String.valueOf(second));

        return addDoctorMessage(bean);
    }

    /**
     * 添加 用户消息
     */
    private int addDoctorMessage(MessageBean chatBean) {
        // Stamps the message as sent by the doctor now, in the adapter's minute-precision format,
        // with send status 0. Status 0 stays until changeMessageSendStatus sets 1 or 2.
        chatBean.setCreated_at(getCurrentTime());
        chatBean.setSender_type(MessageBean.SENDER_TYPE_DOCTOR);
        chatBean.setSendStatus(0);
        return addMessage(chatBean);
    }

    private int addPatientMessage(MessageBean chatBean) {
        // Mirrors addDoctorMessage but attributes the message to the patient. Here it is only used
        // for video outcomes reported from the other side.
        chatBean.setCreated_at(getCurrentTime());
        chatBean.setSender_type(MessageBean.SENDER_TYPE_PATIENT);
        chatBean.setSendStatus(0);
        return addMessage(chatBean);
    }

    public int addMessage(MessageBean chatBean) {
        // The view type and avatar must be set before insertion, because getItemViewType reads the
        // stored type as soon as notifyItemInserted runs.
        prepareMessage(chatBean, true);
        if (!CheckUtils.isAvailable(messages))
            messages = new ArrayList<>();
        // The new message's index equals the old size, and it is returned so the caller can later
        // report the send result for this exact row.
        int position = messages.size();
        messages.add(chatBean);
        notifyItemInserted(position);
        scrollToBottom(true);
        return position;
    }

    /**
     * 改变消息发送状态
     */
    public void changeMessageSendStatus(int position, boolean isSuccess) {
        // Success becomes 1 and failure becomes 2. The position must be one returned by an add
        // method and still valid, since the list is indexed directly.
        messages.get(position).setSendStatus(isSuccess ? 1 : 2);
        notifyItemChanged(position);
    }

    public void scrollToBottom(boolean animation) {
        final RecyclerView list = recyclerView.get();
        // The scroll is posted to the next animation frame so it runs after the pending insert or
        // refresh is laid out. When animation is false, no scroll happens at all.
        if (list != null && animation)
            ViewCompat.postOnAnimation(list, new Runnable() {
                @Override
                public void run() {
                    list.smoothScrollToPosition(list.getBottom());
                }
            });
    }

    /*---------------------------------------------------------------------------------------------
         Prepare Message
    ---------------------------------------------------------------------------------------------*/
    private void prepareMessages(List<MessageBean> chatDataList, boolean scrollToBottom) {
        for (MessageBean chatDataBean : chatDataList) {
            prepareMessage(chatDataBean, scrollToBottom);
        }
    }

    private void prepareMessage(MessageBean chatBean, boolean scrollToBottom) {
        // Computes and stores the view type once per message. Later binds read it back from the
        // bean instead of looking it up again.
        chatBean.setViewType(findViewType(chatBean));
        chatBean.setScrollToBottom(scrollToBottom);
        // Doctor messages take the logged-in account's avatar. All others take the avatar of the
        // user set through setToUserBean, and are left unchanged if that user was never set.
        if (MessageBean.SENDER_TYPE_DOCTOR.equals(chatBean.getSender_type())) {
            IUser userInfo = AccountManager.getInstance().getAccountInfo().getUser();
            if (userInfo != null)
                chatBean.setAvatar(userInfo.getAvatar());
        } else {
            if (toUser != null)
                chatBean.setAvatar(toUser.getAvatar());
        }
    }

    private Integer findViewType(MessageBean chatBean) {
        // The key joins the sender and content type with an underscore. For example, a doctor
        // voice message looks up "Doctor_Voice" (if those are the stored values) and gets
        // DOCTOR_VOICE, 22.
        Integer viewType = viewTypeByKey.get(String.format(Locale.CHINA, "%s_%s", chatBean.getSender_type(), chatBean.getType()));
        if (viewType == null) {
            // For an unmapped content type, the row falls back to the sender's text layout. Its
            // content is overwritten with a fixed notice saying the type is not supported, so the
            // original content is lost for display.
            viewType = viewTypeByKey.get(String.format(Locale.CHINA, "%s_%s", chatBean.getSender_type(), MessageBean.TYPE_TEXT));
            chatBean.setContent(String.format(Locale.CHINA, "此版本不支持该消息类型，请到微信端查看！"));
        }
        return viewType;
    }

    /*---------------------------------------------------------------------------------------------
         RecyclerView
    ---------------------------------------------------------------------------------------------*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the view type. The switch below then picks the holder class, and
        // the same holder class gets different drawables for each side.
        View view = inflater.inflate(viewLayoutIds.get(viewType), parent, false);
        ChatMessageBaseVH viewHolder;
        switch (viewType) {
            case PATIENT_MSG:
            case DOCTOR_MSG:
                viewHolder = new ChatMsgVH(this, view);
                break;
            case PATIENT_IMG:
                viewHolder = new ChatImageVH(this, view, R.drawable.bg_chat_from_user);
                break;
            case DOCTOR_IMG:
                // Image holders receive the bubble background for their side: incoming for
                // patients and outgoing for doctors.
                viewHolder = new ChatImageVH(this, view, R.drawable.bg_chat_to_userr);
                break;
            case PATIENT_VOICE:
                // Voice holders receive a still play icon and a play animation drawable for their
                // side.
                viewHolder = new ChatVoiceVH(this, view, R.drawable.ic_chat_from_user_voice_play3, R.drawable.voice_play_receiver);
                break;
            case DOCTOR_VOICE:
                viewHolder = new ChatVoiceVH(this, view, R.drawable.ic_chat_to_user_voice_play3, R.drawable.voice_play_send);
                break;
            case PATIENT_MIXED:
            case DOCTOR_MIXED:
                viewHolder = new ChatMixedVH(this, view);
                break;
            case PATIENT_VIDEO_STATE:
                viewHolder = new ChatVideoPatientVH(this, view);
                break;
            case SYSTEM_VIDEO_INQUIRY:
                viewHolder = new ChatVideoSystemVH(this, view);
                break;
            case DOCTOR_VIDEO_STATE:
                viewHolder = new ChatVideoDoctorVH(this, view);
                break;
            default:
                viewHolder = new ChatMsgVH(this, view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shared parts (time, avatar, send status) are bound first, then the holder binds its own
        // content.
        int viewType = getItemViewType(position);
        MessageBean bean = messages.get(position);
        ChatMessageBaseVH viewHolder = (ChatMessageBaseVH) holder;
        bindMessageInfo(viewType, position, bean, viewHolder);
        ((ChatMessageBaseVH) holder).onBindViewHolder(bean, position);
        // Only voice rows are cast to ChatVoiceVH. The cast holds because the voice view types
        // always create that holder.
        if (viewType == PATIENT_VOICE || viewType == DOCTOR_VOICE) {
            ChatVoiceVH voiceVH = (ChatVoiceVH) holder;
            // Recycled holders are rebound from playingPosition, so only the playing row restarts
            // its animation.
            if (position == playingPosition)
                voiceVH.startPlayVoiceAnim();
            voiceVH.setContentWidth(imageMaxWidth, voiceMaxWidth);
        }
    }

    private void bindMessageInfo(int viewType, int position, MessageBean messageBean, ChatMessageBaseVH viewHolder) {
        // True only for doctor codes 20–24. For example, DOCTOR_VOICE (22) is true, while
        // PATIENT_IMG (11) and SYSTEM_TIPS (31) are false.
        boolean isToUser = viewType >= DOCTOR_MSG && viewType < SYSTEM_VIDEO_INQUIRY;

        if (position == 0) {
            // The first row has no earlier message, so TimeUtils receives null. Every other row
            // passes the previous message's time so the label can depend on the gap between them.
            viewHolder.showTime(TimeUtils.getTime(messageBean.getCreated_at(), null));
        } else {
            viewHolder.showTime(TimeUtils.getTime(messageBean.getCreated_at(), messages.get(position - 1).getCreated_at()));
        }

        if (isToUser) {
            // The doctor avatar is re-read from the account on every bind, so a changed profile
            // picture shows up without reloading messages.
            IUser userInfo = AccountManager.getInstance().getAccountInfo().getUser();
            if (userInfo != null)
                messageBean.setAvatar(userInfo.getAvatar());
        }
        viewHolder.showAvatar(messageBean.getAvatar(), isToUser);

        // Only doctor-sent rows show a send status and get the error listener for retry taps.
        if (isToUser)
            viewHolder.showSendStatus(messageBean.getSendStatus(), messageBean, position, onSendErrorListener);
    }


    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    //获取消息列表的指定item
    public MessageBean getItem(int position) {
        return messages.get(position);
    }

    @SuppressLint("SimpleDateFormat")
    public String getCurrentTime() {
        // Uses a static SimpleDateFormat shared by all adapters, giving minute precision in the
        // default time zone.
        return dateFormat.format(new Date());
    }

    public interface OnStartVideoListener {
        void onClick(MessageBean chatBean);
    }

    public void setOnStartVideoListener(OnStartVideoListener mOnStartVideoListener) {
        this.mOnStartVideoListener = mOnStartVideoListener;
    }

    public OnStartVideoListener getOnStartVideoListener() {
        return mOnStartVideoListener;
    }

    /*---------------------------------------------------------------------------------------------
         Voice Play
    ---------------------------------------------------------------------------------------------*/
    private void setPlayingPosition(int position) {
        // The row is rebound after the position is set, so onBindViewHolder sees the new value and
        // starts the animation.
        playingPosition = position;
        notifyItemChanged(position);
    }

    private void resetPlayingPosition() {
        if (playingPosition != -1) {
            // The old position is saved before clearing so that row can be rebound without
            // animation. The -1 check stops a notify for a row that does not exist.
            int position = playingPosition;
            playingPosition = -1;
            notifyItemChanged(position);
        }
    }


    /*---------------------------------------------------------------------------------------------
         Image
    ---------------------------------------------------------------------------------------------*/
    public void previewImage(String url) {
        // Any voice clip is stopped before opening the preview. A URL not in the gallery opens
        // nothing, and a duplicate URL opens at its first occurrence.
        stopPlayVoice();
        int index = imageUrls.indexOf(url);
        if (index != -1)
            ImageHelper.previewImage(index, imageUrls);
    }

    /*---------------------------------------------------------------------------------------------
         VoiceAnim Operation
    ---------------------------------------------------------------------------------------------*/

    public void stopPlayVoice() {
        // The row marker is cleared before the audio is stopped, so the UI is reset even if
        // stopping triggers no completion callback.
        resetPlayingPosition();
        audioDelegate.stopPlayingAudio();
    }

    public void startPlayVoice(int position) {
        // This is checked before stopPlayVoice, because that call sets playingPosition to -1.
        // Tapping the playing row (say 3 while 3 plays) only stops it. Tapping row 5 stops 3 and
        // starts 5.
        boolean refresh = position != -1 && position != playingPosition;
        stopPlayVoice();
        if (refresh) {
            MessageBean messageBean = getItem(position);
            // The voice URL is passed through SafeValueUtils.getString rather than read raw from
            // the bean.
            audioDelegate.startPlayingAudio(SafeValueUtils.getString(messageBean.getVoice()));
            setPlayingPosition(position);
        }
    }


    /*---------------------------------------------------------------------------------------------
         Load Image
    ---------------------------------------------------------------------------------------------*/
    public boolean isLoad(String url) {
        return SafeValueUtils.toBool(loadedUrls.get(url));
    }

    public void addUrl(String url) {
        // The stored flag is whether the URL is usable, not whether loading succeeded.
        loadedUrls.put(url, CheckUtils.isAvailable(url));
    }

    @Override
    public int onUnRespond(String type, String roomId) {
        int position = -1;
        // Only an unanswered invite sent from this side adds a row. For other types nothing is
        // added and -1 is returned.
        if (IResultKey.SENDER_INVITE.equals(type)) {
            MessageBean videoBean = new MessageBean();
            videoBean.setType(MessageBean.TYPE_VIDEO_NOT_ACCEPT);
            // The room id is kept as the content of the video-state message, and the video holders
            // read it from there.
            videoBean.setContent(roomId);
            position = addDoctorMessage(videoBean);
        }
        return position;
    }

    @Override
    public int onRefused(String type, String roomId) {
        int position;
        MessageBean videoBean = new MessageBean();
        videoBean.setType(MessageBean.TYPE_VIDEO_REFUSE);
        videoBean.setContent(roomId);
        // An outcome of this side's own invite is attributed to the doctor, and any other type is
        // attributed to the patient. The view type is then looked up like any other message.
        if (IResultKey.SENDER_INVITE.equals(type)) {
            position = addDoctorMessage(videoBean);
        } else {
            position = addPatientMessage(videoBean);
        }
        return position;
    }

    @Override
    public int onCompleted(String type, String roomId) {
        int position;
        MessageBean videoBean = new MessageBean();
        videoBean.setType(MessageBean.TYPE_VIDEO_TIME);
        videoBean.setContent(roomId);
        // A finished call is recorded as a time entry on the inviting side's row.
        if (IResultKey.SENDER_INVITE.equals(type)) {
            position = addDoctorMessage(videoBean);
        } else {
            position = addPatientMessage(videoBean);
        }
        return position;
    }

    @Override
    public int onCancel(String type, String roomId) {
        int position = -1;
        MessageBean videoBean = new MessageBean();
        videoBean.setType(MessageBean.TYPE_VIDEO_CANCEL_PUSH);
        videoBean.setContent(roomId);
        // Unlike onUnRespond, a cancel is always recorded, and the sender follows the same invite
        // rule.
        if (IResultKey.SENDER_INVITE.equals(type)) {
            position = addDoctorMessage(videoBean);
        } else {
            position = addPatientMessage(videoBean);
        }
        return position;
    }
}
