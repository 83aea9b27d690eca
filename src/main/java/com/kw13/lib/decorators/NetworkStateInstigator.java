/*
 * Listens for connectivity changes while the decorated activity is started and passes each one to
 * the shared decorator set. onStart registers a receiver for the connectivity action and onStop
 * unregisters it. The null checks on the receiver field stop repeated calls from registering or
 * unregistering twice.
 */
package com.kw13.lib.decorators;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenlenix.broadcast.NetWorkStateBroadcast;
import com.kw13.lib.decorator.Decorator;

/**
 * 网络状态监听
 */

public class NetworkStateInstigator extends Decorator implements NetWorkStateBroadcast.onNetWorkChangeListener {

    private NetWorkStateBroadcast netWorkReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        registerNetworkReceiver();
    }

    @Override
    protected void onStop() {
        unregisterNetworkReceiver();
        super.onStop();
    }

    private void registerNetworkReceiver() {
        if (netWorkReceiver == null) {
            netWorkReceiver = new NetWorkStateBroadcast();
            netWorkReceiver.setOnNetWorkChangeListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getDecorated().registerReceiver(netWorkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (netWorkReceiver != null) {
            getDecorated().unregisterReceiver(netWorkReceiver);
            // Clearing the field lets the next onStart create and register a new receiver.
            netWorkReceiver = null;
        }
    }

    @Override
    public void onNetWorkStateChange() {
        getDecorators().onNetWorkStateChange();
    }
}
