/*
 * Tag cloud view group that inflates one view per tag from a layout resource and positions them
 * itself while measuring, either wrapped over rows or cut to one row. In single-line mode each
 * measure pass also rebuilds an optional right icon and an end text tag, reserving room for both
 * so overflowing tags are dropped; the end tag is left unplaced when all tags fit. Tag views carry
 * TAG_ITEM_MARK and their holders are kept by index for clicks and checkItemTag; end views carry
 * no mark, which is how they are told apart.
 */
package com.zenlenix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.utils.DisplayUtils;

import java.util.List;

/**
 * 标签云.
 *
 */
public class TagCloudView extends ViewGroup {
    // prepare
    private static final String TAG = TagCloudView.class.getSimpleName();
    /**
     * Text size in sp, applied to custom tag layouts only when the attribute differs from this.
     */
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final int DEFAULT_TAG_BACKGROUND = R.drawable.tag_background;
    private static final int DEFAULT_BORDER = 6;
    private static final int DEFAULT_ITEM_BORDER_HORIZONTAL = 8;
    private static final int DEFAULT_ITEM_BORDER_VERTICAL = 5;
    private static final int DEFAULT_TAG_LAYOUT = R.layout.item_tag;
    private static final int DEFAULT_TAG_ICON = R.drawable.ic_selected;
    private static final int DEFAULT_RIGHT_ICON = R.drawable.ic_arrow_right;
    private static final boolean DEFAULT_SINGLE_LINE = false;
    private static final boolean DEFAULT_SHOW_RIGHT_IMG = true;
    private static final boolean DEFAULT_SHOW_END_TEXT = true;
    private static final boolean DEFAULT_CAN_TAG_CLICK = true;
    private static final String DEFAULT_END_TEXT = " … ";
    // 每个项子标签的一个标记，用于表示，这是一个子标签
    private static final int TAG_ITEM_MARK = 1;
    // prepare
    private LayoutInflater inflater;
    /**
     * Width taken from the width spec in the latest onMeasure; both layout passes wrap or cut
     * against it.
     */
    private int viewWidth;
    // style attributes
    private float textSize;
    private int textColor;
    private int border;
    private int itemBorderHorizontal;
    private int itemBorderVertical;
    private int tagBackgroundRes;
    private int spacing;
    // flag 是否在连续一行
    private boolean singleLine;
    // flag 是否可以点击每个项标签
    private boolean canTagClick;
    private int rightResId;
    private boolean showRightImg;
    private boolean showEndText;
    private String endText;
    // cache views
    private ImageView rightImage = null;
    private int rightImageWidth;
    private int rightImageHeight;
    private int endTextWidth = 0;
    private int endTextHeight = 0;
    /**
     * Holder of the end text tag built in each single-line measure; set to null when all tags fit
     * so it is not placed.
     */
    private TagVH endTag = null;
    //cache item tags
    private SparseArray<TagVH> tagHolders = new SparseArray<>();
    /**
     * Receives the index each tag was created with; the end text tag reports -1.
     */
    private OnTagClickListener tagClickListener;
    private int tagResId;
    private int tagIconSrc;
    // x, y是每个子标签的边界, 所以, 这个还要留给子标签一定的空间
    private final int tagRecruitValue;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .TagCloudView, defStyle, defStyle);
        textSize = a.getInteger(R.styleable.TagCloudView_tcvTextSize, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(R.styleable.TagCloudView_tcvTextColor, DEFAULT_TEXT_COLOR);
        tagBackgroundRes = a.getResourceId(R.styleable.TagCloudView_tcvBackground,
                DEFAULT_TAG_BACKGROUND);
        border = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvBorder, DEFAULT_BORDER);
        itemBorderHorizontal = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal,
                DEFAULT_ITEM_BORDER_HORIZONTAL);
        itemBorderVertical = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical,
                DEFAULT_ITEM_BORDER_VERTICAL);

        canTagClick = a.getBoolean(R.styleable.TagCloudView_tcvCanTagClick, DEFAULT_CAN_TAG_CLICK);
        rightResId = a.getResourceId(R.styleable.TagCloudView_tcvRightResId, DEFAULT_RIGHT_ICON);
        singleLine = a.getBoolean(R.styleable.TagCloudView_tcvSingleLine, DEFAULT_SINGLE_LINE);
        showRightImg = a.getBoolean(R.styleable.TagCloudView_tcvShowRightImg, DEFAULT_SHOW_RIGHT_IMG);
        showEndText = a.getBoolean(R.styleable.TagCloudView_tcvShowEndText, DEFAULT_SHOW_END_TEXT);
        endText = a.getString(R.styleable.TagCloudView_tcvEndText);
        tagResId = a.getResourceId(R.styleable.TagCloudView_tcvTagResId, DEFAULT_TAG_LAYOUT);
        tagIconSrc = a.getResourceId(R.styleable.TagCloudView_tcvTagIconSrc, DEFAULT_TAG_ICON);
        tagRecruitValue = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvTagRecruitValue, DisplayUtils.dip2px(5));
        a.recycle();
    }

    // 单行且不可点击时拦截子标签的触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With single-line mode and tag clicks off, touches are intercepted before they reach the
        // tags.
        return (!canTagClick && singleLine) || super.onInterceptTouchEvent(ev);
    }

    // 子标签的布局已在onMeasure中完成
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMS, int heightMS) {
        // Tags are placed here in every height mode, since onLayout is empty; an EXACTLY height
        // keeps its given size.
        int offsetX = 0;
        // Only affects the height when there are no children, since both layout methods set the
        // row bottom from the first child.
        int offsetY = itemBorderVertical;
        viewWidth = MeasureSpec.getSize(widthMS);
        // 测量子元素
        measureChildren(widthMS, heightMS);
        // 是否需要添加尾标签
        measureEndViews(widthMS, heightMS);

        // 计算测量数据
        int totalHeight;
        if (singleLine) {
            totalHeight = layoutSingleLine(offsetX, offsetY);
        } else {
            totalHeight = layoutMultiLine(offsetX, offsetY);
        }

        // Non-exact heights take the total from the layout pass, even when it exceeds an AT_MOST
        // limit.
        setMeasuredDimension(viewWidth, MeasureSpec.getMode(heightMS) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMS) : totalHeight);
    }

    /**
     * The end views have no TAG_ITEM_MARK, so layoutSingleLine never places them in the loop and
     * getTextTotalWidth skips them. Those of the last pass are taken out first, and they are
     * added without asking for another layout, so each pass holds one of each.
     */
    private void measureEndViews(int widthMS, int heightMS) {
        // Iterating from the end keeps the remaining indices valid while views are removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() == null || (Integer) child.getTag() != TAG_ITEM_MARK) {
                removeViewInLayout(child);
            }
        }
        if (!singleLine) {
            return;
        }
        if (showRightImg) {
            rightImage = new ImageView(getContext());
            rightImage.setImageResource(rightResId);
            rightImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            measureChild(rightImage, widthMS, heightMS);
            rightImageWidth = rightImage.getMeasuredWidth();
            rightImageHeight = rightImage.getMeasuredHeight();
            addViewInLayout(rightImage, -1, rightImage.getLayoutParams(), true);
        }
        if (showEndText) {
            // A null or empty custom end text falls back to the default ellipsis text.
            String rightText = (endText != null && !endText.equals("")) ? endText : DEFAULT_END_TEXT;
            endTag = createTagHolder(-1, rightText);
            measureChild(endTag.root, widthMS, heightMS);
            endTextHeight = endTag.root.getMeasuredHeight();
            endTextWidth = endTag.root.getMeasuredWidth();
            addViewInLayout(endTag.root, -1, endTag.root.getLayoutParams(), true);
        }
    }

    /**
     * layout single line tags.
     */
    private int layoutSingleLine(int offsetX, int offsetY) {
        int currentX = offsetX + border;
        int currentY = offsetY;
        // When all tags fit beside the icon, the end text is dropped and its width no longer
        // reserved; four 100 px tags with border 6 and spacing 8 total 440, which exceeds 380
        // minus a 24 px icon, so the end tag stays.
        if (getTextTotalWidth() < viewWidth - rightImageWidth) {
            endTag = null;
            endTextWidth = 0;
        }
        int width;
        int height;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            // Every tag in the row shares the bottom line set from the first child's height plus
            // border.
            if (i == 0) {
                currentX += width;
                currentY = height + border;
            } else {
                currentX += width + itemBorderHorizontal;
            }

            // 如果是TextView 回掉，修改过尺寸
            if (child.getTag() != null && (Integer) child.getTag() == TAG_ITEM_MARK) {
                // 考虑end_tag的最大空间 & right_img的最大空间
                if (currentX + itemBorderHorizontal + border * 2 + endTextWidth + rightImageWidth >= viewWidth) {
                    // Undoes this tag's advance and stops, so it and later tags are never laid
                    // out: with viewWidth 380, border 6, spacing 8, end text 30 and icon 24, the
                    // third 100 px tag reaches 322, and 322 + 8 + 12 + 30 + 24 = 396 ≥ 380, so
                    // currentX falls back to 216.
                    currentX -= (width + border);
                    break;
                }
                // Left and right are shifted by itemBorderVertical; the box spans the measured
                // width and ends at the row bottom.
                child.layout(currentX - width + itemBorderVertical, currentY - height, currentX +
                        itemBorderVertical, currentY);
            }
        }
        // Placed just after the last tag that fit, bottom-aligned with the tags.
        if (endTag != null) {
            // The root is the added child; the text view may sit inside it.
            endTag.root.layout(currentX + border + itemBorderVertical, currentY - endTextHeight, currentX + border +
                    itemBorderVertical + endTextWidth, currentY);
        }
        currentY += border;
        if (rightImage != null) {
            // Right-aligned one border in from the edge and centred in the final height: a 40 px
            // first tag with border 6 gives height 52, so a 24 px icon sits from 14 to 38.
            rightImage.layout(viewWidth - rightImageWidth - border, (currentY - rightImageHeight) / 2,
                    viewWidth - border, (currentY - rightImageHeight) / 2 + rightImageHeight);
        }
        return currentY;
    }

    /**
     * Each tag advances by border plus its width and wraps when the right edge plus spacing and
     * border passes viewWidth; with viewWidth 300, border 6, spacing 8, recruit 10 and 120 px
     * tags, the first spans 14 to 136, the second 150 to 272, and the third would reach 408, so it
     * wraps to 14 to 136 one row lower.
     */
    private int layoutMultiLine(int offsetX, int offsetY) {
        int currentX = offsetX;
        int currentY = offsetY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // tagRecruitValue widens each slot; the laid-out box is this width minus
            // itemBorderHorizontal, which can differ from the measured width.
            int width = child.getMeasuredWidth() + tagRecruitValue;
            int height = child.getMeasuredHeight();

            // 先试探目的地
            currentX += border + width;
            // 注意初始化currentY
            if (i == 0) {
                currentY = height + border;
            }
            // 布局的时候, 再加上横向的item间距, 因为内容的真实边界就是在item间距里
            if (currentX + itemBorderHorizontal + border > viewWidth) {
                // Row height comes from the wrapping tag alone, so rows assume tags of similar
                // height. A first tag too wide for the row also takes this branch and lands on the
                // second row.
                currentY += height + itemBorderVertical;
                child.layout(border + itemBorderHorizontal, currentY - height, border + width, currentY);
                currentX = border + width;
            } else {
                child.layout(currentX - width + itemBorderHorizontal, currentY - height, currentX, currentY);
            }
        }

        // 自加高度, 默认高度计算
        int totalHeight = currentY + border + tagRecruitValue;
        // Adds the bottom border and tagRecruitValue below the last row; with no children the
        // height is itemBorderVertical plus both.
        return totalHeight;
    }

    /**
     * Sums marked tag widths plus one border each, then adds two horizontal spacings: four 100 px
     * tags with border 6 and spacing 8 give 440. With no children it returns 0 without the
     * spacings.
     */
    private int getTextTotalWidth() {
        int totalWidth = 0;
        if (getChildCount() == 0) {
            return totalWidth;
        }
        int width;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() == null || (Integer) child.getTag() != TAG_ITEM_MARK) {
                continue;
            }
            width = child.getMeasuredWidth();
            totalWidth += width + border;
        }
        return totalWidth + itemBorderHorizontal * 2;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * Replaces all tags; keys run from 0 to size minus 1 in list order. A null or empty list
     * leaves the view empty.
     */
    public void setTags(List<TagVO> vos) {
        tagHolders.clear();
        removeAllViews();
        if (vos != null && vos.size() > 0) {
            for (int i = 0; i < vos.size(); i++) {
                TagVO vo = vos.get(i);
                addTag(i, vo.text, vo.checked);
            }
        }
        postInvalidate();
    }

    /**
     * Append unchecked sub tag
     */
    public void appendTag(String newTag) {
        appendTag(newTag, false);
    }

    /**
     * Append sub tag(TextView)
     */
    public void appendTag(String newTag, boolean check) {
        // Uses the holder count as the key, so after setTags with three tags the next key is 3.
        int index = tagHolders.size();
        addTag(index, newTag, check);
    }

    public void addTag(final int index, String newTag, boolean check) {
        TagVH tagVH = createTagHolder(index, newTag);
        tagVH.root.setTag(TAG_ITEM_MARK);
        if (tagVH.iconView != null) {
            tagVH.iconView.setVisibility(check ? VISIBLE : INVISIBLE);
        }
        addView(tagVH.root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A key already in use replaces the stored holder while the earlier view stays a child.
        tagHolders.append(index, tagVH);
    }

    public void checkItemTag(int position, boolean checked) {
        TagVH tagVH = tagHolders.get(position);
        if (tagVH.iconView != null) {
            tagVH.iconView.setVisibility(checked ? VISIBLE : INVISIBLE);
        }
    }

    private TagVH createTagHolder(final int index, String newTag) {
        TagVH tagVH = new TagVH(inflater, tagResId, this);

        if (tagVH.iconView != null) {
            tagVH.iconView.setImageResource(tagIconSrc);
            tagVH.iconView.setVisibility(INVISIBLE);
        }
        // 默认layout的属性不做控制
        if (tagResId != DEFAULT_TAG_LAYOUT) {
            // Each styling attribute is applied only when it differs from its default.
            if (tagBackgroundRes != DEFAULT_TAG_BACKGROUND) {
                tagVH.textView.setBackgroundResource(tagBackgroundRes);
            }
            if (textSize != DEFAULT_TEXT_SIZE) {
                tagVH.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            if (textColor != DEFAULT_TEXT_COLOR) {
                tagVH.textView.setTextColor(textColor);
            }
        }
        tagVH.textView.setText(newTag);
        // The listener is read at click time, so one set after tags are added still receives
        // clicks.
        tagVH.textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(index);
                }
            }
        });
        return tagVH;
    }

    /**
     * Set single line mode. any tags will display in one line.
     *
     * @param singleLine true,false
     */
    public void singleLine(boolean singleLine) {
        this.singleLine = singleLine;
        // Requests a new measure, where end views are rebuilt or removed for the new mode.
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public interface OnTagItemChangeListener {
        void onTagItemChange(int position);
    }

    final static class TagVH {
        View root;
        TextView textView;
        ImageView iconView;

        public TagVH(LayoutInflater inflater, @LayoutRes int tagLayout, ViewGroup root) {
            // Inflated with this view group for layout params but not attached; callers add it.
            this.root = inflater.inflate(tagLayout, root, false);
            View temp = this.root.findViewById(R.id.tag);
            // Without an R.id.tag child, the root itself must be the TextView.
            this.textView = (TextView) (temp != null ? temp : this.root);

            // The icon is optional; holders without R.id.tag_icon skip the check state.
            temp = this.root.findViewById(R.id.tag_icon);
            if (temp != null) {
                this.iconView = (ImageView) temp;
            }
        }
    }

    public static class TagVO {
        public String text;
        public boolean checked;

        public TagVO(String text) {
            this.text = text;
            this.checked = false;
        }

        public TagVO(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }
    }
}
