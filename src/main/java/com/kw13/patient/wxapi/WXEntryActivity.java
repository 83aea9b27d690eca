/*
 * Subclasses the shared library's WXEntryActivity unchanged under this app's wxapi package.
 */
package com.kw13.patient.wxapi;

public class WXEntryActivity extends com.kw13.lib.wxapi.WXEntryActivity {
}
