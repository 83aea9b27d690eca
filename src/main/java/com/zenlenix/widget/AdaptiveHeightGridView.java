package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AdaptiveHeightGridView extends GridView {
	/** 每一行列数 */
	private int numColumns;

	/** 垂直间隔 */
	private int verticalSpacing;

	public AdaptiveHeightGridView(Context context) {
		super(context);
	}

	public AdaptiveHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaptiveHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取Item count
		int count = getCount();
		// 没有数据不需要处理. A bounded height already spans every row; only an unspecified one is
		// a single row's, to be multiplied.
		if(count != 0 && getMeasuredHeight() != 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED){
			// 获取总行数
			int lineCount = count / numColumns + (count % numColumns > 0 ? 1 : 0);
			// 获取GridView的padding
			int padding = getPaddingTop() + getPaddingBottom();
			// 总高度为：（最大Item高度 - 上下两个paddingmarginBound边界距离） * 行数
			int originalHeight = (getMeasuredHeight() - padding) * lineCount;
			// 实际高度为 ：总高度 + 垂直间隔 * 行数（除了第一行都有上间隔） + 上下两个paddingmarginBound边界距离
			int totalHeight = originalHeight + (lineCount - 1) * verticalSpacing + padding;
			// 放大或者缩小
			setMeasuredDimension(getMeasuredWidth(), totalHeight);
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		this.verticalSpacing = verticalSpacing;
	}
}
