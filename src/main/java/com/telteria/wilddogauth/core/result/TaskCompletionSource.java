/*
 * Wraps a single TaskImpl made with each source. The producer completes it through setResult or
 * setException, and getTask hands that same instance to consumers.
 */
package com.telteria.wilddogauth.core.result;

import com.telteria.wilddogauth.core.Task;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task=new TaskImpl<TResult>();

    public void setResult(TResult result){
        task.setResult(result);
    }

    public void setException(Exception e){
        task.setException(e);
    }

    public Task<TResult> getTask(){
        return task;
    }
}
