/*
 * Builds a horizontal list-row view in code: an optional icon, a single-line title, a
 * right-aligned value that takes the spare width, an optional secondary image and a trailing
 * arrow. A line is drawn along the top or bottom edge. Constructors that receive attributes let
 * Barber fill the fields first; initViews then creates the children in row order, and bindData
 * pushes the field values into them. The public setters change the secondary image, its size and
 * the value text after construction.
 */
package com.kw13.patient.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.CheckUtils;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.patient.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.sweers.barber.Barber;

public class CommonItemLayout extends LinearLayout {

    /**
     * Divider codes compared against the string read from the dividerType attribute.
     */
    private static final String DIVIDER_NONE = "0";
    private static final String DIVIDER_TOP  = "1";
    private static final String DIVIDER_BOTTOM  = "2";
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private ImageView icon;
    private ImageView subImageView;

    Drawable iconDrawable = null;
    @NonNull
    String title;
    @NonNull
    String value;
    boolean subImageCircle = false;
    Drawable subImage;

    /**
     * Negative means no explicit size, so the setters leave WRAP_CONTENT in place.
     */
    @NonNull
    float subImageHeight = -1;
    @NonNull
    float subImageWidth = -1;

    @NonNull
    boolean arrowVisible = true;
    // "0" = no divider, "1" = top divider, anything else = bottom divider
    @NonNull
    String dividerType = DIVIDER_TOP;

    private Paint dividerPaint;


    /**
     * No attributes are read here, so title and value stay null and the field defaults apply.
     */
    public CommonItemLayout(Context context) {
        super(context);
        this.initViews();
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initViews, because createSubImageView and bindData read the fields
        // Barber writes.
        Barber.style(this, attrs, R.styleable.CommonItemLayout, defStyleAttr);
        this.initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Barber.style(this, attrs, R.styleable.CommonItemLayout, defStyleAttr, defStyleRes);
        this.initViews();
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so no default style is looked up in the theme.
        this(context, attrs, 0);
    }

    private void initViews() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Pads 16dp on the left and right and 15dp on the top and bottom, converted to pixels by
        // DisplayUtils.dip2px.
        setPadding(DisplayUtils.dip2px(16),
                   DisplayUtils.dip2px(15),
                   DisplayUtils.dip2px(16),
                   DisplayUtils.dip2px(15));

        setShowDividers(SHOW_DIVIDER_END);
        setDividerPadding(1);
        // Paint used by onDraw; its default stroke width of zero draws a one-pixel hairline.
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.line_gray_color));
        // Creation order fixes the child order: icon, title, value, secondary image, arrow.
        createIconView();
        createTitleView();
        createValueView();
        createSubImageView();
        createArrowView();
        bindData();
    }

    private void bindData() {
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
            icon.setVisibility(VISIBLE);
        } else {
            icon.setVisibility(GONE);
        }

        titleView.setText(title);
        // Size is applied before the drawable; the setters skip sizes that are not positive.
        setSubImageWidth(subImageWidth);
        setSubImageHeight(subImageHeight);
        setSubImage(subImage);

        setValue(value);
        // GONE rather than INVISIBLE, so a hidden arrow frees its width for the value.
        arrowView.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    private void createIconView() {
        icon = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(25),
                                                                         DisplayUtils.dip2px(25));
        params.rightMargin = DisplayUtils.dip2px(16);
        icon.setLayoutParams(params);
        // Stretches any drawable to the fixed 25dp square without keeping its aspect ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(icon);
    }

    private void createTitleView() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(params);
        ViewUtils.setTextSize(titleView,
                              getResources().getDimension(R.dimen.text_size_m));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
    }

    private void createSubImageView() {


        // subImageCircle is read only here, so it must be set before initViews runs; the view type
        // cannot be switched later.
        subImageView = subImageCircle ? new CircleImageView(getContext()) : new ImageView(getContext());


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dip2px(10);
        subImageView.setLayoutParams(params);
        addView(subImageView);
    }

    private void createValueView() {
        valueView = new TextView(getContext());
        // Zero width with weight 1 makes the value absorb all leftover row width, which pushes the
        // secondary image and arrow to the right end; RIGHT gravity keeps its text against them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = DisplayUtils.dip2px(10);
        valueView.setGravity(Gravity.RIGHT);
        valueView.setLayoutParams(params);
        ViewUtils.setTextSize(valueView,
                              getResources().getDimension(R.dimen.text_size_m));
        valueView.setTextColor(getResources().getColor(R.color.text_gray));
        valueView.setSingleLine();
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        addView(valueView);
    }

    private void createArrowView() {
        arrowView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowView.setLayoutParams(params);
        arrowView.setImageResource(R.drawable.ic_arrow_right_gray);
        addView(arrowView);
    }

    public void setSubImage(Drawable drawable) {
        this.subImage = drawable;
        // A null drawable is stored but leaves whatever image the view already shows.
        if (subImage != null)
            subImageView.setImageDrawable(drawable);
    }

    public void setSubImageWidth(float subImageWidth) {
        // Width arrives in pixels from getDimension and is truncated, for example 72.6 becomes 72;
        // zero or the default -1 leaves the existing width.
        if (subImageWidth > 0)
            subImageView.getLayoutParams().width = (int) subImageWidth;
    }

    public void setSubImageHeight(float subImageHeight) {
        if (subImageHeight > 0)
            subImageView.getLayoutParams().height = (int) subImageHeight;
    }

    public void setValue(String text) {
        this.value = text;
        // The field is updated even when CheckUtils.isAvailable rejects the text. In that case the
        // view keeps its previous text, so getValue can differ from what is displayed.
        if (CheckUtils.isAvailable(this.value)) {
            valueView.setText(value);
        }
    }

    public ImageView getImageView() {
        return icon;
    }

    /**
     * Returns the secondary image view, which is a CircleImageView when subImageCircle was set.
     */
    public ImageView getSubImageShow(){
        return subImageView;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Children are drawn after onDraw, so they paint over this line where they overlap.
        if (!DIVIDER_NONE.equals(dividerType)) {
            // The line's endpoints come from the canvas clip bounds, not from the view's width and
            // height.
            Rect bounds = canvas.getClipBounds();
            if (DIVIDER_TOP.equals(dividerType)) {
                canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, dividerPaint);
            } else {
                canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, dividerPaint);

            }
        }

    }
}
