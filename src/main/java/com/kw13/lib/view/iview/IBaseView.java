/*
 * Declares start, stop, view-created and destroy lifecycle callbacks for a view.
 */
package com.kw13.lib.view.iview;

public interface IBaseView {
    void onStart();

    void onStop();

    void onViewCreated();

    void onDestroy();
}
