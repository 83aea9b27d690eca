/*
 * Unchecked exception for image loading failures, keeping the message and the underlying cause.
 */
package com.zenlenix.exception;

/**
 * <p/>
 * 描述：图片加载异常
 */
public class ImageLoadException extends RuntimeException {

    public ImageLoadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
