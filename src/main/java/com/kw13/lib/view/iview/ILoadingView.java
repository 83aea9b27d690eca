/*
 * Shows a loading indicator, with optional tip text, and hides it again.
 */
package com.kw13.lib.view.iview;

public interface ILoadingView {
    void showLoading();

    void showLoading(String tips);

    void hideLoading();
}
