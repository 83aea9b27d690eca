/*
 * Pairs one image path with an int prescriptionId, both public fields.
 */
package com.kw13.lib.model;

public class UploadImage {
    public String path;
    public int prescriptionId;
}
