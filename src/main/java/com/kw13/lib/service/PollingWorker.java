/*
 * Runs a background thread that, while KwApp.usePolling is true, posts a "processPollingTask"
 * event on the RxBus. Between checks it sleeps for a random RandomUtils.getRandom(3, 10) seconds.
 * start launches the thread, and stop ends the loop by clearing running and interrupting the
 * thread.
 */
package com.kw13.lib.service;

import com.zenlenix.utils.RandomUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.KwApp;

public class PollingWorker implements Runnable {

    private Thread thread;
    private boolean running = false;

    public PollingWorker() {
        thread = new Thread(this, getClass().getName());
    }

    @Override
    public final void run() {
        running = true;
        // Either stop signal ends the loop; Thread.interrupted clears the interrupt flag as it
        // tests it.
        while (!Thread.interrupted() && running) {
            if(KwApp.usePolling()){
                prepare();
                postPollingTask();
            }
            // The sleep happens even when polling is off, so usePolling is rechecked every few
            // seconds.
            sleepRandom();
        }
    }

    /**
     * A Thread can be started only once, so calling start a second time, or after stop, throws
     * IllegalThreadStateException.
     */
    public void start() {
        thread.start();
    }

    public void stop() {
        running = false;
        thread.interrupt();
    }

    private void postPollingTask() {
        RxBus.get().post("processPollingTask","");
    }

    private void prepare() {
    }

    private void sleepRandom() {
        if (!Thread.interrupted()) {
            try {
                // The random value is in seconds and is scaled to milliseconds, so 4 gives 4000
                // ms. An interrupt during the sleep is caught, and the loop then checks the stop
                // signals again.
                Thread.sleep(RandomUtils.getRandom(3, 10) * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
