/*
 * Wraps the account operations of the auth service's REST endpoints behind Task objects: deleting
 * the account, linking and unlinking providers, changing profile, email, password or phone,
 * reauthenticating, reloading, and sending email or SMS verification. Most public methods create a
 * TaskCompletionSource, pass it to a private worker that builds a parameter map and an
 * appId-specific URL, and return the task at once. Most workers send their request from a new
 * Thread through Httptool, while link, reload and getAccountInfo call Httptool on the caller's
 * thread. Success paths that yield an idToken fetch the account again with getAccountInfo, parse a
 * TelteriaUser through ParseTool, and may store a session and notify TelteriaAuth listeners. Every
 * result and exception is set through the shared main-looper handler, so tasks complete on the
 * main thread.
 */
package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.EmailAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.PhoneAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.QQAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiXinAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiboAuthCredential;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.core.result.TaskCompletionSource;
import com.telteria.wilddogauth.core.wilddoguserinfo.ParseTool;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TelteriaUserInfoManager {

    /**
     * Bound to the main looper, so each Runnable posted here runs on the main thread. The three
     * post helpers below rely on this so that a TaskCompletionSource is completed there rather
     * than on whichever thread delivered the Httptool callback. Shared by all calls, since it is
     * static.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends the idToken to the getAccountInfo endpoint and passes the whole JSON response on as a
     * String, not as a JSONObject. The handleAccountJson methods in this class therefore cast to
     * String and hand the text to ParseTool. No thread is started here, so the request is made
     * from whatever thread calls this method.
     */
    public static void getAccountInfo(String token, String appId, final TelteriaValueCallback<String> callback) {
        String userUrl = String.format("https://auth.telteria.com/v2/%s/auth/getAccountInfo", appId);
        Map paras = new HashMap();
        paras.put("idToken", token);
        // The callback is raw, so onSuccess receives an Object, which this code takes to be the
        // parsed JSONObject body.
        Httptool.postWithPayload(userUrl, paras, new TelteriaValueCallback() {

            @Override
            public void onSuccess(Object object) {
                handleAccountInfo((JSONObject) object);
            }

            public void handleAccountInfo(JSONObject response) {
                // JSONObject.toString serializes the body back to text, which is what callers of
                // getAccountInfo expect.
                callback.onSuccess(response.toString());
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Server failures are passed through unchanged, with the same code and message, so
                // callers wrap them in TelteriaAuthException themselves.
                callback.onFailed(errorCode, message);
            }
        });
    }

    /**
     * Used for local failures, such as a response with no idToken field, where there is no server
     * error code. The exception is set later, on the main thread, so the task has not yet failed
     * when this method returns.
     */
    private static void postException(
            final TaskCompletionSource source,
            final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });
    }

    /**
     * Completes the task with a server-reported error code and message wrapped in
     * TelteriaAuthException.
     */
    private static void postAuthException(
            final TaskCompletionSource source,
            final TelteriaAuthException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });
    }

    /**
     * The source parameter is raw, so a result of any type is accepted whatever the source was
     * declared with. The reauthenticate and reload paths pass an AuthResult into a source typed
     * Void in this way. The result is set on the main thread after this returns.
     */
    private static <T> void postResult(final TaskCompletionSource source, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(result);
            }
        });
    }

    /**
     * Returns immediately. The task completes with null once the server confirms the deletion, or
     * with a TelteriaAuthException carrying the server's code and message.
     */
    public static Task<Void> delete(final String appId, final String userToken) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            deleteAccount(appId, userToken, source);
        return source.getTask();
    }

    /**
     * Posts the idToken to deleteAccount from a new thread. On success it completes the task and
     * then signs out locally through TelteriaAuthManager.
     */
    private static void deleteAccount(String appId, final String userToken, final TaskCompletionSource<Void> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/deleteAccount", appId);
        Map<String, String> paras = new HashMap<>();
        paras.put("idToken", userToken);
        // The request is made off the calling thread; url and paras are effectively final, so the
        // anonymous class can capture them.
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // postResult only queues the result on the main thread, so signOut(true)
                        // on the next line runs directly on this callback thread and does not wait
                        // for the task to complete.
                        postResult(source, null);
                        TelteriaAuthManager.signOut(true);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Each failure callback in this class turns the server's code and message
                        // into a TelteriaAuthException before failing the task.
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * The task completes with an AuthResult whose user is built from the account fetched with the
     * idToken returned by the server after linking.
     */
    public static Task<AuthResult> link(final String appId, String idToken, AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
            linkCredential(appId, idToken, credential, source);
        return source.getTask();
    }

    /**
     * Builds the request parameters from the credential's concrete type, sends them, and, on
     * success, fetches the account, stores the session, completes the task and notifies listeners.
     * Unlike most workers here it starts no thread of its own, so the first request is made from
     * the caller's thread.
     */
    private static void linkCredential(final String appId, final String idToken, AuthCredential
            credential, final TaskCompletionSource<AuthResult> source) {
        Map paras = new HashMap();
        // The provider string selects the cast, so a credential whose getProvider value does not
        // match its class throws ClassCastException here. A provider outside the four cases leaves
        // the map empty apart from what the non-password branch adds below.
        switch (credential.getProvider()) {
            case "qq":
                // QQ sends its access token together with the current user's idToken, so the
                // server knows which account to link to.
                QQAuthCredential qqCredential = (QQAuthCredential) credential;
                paras.put("accessToken", qqCredential.getAccessToken());
                paras.put("idToken", idToken);
                break;
            case "weixin":
                WeiXinAuthCredential weixinCredential = (WeiXinAuthCredential) credential;
                // WeiXin sends an authorization code rather than an access token.
                paras.put("code", weixinCredential.getCode());
                paras.put("idToken", idToken);
                break;
            case "weibo":
                WeiboAuthCredential weiboCredential = (WeiboAuthCredential) credential;
                paras.put("accessToken", weiboCredential.getAccessToken());
                // Weibo sends its uid under the key openId, alongside the access token.
                paras.put("openId", weiboCredential.getUid());
                paras.put("idToken", idToken);
                break;
            case "password":
                // "password" covers both email and phone credentials, and the instanceof test
                // tells them apart.
                if (credential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
                    paras.put("idToken", idToken);
                    paras.put("email", emailCredential.getEmail());
                    paras.put("password", emailCredential.getPassword());
                } else {
                    // Any password credential that is not an EmailAuthCredential is cast to
                    // PhoneAuthCredential and sent under phoneNumber.
                    PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
                    paras.put("idToken", idToken);
                    paras.put("phoneNumber", phoneCredential.getPhone());
                    paras.put("password", phoneCredential.getPassword());
                }
                break;
        }

        // Password credentials are linked by a POST to setAccountInfo. Every other provider goes
        // as a GET to the credential endpoint with extra fields added in the else branch.
        if ("password".equals(credential.getProvider())) {
            String userUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);

            Httptool.postWithPayload(userUrl, paras, new TelteriaValueCallback() {

                @Override
                public void onSuccess(Object object) {
                    handleResponse((JSONObject) object);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        // The server's response carries a fresh idToken, which shadows the
                        // parameter and is used for the account fetch and the stored session. If
                        // the field is missing, getString throws JSONException, which the catch
                        // below turns into a failed task.
                        final String idToken = response.getString("idToken");

                        // A second request reads the linked account, so the result reflects its
                        // provider data after linking.
                        getAccountInfo(idToken, appId, new TelteriaValueCallback() {

                            @Override
                            public void onSuccess(Object object) {
                                handleAccountJson((String) object);
                            }

                            public void handleAccountJson(final String response) {
                                // getTelteriaUser() parses the response again on every call. The
                                // user read at the next line and the one handed to the listener
                                // further down are therefore separate objects built from the same
                                // JSON.
                                AuthResult authResult = new AuthResult() {
                                    @Override
                                    public TelteriaUser getTelteriaUser() {
                                        return ParseTool.parseJsonToTelteriaUserFromUsers(idToken,
                                                response);
                                    }
                                };
                                // This parse feeds the session data only. The task result and the
                                // listener each get their own parse through getTelteriaUser.
                                TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                // The session map holds only the token. The user fields travel
                                // separately in userData.
                                Map session = new HashMap();
                                session.put("token", idToken);

                                // userData is the flat record stored with the session, with keys
                                // uid, email, phone, displayName, photoUrl, providerId, the two
                                // verification flags and providerInfos.
                                Map<String, Object> userData = new HashMap<>();
                                userData.put("uid", telteriaUser.getUid());
                                userData.put("email", telteriaUser.getEmail());
                                userData.put("phone", telteriaUser.getPhone());

                                userData.put("displayName", telteriaUser.getDisplayName());
                                // The photo URL is stored as its string form.
                                userData.put("photoUrl", telteriaUser.getPhotoUrl().toString());
                                userData.put("providerId", telteriaUser.getProviderId());

                                userData.put("isEmailVerify", telteriaUser.isEmailVerified());
                                // The key is written exactly as spelled here, so any code reading
                                // it back must use the same spelling.
                                userData.put("isPhoenVerify", telteriaUser.isPhoneVerified());
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    // Jackson serializes the provider list to a JSON string. If
                                    // that fails, the key is left out and the session is still
                                    // stored with the other fields.
                                    userData.put("providerInfos", objectMapper.writeValueAsString
                                            (telteriaUser.getProviderData()));
                                } catch (JsonProcessingException e1) {
                                    e1.printStackTrace();
                                }
                                // The session is stored before the result is posted, so by the
                                // time the task completes on the main thread the new token is
                                // already saved.
                                TelteriaAuthManager.storeSession(idToken, session, userData);

                                // The result is queued for the main thread, while the listener
                                // call that follows runs at once on this callback thread.
                                postResult(source, authResult);

                                TelteriaAuth.getInstance().processListenerWithTelteriaUser(authResult
                                        .getTelteriaUser(), true);
                            }

                            @Override
                            public void onFailed(int errorCode, String message) {
                                TelteriaAuthException authException = new TelteriaAuthException
                                        (errorCode, message);
                                authException.printStackTrace();
                                postAuthException(source, authException);
                            }
                        });

                    } catch (Exception e) {
                        // Catches the JSONException from reading idToken, and anything else thrown
                        // while starting the account fetch, and fails the task without a server
                        // code.
                        e.printStackTrace();
                        postException(source, e);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // Here the task is failed before the stack trace is printed. The order has no
                    // effect, since posting only queues the failure.
                    TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                    postAuthException(source, authException);
                    authException.printStackTrace();
                }
            });
        } else {
            // The credential endpoint takes its parameters on a GET request: transport json,
            // version 2, the provider id, and authType link to attach the credential to the user
            // named by idToken.
            String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            paras.put("transport", "json");
            // The map is raw, so the integer 2 sits beside string values, and how it is encoded in
            // the query is up to Httptool.get.
            paras.put("v", 2);
            paras.put("providerId", credential.getProvider());
            paras.put("authType", "link");
            Httptool.get(url, paras, new TelteriaValueCallback() {

                @Override
                public void onSuccess(Object object) {
                    handleResponse((JSONObject) object);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        // The linked account's new idToken replaces the one sent. A response
                        // without it ends in postException below.
                        final String idToken = response.getString("idToken");

                        getAccountInfo(idToken, appId, new TelteriaValueCallback() {

                            @Override
                            public void onSuccess(Object object) {
                                handleAccountJson((String) object);
                            }

                            public void handleAccountJson(final String response) {
                                AuthResult authResult = new AuthResult() {
                                    @Override
                                    public TelteriaUser getTelteriaUser() {
                                        return ParseTool.parseJsonToTelteriaUserFromUsers(idToken,
                                                response);
                                    }
                                };
                                // Built and stored the same way as in the password branch, with
                                // the same keys and the same fallback when providerInfos cannot be
                                // serialized.
                                TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                Map session = new HashMap();
                                session.put("token", idToken);

                                Map<String, Object> userData = new HashMap<>();
                                userData.put("uid", telteriaUser.getUid());
                                userData.put("email", telteriaUser.getEmail());
                                userData.put("phone", telteriaUser.getPhone());

                                userData.put("displayName", telteriaUser.getDisplayName());
                                userData.put("photoUrl", telteriaUser.getPhotoUrl().toString());
                                userData.put("providerId", telteriaUser.getProviderId());

                                userData.put("isEmailVerify", telteriaUser.isEmailVerified());
                                userData.put("isPhoenVerify", telteriaUser.isPhoneVerified());
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    userData.put("providerInfos", objectMapper.writeValueAsString
                                            (telteriaUser.getProviderData()));
                                } catch (JsonProcessingException e1) {
                                    e1.printStackTrace();
                                }
                                TelteriaAuthManager.storeSession(idToken, session, userData);

                                // As in the password branch, the session is saved first, the
                                // result is queued for the main thread, and listeners are then
                                // notified directly.
                                postResult(source, authResult);

                                TelteriaAuth.getInstance().processListenerWithTelteriaUser(authResult
                                        .getTelteriaUser(), true);
                            }

                            @Override
                            public void onFailed(int errorCode, String message) {
                                TelteriaAuthException authException = new TelteriaAuthException
                                        (errorCode, message);
                                authException.printStackTrace();
                                postAuthException(source, authException);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        postException(source, e);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // Failure from the credential endpoint itself, before any account fetch.
                    TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                    postAuthException(source, authException);
                    authException.printStackTrace();
                }
            });
        }
    }


    /**
     * The task completes with null after the profile is sent and the account has been reloaded
     * into the listeners.
     */
    public static Task<Void> updateProfile(final String appId, String userToken, UserProfileChangeRequest request) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
            updateProfileInfo(appId, userToken, request, source);
        return source.getTask();
    }

    /**
     * Only the fields that are set are sent to setAccountInfo. On success the account is re-read
     * with the same token, not with a token from the response.
     */
    private static void updateProfileInfo(String appId, final String userToken, UserProfileChangeRequest request,
                                          final TaskCompletionSource<Void> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        Map<String, String> paras = new HashMap<>();
        // An empty or null display name is left out, so the request cannot clear an existing name.
        if (!TextUtils.isEmpty(request.getDisplayName())) {
            paras.put("displayName", request.getDisplayName());
        }
        if (request.getPhotoUri() != null) {
            // A photo URI whose string is empty is also left out.
            if (!TextUtils.isEmpty(request.getPhotoUri().toString())) {
                paras.put("photoUrl", request.getPhotoUri().toString());
            }

            // Returns before any request when the photo URI is present but both its string and the
            // display name are empty. For example, a display name of "Ann" with a null photo URI
            // sends displayName and idToken, while an empty name with a null photo URI skips this
            // check and sends only idToken.
            if (TextUtils.isEmpty(request.getDisplayName()) && TextUtils.isEmpty(request
                    .getPhotoUri().toString())) {
                return;
            }
        }
        paras.put("idToken", userToken);
        new Thread() {

            @Override
            public void run() {
                super.run();

                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // Passes the original userToken on, because this path does not read an
                        // idToken from the response, unlike the email, password and phone updates.
                        fetchUserForVerify(userToken, appId, source);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * The task completes with null after the new email is saved and the refreshed user has been
     * passed to the listeners.
     */
    public static Task<Void> updateEmail(final String appId, String userToken, String email) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            updateEmailAccount(appId, userToken, email, source);
        return source.getTask();
    }

    private static void updateEmailAccount(String appId, final String userToken, String email,
                                           final TaskCompletionSource<Void> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        Map<String, String> paras = new HashMap<>();
        // The new email and the current token are the only parameters sent.
        paras.put("email", email);
        paras.put("idToken", userToken);
        new Thread() {

            @Override
            public void run() {
                super.run();

                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // Reads the new idToken from the setAccountInfo response and uses it to
                        // reload the user.
                        fetchUserAfterUpdate(response, appId, source);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * Same flow as updateEmail, with the new password in place of the email.
     */
    public static Task<Void> updatePassword(final String appId, String token, String password) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            updatePasswordAccount(appId, token, password, source);

        return source.getTask();
    }

    private static void updatePasswordAccount(String appId, final String userToken, String pwd, final TaskCompletionSource<Void> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        Map<String, String> paras = new HashMap<>();
        // The password is sent as given, without any local check.
        paras.put("password", pwd);
        paras.put("idToken", userToken);
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // A response with no idToken fails the task with the JSONException raised
                        // inside fetchUserAfterUpdate.
                        fetchUserAfterUpdate(response, appId, source);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * Although the task is typed AuthResult, the worker completes it with null, so callers get no
     * user object from it.
     */
    public static Task<AuthResult> unlink(final String appId, String idToken, String providerId) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
            unlinkProvider(appId, idToken, providerId, source);
        return source.getTask();
    }

    private static void unlinkProvider(String appId, final String idToken, String providerId,
                                       final TaskCompletionSource<AuthResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        Map<String, String> paras = new HashMap<>();
        // The provider id is wrapped in a one-element list and sent as the list's string form, so
        // "qq" is sent as "[qq]".
        List<String> providers = new ArrayList<>();
        providers.add(providerId);
        paras.put("deleteProvider", providers.toString());
        paras.put("idToken", idToken);
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // Completes without reloading the account or notifying listeners.
                        postResult(source, null);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * Signs in again with the given credential and no existing idToken. On success the stored
     * session and the listeners are updated, and the task completes with an AuthResult despite its
     * Void type.
     */
    public static Task<Void> reauthenticate(final String appId, AuthCredential credential) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            reauthenticateCredential(appId, credential, source);
        return source.getTask();
    }

    private static void reauthenticateCredential(final String appId,
                                                 AuthCredential credential,
                                                 final TaskCompletionSource<Void> source) {
        // Each provider also sends its own provider id here, because no idToken identifies the
        // user.
        Map paras = new HashMap();
        switch (credential.getProvider()) {
            case "qq":
                QQAuthCredential qqCredential = (QQAuthCredential) credential;
                paras.put("accessToken", qqCredential.getAccessToken());
                paras.put("providerId", qqCredential.getProvider());
                break;
            case "weixin":
                WeiXinAuthCredential weixinCredential = (WeiXinAuthCredential) credential;
                paras.put("code", weixinCredential.getCode());
                paras.put("providerId", weixinCredential.getProvider());
                break;
            case "weibo":
                WeiboAuthCredential weiboCredential = (WeiboAuthCredential) credential;
                paras.put("accessToken", weiboCredential.getAccessToken());
                paras.put("openId", weiboCredential.getUid());
                paras.put("providerId", weiboCredential.getProvider());
                break;
            case "password":
                if (credential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
                    paras.put("email", emailCredential.getEmail());
                    paras.put("password", emailCredential.getPassword());
                } else {
                    PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
                    // The phone number goes under the key phone here, while the link path uses
                    // phoneNumber.
                    paras.put("phone", phoneCredential.getPhone());
                    paras.put("password", phoneCredential.getPassword());
                }
                break;
        }
        // Password credentials go through a POST to verifyPassword. Other providers go as a GET to
        // the credential endpoint with authType login.
        if ("password".equals(credential.getProvider())) {
            String uri = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
            requestLoginPost(appId, source, uri, paras);
        } else {
            final String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            paras.put("transport", "json");
            paras.put("v", 2);
            paras.put("authType", "login");
            requestLoginGet(appId, source, paras, url);
        }
    }

    /**
     * Runs the GET on a new thread, then fetches the account with the returned idToken, saves the
     * session, notifies listeners and completes the task.
     */
    private static void requestLoginGet(final String appId,
                                        final TaskCompletionSource<Void> source,
                                        final Map paras, final String url) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.get(url, paras, new TelteriaValueCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        try {
                            // The signed-in user's token comes from this response. If it is
                            // missing, the task fails through postException.
                            final String idToken = response.getString("idToken");

                            getAccountInfo(idToken, appId, new TelteriaValueCallback() {

                                @Override
                                public void onSuccess(Object object) {
                                    handleAccountJson((String) object);
                                }

                                public void handleAccountJson(final String response) {
                                    AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(idToken,
                                                    response);
                                        }
                                    };
                                    // One parsed user is used for both the stored session and the
                                    // listener, while postResult hands over the AuthResult, whose
                                    // getter parses again.
                                    TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                    saveUserSession(idToken, telteriaUser);
                                    // Listeners are notified before the result is queued. Unlike
                                    // requestLoginPost and reload, no sign-in broadcast is sent
                                    // here.
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                                    postResult(source, authResult);
                                }

                                @Override
                                public void onFailed(int errorCode, String message) {
                                    TelteriaAuthException authException = new TelteriaAuthException
                                            (errorCode, message);
                                    authException.printStackTrace();
                                    postAuthException(source, authException);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            postException(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * Writes the token and a flat copy of the user's fields through
     * TelteriaAuthManager.storeSession. The keys match the inline session code in linkCredential,
     * including the isPhoenVerify spelling.
     */
    private static void saveUserSession(String idToken, TelteriaUser telteriaUser) {
        Map<String, Object> session = new HashMap<>();
        session.put("token", idToken);

        Map<String, Object> userData = new HashMap<>();
        userData.put("uid", telteriaUser.getUid());
        userData.put("email", telteriaUser.getEmail());
        userData.put("displayName", telteriaUser.getDisplayName());
        // The photo URL is stored as its string form.
        userData.put("photoUrl", telteriaUser.getPhotoUrl().toString());
        userData.put("providerId", telteriaUser.getProviderId());
        userData.put("phone", telteriaUser.getPhone());

        userData.put("isEmailVerify", telteriaUser.isEmailVerified());
        userData.put("isPhoenVerify", telteriaUser.isPhoneVerified());
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // If Jackson cannot serialize the provider data, providerInfos is left out and the
            // session is stored without it.
            userData.put("providerInfos", objectMapper.writeValueAsString
                    (telteriaUser.getProviderData()));
        } catch (JsonProcessingException e1) {
            e1.printStackTrace();
        }

        TelteriaAuthManager.storeSession(idToken, session, userData);
    }

    /**
     * Re-reads the account for the given token. On success it saves the session, sends the sign-in
     * broadcast and notifies listeners, and the task completes with an AuthResult.
     */
    public static Task<Void> reload(final String appId, final String idToken) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            reloadUser(appId, idToken, source);
        return source.getTask();
    }

    private static void reloadUser(final String appId, final String idToken,
                                   final TaskCompletionSource<Void> source) {
        // No thread is started, so the account request is made from the caller's thread.
        getAccountInfo(idToken, appId, new TelteriaValueCallback() {

            @Override
            public void onSuccess(Object object) {
                handleAccountJson((String) object);
            }

            public void handleAccountJson(final String response) {
                AuthResult authResult = new AuthResult() {
                    @Override
                    public TelteriaUser getTelteriaUser() {
                        return ParseTool.parseJsonToTelteriaUserFromUsers(idToken,
                                response);
                    }
                };
                // The token passed in is kept, because the account response supplies no new one on
                // this path.
                TelteriaUser telteriaUser = authResult.getTelteriaUser();
                saveUserSession(idToken, telteriaUser);
                // The broadcast uses the application context held by TelteriaAuth and carries the
                // idToken.
                TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(),
                        idToken);
                TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                postResult(source, authResult);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                TelteriaAuthException authException = new TelteriaAuthException
                        (errorCode, message);
                authException.printStackTrace();
                postAuthException(source, authException);
            }
        });
    }

    /**
     * The POST counterpart of requestLoginGet, used for password credentials. It also sends the
     * sign-in broadcast before notifying listeners.
     */
    private static void requestLoginPost(final String appId,
                                         final TaskCompletionSource<Void> source,
                                         final String uri, final Map paras) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(uri, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        try {
                            // verifyPassword returns the idToken for the reauthenticated user. A
                            // missing field fails the task through postException.
                            final String idToken = response.getString("idToken");

                            getAccountInfo(idToken, appId, new TelteriaValueCallback() {

                                @Override
                                public void onSuccess(Object object) {
                                    handleAccountJson((String) object);
                                }

                                public void handleAccountJson(final String response) {

                                    AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(idToken,
                                                    response);
                                        }
                                    };
                                    TelteriaUser telteriaUser = authResult.getTelteriaUser();
                                    // The session is saved before the broadcast and the listener
                                    // call, so anything they trigger sees the new token stored.
                                    saveUserSession(idToken, telteriaUser);
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(),
                                            idToken);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);

                                    postResult(source, authResult);
                                }

                                @Override
                                public void onFailed(int errorCode, String message) {

                                    TelteriaAuthException authException = new TelteriaAuthException
                                            (errorCode, message);
                                    authException.printStackTrace();
                                    postAuthException(source, authException);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            postException(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        authException.printStackTrace();
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }


    /**
     * The token comes from the session stored by TelteriaAuthManager, not from the server in this
     * class. forceRefresh is passed through unchanged.
     */
    public static Task<GetTokenResult> getToken(boolean forceRefresh) {
        // Only the call to getInstance is made here; its return value is not used.
        TelteriaAuthManager.getInstance();
        // Returns the task from TelteriaAuthManager directly, without going through the handler.
        return TelteriaAuthManager.getStoredToken(forceRefresh);
    }

    /**
     * The task completes with null once the server accepts the request. It does not wait for the
     * user to confirm the email.
     */
    public static Task<Void> sendEmailVerification(final String appId, String token) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        sendVerificationEmail(appId, token, source);
        return source.getTask();
    }

    private static void sendVerificationEmail(String appId, final String userToken,
                                              final TaskCompletionSource<Void> source) {

        String url = String.format("https://auth.telteria.com/v2/%s/auth/getOobConfirmationCode", appId);
        Map<String, String> paras = new HashMap<>();
        paras.put("idToken", userToken);
        // requestType VERIFY_EMAIL selects the verification mail among the out-of-band codes this
        // endpoint can issue.
        paras.put("requestType", "VERIFY_EMAIL");
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        postResult(source, null);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        // Unlike most failure paths here, the stack trace is not printed before
                        // the task fails.
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * Same flow as updateEmail, with the phone number sent as phoneNumber.
     */
    public static Task<Void> updatePhone(final String appId, String token, String phone) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        updatePhoneNumber(appId, token, phone, source);
        return source.getTask();
    }

    private static void updatePhoneNumber(String appId, final String userToken, String phoneNumber, final TaskCompletionSource<Void> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        Map<String, String> paras = new HashMap<>();
        paras.put("idToken", userToken);
        paras.put("phoneNumber", phoneNumber);
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // Reloads the user with the idToken from the response, so the listeners
                        // see the new phone number.
                        fetchUserAfterUpdate(response, appId, source);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }


    /**
     * Shared success step for the email, password and phone updates. It takes the idToken from the
     * setAccountInfo response, re-reads the account, passes the parsed user to the listeners with
     * the flag false, and completes the task with null. No session is stored on this path.
     */
    private static void fetchUserAfterUpdate(JSONObject response, String appId, final TaskCompletionSource<Void> source) {
        try {
            // A response without idToken throws JSONException before any request is made, and the
            // task fails through postException.
            final String idToken = response.getString("idToken");

            getAccountInfo(idToken, appId, new TelteriaValueCallback() {

                @Override
                public void onSuccess(Object object) {
                    handleAccountJson((String) object);
                }

                public void handleAccountJson(final String response) {
                    TelteriaUser telteriaUser = ParseTool.parseJsonToTelteriaUserFromUsers(idToken, response);
                    // Unlike the sign-in paths, which pass true, this passes false to
                    // processListenerWithTelteriaUser.
                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, false);
                    postResult(source, null);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    TelteriaAuthException authException = new TelteriaAuthException
                            (errorCode, message);
                    postAuthException(source, authException);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            postException(source, e);
        }
    }

    /**
     * Like fetchUserAfterUpdate but with a token supplied by the caller, since the profile update
     * response is not read. The user goes to the listeners with the flag false, and nothing is
     * saved.
     */
    private static void fetchUserForVerify(String idToken, String appId, final TaskCompletionSource<Void> source) {
        getAccountInfo(idToken, appId, new TelteriaValueCallback() {

            @Override
            public void onSuccess(Object object) {
                handleAccountJson((String) object);
            }

            public void handleAccountJson(final String response) {
                TelteriaUser telteriaUser = ParseTool.parseJsonToTelteriaUserFromUsers(idToken, response);
                TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, false);

                postResult(source, null);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                TelteriaAuthException authException = new TelteriaAuthException
                        (errorCode, message);
                postAuthException(source, authException);
            }
        });
    }

    /**
     * Asks the server to send an SMS code to the number. The task completes with null when the
     * request is accepted.
     */
    public static Task<Void> sendPhoneVerification(final String appId, String phoneNumber) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        sendPhoneCode(appId, phoneNumber, source);
        return source.getTask();
    }

    private static void sendPhoneCode(String appId, final String phone, final TaskCompletionSource<Void> source) {
        // No idToken is sent, so this request is not tied to a signed-in user.
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/sendSmsCode", appId);
        final Map<String, String> paras = new HashMap<>();
        paras.put("phoneNumber", phone);
        // The type PHONE_VERIFY is sent with the number to the sendSmsCode endpoint.
        paras.put("type", "PHONE_VERIFY");
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        postResult(source, null);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }

    /**
     * Checks the SMS code for the number with the server. The task completes with null on success
     * and does not reload the user or notify listeners.
     */
    public static Task<Void> verifiyPhone(final String appId, String phone, String smsCode) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        verifyPhoneCode(appId, phone, smsCode, source);
        return source.getTask();
    }

    private static void verifyPhoneCode(String appId, String phone, String smsCode,
                                        final TaskCompletionSource<Void> source) {
        // As with sendPhoneCode, only the number and the code are sent, with no idToken.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPhone", appId);
        Map<String, String> paras = new HashMap<>();
        paras.put("smsCode", smsCode);
        paras.put("phoneNumber", phone);
        new Thread() {

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, paras, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // The response body is not read. The server's acceptance alone completes
                        // the task.
                        postResult(source, null);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        TelteriaAuthException authException = new TelteriaAuthException(errorCode, message);
                        postAuthException(source, authException);
                    }
                });
            }
        }.start();
    }
}
