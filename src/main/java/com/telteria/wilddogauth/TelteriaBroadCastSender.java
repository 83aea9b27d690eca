/*
 * Sends app-wide broadcast intents with fixed actions announcing sign-in and sign-out, used by the
 * auth manager after a session is stored or cleared.
 */
package com.telteria.wilddogauth;

import android.content.Context;
import android.content.Intent;

public class TelteriaBroadCastSender {
    /**
     * The idToken argument is not added to the intent; receivers get only the action.
     */
    public static void sendSignInSuccessBroadCast(Context context, String idToken) {
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("com.telteria.wilddogauth.signinsuccess");
        // 发送
        context.sendBroadcast(intentBroadcast);
    }
    public static void sendSignOutSuccessBroadCast(Context context){
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("com.telteria.wilddogauth.signoutsuccess");
        // 发送
        context.sendBroadcast(intentBroadcast);
    }

}
