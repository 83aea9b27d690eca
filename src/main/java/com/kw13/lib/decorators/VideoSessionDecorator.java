/*
 * Runs a one-to-one video call screen inside a decorated activity, either placing an outgoing call
 * or answering an invitation parked in TelteriaHelper.incomingInviteConversation. onPreCreate sets
 * up the window and creates the ringtone and timing helpers. onViewCreated starts the local camera
 * preview, then takes the caller or callee path; both paths reach bindConversation, whose listener
 * switches the UI from ringing to in-call once a remote stream arrives. callState records the
 * role, and isCaller decides whether outcomes and call time are reported to the consult API. The
 * call-ending paths lead to finishCall, which may report first and then lets the EVideoAction
 * finish the activity; onDestroy releases views, streams and the conversation.
 */
package com.kw13.lib.decorators;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.RingtoneHelper;
import com.zenlenix.utils.SystemUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.dialog.ConfirmDialogF;
import com.kw13.lib.view.dialog.OnOkCancelClick;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.telteria.APIParams;
import com.kw13.lib.telteria.EVideoAction;
import com.kw13.lib.telteria.IResultKey;
import com.kw13.lib.telteria.UserData;
import com.kw13.lib.telteria.VideoErrorHelper;
import com.kw13.lib.telteria.VideoSessionTimingHelper;
import com.kw13.lib.telteria.TelteriaHelper;
import com.kw13.patient.R;
import com.telteria.video.CallStatus;
import com.telteria.video.Conversation;
import com.telteria.video.LocalStream;
import com.telteria.video.LocalStreamOptions;
import com.telteria.video.RemoteStream;
import com.telteria.video.TelteriaVideoError;
import com.telteria.video.TelteriaVideoView;
import com.telteria.video.TelteriaVideoViewLayout;

import rx.functions.Action1;

/**
 * Implements ITiming so that timingHelper, created with this as its target, calls back into
 * onConnectTimeout, onCallTimeChanged, onCallTime and onCallTimeOut.
 */
public class VideoSessionDecorator extends BaseDecorator implements Decorator.BackInstigator, Decorator.InstigateGetLayoutId, VideoSessionTimingHelper.ITiming {
    @BindView(R.id.local_video_layout)
    TelteriaVideoViewLayout localVideoViewLayout;
    @BindView(R.id.local_video_view)
    TelteriaVideoView localVideoView;
    @BindView(R.id.remote_video_layout)
    TelteriaVideoViewLayout remoteVideoViewLayout;
    @BindView(R.id.remote_video_view)
    TelteriaVideoView remoteVideoView;
    @BindView(R.id.name_show)
    TextView nameShow;
    @BindView(R.id.avatar_show)
    ImageView avatarShow;
    @BindView(R.id.state_show)
    TextView stateShow;

    @BindView(R.id.flip_camera_btn)
    View flipCameraBtn;

    /**
     * Switches the camera feeding localStream; the button stays hidden until onStreamReceived
     * shows it.
     */
    @OnClick(R.id.flip_camera_btn)
    public void flipCameraClick() {
        localStream.switchCamera();
    }

    @BindView(R.id.abort_btn)
    View abortBtn;
    @BindView(R.id.accept_btn)
    View acceptBtn;
    @BindView(R.id.time_show)
    TextView timeShow;
    /**
     * Created once in setupLocalVideo and shared by both paths: it is passed to call() when
     * dialing and to accept() when answering.
     */
    private LocalStream localStream;
    /**
     * Set by bindConversation and set back to null by closeConversation, so a null value means no
     * live session is held here.
     */
    private Conversation conversation;
    /**
     * True only while an incoming invitation is shown and neither accepted nor refused; onClosed
     * uses it to tell a peer's cancel from a hangup.
     */
    private boolean incomingInvite;
    private RingtoneHelper ringtone;
    private VideoSessionTimingHelper timingHelper;
    private UserData userData;
    /**
     * Holds SENDER_INVITE for the caller and SENDER_INVITED for the callee; it stays null when no
     * UserData arrived, so isCaller is then false.
     */
    private String callState;
    /**
     * Blocks confirmAndEnd from running twice; the end dialog's dismiss listener clears it again.
     */
    private boolean finishing = false;

