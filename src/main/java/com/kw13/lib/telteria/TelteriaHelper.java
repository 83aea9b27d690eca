/*
 * Keeps one app-wide video-call session on top of a custom-token sign-in and a video client,
 * tracked by a static state that moves from NotLogin to Logining to Ready to Convasating and back.
 * login signs in, and on success initVideo starts the video client and installs a listener that
 * answers incoming calls. The invite methods check that state, ask for microphone and camera
 * permission, fetch the allowed video time, and then open the video screen. finishConversation
 * returns the state to Ready after a session, and logout tears everything down to NotLogin. Every
 * field is static, so all callers share one state, one token and one pending incoming
 * conversation.
 */
package com.kw13.lib.telteria;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseActivity;
import com.zenlenix.app.DLog;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.IUser;
import com.kw13.lib.view.dialog.VideoAlertDialogF;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telteria.video.Conversation;
import com.telteria.video.TelteriaVideo;
import com.telteria.video.TelteriaVideoError;
import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.TelteriaOptions;

import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

import static com.kw13.lib.telteria.ETelteriaState.Convasating;
import static com.kw13.lib.telteria.ETelteriaState.Logining;
import static com.kw13.lib.telteria.ETelteriaState.NotLogin;
import static com.kw13.lib.telteria.ETelteriaState.Ready;

public class TelteriaHelper {

    /**
     * Requested together; RxPermissions emits a single true only when every permission in the
     * array is granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * Passed as the request code when PermissionActivity is started for a result.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    /**
     * Written from sign-in callbacks, permission callbacks, dialog listeners and
     * finishConversation, and read by every entry point to decide whether to act.
     */
    private static ETelteriaState telteriaState = NotLogin;

    /**
     * Kept so that inviteToConversation can retry login with the same token once the state has
     * fallen back to NotLogin; logout clears it.
     */
    private static String mTelteriaToken;

    /**
     * The last incoming call whose permission step has finished. rejectIncomingInvite rejects it,
     * and it is cleared when a session ends or an outgoing call starts.
     */
    public static Conversation incomingInviteConversation;

    public static void login(String telteriaToken) {
        login(telteriaToken, null, null);
    }

