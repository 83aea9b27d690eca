/*
 * Supplies the message tab's layout to ItemFragment and does nothing extra when the tab is shown.
 */
package com.kw13.patient.view.fragment.index;

import com.kw13.lib.base.ItemFragment;
import com.kw13.patient.R;

public class MessageFragment extends ItemFragment {
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onShow() {
    }
}
