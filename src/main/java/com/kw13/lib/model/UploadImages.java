/*
 * Holds an array of image paths, null until a caller assigns it.
 */
package com.kw13.lib.model;

public class UploadImages {
    public String[] path;
}
