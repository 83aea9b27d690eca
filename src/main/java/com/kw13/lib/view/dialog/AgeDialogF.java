/*
 * A bottom-anchored dialog with a non-cyclic wheel of age labels from 0 to 100. It reports the
 * chosen label to a listener when confirm is pressed. show stores the start age and listener
 * before displaying. The wheel adapter is attached to the labels array in onSafeViewCreated, and
 * onOpen fills the labels and moves the wheel to the stored age.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.ArrayWheelAdapter;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.patient.R;

public class AgeDialogF extends BaseDialogFragment {

	@BindView(R.id.sex_wheel)
	WheelView sexWheel;


	/**
	 * 101 slots, so the wheel indices run from 0 to 100 and each index equals the age it shows.
	 */
	private String[] ages = new String[101];
	/**
	 * Used as a wheel index in onOpen, so it must lie in 0..100.
	 */
	private int age = 29;
	private AgeDialogF.onAgeChangeLisnter listener;

	public AgeDialogF() {
	}

	@Override
	public int getContentViewLayoutResId() {
		return com.kw13.lib.R.layout.dialog_sex;
	}


	public void show(FragmentManager fragmentManager, int age, onAgeChangeLisnter listener) {
		this.age = age;
		this.listener = listener;
		super.show(fragmentManager);
	}

	@Override
	public void onSafeViewCreated(View root, Bundle savedInstanceState) {
		super.onSafeViewCreated(root, savedInstanceState);
		setupWheel();
	}


	@Override
	protected void setWindowLayout(Window window) {
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onOpen() {
		for (int i = 0; i < ages.length; i++) {
			// Label for index i is the number i followed by the age suffix; index 29 gives "29"
			// plus suffix.
			ages[i] = i + "岁";
		}
		sexWheel.setCurrentItem(age);
	}


	@OnClick(R.id.confirm_btn)
	public void onConfirmClick(View view) {
		if (listener != null) {
			// The wheel index is the age, so the label is rebuilt from the index rather than read
			// from the array.
			int currentItem = sexWheel.getCurrentItem();
			listener.onAgeChange(currentItem + "岁");
		}
		dismiss();
	}

	private void setupWheel() {
		// 设置不循环滚动
		sexWheel.setCyclic(false);
		sexWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), ages));
	}

	public interface onAgeChangeLisnter {
		void onAgeChange(String age);
	}
}
