/*
 * An EditText that shows its right-hand compound drawable as a clear button while focused and
 * non-empty, and runs its own completion. Text changes feed the Filter of a Filterable adapter,
 * whose rows show in a ListView supplied from outside. Adapter data changes come back through
 * MyDataSetObserver to onFilterResultCount on the UI thread. setListView must be called before
 * setAdapter.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlenix.utils.SystemUtils;

/**
 * 可清除文字的下拉搜索编辑框
 */
public class ClearableAutoCompleteTextView extends EditText implements Filter.FilterListener {
	private int threshold = 1;// 默认至少输入1个字符开始才进行匹配
	private ListAdapter adapter;// 适配器
	private int filterFlags = 0;// 过滤标志
	private Filter filter;// 过滤器
	/**
	 * Set while setText(CharSequence, boolean) runs with filtering off, so onAfterTextChanged
	 * skips filtering.
	 */
	private boolean performingCompletion;// 是否正在完成文本输入
	private boolean hasPendingFilter;// 是否有过滤进程正在执行
	private boolean clearIconPressed = false;// 清除按钮是否被按下（弹起）
	private Drawable clearIcon;// 清除按钮
	private ListView listView;// 弹出列表视图

	private TextChangeListener textChangeListener;// 输入变化监听器
	private MyDataSetObserver dataSetObserver;// 注册观察者对象
	private OnFocusChangeListener focusChangeListener;// 焦点改变监听器
	private OnClickListener deleteClickListener;

	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClearableAutoCompleteTextView(Context context) {
		this(context, null);
	}

	private void initView() {
		// The right-hand drawable is captured once, at construction; setClearIconVisible later
		// swaps it in and out.
		clearIcon = getCompoundDrawables()[2];
		addTextChangedListener(new MyWatcher());
		// 默认隐藏清除按钮
		setClearIconVisible(false);
	}

	/**
	 * The listener is only stored, not passed to the superclass; onFocusChanged calls it after
	 * updating the icon.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {

		focusChangeListener = f;
	}

	public void setOnTextChangeClickListener(TextChangeListener l) {

		textChangeListener = l;
	}

	public void setOnDeleteClickListener(OnClickListener l) {
		deleteClickListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIcon != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A press within the icon's width from the right padding edge counts as a clear
				// press, and that down event is consumed before the superclass sees it.
				clearIconPressed = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
				if (clearIconPressed) {
					return true;
				}
			}
			// On release, the delete listener, if set, replaces the default clearing. Either way
			// focus is dropped, the keyboard hidden, and the event still reaches the superclass.
			if (event.getAction() == MotionEvent.ACTION_UP && clearIconPressed) {
				// 清空文本
				if (deleteClickListener != null) {
					deleteClickListener.onClick(this);
				} else {
					this.setText("");
				}
				this.clearFocus();
				SystemUtils.hideSoftInput();
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
		setClearIconVisible(false);
	}

	/**
	 * 设置清除图标的显示与隐藏，调用
	 * 
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		if (clearIcon != null) {
			// Shown only while focused, so asking to show it on an unfocused view removes it; the
			// other three drawables are kept.
			Drawable right = (visible && hasFocus()) ? clearIcon : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
					getCompoundDrawables()[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(this, focused);
		}
		// Every focus gain or loss re-runs the filter on the current text.
		performFiltering(getText() == null ? "" : getText(), filterFlags);
	}

	protected void performFiltering(final CharSequence text, final int keyCode) {
		if (filter == null) {
			return;
		}
		filter.filter(text, this);
	}

	/** 外部设置弹出列表视图 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		// The observer is made once and moved from the old adapter to the new one; a null adapter
		// also drops the filter.
		if (this.dataSetObserver == null) {
			dataSetObserver = new MyDataSetObserver();
		} else if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			filter = ((Filterable) this.adapter).getFilter();
			adapter.registerDataSetObserver(dataSetObserver);
		} else {
			filter = null;
		}
		// Throws NullPointerException unless setListView was called first.
		listView.setAdapter(this.adapter);
	}

	void onBeforeTextChanged() {
		if (performingCompletion) {
			return;
		}
	}

	void onAfterTextChanged() {
		if (performingCompletion) {
			return;
		}
		if (this.isThresholdReached()) {
			if (filter != null) {
				hasPendingFilter = true;
				performFiltering(getText(), filterFlags);
			}
		} else if (filter != null) {
			// Below the threshold, e.g. an empty field with the default of 1, the filter runs with
			// a null constraint.
			filter.filter(null);
		}
	}

	public boolean isPerformingCompletion() {
		return performingCompletion;
	}

	public void setText(CharSequence text, boolean filter) {
		if (filter) {
			setText(text);
		} else {
			// The watcher runs inside setText, so the flag is already set when onAfterTextChanged
			// checks it. The icon and text listener still update.
			performingCompletion = true;
			setText(text);
			performingCompletion = false;
		}
	}

	@Override
	public void onFilterComplete(int count) {
		onFilterResultCount(count);
	}

	private boolean isThresholdReached() {
		// 如果当前输入字符串 >= 限定最小字符（此为1）
		return getText().length() >= threshold;
	}

	/** 输入过滤后的匹配结果 */
	private void onFilterResultCount(int count) {
		if (getWindowVisibility() == GONE) {
			return;
		}

		// 是否达到输入阈值
		boolean thresholdReached = isThresholdReached();

		// 有适配器 && 有字符 && 获取焦点(暂时)
		if (count > 0 && thresholdReached && hasFocus() && hasWindowFocus()) {
			if (hasFocus() && hasWindowFocus() && hasPendingFilter) {
			}
		}
	}

	class MyWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
			ClearableAutoCompleteTextView.this.onAfterTextChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			ClearableAutoCompleteTextView.this.onBeforeTextChanged();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs for every edit, including setText, so the icon tracks whether the field holds
			// text.
			setClearIconVisible(s.length() > 0);
			if (textChangeListener != null) {
				textChangeListener.onTextChanged(s);
			}
		}

	}

	/** 观察适配器数据 */
	class MyDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			if (adapter != null) {
				// The adapter is re-read when the posted task runs, since setAdapter may have
				// replaced or cleared it meanwhile.
				post(new Runnable() {
					public void run() {
						final ListAdapter adapter = ClearableAutoCompleteTextView.this.adapter;
						if (adapter != null) {
							ClearableAutoCompleteTextView.this.onFilterResultCount(adapter.getCount());
						}
					}
				});
			}
		}

	}

	/**
	 * 输入框文字变化监听器
	 * 
	 */
	public interface TextChangeListener {
		public void onTextChanged(CharSequence text);
	}

}
