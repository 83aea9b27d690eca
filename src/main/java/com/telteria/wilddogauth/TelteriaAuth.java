package com.telteria.wilddogauth;

import android.util.Log;

import com.telteria.wilddogauth.common.Context;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.TelteriaExecutor;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.ProviderQueryResult;
import com.telteria.wilddogauth.model.TelteriaUser;
import com.telteria.wilddogcore.TelteriaApp;
import com.telteria.wilddogcore.utils.TelteriaAppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/***
 * Authentication API for the Telteria platform.
 */
public class TelteriaAuth {

  /**
   * Public interface for defining an auth state listener. A auth state
   * listener will be notified about changes to the user's sign-in state, such
   * as logging in or out.
   */
  public interface AuthStateListener {
    /**
     * Called when the auth state of the TelteriaAuth object changes.
     * @param telteriaAuth the TelteriaAuth object.
     */
    void onAuthStateChanged(TelteriaAuth telteriaAuth);
  }

  private static TelteriaAuth instance;
  private static TelteriaAuthManager authManager;
  private static TelteriaExecutor executor;

  /** Currently signed-in TelteriaUser. */
  private static TelteriaUser currentUser = null;
  /** Telteria context. */
  private static Context telteriaContext;
  /** Storing set of AuthStateListeners; safe to change while a notification iterates it. */
  private static Set<AuthStateListener> authStateListeners = new CopyOnWriteArraySet<>();
  /** Maintains TelteriaAuth instances (one per appId). */
  private static Map<String, TelteriaAuth> authInstances;
  /** The android context. */
  private static android.content.Context androidContext;
  /** Current appId. */
  private static String appId;

  private TelteriaAuth() {
  }

  /**
   * Get the instance of TelteriaAuth.
   * @return instance of TelteriaAuth.
   */
  public static synchronized TelteriaAuth getInstance() {
    // The Android context is stored before the instance lookup, so it is set even when an existing
    // instance is returned.
    initAndroidContext(TelteriaApp.getInstance().getApplicationContext());
    return getOrCreateAuth(TelteriaApp.getInstance().getName());
  }

  private static TelteriaAuth getOrCreateAuth(String name) {
    Utilities.emptyStringWithReason(name, "Name can't be empty !");
    if (authInstances == null) {
      authInstances = new HashMap<>();
    }
    // Instances are keyed by the appId derived from the sync URL, not by app name, so two app
    // names with the same sync URL share one TelteriaAuth.
    String appId = TelteriaAppUtil.getAppId(TelteriaApp.getInstance(name).getTelteriaOptions().getSyncUrl());
    TelteriaAuth auth = authInstances.get(appId);
    // The static appId is overwritten on every lookup, so instance methods of any earlier-returned
    // TelteriaAuth act on the app looked up last.
    TelteriaAuth.appId = appId;
    // The executor is created lazily once and shared by all instances, since the field is static.
    if (executor == null) {
      executor = TelteriaExecutor.getInstance();
    }

    // The shared manager is fetched and the stored user reloaded only the first time an appId is
    // seen; later lookups reuse the existing state.
    if (auth == null) {
      auth = new TelteriaAuth();
      authManager = TelteriaAuthManager.getInstance();
      initCurrentUser();
      authInstances.put(appId, auth);
    }
    return auth;
  }

  private static void initCurrentUser() {
    authManager.initTelteriaUser();
  }

  private static void initAndroidContext(android.content.Context context) {
    Utilities.validationObjectRefrence(context);
    TelteriaAuth.androidContext = context;
    Context.setAndroidContext(context);
  }

  /**
   * Get instance of TelteriaAuth for a particular app.
   * @param app the TelteriaApp.
   * @return instance of TelteriaAuth.
   */
  public static synchronized TelteriaAuth getInstance(TelteriaApp app) {
    // The app's name; the appId is derived from the sync URL in getOrCreateAuth.
    String name = app.getName();
    Utilities.emptyStringWithReason(name, "appId can't be empty !");
    // The context is checked before it is stored, so a missing context fails here with this
    // message.
    Utilities.nullPointerException(app.getApplicationContext(), "The Context can't be null !");
    initAndroidContext(app.getApplicationContext());
    return getOrCreateAuth(name);
  }

  /**
   * Get currently signed in user.
   * @return TelteriaUser object.
   */
  public TelteriaUser getCurrentUser() {
    return currentUser;
  }

