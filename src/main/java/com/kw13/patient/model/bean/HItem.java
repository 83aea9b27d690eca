/*
 * Declares a model type with no fields or methods.
 */
package com.kw13.patient.model.bean;

public class HItem {
}
