/*
 * Passes every broadcast it receives to one listener without reading the intent, so the listener
 * has to query the network state itself.
 */
package com.zenlenix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkStateBroadcast extends BroadcastReceiver {

    private onNetWorkChangeListener listener;
    /**
     * 网络是否连接正常
     */
    private boolean isConnected = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null){
            listener.onNetWorkStateChange();
        }

    }


    /**
     * Replaces any earlier listener; passing null makes onReceive do nothing.
     */
    public void setOnNetWorkChangeListener(onNetWorkChangeListener listener){
        this.listener = listener;
    }

    public interface onNetWorkChangeListener{
        void onNetWorkStateChange();
    }
}