  /**
   * Add an authStateListener.
   * @param listener listen to changes in the authentication state
   */
  public void addAuthStateListener(final AuthStateListener listener) {
    Utilities.nullPointerException(listener, "The authStateListener can't be empty");
    // A duplicate add is ignored by the set, yet the listener still gets the immediate callback
    // below each time it is added.
    authStateListeners.add(listener);
    // The new listener is told the current state right away, through the executor, so it need not
    // wait for the next sign-in or sign-out.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        listener.onAuthStateChanged(TelteriaAuth.this);
      }
    });
  }

  /**
   * Sets the current user and, if requested, triggers the AuthStateListeners
   * when the user has signed in or out.
   */
  public void processListenerWithTelteriaUser(TelteriaUser user, boolean notifyListeners) {
    if (user != null) {
      String uid = String.valueOf(user.getUid());
      Log.d("TelteriaAuth", "Notifying listeners about user ( " + uid + " ).");
    } else {
      Log.d("TelteriaAuth", "Notifying listeners about a sign-out event.");
    }

    // currentUser is static, so setting it here changes the user seen through every TelteriaAuth
    // instance, whether or not listeners are notified.
    currentUser = user;

    if (notifyListeners) {
      // Listeners run later on the shared executor; they read the current user from the instance
      // they receive, so a sign-out or sign-in that comes first may change what they see.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          // The loop walks a snapshot of the set, so a listener added or removed meanwhile on
          // another thread does not disturb it.
          for (AuthStateListener listener : authStateListeners) {
            listener.onAuthStateChanged(TelteriaAuth.this);
          }
        }
      });
    }
  }

  /**
   * Remove an authStateListener.
   * @param listener listen to changes in the authentication state.
   */
  public void removeAuthStateListener(final AuthStateListener listener) {
    Utilities.nullPointerException(listener, "The authStateListener can't be empty");
    authStateListeners.remove(listener);
  }

  /**
   * Asynchronously create User with email and password.
   * @param email String type.
   * @param password String type.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
    Utilities.validationStringEmpty(email);
    Utilities.validationStringEmpty(password);
    return authManager.createUserWithEmailAndPassword(appId, email, password);
  }

  /**
   * Asynchronously sign in anonymously.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> signInAnonymously() {
    return authManager.signInAnonymously(appId);
  }

  /**
   * Asynchronously sign in with specified email and password.
   * @param email String type.
   * @param password String type.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
    Utilities.validationStringEmpty(email);
    Utilities.validationStringEmpty(password);
    return authManager.signInWithEmailAndPassword(appId, email, password);
  }

  /**
   * Asynchronously sign in with AuthCredential.
   * @param authCredential AuthCredential used to sign in.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> signInWithCredential(AuthCredential authCredential) {
    Utilities.validationObjectRefrence(authCredential);
    return authManager.signInWithCredential(appId, authCredential);
  }

  /**
   * Asynchronously sign in with custom token.
   * @param token String The custom token.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> signInWithCustomToken(String token) {
    Utilities.validationStringEmpty(token);
    return authManager.signInWithCustomToken(appId, token);
  }

  /**
   * Asynchronously return providers associated with email account in Telteria.
   * @param email String type.
   * @return Task<ProviderQueryResult>.
   */
  public Task<ProviderQueryResult> fetchProvidersForEmail(String email) {
    Utilities.validationStringEmpty(email);
    return authManager.fetchProvidersForEmail(appId, email);
  }

  public Task<Void> sendPasswordResetEmail(String email) {
    Utilities.validationStringEmpty(email);
    return authManager.sendPasswordResetEmail(appId, email);
  }

  /**
   * Clean user info, sign out.
   */
  public void signOut() {
    // Passes true, presumably to have the manager notify listeners of the sign-out.
    authManager.signOut(true);
  }

  /**
   * Get appId - derived from the Telteria sync url.
   * @return appId
   */
  public static String getAppId() {
    return appId;
  }

  /**
   * @return android context.
   */
  public static android.content.Context getAndroidContext() {
    return androidContext;
  }

  /**
   * Asynchronously create User with phone and password.
   * @param phone Can't be null.
   * @param password Can't be null.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> createUserWithPhoneAndPassword(String phone, String password) {
    // These checks reject only null; an empty phone or password is passed on, unlike the email
    // methods, which check for an empty string.
    Utilities.nullPointerException(phone, "The phone can't be empty when you want to create User !");
    Utilities.nullPointerException(password, "The password can't be empty when you want to create User!");
    return authManager.createUserWithPhoneAndPassword(appId, phone, password);
  }

  /**
   * Asynchronously sign in with specified phone and password.
   * @param phone Can't be null.
   * @param password Can't be null.
   * @return Task<AuthResult>.
   */
  public Task<AuthResult> signInWithPhoneAndPassword(String phone, String password) {
    Utilities.nullPointerException(phone, "The phone can't be empty when you want to signIn with phone !");
    Utilities.nullPointerException(password, "The password can't be empty when you want to signIn with phone!");
    return authManager.signInWithPhoneAndPassword(appId, phone, password);
  }

    /**
     * Asynchronously send password reset sms.
     * @param phoneNumber The phoneNumber of the user.
     * @return Task.
     */
    public Task<Void> sendPasswordResetSms(String phoneNumber) {
        Utilities.validationStringEmpty(phoneNumber);
        return authManager.sendPasswordResetSms(appId, phoneNumber);
    }

    /**
     * Asynchronously confirm password reset .
     * @param code The verificationCode of the user.
     * @param phoneNumber The phoneNumber of the user.
     * @param newPassword The new password of the user.
     * @return Task.
     */
    public Task<Void> confirmPasswordResetSms(String code, String phoneNumber, String newPassword) {
        Utilities.validationStringEmpty(phoneNumber);
        Utilities.validationStringEmpty(newPassword);
        Utilities.validationStringEmpty(code);
        // The manager takes the code last, after the phone number and new password, which is not
        // the order of this method's parameters.
        return authManager.confirmPasswordReset(appId, phoneNumber, newPassword, code);
    }

  /**
   * Set user.
   * @param telteriaUser TelteriaUser currently sign in.
   */
  protected static void setTelteriaUser(TelteriaUser telteriaUser) {
    // Sets the shared user without notifying listeners; use processListenerWithTelteriaUser when
    // listeners should hear of the change.
    currentUser = telteriaUser;
  }
}