    @Override
    public void onPreCreate() {
        // Window features must be requested before content is set, so this runs in the pre-create
        // hook; the flags let an incoming call wake the screen and show over the lock screen.
        getDecorated().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDecorated().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDecorated().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getDecorated().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The helpers are built here because onResume and onViewCreated use them later; ringtone
        // only gets its context in onViewCreated.
        ringtone = new RingtoneHelper();
        timingHelper = new VideoSessionTimingHelper(this);
        incomingInvite = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ringtone.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ringing pauses while the screen is in the background; onResume starts it again.
        ringtone.pause();
    }

    @Override
    public int getLayoutId() {
        return com.kw13.lib.R.layout.activity_video_conversation;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before startOutgoingCall or showIncomingInvite, because both start the
        // ringtone.
        ringtone.create(getActivity());
        // The local stream is set up before the role is chosen because both the outgoing call and
        // the accept button need it.
        setupLocalVideo();
        // The peer's UserData comes in as the object argument; without it there is nobody to call,
        // so the screen closes as BE_CANCELED.
        UserData userData = (UserData) getObjArgs();
        if (userData != null) {
            this.userData = userData;
            DLog.e("zcl", this.userData.toString());
            // A pending incoming conversation held in TelteriaHelper decides the role. With none,
            // this side is the caller and sends a push first so the peer's device is woken.
            if (null == TelteriaHelper.incomingInviteConversation) {
                getDecorators().requestPushVoip(userData.getUid());
                startOutgoingCall(userData);
            } else {
                showIncomingInvite(TelteriaHelper.incomingInviteConversation);
            }
            // Registration happens only on the path where a call proceeds; onDestroy unregisters.
            RxBus.get().register(this);
        } else {
            ToastUtils.show("通话已取消");
            finishCall(EVideoAction.BE_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        ringtone.release();
        timingHelper.release();
        SystemUtils.closeSpeaker(getActivity());
        // Each view is set to null after release, so these blocks release it at most once.
        if (localVideoView != null) {
            localVideoView.release();
            localVideoView = null;
        }
        if (null != remoteVideoView) {
            remoteVideoView.release();
            remoteVideoView = null;
        }
        if (conversation != null) {
            conversation.close();
        }
        if (null != localStream && !localStream.isClosed()) {
            localStream.close();
        }
        // Runs after the local close calls, so shared state in TelteriaHelper is reset even when no
        // conversation was bound.
        TelteriaHelper.finishConversation();
    }

    @Override
    public boolean onBack() {
        return true;
    }

    private void setupLocalVideo() {
        // The self-view is mirrored and asks to draw above the remote surface. Both layouts start
        // at the same position (0, 0, 100, 100), and onStreamReceived later shrinks the local one.
        localVideoView.setMirror(true);
        localVideoView.setZOrderMediaOverlay(true);
        //telteria video  ui settings
        localVideoViewLayout.setPosition(0, 0, 100, 100);
        remoteVideoViewLayout.setPosition(0, 0, 100, 100);
        // Requests 1080p capture for the local stream.
        LocalStreamOptions options = new LocalStreamOptions.Builder()
                .dimension(LocalStreamOptions.Dimension.DIMENSION_1080P)
                .build();
        localStream = TelteriaHelper.getWVideo().createLocalStream(options);
        localStream.attach(localVideoView);
        // Turns the speaker on for hands-free audio; onDestroy closes it again.
        SystemUtils.openSpeaker(getActivity());
    }

    private void startOutgoingCall(UserData userData) {
        // Marks this side as caller, which makes isCaller true so finishCall and onCallTime report
        // to the consult API.
        callState = IResultKey.SENDER_INVITE;
        ringtone.start();
        // Starts the no-answer timer: if no stream arrives, timingHelper calls onConnectTimeout;
        // onStreamReceived stops it.
        timingHelper.startConnectTiming();
        showPeerInfo();
        setStateText("正在等待对方接受邀请...");
        // While dialing, only the abort button is offered, and it cancels the invitation.
        flipCameraBtn.setVisibility(View.GONE);
        acceptBtn.setVisibility(View.GONE);
        abortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DLog.e("zcl", "取消邀请...");
                closeConversation();
                ToastUtils.show("通话已取消");
                finishCall(EVideoAction.CANCELED);
            }
        });
        // This side's own UserData is derived from the peer's and sent as a JSON payload with the
        // call. The call targets getWUid, while the push above used getUid.
        UserData localData = UserData.createLocalFromOther(userData);
        String localDataJson = localData.toJson();
        DLog.e("zcl", "自己的 user data: " + localDataJson);
        Conversation conversation = TelteriaHelper.getWVideo().call(userData.getWUid(), localStream, localDataJson);
        bindConversation(conversation);
    }

    private void showIncomingInvite(Conversation conversation) {
        incomingInvite = true;
        callState = IResultKey.SENDER_INVITED;
        ringtone.start();
        // The conversation is bound before the UI is built so that a cancel from the peer reaches
        // onClosed right away.
        bindConversation(conversation);
        DLog.e("zcl", "对方 user data: " + userData.toJson());
        showPeerInfo();
        setStateText("邀请你进行视频问诊...");
        flipCameraBtn.setVisibility(View.GONE);
        // Moves the abort button from the center to the left edge to make room for the accept
        // button.
        RelativeLayout.LayoutParams abortBtnLayoutParams = (RelativeLayout.LayoutParams) abortBtn.getLayoutParams();
        abortBtnLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        abortBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        abortBtn.setLayoutParams(abortBtnLayoutParams);
        abortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before rejecting, so onClosed no longer treats the session as a pending
                // invitation.
                incomingInvite = false;
                rejectInvite();
                ToastUtils.show("已拒绝通话");
                finishCall(EVideoAction.REFUSED);
            }
        });
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After accepting, a later onClosed counts as a hangup rather than a cancel. The
                // screen switches to in-call only when onStreamReceived fires, not here.
                incomingInvite = false;
                DLog.e("zcl", "已接受邀请...");
                conversation.accept(localStream);
            }
        });
    }

    private void bindConversation(Conversation conversation) {
        this.conversation = conversation;
        conversation.setConversationListener(new Conversation.Listener() {
            @Override
            public void onCallResponse(CallStatus callStatus) {
                DLog.e("zcl", "状态改变：" + callStatus.getClass().getSimpleName());
                // ACCEPTED only logs. REJECTED, BUSY and TIMEOUT are posted to the UI thread
                // because they show toasts and finish the activity. REJECTED and BUSY also close
                // the conversation; TIMEOUT leaves it for onDestroy.
                switch (callStatus) {
                    case ACCEPTED:
                        DLog.e("zcl", "接受");
                        break;
                    case REJECTED:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DLog.e("zcl", "被拒绝");
                                ToastUtils.show("对方已拒绝");
                                closeConversation();
                                finishCall(EVideoAction.BE_REFUSED);
                            }
                        });
                        break;
                    case BUSY:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DLog.e("zcl", "繁忙");
                                ToastUtils.show("对方正在忙");
                                closeConversation();
                                finishCall(EVideoAction.NOT_BE_ANSWERED);
                            }
                        });
                        break;
                    case TIMEOUT:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DLog.e("zcl", "超时");
                                ToastUtils.show("无人接听");
                                DLog.e("zcl", "无人接听: onCallResponse TIMEOUT" );
                                finishCall(EVideoAction.NOT_BE_ANSWERED);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onStreamReceived(RemoteStream remoteStream) {
                // On the first remote stream, the screen turns into the in-call layout: the timer
                // is shown, accept is hidden and flip is shown.
                timeShow.setVisibility(View.VISIBLE);
                acceptBtn.setVisibility(View.GONE);
                flipCameraBtn.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams abortBtnLayoutParams = (RelativeLayout.LayoutParams) abortBtn.getLayoutParams();
                // Both earlier rules are removed because the button may come from the caller
                // layout (centered) or the callee layout (left) before it moves right.
                abortBtnLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                abortBtnLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                abortBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                abortBtn.setLayoutParams(abortBtnLayoutParams);
                // From here on, abort is a hangup that goes through confirmAndEnd.
                abortBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.show("通话结束");
                        confirmAndEnd(EVideoAction.HAND_UP);
                    }
                });
                // The local preview shrinks to a corner box at (74, 1) sized 25 by 25, in the same
                // units as the earlier setPosition calls.
                localVideoViewLayout.setVisibility(View.GONE);
                localVideoViewLayout.setPosition(74, 1, 25, 25);
                localVideoViewLayout.setVisibility(View.VISIBLE);
                hideAvatarAndName();
                // Ringing ends, and the connect timer is replaced by the call timer, which starts
                // from the time already used as reported by userData.
                ringtone.release();
                timingHelper.stopConnectTiming();
                timingHelper.startCallTiming(userData.getUsedTime());
                remoteStream.enableAudio(true);
                remoteStream.attach(remoteVideoView);
            }

            @Override
            public void onClosed() {
                // A close while the invitation is still pending means the peer withdrew it.
                // Otherwise the peer hung up, and BE_HAND_UP makes confirmAndEnd skip the
                // end-of-service dialog.
                if (incomingInvite) {
                    ToastUtils.show("对方已取消");
                    finishCall(EVideoAction.BE_CANCELED);
                } else {
                    ToastUtils.show("通话结束");
                    confirmAndEnd(EVideoAction.BE_HAND_UP);
                }
            }

            @Override
            public void onError(TelteriaVideoError telteriaVideoError) {
                handleVideoError(telteriaVideoError);
            }
        });
    }

    @Override
    public void onConnectTimeout() {
        ToastUtils.show("无人接听");
        DLog.e("zcl", "无人接听: onConnectTimeout" );
        closeConversation();
        finishCall(EVideoAction.NOT_BE_ANSWERED);
    }

    @Override
    public void onCallTimeChanged(String time) {
        timeShow.setText(time);
    }

    @Override
    public void onCallTime() {
        // Only the caller posts the TYPE_VIDEO_TIME record, so a call produces one report instead
        // of one per side. The null callback means the result is ignored.
        if (isCaller()) {
            getDecorators().requestVideoConsultApi(APIParams.create(userData, MessageBean.TYPE_VIDEO_TIME, "60", 0), null);
        }
    }

    @Override
    public void onCallTimeOut() {
        // Hands the call-time-out event to the decorator host with a callback that does nothing.
        getDecorators().onCallTimeOut(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    private void closeConversation() {
        if (conversation != null) {
            DLog.e("zcl", (isCaller() ? "主动发起者" : "被邀请者") + "关闭了会话。");
            // Listeners are detached before close so later callbacks from this conversation no
            // longer reach this decorator.
            conversation.setStatsListener(null);
            conversation.setConversationListener(null);
            conversation.close();
            conversation = null;
            // Clearing the shared invitation means the next onViewCreated finds none and takes the
            // caller path.
            if (null != TelteriaHelper.incomingInviteConversation) {
                TelteriaHelper.incomingInviteConversation = null;
            }
        }
    }

    private void finishCall(final EVideoAction action) {
        DLog.e("zcl", "finish with :" + action.name());
        Intent intent = new Intent();
        // The call seconds are read now, before any asynchronous request, and sent as the
        // duration.
        int callSeconds = timingHelper.getCallSeconds();
        Action1<String> finish = new Action1<String>() {
            @Override
            public void call(String result) {
                // An empty or null result leaves the intent without extras. Otherwise the role and
                // the server's message go back to the finishing activity.
                if (!TextUtils.isEmpty(result)) {
                    intent.putExtra(IResultKey.SENDER_KEY, callState);
                    intent.putExtra(IResultKey.MESSAGE, result);
                }
                action.toFinish(getActivity(), intent);
            }
        };
        // Only a caller reports, and only for actions that have an API mapping; the activity
        // finishes after the request's callback. For example, a callee's REFUSED skips the request
        // and finishes immediately with a bare intent.
        if (action.hasAction() && isCaller()) {
            getDecorators().requestVideoConsultApi(action.toApiParams(userData, String.valueOf(callSeconds)), finish);
        } else {
            finish.call(null);
        }
    }

    private boolean isCaller() {
        return IResultKey.SENDER_INVITE.equals(callState);
    }

    private void rejectInvite() {
        if (conversation != null) {
            conversation.reject();
        }
    }

    private void showPeerInfo() {
        if (userData != null) {
            ImageHelper.loadInto(avatarShow, userData.getAvatar(), com.kw13.lib.R.drawable.ic_video_avatar);
            // The role label is appended to the name; for example, type "doctor" shows the name
            // followed by "医生".
            ViewUtils.setText(nameShow, userData.getName() + getTypeLabel(userData.getType()));
        }
    }

    private void setStateText(String text) {
        stateShow.setText(text);
    }

    private void hideAvatarAndName() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avatarShow.setVisibility(View.GONE);
                nameShow.setVisibility(View.GONE);
                stateShow.setVisibility(View.GONE);
            }
        });
    }

    private void confirmAndEnd(final EVideoAction action) {
        // A second hangup tap while the dialog is open returns here without opening another
        // dialog.
        if (finishing) {
            return;
        }
        finishing = true;
        // The end-of-service choice appears only when this side hung up (the action is not
        // BE_HAND_UP) and the peer's type is not "doctor"; otherwise the call ends directly. For
        // example, HAND_UP with peer type "patient" shows the dialog.
        if (EVideoAction.BE_HAND_UP != action && !"doctor".equals(userData.getType())) {
            new ConfirmDialogF().setParams(
                    "是否结束本次服务？",
                    "结束服务后，患者将不能与您继续进行视频、语音、图文沟通",
                    "结束本次服务",
                    "仅挂断视频",
                    new OnOkCancelClick() {
                        @Override
                        public void onOk() {
                            // With the labels swapped, ok is "仅挂断视频", which ends only the video
                            // call and makes no service-end request.
                            endCall(action);
                        }

                        // setParams takes the cancel label first, so cancel is "结束本次服务": it
                        // asks to end the service, then ends the call whatever the result.
                        @Override
                        public void onCancel() {
                            getDecorators().requestVideoServiceEnd(userData.getVideoConsultId(), new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    endCall(action);
                                }
                            });
                        }
                    }
            ).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finishing = false;
                }
            }).show(getActivity().getSupportFragmentManager());
        } else {
            endCall(action);
        }
    }

    private void endCall(EVideoAction action) {
        // The conversation is closed and the call timer stopped before finishCall reads
        // getCallSeconds for the report.
        closeConversation();
        timingHelper.stopCallTiming();
        finishCall(action);
    }

    /**
     * A type that is null, empty or neither "doctor" nor "patient" yields an empty label.
     */
    private String getTypeLabel(String type) {
        String label = "";
        if (CheckUtils.isAvailable(type)) {
            if ("doctor".equals(type)) {
                label = "医生";
            } else if ("patient".equals(type)) {
                label = "患者";
            }
        }
        return label;
    }

    private void handleVideoError(TelteriaVideoError telteriaVideoError) {
        DLog.e("zcl", "videoErrorHandle msg: " + telteriaVideoError.getMessage());
        // The error code is mapped to a user message. The conversation is not closed here;
        // onDestroy closes it when the activity goes away.
        ToastUtils.show(VideoErrorHelper.getError(telteriaVideoError.getErrCode()));
        finishCall(EVideoAction.ERROR);
    }
}
