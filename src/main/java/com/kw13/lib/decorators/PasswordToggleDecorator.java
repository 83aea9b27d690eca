/*
 * Lets a check box show or mask the text of a password field. setupPasswordToggle wires the box's
 * change listener to onPasswordToggleChange, which swaps the field's transformation method.
 */
package com.kw13.lib.decorators;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;

public class PasswordToggleDecorator extends BaseDecorator implements Decorator.PasswordToggleDecorator {

    @Override
    public void setupPasswordToggle(final EditText editText, final CheckBox toggle) {
        // If either view is null, nothing is wired and the call does nothing.
        if (editText != null && toggle != null) {
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onPasswordToggleChange(editText, isChecked);
                }
            });
        }
    }

    public void onPasswordToggleChange(EditText editText, boolean isChecked) {
        // A checked box shows plain text; an unchecked box masks it again.
        if (isChecked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Requests a redraw so the new transformation appears at once; postInvalidate may be
        // called from any thread.
        editText.postInvalidate();
    }
}
