/*
 * Callback that receives the finished task itself, so the listener reads success, result or
 * exception from it.
 */
package com.telteria.wilddogauth.core.listener;

import android.support.annotation.NonNull;

import com.telteria.wilddogauth.core.Task;

/**
 * Task 完成的回调.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