    /**
     * Only NotLogin starts a sign-in; any other state just runs the completed callback so a
     * caller's loading indicator is hidden. The success callback runs only after a successful
     * sign-in, while the completed callback runs once on every path.
     */
    private static void login(String telteriaToken, final Action0 loginSuccessCallback,
                              final Action0 loginCompletedCallback) {
        if (telteriaState != NotLogin) {
            if (loginCompletedCallback != null) loginCompletedCallback.call();
            return;
        }
        telteriaState = Logining;
        // The state stays Logining on this path; it only returns to NotLogin if KwApp logout ends
        // up calling TelteriaHelper.logout.
        if (!CheckUtils.isAvailable(telteriaToken)) {
            if (loginCompletedCallback != null) loginCompletedCallback.call();
            KwApp.getInstance().logout();
            return;
        }
        // Stored before sign-in, so a later retry reuses it even if this attempt fails.
        mTelteriaToken = telteriaToken;
        DLog.e("telteria", "开始登录野狗系统");
        final TelteriaAuth auth = TelteriaAuth.getInstance();
        // The listener fires asynchronously, and the state stays Logining until it does, which
        // makes invites in the meantime show the wait toast.
        auth.signInWithCustomToken(mTelteriaToken)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            DLog.e("telteria", "登录野狗系统成功！");
                            // initVideo flips the state to Ready before loginCompletedCallback
                            // runs, so a retried invite from loginSuccessCallback sees Ready
                            // rather than NotLogin and does not loop back into login.
                            initVideo(auth, loginSuccessCallback);
                        } else {
                            // Falling back to NotLogin lets the next invite attempt a fresh login.
                            telteriaState = NotLogin;
                            DLog.e("telteria", "登录野狗系统失败！");
                        }
                        if (loginCompletedCallback != null) loginCompletedCallback.call();
                    }
                });
    }

    /**
     * Clears any leftover incoming conversation and marks the state Ready before doing anything
     * else. It then reads the signed-in user's token from the completed token task, initializes
     * and starts the video client with the configured video id, and only then runs the callback.
     */
    private static void initVideo(TelteriaAuth telteriaAuth, @Nullable final Action0
            callback) {
        incomingInviteConversation = null;
        telteriaState = Ready;
        String telteriaVideoToken = telteriaAuth.getCurrentUser().getToken(false).getResult()
                .getToken();
        DLog.e("telteria", String.format("video id: %s", getTelteriaVideoId()));
        TelteriaVideo.initialize(KwApp.getInstance(), getTelteriaVideoId(), telteriaVideoToken);
        DLog.e("telteria", "11111111");
        getWVideo().setListener(videoListener());
        getWVideo().start();
        if (callback != null) {
            callback.call();
        }
    }

    /**
     * Read from string resources, as is the app id below.
     */
    private static String getTelteriaVideoId() {
        return KwApp.getInstance().getString(R.string.telteria_video_id);
    }

    public static TelteriaVideo getWVideo() {
        return TelteriaVideo.getInstance();
    }

    @NonNull
    private static TelteriaVideo.Listener videoListener() {
        return new TelteriaVideo.Listener() {
            @Override
            public void onCalled(final Conversation conversation, final String userData) {
                DLog.e("telteria", "video onCalled..." + userData);
                // A second call that arrives during a session is dropped without being rejected.
                if (telteriaState == Convasating) {
                    return;
                }
                DLog.e("telteria", "正在应邀...");
                final Activity activity = AppManager.getAppManager().currentActivity();
                // With no current activity there is nowhere to ask for permission, so the call is
                // left unanswered.
                if (activity == null) return;
                new RxPermissions(activity).request(PERMISSIONS).subscribe(new Action1<Boolean>
                        () {

                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            incomingInviteConversation = conversation;
                            gotoVideoSession(activity, UserData.fromJson(userData));
                        } else {
                            telteriaState = Ready;
                            // The denied call is stored so that rejectIncomingInvite rejects it.
                            incomingInviteConversation = conversation;
                            rejectIncomingInvite();
                            // Casts the current activity, so it must be a BaseActivity here.
                            ungrantedPermissionsHandle((BaseActivity) activity);
                        }
                    }
                });
            }

            @Override
            public void onTokenError(TelteriaVideoError telteriaVideoError) {
                // The error code is mapped to a message by VideoErrorHelper and shown as a toast;
                // the state is not changed.
                String err = VideoErrorHelper.getError(telteriaVideoError.getErrCode());
                DLog.e("telteria", "error!");
                ToastUtils.show(err);
            }
        };
    }

    /**
     * Sets Convasating before the screen starts, so incoming calls and new invites are blocked
     * while it opens; the screen is started for a result with request code 20004.
     */
    private static void gotoVideoSession(Activity activity, UserData userData) {
        DLog.e("telteria", "准备与（" + userData.getWUid() + "）进行会话！");
        telteriaState = Convasating;
        IntentUtils.gotoActivityForResult(activity, "video", 20004, userData);
    }

    private static void rejectIncomingInvite() {
        rejectIncomingInvite(true);
    }

    private static void ungrantedPermissionsHandle(final BaseActivity activity) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putStringArray("permission", PERMISSIONS);

        // Opens PermissionActivity for a result, passing the same permission list.
        PermissionActivity.startActivityForResult(activity, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Does nothing when no call is pending. The listeners are cleared before reject() so they are
     * detached when the call is rejected. logout passes false so that signing out shows no toast.
     */
    private static void rejectIncomingInvite(boolean isShowToast) {
        if (incomingInviteConversation != null) {
            incomingInviteConversation.setStatsListener(null);
            incomingInviteConversation.setConversationListener(null);
            incomingInviteConversation.reject();
            incomingInviteConversation = null;
            if (isShowToast) ToastUtils.show("通话已取消");
        }
    }

    public static void initTelteriaApp() {
        String telteriaAppId = getTelteriaAppId();
        DLog.e("telteria", "野狗AppId is :" + telteriaAppId);
        // Builds the sync URL by putting the configured app id into the host name; the locale does
        // not affect it because only a string is formatted.
        String url = String.format(Locale.CHINA, "http://%s.wilddogio.com", telteriaAppId);
        TelteriaApp.initializeApp(KwApp.getInstance(), new TelteriaOptions.Builder()
                .setSyncUrl(url).build());
        DLog.e("telteria", "初始化野狗应用 url:" + url);
    }

    private static String getTelteriaAppId() {
        return KwApp.getInstance().getString(R.string.telteria_app_id);
    }

    /**
     * Tags the user as "patient", which later makes requestCheckVideo ask for confirmation in a
     * dialog.
     */
    public static void invitePatientToConversation(BaseDecorator decorator, IUser patient,
                                                   int consultantId, Observable<JsonDataResponse<CheckVideoTime>> checkVideoTimeOb) {
        inviteToConversation(decorator, "patient", patient, consultantId, checkVideoTimeOb);
    }


    public static void inviteDoctorToConversation(final BaseDecorator decorator, final IUser
            doctor, final int consultantId, final Observable<JsonDataResponse<CheckVideoTime>> checkVideoTimeOb) {
        // Passes "doctor" as the user type, which lets requestCheckVideo open the session without
        // a dialog.
        inviteToConversation(decorator, "doctor", doctor, consultantId, checkVideoTimeOb);
    }

    private static void inviteToConversation(final BaseDecorator decorator, final String
            userType, final IUser user, final int consultantId, final Observable<JsonDataResponse<CheckVideoTime>> checkVideoTimeOb) {
        // From NotLogin this method logs in first and then calls itself again. Trace: login
        // succeeds, initVideo sets Ready, and the success callback re-enters here and takes the
        // else branch toward the permission check; the completed callback then hides this first
        // loading indicator.
        if (telteriaState == NotLogin) {
            decorator.showLoading();
            login(mTelteriaToken, new Action0() {
                @Override
                public void call() {
                    inviteToConversation(decorator, userType, user, consultantId, checkVideoTimeOb);
                }
            }, new Action0() {
                @Override
                public void call() {
                    decorator.hideLoading();
                }
            });
        } else {
            // While logging in, the toast asks the user to call again later and the invite stops;
            // Convasating stops it too.
            if (telteriaState == Logining) {
                DLog.e("telteria", "正在登录野狗系统，请稍后再拨");
                ToastUtils.show("正在登录野狗系统，请稍后再拨");
                return;
            } else if (telteriaState == Convasating) {
                return;
            }
            try {
                final BaseActivity activity = decorator.getActivity();
                // Runtime permission prompts apply only from Android M on; below that the
                // permissions come with install, so the flow goes straight to the time check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions(decorator, userType, user, consultantId, checkVideoTimeOb, activity);
                } else {
                    requestCheckVideo(decorator, userType, user, consultantId, checkVideoTimeOb);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Keeps the state Ready after a failure so that later invites are not blocked.
                telteriaState = Ready;
            }
        }
    }

    /**
     * On grant it continues to the video-time request. On denial it resets the state to Ready and
     * opens the permission screen.
     */
    private static void checkPermissions(final BaseDecorator decorator, final String userType,
                                         final IUser user, final int consultantId, final Observable<JsonDataResponse<CheckVideoTime>> checkVideoTimeOb, final BaseActivity activity) {
        new RxPermissions(activity).request(PERMISSIONS).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean granted) {
                if (granted) {
                    DLog.e("telteria", "有权限！！！！！");
                    requestCheckVideo(decorator, userType, user, consultantId, checkVideoTimeOb);
                } else {
                    telteriaState = Ready;
                    ungrantedPermissionsHandle(activity);
                }
            }
        });
    }

    private static void requestCheckVideo(final BaseDecorator decorator, final String userType, final IUser user, final int consultantId, Observable<JsonDataResponse<CheckVideoTime>> checkVideoTimeOb) {
        // Loading stays visible until the time check answers; both outcomes hide it.
        decorator.showLoading();
        checkVideoTimeOb.compose(decorator.<CheckVideoTime>netTransformer()).subscribe(new SimpleNetAction<CheckVideoTime>() {

            @Override
            public void onError(Throwable e) {
                decorator.hideLoading();
                // Resetting to Ready before the default error handling lets the user try again.
                telteriaState = Ready;
                super.onError(e);
            }

            @Override
            public void onSuccess(CheckVideoTime checkVideoTime) {
                decorator.hideLoading();
                // The video time returned by the server and the consultant id travel to the video
                // screen inside UserData.
                final UserData userData = new UserData(userType, user, checkVideoTime.videoTime, consultantId);
                final BaseActivity activity = decorator.getActivity();
                if ("doctor".equals(userType)) {
                    // Clears the pending incoming call so the outgoing session is not tied to an
                    // earlier invite.
                    TelteriaHelper.incomingInviteConversation = null;
                    TelteriaHelper.gotoVideoSession(activity, userData);
                } else {
                    VideoAlertDialogF dialog = new VideoAlertDialogF();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing also fires after OK, so a session that OK opened keeps
                            // its Convasating state.
                            if (telteriaState != Convasating) {
                                telteriaState = Ready;
                            }
                        }
                    });
                    dialog.setOKClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TelteriaHelper.incomingInviteConversation = null;
                                TelteriaHelper.gotoVideoSession(activity, userData);
                            }
                        })
                      .setCancelKClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel returns to Ready without starting a session.
                                telteriaState = Ready;
                            }
                        }).show(decorator.getActivity().getSupportFragmentManager());
                }
            }

        });

    }

    /**
     * Rejects any pending call without a toast and clears the token, then stops the video client
     * and signs out. Exceptions from that teardown are swallowed, so the final reset to NotLogin
     * always runs and the next invite logs in again.
     */
    public static void logout() {
        rejectIncomingInvite(false);
        incomingInviteConversation = null;
        mTelteriaToken = null;
        try {
            getWVideo().setToken(null);
            getWVideo().setListener(null);
            TelteriaAuth.getInstance().signOut();
            getWVideo().stop();
        } catch (Exception e) {
        }
        telteriaState = NotLogin;
    }

    /**
     * Called when a session ends. It drops the stored conversation and returns to Ready, so new
     * incoming calls and invites are accepted.
     */
    public static void finishConversation() {
        incomingInviteConversation = null;
        telteriaState = Ready;
    }

}
