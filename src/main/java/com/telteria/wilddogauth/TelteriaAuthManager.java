/*
 * Handles account sign-up, sign-in, sign-out and password reset against a REST auth service, and
 * keeps the signed-in session. Each public entry creates a TaskCompletionSource and returns its
 * task at once. A builder fills a payload map and a URL that contains the appId, then
 * postAuthRequest, getAuthRequest or postVoidRequest runs the HTTP call on a new thread. A
 * successful sign-in fetches the account with the returned idToken, sets currentUser, stores the
 * session, sends a broadcast, notifies listeners and completes the task on the main looper.
 * context, credentialStore and logger are set only in the constructor, so getInstance must have
 * run before any path that stores, clears or reads the session.
 */
package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.telteria.wilddogauth.cache.CredentialStore;
import com.telteria.wilddogauth.common.Context;
import com.telteria.wilddogauth.common.JsonHelpers;
import com.telteria.wilddogauth.common.LogWrapper;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.EmailAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.PhoneAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.QQAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiXinAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiboAuthCredential;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.core.result.ProviderQueryResult;
import com.telteria.wilddogauth.core.result.TaskCompletionSource;
import com.telteria.wilddogauth.core.wilddoguserinfo.ParseTool;
import com.telteria.wilddogauth.model.UserInfo;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelteriaAuthManager {

    /**
     * Created lazily by getInstance; the first construction is also what sets up the static
     * context, credential store and logger.
     */
    private static TelteriaAuthManager instance;
    private static LogWrapper logger;
    /**
     * Every task completion and failure is posted through this main-looper handler, so setResult
     * and setException run on the main thread even though the HTTP work runs on background
     * threads.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static CredentialStore credentialStore;
    /**
     * User from the latest successful sign-in. It is written on the network callback thread, read
     * by persistUserData and reset to null by signOut.
     */
    private static TelteriaUser currentUser = null;

    /**
     * The context null check makes the static setup run only once. freeze is called before the
     * credential store and logger are taken from the context.
     */
    private TelteriaAuthManager() {
        if (context == null) {
            context = new Context();
            context.freeze();
            credentialStore = context.getCredentialStore();
            logger = context.getLogger(TelteriaAuthManager.class.getSimpleName());
        }
    }

    /**
     * The first call builds the instance and with it the shared static state; later calls return
     * the same object.
     */
    public static TelteriaAuthManager getInstance() {
        if (instance == null) {
            instance = new TelteriaAuthManager();
        }
        return instance;
    }

    /**
     * Returns immediately. The task completes later on the main thread with the AuthResult, or
     * fails with the exception from either network step.
     */
    public static Task<AuthResult> createUserWithEmailAndPassword(String appId, String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        postSignUpWithEmail(appId, email, password, source);
        return source.getTask();
    }

    /**
     * 基于邮箱账密注册
     *
     * @param appId    appId
     * @param email    邮箱
     * @param password 密码
     * @param source   taskSource
     */
    private static void postSignUpWithEmail(final String appId, String email, String password, final TaskCompletionSource<AuthResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        Map<String, String> emailPayloadMap = new HashMap<>();
        emailPayloadMap.put("email", email);
        emailPayloadMap.put("password", password);
        postAuthRequest(appId, source, url, emailPayloadMap);
    }

    /**
     * Shared sign-in pipeline in two network steps: POST the payload to get an idToken, then fetch
     * the full account with that token. The task succeeds only if both steps succeed.
     */
    private static void postAuthRequest(final String appId, final TaskCompletionSource<AuthResult> source, final String url, final Map payloadMap) {
        // A fresh thread per request keeps the caller's thread free while Httptool makes the call.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payloadMap, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Relies on Httptool handing a JSONObject to onSuccess for this request.
                        handleResponse((JSONObject) result);
                    }

                    /**
                     * 处理登录返回结果
                     *
                     * @param response 返回
                     */
                    public void handleResponse(final JSONObject response) {
                        try {
                            // getString throws JSONException when the response has no idToken. The
                            // catch below turns that into a failed task, and no account lookup is
                            // made.
                            final String idToken = response.getString("idToken");


                            // Second request: the token is exchanged for the account JSON that the
                            // AuthResult parses lazily.
                            TelteriaUserInfoManager.getAccountInfo(idToken, appId, new TelteriaValueCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    handleAccountInfo((String) result);
                                }

                                /**
                                 * 处理取回的用户完整信息
                                 *
                                 * @param result 用户完整信息
                                 */
                                public void handleAccountInfo(String result) {
                                    // getTelteriaUser parses the account JSON again on every call,
                                    // so each call returns a new user object. currentUser holds
                                    // the one from the call below, not the same instance a caller
                                    // gets later from authResult.
                                    final AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(idToken, result);
                                        }
                                    };
                                    // currentUser has to be set before persistUserData, which
                                    // reads every stored field from it. The session is stored,
                                    // broadcast and reported to listeners before the task
                                    // completes, so task listeners already see a saved session.
                                    currentUser = authResult.getTelteriaUser();
                                           persistUserData(idToken);

                                    // The broadcast goes to the Android context held by
                                    // TelteriaAuth.
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), idToken);

                                    // Listeners are told about the new user on the callback
                                    // thread, before the task completion is posted.
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(currentUser, true);


                                    // Posted rather than set directly so task listeners run on the
                                    // main thread.
                                    completeOnMainThread(source, authResult);

                                }


                                @Override
                                public void onFailed(int code, String message) {
                                    // The first step succeeded but the account lookup failed.
                                    // currentUser and the stored session stay as they were, and
                                    // the task fails with the server's code and message.
                                    TelteriaAuthException exception = new TelteriaAuthException(code, message);
                                    exception.printStackTrace();
                                    failWithAuthExceptionOnMainThread(source, exception);

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Covers exceptions raised while reading the token or starting the
                            // account lookup; the task fails with that exception as-is rather than
                            // a TelteriaAuthException.
                            failOnMainThread(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Failure of the first request: the code and message from Httptool are
                        // wrapped so callers receive one exception type.
                        TelteriaAuthException exception = new TelteriaAuthException(code, message);
                        failWithAuthExceptionOnMainThread(source, exception);
                    }
                });
            }
        }.start();
    }

    /**
     * Fails the task with any exception. The variant below takes TelteriaAuthException and behaves
     * the same.
     */
    private static void failOnMainThread(final TaskCompletionSource source, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });

    }

    private static void failWithAuthExceptionOnMainThread(final TaskCompletionSource source, final TelteriaAuthException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });

    }

    /**
     * Generic so one helper can complete AuthResult, ProviderQueryResult, GetTokenResult and Void
     * tasks.
     */
    private static <T> void completeOnMainThread(final TaskCompletionSource source, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(result);
            }
        });
    }

    public static Task<AuthResult> signInAnonymously(String appId) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        signUpAnonymously(appId, source);
        return source.getTask();
    }

    /**
     * An empty payload sent to signupNewUser is what marks the request as anonymous.
     */
    private static void signUpAnonymously(String appId, TaskCompletionSource<AuthResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        Map<String, String> anonymousPayloadMap = new HashMap<>();
        postAuthRequest(appId, source, url, anonymousPayloadMap);
    }

    public static Task<AuthResult> signInWithEmailAndPassword(String appId, String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        verifyEmailPassword(appId, email, password, source);
        return source.getTask();
    }

    /**
     * 基于邮箱账密登陆
     *
     * @param email    邮箱
     * @param password 密码
     * @param source   taskSource
     */
    private static void verifyEmailPassword(final String appId, String email, String password, final TaskCompletionSource<AuthResult> source) {
        // verifyPassword is also used by phone sign-in and by credential sign-in with the
        // "password" provider; only the payload keys differ.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
        Map<String, String> emailPayloadMap = new HashMap<>();
        emailPayloadMap.put("email", email);
        emailPayloadMap.put("password", password);
        postAuthRequest(appId, source, url, emailPayloadMap);
    }

    public static Task<AuthResult> signInWithCredential(String appId, AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        signInWithCredentialRequest(appId, credential, source);
        return source.getTask();
    }

    private static void signInWithCredentialRequest(final String appId, AuthCredential credential, final TaskCompletionSource<AuthResult> source) {
        Map<String, Object> payLoadMap = new HashMap<>();


        // The provider string picks the payload keys, and each branch casts the credential to the
        // matching class. A credential whose provider string does not fit its class throws
        // ClassCastException in the caller's thread before any request starts.
        switch (credential.getProvider()) {
            case "password":
                // "password" covers both email and phone credentials. Anything that is not an
                // EmailAuthCredential is cast to PhoneAuthCredential and sent under the key
                // "phone".
                if (credential instanceof EmailAuthCredential) {
                    payLoadMap.put("email", ((EmailAuthCredential) credential).getEmail());
                    payLoadMap.put("password", ((EmailAuthCredential) credential).getPassword());
                } else {
                    payLoadMap.put("phone", ((PhoneAuthCredential) credential).getPhone());
                    payLoadMap.put("password", ((PhoneAuthCredential) credential).getPassword());
                }
                break;
            case "weibo":
                payLoadMap.put("accessToken", ((WeiboAuthCredential) credential).getAccessToken());
                // The Weibo uid is sent under the key "openId".
                payLoadMap.put("openId", ((WeiboAuthCredential) credential).getUid());
                payLoadMap.put("providerId", credential.getProvider());
                break;
            case "weixin":
                payLoadMap.put("code", ((WeiXinAuthCredential) credential).getCode());
                payLoadMap.put("providerId", credential.getProvider());
                break;
            case "qq":
                payLoadMap.put("accessToken", ((QQAuthCredential) credential).getAccessToken());
                payLoadMap.put("providerId", credential.getProvider());
                break;
            // An unknown provider adds nothing here, so only the fixed credential-endpoint fields
            // added below are sent.
            default:
                break;
        }

        // Password credentials are POSTed to verifyPassword with no extra fields. Every other
        // provider goes as a GET to the credential endpoint.
        if ("password".equals(credential.getProvider())) {

            String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
            postAuthRequest(appId, source, url, payLoadMap);
        } else {

            String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            // Fixed login fields for the credential endpoint. A QQ credential, for example, ends
            // up sending accessToken, providerId "qq", transport "json", v 2 (an Integer) and
            // authType "login".
            payLoadMap.put("transport", "json");
            payLoadMap.put("v", 2);
            payLoadMap.put("authType", "login");
            getAuthRequest(appId, source, payLoadMap, url);
        }
    }

    /**
     * Same two-step pipeline and the same success and failure handling as postAuthRequest, except
     * that the first step is Httptool.get with the map as parameters.
     */
    private static void getAuthRequest(final String appId, final TaskCompletionSource<AuthResult> source, final Map param, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.get(url, param, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((JSONObject) result);
                    }

                    /**
                     * 处理登录返回结果
                     *
                     * @param response 返回
                     */
                    public void handleResponse(final JSONObject response) {
                        try {
                            final String idToken = response.getString("idToken");
                            TelteriaUserInfoManager.getAccountInfo(idToken, appId, new TelteriaValueCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    handleAccountInfo((String) result);
                                }

                                /**
                                 * 处理取回的用户完整信息
                                 *
                                 * @param result 用户完整信息
                                 */
                                public void handleAccountInfo(String result) {
                                    final AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(idToken, result);
                                        }
                                    };

                                    // Same order as the POST path: set currentUser, store the
                                    // session, broadcast, notify listeners, then complete the
                                    // task.
                                    currentUser = authResult.getTelteriaUser();
                                    persistUserData(idToken);
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), idToken);

                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(currentUser, true);
                                    completeOnMainThread(source, authResult);
                                }


                                @Override
                                public void onFailed(int code, String message) {

                                    TelteriaAuthException exception = new TelteriaAuthException(code, message);
                                    failWithAuthExceptionOnMainThread(source, exception);

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            failOnMainThread(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException exception = new TelteriaAuthException(code, message);
                        failWithAuthExceptionOnMainThread(source, exception);
                    }
                });
            }
        }.start();
    }

    /**
     * Precondition: currentUser is non-null. Builds the userData map that resumeSession later
     * hands to ParseTool.parseMapToTelteriaUser, so the key names here have to match what that
     * parser reads.
     */
    private static void persistUserData(String token) {
        // authData holds only the token. The token is also written at the top level by
        // storeSession.
        Map<String, Object> authData = new HashMap<>();
        authData.put("token", token);
        Map<String, Object> providerData = new HashMap<>();
        // Top-level user fields are copied from currentUser, so this throws NullPointerException
        // if currentUser was not set first.
        providerData.put("uid", currentUser.getUid());
        providerData.put("phone", currentUser.getPhone());
        providerData.put("email", currentUser.getEmail());
        providerData.put("displayName", currentUser.getDisplayName());
        // photoUrl is stored as a string, or null when absent, so the map can be serialized to
        // JSON.
        providerData.put("photoUrl", currentUser.getPhotoUrl() == null ? null : currentUser.getPhotoUrl().toString());
        providerData.put("providerId", currentUser.getProviderId());
        providerData.put("isEmailVerify", currentUser.isEmailVerified());
        providerData.put("isPhoenVerify", currentUser.isPhoneVerified());
        // providerInfos is written only when the user has at least one provider entry. It is
        // stored as a JSON string inside the map, not as a nested list.
        if (currentUser.getProviderData() != null && currentUser.getProviderData().size() > 0) {
            JSONArray array = new JSONArray();
            try {
                for (UserInfo userInfo : currentUser.getProviderData()) {
                    // In Android's JSONObject, putting a null value removes the key, so null
                    // fields are left out of each entry.
                    JSONObject object = new JSONObject();
                    object.put("uid", userInfo.getUid());
                    object.put("phone", userInfo.getPhone());
                    object.put("email", userInfo.getEmail());
                    object.put("displayName", userInfo.getDisplayName());
                    object.put("photoUrl", userInfo.getPhotoUrl() == null ? null : userInfo.getPhotoUrl().toString());
                    object.put("providerId", userInfo.getProviderId());

                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            providerData.put("providerInfos", array.toString());

        }

        // The whole session replaces any earlier one stored under the same app id and persistence
        // key.
        storeSession(token, authData, providerData);
    }

    /**
     * The Void task completes with null once the server accepts the request. The response body is
     * not read.
     */
    public static Task<Void> sendPasswordResetEmail(String appId, String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        sendPasswordResetEmailRequest(appId, email, source);
        return source.getTask();
    }

    /**
     * 重设密码请求
     *
     * @param email  邮箱
     * @param source taskSource
     */
    private static void sendPasswordResetEmailRequest(String appId, String email, TaskCompletionSource<Void> source) {
        // Same getOobConfirmationCode endpoint, with requestType RESET_PASSWORD choosing the reset
        // email.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/getOobConfirmationCode", appId);
        Map<String, String> emailPayloadMap = new HashMap<>();
        emailPayloadMap.put("email", email);
        emailPayloadMap.put("requestType", "RESET_PASSWORD");
        postVoidRequest(url, emailPayloadMap, source);
    }

    public static Task<Void> sendPasswordResetSms(String appId, String phoneNumber) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        sendPasswordResetSmsRequest(appId, phoneNumber, source);
        return source.getTask();
    }

    /**
     * 重设密码请求
     *
     * @param mobile mobile
     * @param source taskSource
     */
    private static void sendPasswordResetSmsRequest(String appId, String mobile, TaskCompletionSource<Void> source) {
        // Sends the SMS code that confirmPasswordReset later takes as its sessionkey.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/sendSmsCode", appId);
        Map<String, String> smsPayloadMap = new HashMap<>();
        smsPayloadMap.put("phoneNumber", mobile);
        smsPayloadMap.put("type", "PASSWORD_RESET");
        postVoidRequest(url, smsPayloadMap, source);
    }

    /**
     * Used by requests that return nothing: any onSuccess completes the task and the JSON body is
     * ignored. Failures are wrapped the same way as in sign-in.
     */
    private static void postVoidRequest(final String url, final Map payloadMap, final TaskCompletionSource<Void> source) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payloadMap, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((JSONObject) result);
                    }

                    /**
                     * 处理重设密码请求返回结果
                     *
                     */
                    public void handleResponse(final JSONObject response) {

                        // The (Void) cast makes completeOnMainThread infer T as Void for this
                        // task.
                        completeOnMainThread(source, (Void) null);

                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException exception = new TelteriaAuthException(code, message);
                        failWithAuthExceptionOnMainThread(source, exception);
                    }
                });
            }
        }.start();
    }

    /**
     * The stored session is cleared before currentUser is reset. Listeners are notified in every
     * case, but the sign-out broadcast is sent only when granted is true.
     */
    public static void signOut(boolean granted) {
        TelteriaAuthManager.clearSession();

        TelteriaAuthManager.currentUser = null;
        if (granted) {
            TelteriaBroadCastSender.sendSignOutSuccessBroadCast(TelteriaAuth.getAndroidContext());
        }
        // currentUser is null at this point, so listeners receive a signed-out state.
        TelteriaAuth.getInstance().processListenerWithTelteriaUser(currentUser, true);
    }

    public static Task<AuthResult> signInWithCustomToken(String appId, String token) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        signInWithCustomTokenRequest(appId, token, source);
        return source.getTask();
    }

    /**
     * The custom token is POSTed under "token" and then goes through the normal two-step sign-in.
     */
    private static void signInWithCustomTokenRequest(final String appId, final String token, final TaskCompletionSource<AuthResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyCustomToken", appId);
        Map<String, String> anonymousPayloadMap = new HashMap<>();
        anonymousPayloadMap.put("token", token);
        postAuthRequest(appId, source, url, anonymousPayloadMap);
    }

    public static Task<ProviderQueryResult> fetchProvidersForEmail(final String appId, String email) {
        final TaskCompletionSource<ProviderQueryResult> source = new TaskCompletionSource<ProviderQueryResult>();
        fetchProvidersRequest(appId, email, source);
        return source.getTask();
    }

    private static void fetchProvidersRequest(final String appId, String email, final TaskCompletionSource<ProviderQueryResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/getProvider", appId);

        // Response key that holds the provider array, and the error code used when that array is
        // empty.
        final String FETCHPROVIDER_RESULT = "allProviders";
        final String PROVIDEID_ERROR = "provide_erro";

        Map<String, String> emailPayloadMap = new HashMap<>();
        emailPayloadMap.put("email", email);

        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, emailPayloadMap, new TelteriaValueCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((JSONObject) result);
                    }

                    /**
                     * 处理查询用户邮箱已注册的登录方式返回结果
                     *
                     * @param response 返回
                     */
                    public void handleResponse(final JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray(FETCHPROVIDER_RESULT);

                            // An empty provider array fails the task instead of completing it with
                            // an empty list. For example, an unknown email gives allProviders []
                            // and fails with provide_erro.
                            if (jsonArray.length() == 0) {
                                TelteriaAuthException e = new TelteriaAuthException(PROVIDEID_ERROR, "The providerList is empty. There are no providers");
                                failWithAuthExceptionOnMainThread(source, e);
                            } else {
                                // Each element is read as a string into a list. The anonymous
                                // result returns this same list on every getProviders call.
                                final List<String> providerList = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    providerList.add(jsonArray.getString(i));
                                }


                                ProviderQueryResult providerQueryResult = new ProviderQueryResult() {

                                    @Override
                                    public List<String> getProviders() {
                                        return providerList;
                                    }
                                };
                                completeOnMainThread(source, providerQueryResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            failOnMainThread(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException exception = new TelteriaAuthException(code, message);
                        exception.printStackTrace();
                        failWithAuthExceptionOnMainThread(source, exception);
                    }
                });
            }
        }.start();
    }

    /**
     * Deletes the existing credential, then writes token, authData and userData as one JSON
     * string. It returns what storeCredential reports, and a serialization failure is rethrown as
     * a RuntimeException on the calling thread.
     */
    static boolean storeSession(String token, Map<String, Object> authData, Map<String, Object> providerData) {
        String telteriaAppId = TelteriaAuth.getAppId();
        String persistenceKey = context.getSessionPersistenceKey();
        credentialStore.clearCredential(telteriaAppId, persistenceKey);



        // Stored shape: {"token": t, "authData": {"token": t}, "userData": {uid, phone, email,
        // ..., providerInfos}}; resumeSession and getStoredToken read these keys back.
        Map<String, Object> value = new HashMap<>();
        value.put("token", token);
        value.put("authData", authData);
        value.put("userData", providerData);

        try {
            if (logger.logsDebug()) {
                logger.debug("Storing credentials for Telteria \"" + telteriaAppId + "\" and session \"" + persistenceKey + "\".");
            }

            // Jackson serializes the nested maps; JSONArray values were already turned into
            // strings in persistUserData.
            String credential = JsonHelpers.getMapper().writeValueAsString(value);

            return credentialStore.storeCredential(telteriaAppId, persistenceKey, credential);
        } catch (JsonProcessingException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Clears only the credential under the current app id and persistence key. signOut ignores the
     * returned result.
     */
    private static boolean clearSession() {
        String telteriaAppId = TelteriaAuth.getInstance().getAppId();
        String persistenceKey = context.getSessionPersistenceKey();

        if (logger.logsDebug()) {
            logger.debug("Clearing credentials for Telteria \"" + telteriaAppId + "\" and session \"" + persistenceKey + "\".");
        }

        return credentialStore.clearCredential(telteriaAppId, persistenceKey);
    }

    /**
     * Rebuilds the signed-in user from the stored credential without any network call and hands it
     * to TelteriaAuth.setTelteriaUser; the currentUser field is not set here. Nothing happens when
     * no credential is stored, and an IOException is only logged.
     */
    public void resumeSession() {
        try {
            String telteriaAppId = TelteriaAuth.getAppId();
            String persistenceKey = context.getSessionPersistenceKey();
            String credential = credentialStore.loadCredential(telteriaAppId, persistenceKey);

            if (credential != null) {
                Map<String, Object> value = (Map) JsonHelpers.getMapper().readValue(credential, Map.class);
                String token = (String) Utilities.getOrNull(value, "token", String.class);

                Map<String, Object> authData = (Map) Utilities.getOrNull(value, "authData", Map.class);

                Map<String, Object> providerData = (Map) Utilities.getOrNull(value, "userData", Map.class);

                // Only userData is needed to rebuild the user. A missing token is passed on as
                // null.
                if (providerData != null) {
                    TelteriaUser telteriaUser = ParseTool.parseMapToTelteriaUser(token, providerData);
                    TelteriaAuth.setTelteriaUser(telteriaUser);
                }
            }
        } catch (IOException exception) {
            logger.warn("Failed resuming authentication session!", exception);
        }
    }

    /**
     * Reads the token from the stored session without contacting the server. With
     * wasRefreshAttemted true the result is only posted to the main thread; with false the result
     * is also set in the calling thread before the task is returned.
     */
    static Task<GetTokenResult> getStoredToken(boolean wasRefreshAttemted) {
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();

        if (wasRefreshAttemted) {
            try {
                String credential = credentialStore.loadCredential(TelteriaAuth.getInstance().getAppId(), context.getSessionPersistenceKey());

                if (credential != null) {
                    Map<String, Object> value = (Map) JsonHelpers.getMapper().readValue(credential, Map.class);
                    String token = (String) Utilities.getOrNull(value, "token", String.class);

                    // Empty and non-empty tokens lead to the same GetTokenResult, so the result
                    // can hold null or an empty string.
                    if (TextUtils.isEmpty(token)) {
                        GetTokenResult result = new GetTokenResult(token);
                        completeOnMainThread(source, result);
                    } else {
                        GetTokenResult result = new GetTokenResult(token);
                        completeOnMainThread(source, result);
                    }
                } else {
                    // No stored credential is a missing token, still delivered as a result.
                    completeOnMainThread(source, new GetTokenResult(null));
                }
            } catch (IOException exception) {
                logger.warn("Failed resuming authentication session!", exception);
                // A credential that cannot be parsed fails the task with the IOException after
                // logging it.
                failOnMainThread(source, exception);
            }

        } else {
            try {
                String credential = credentialStore.loadCredential(TelteriaAuth.getInstance().getAppId(), context.getSessionPersistenceKey());
                if (credential != null) {
                    Map<String, Object> value = (Map) JsonHelpers.getMapper().readValue(credential, Map.class);
                    String token = (String) Utilities.getOrNull(value, "token", String.class);

                    // Same handling as the refresh branch, except that setResult is called in the
                    // calling thread first.
                    if (TextUtils.isEmpty(token)) {
                        GetTokenResult result = new GetTokenResult(token);
                        source.setResult(result);
                        completeOnMainThread(source, result);
                    } else {
                        GetTokenResult result = new GetTokenResult(token);
                        source.setResult(result);
                        completeOnMainThread(source, result);
                    }
                } else {
                    // No stored credential is a missing token, still delivered as a result.
                    GetTokenResult result = new GetTokenResult(null);
                    source.setResult(result);
                    completeOnMainThread(source, result);
                }
            } catch (IOException exception) {
                logger.warn("Failed resuming authentication session!", exception);
                // Same failure path as the refresh branch: log the IOException, then fail the task
                // with it.
                failOnMainThread(source, exception);
            }
        }
        return source.getTask();
    }

    /**
     * 注册手机号
     *
     * @param phone    手机号
     * @param password 密码
     * @return task
     */
    public Task<AuthResult> createUserWithPhoneAndPassword(String appId, String phone, String password) {
        // Instance method, unlike the email variant. It completes through the same two-step
        // sign-in pipeline.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        signUpWithPhone(appId, phone, password, source);
        return source.getTask();
    }

    /**
     * 基于手机号账密注册
     *
     * @param appId    appId
     * @param phone    手机号
     * @param password 密码
     * @param source   taskSource
     */
    private void signUpWithPhone(String appId, String phone, String password, final TaskCompletionSource<AuthResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        Map<String, String> phonePayloadMap = new HashMap<>();
        // Phone sign-up sends the number under "phoneNumber" to the same signupNewUser endpoint as
        // email.
        phonePayloadMap.put("phoneNumber", phone);
        phonePayloadMap.put("password", password);
        postAuthRequest(appId, source, url, phonePayloadMap);
    }

    /**
     * 手机号登陆
     *
     * @param phone    手机号
     * @param password 密码
     * @return task
     */
    public Task<AuthResult> signInWithPhoneAndPassword(String appId, String phone, String password) {
        // Phone sign-in goes through the same verifyPassword endpoint and two-step sign-in
        // pipeline as email sign-in.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        verifyPhonePassword(appId, phone, password, source);
        return source.getTask();

    }

    /**
     * 基于手机号账密登陆
     *
     * @param appId    appId
     * @param phone    phone
     * @param password 密码
     * @param source   taskSource
     */
    private void verifyPhonePassword(final String appId, String phone, String password, final TaskCompletionSource<AuthResult> source) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId);
        Map<String, String> phonePayloadMap = new HashMap<>();
        // The number is sent under "phoneNumber", unlike credential sign-in, which uses "phone".
        phonePayloadMap.put("phoneNumber", phone);
        phonePayloadMap.put("password", password);
        postAuthRequest(appId, source, url, phonePayloadMap);
    }

    /**
     * 重设手机号密码
     *
     * @param sessionkey 短信验证码
     * @param password   密码
     * @param phone      phone
     * @return task
     */
    public Task<Void> confirmPasswordReset(String appId, String sessionkey, String password, String phone) {
        // The task completes with null when the server accepts the reset. No user is signed in by
        // this call.
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        resetPhonePassword(appId, sessionkey, password, phone, source);
        return source.getTask();

    }



    /**
     * 基于手机号重设密码
     *
     * @param sessionKey 短信验证码
     * @param password   密码
     * @param phone      phone
     * @param source     task
     */
    private void resetPhonePassword(final String appId, String sessionKey, String password, String phone, final TaskCompletionSource<Void> source) {
        // The SMS code is sent as "smsCode". phoneNumber is added only when non-empty, so phone ""
        // or null sends just smsCode and password.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/resetPhonePassword", appId);
        Map<String, String> phonePayloadMap = new HashMap<>();
        phonePayloadMap.put("smsCode", sessionKey);

        if (!TextUtils.isEmpty(phone)) {
            phonePayloadMap.put("phoneNumber", phone);
        }
        phonePayloadMap.put("password", password);
        postVoidRequest(url, phonePayloadMap, source);
    }


    /**
     * Restoring the user at start-up is just resumeSession.
     */
    protected void initTelteriaUser() {
        resumeSession();
    }

}
