/*
 * Receives refused, unanswered, cancelled and completed video call outcomes, each identified by a
 * call id and an action.
 */
package com.kw13.lib.view.iview;

public interface IVideoResult {
    int onRefused(String call_id, String action);

    int onUnRespond(String call_id, String action);

    int onCancel(String call_id, String action);

    int onCompleted(String call_id, String action);
}
