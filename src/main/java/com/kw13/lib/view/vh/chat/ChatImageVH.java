/*
 * Shows a chat image message clipped to a nine-patch bubble shape. The constructor decodes the
 * bubble resource once and caps images at a third of the screen width and a quarter of the screen
 * height. Each bind first shows the bubble as a placeholder, then loads the URL through
 * ImageLoader with a transformation that sizes the bitmap and masks it with the bubble. Tapping
 * opens the adapter's image preview, and a successful load can scroll the chat to the bottom once.
 */
package com.kw13.lib.view.vh.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ImageLoader;
import com.kw13.lib.R;
import com.kw13.lib.model.MessageBean;
import com.kw13.lib.view.adapter.ChatRecyclerAdapter;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;

public class ChatImageVH extends ChatMessageBaseVH {
    private ImageView imageShow;
    private NinePatch ninePatch;
    private Drawable placeholder;
    private int maxWidth;
    private int maxHeight;

    public ChatImageVH(ChatRecyclerAdapter adapter, View itemView, @DrawableRes int ninePatchRes) {
        super(adapter, itemView);
        // The bubble resource doubles as the placeholder, so the slot already has the bubble's
        // shape while the image loads.
        placeholder = ContextCompat.getDrawable(context, ninePatchRes);

        imageShow = (ImageView) itemView.findViewById(R.id.image_show);
        imageShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSafeAdapter(new Callback() {
                    @Override
                    public void call(ChatRecyclerAdapter adapter) {
                        // The position is read at click time, so the item currently bound to this
                        // holder is previewed even after rebinding.
                        adapter.previewImage(adapter.getItem(getAdapterPosition()).getImage());
                    }
                });
            }
        });
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), ninePatchRes);
        // The resource's nine-patch chunk tells NinePatch which regions stretch when the bubble is
        // drawn at the image's size.
        ninePatch = new NinePatch(bmp, bmp.getNinePatchChunk(), null);
        maxWidth = DisplayUtils.getScreenWidth() / 3;
        maxHeight = DisplayUtils.getScreenHeight() / 4;
    }

    @Override
    public void onBindViewHolder(final MessageBean bean, int position) {
        imageShow.setImageDrawable(placeholder);
        String imageUrl = bean.getImage();
        ImageLoader.get().transformation(new NinePatchMaskTransform(maxWidth, maxHeight, ninePatch))
                .load(imageUrl)
                .into(imageShow, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        getSafeAdapter(new Callback() {
                            @Override
                            public void call(ChatRecyclerAdapter adapter) {
                                if (bean.isScrollToBottom()) {
                                    adapter.scrollToBottom(true);
                                    // Clearing the flag makes the scroll happen once per message,
                                    // not on every later rebind.
                                    bean.setScrollToBottom(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    static class NinePatchMaskTransform implements Transformation {
        private WeakReference<NinePatch> patchRef;
        private int maxWidth;
        private int maxHeight;

        NinePatchMaskTransform(int maxWidth, int maxHeight, NinePatch ninePatch) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            patchRef = new WeakReference<>(ninePatch);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            NinePatch ninePatch = patchRef.get();
            if (ninePatch == null) {
                return null;
            }
            int width = 100;
            int height = 100;
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            if (sourceHeight != 0) {
                Double radio = 1d * sourceWidth / sourceHeight;
                // Landscape or square images take the full maximum width and portrait ones the
                // full maximum height, keeping the aspect ratio. For example, with maxWidth 360,
                // an 800x400 source gives radio 2.0 and a 360x180 bitmap.
                if (sourceWidth >= sourceHeight) {
                    width = maxWidth;
                    height = (int) (width / radio);
                } else {
                    height = maxHeight;
                    width = (int) (radio * height);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            Rect dst = new Rect(0, 0, width, height);
            Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
            paint.setAntiAlias(true);
            // 设置两张图片相交时的模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // canvas将样式画在dst的连续Bitmap bitmap上
            ninePatch = patchRef.get();
            if (ninePatch == null) {
                return null;
            }
            // The bubble is drawn first, and SRC_IN then keeps the photo only where the bubble is
            // opaque, so the photo takes the bubble's outline.
            ninePatch.draw(canvas, dst);
            canvas.drawBitmap(source, src, dst, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            source.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache transformed results; it is a fixed string and does
            // not change with maxWidth or maxHeight.
            return "RoundConcer";
        }
    }
}
