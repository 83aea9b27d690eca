/*
 * A process-wide singleton that tells registered observers the current connection type whenever
 * the system broadcasts a connectivity change. Adding an observer while VideoContext holds an
 * Android context registers a single broadcast receiver. Each broadcast then classifies the active
 * network and calls every stored observer with the result.
 */
package com.telteria.video.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络类型变化时通知观察者.
 */
public class NetworkMonitor {

    public enum ConnectionType {
        CONNECTION_NONE, CONNECTION_WIFI, CONNECTION_2G, CONNECTION_3G, CONNECTION_4G, CONNECTION_UNKNOWN
    }

    public interface Observer {
        void onConnectionTypeChanged(ConnectionType connectionType);
    }

    private static final NetworkMonitor instance = new NetworkMonitor();
    private final List<Observer> observers = new ArrayList<>();
    /**
     * Ensures the receiver is registered at most once for the process.
     */
    private boolean registered;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public synchronized void addObserver(Observer observer) {
        observers.add(observer);
        Context context = VideoContext.getInstance().getAndroidContext();
        // If no Android context is set yet, the observer is still stored but no receiver is
        // registered. A later addObserver call, made once a context is set, registers it.
        if (!registered && context != null) {
            registered = true;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // This registerReceiver form delivers broadcasts on the main thread. Every
                    // broadcast is reported, even when the type has not changed.
                    notifyObservers(connectionType(context));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private synchronized void notifyObservers(ConnectionType type) {
        // Iterates over a copy, so an observer callback can add observers without disturbing the
        // loop.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onConnectionTypeChanged(type);
        }
    }

    private static ConnectionType connectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or an active network that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return ConnectionType.CONNECTION_NONE;
        }
        // Any network that is not mobile, including ethernet or bluetooth, is reported as WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return ConnectionType.CONNECTION_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return ConnectionType.CONNECTION_4G;
            // Mobile subtypes not listed above, including unknown ones, fall back to 3G.
            default:
                return ConnectionType.CONNECTION_3G;
        }
    }
}
