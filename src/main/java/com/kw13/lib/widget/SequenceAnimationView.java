/*
 * Draws a recording indicator: an elapsed-time label flanked by two groups of five vertical bars
 * whose heights rotate each time the view redraws. start() posts a tick every 300 ms on the
 * creating thread's looper; each tick sends the elapsed whole seconds to MyHandler, which stores
 * them and invalidates, and each onDraw advances both bar patterns one phase. stop() only raises a
 * flag, and the next tick sends the finish message, which reports the last shown seconds to the
 * stop listener. Past 60 seconds the ticks end on their own with the same finish message.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.kw13.lib.R;

import java.lang.ref.WeakReference;

/**
 * 语音动画
 */

public class SequenceAnimationView extends View {

    /**
     * Receives the elapsed whole seconds last shown, not a figure measured at the moment of
     * stopping.
     */
    public interface OnAudioAnimStopListener {
        void onAudioAnimStop(int useTime);
    }

    /**
     * Message codes handled by MyHandler: progress carries the seconds in arg1, finish carries
     * nothing.
     */
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_FINISH = 1;

    /**
     * Holds the view only weakly so queued messages do not keep a detached view alive; once the
     * view has been collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference<SequenceAnimationView> viewRef;

        MyHandler(SequenceAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception thrown while updating or by the listener is caught here and dropped.
            try {
                SequenceAnimationView view = viewRef.get();
                if (view != null) {
                    switch (msg.what) {
                        case MSG_PROGRESS:
                            // Only the stored seconds change here; the bars advance in onDraw,
                            // which this invalidate triggers.
                            view.elapsedSeconds = msg.arg1;
                            view.invalidate();
                            break;
                        case MSG_FINISH:
                            if (view.stopListener != null) {
                                view.stopListener.onAudioAnimStop(view.elapsedSeconds);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * handler delivers progress and finish messages to the view and timerHandler runs the
     * repeating tick; both use the looper of the thread that built the view.
     */
    private MyHandler handler;
    private Handler timerHandler;
    private Paint linePaint;
    private Paint textPaint;
    private OnAudioAnimStopListener stopListener;
    /**
     * Upper bound in seconds; a tick that finds more time than this ends the run.
     */
    private final int maxSeconds = 60;
    //动画移动位置
    private static final int LINE_GROUP_COUNT = 5;
    /**
     * Both are 10 px; the static block steps bar x positions by SEGMENT_LENGTH.
     */
    private static final int SEGMENT_SPACING = 10;
    private static final int SEGMENT_LENGTH = 10;
    /**
     * Bar geometry shared by all instances and filled once by the static block: indexes 0 to 4 are
     * the left group and 5 to 9 the right; only five y pairs exist, and each phase method picks
     * which pair a bar uses.
     */
    private static int[] lineStartX = new int[LINE_GROUP_COUNT * 2];
    private static int[] lineEndX = new int[LINE_GROUP_COUNT * 2];
    private static int[] lineStartY = new int[LINE_GROUP_COUNT];
    private static int[] lineEndY = new int[LINE_GROUP_COUNT];
    /**
     * Used in the static block as the 3 px height step between neighbouring bars.
     */
    private static final int PHASE_COUNT = 3;
    private static final int MAX_DISPLAY_STEPS = 30;
    /**
     * step cycles 1 to 5 upward in drawWave and linePhase cycles downward in drawShift; both move
     * one phase per onDraw.
     */
    private int step;
    private int linePhase;

    static {
        // Worked values: lineStartX 0, 10, 20, 30, 40; lineStartY 0, 3, 6, 9, 12; lineEndY 34, 31,
        // 28, 25, 22; so y pair k spans 3k to 34 - 3k, and every bar is vertical because lineEndX
        // copies lineStartX.
        for (int i = 0; i < LINE_GROUP_COUNT; i++) {
            if (i == 0) {
                lineStartX[i] = SEGMENT_SPACING * i;
                lineStartY[i] = 0;
                lineEndY[i] = 34;
            } else {
                lineStartX[i] = lineStartX[i - 1] + SEGMENT_LENGTH;
                lineStartY[i] = lineStartY[i - 1] + PHASE_COUNT;
                lineEndY[i] = lineEndY[i - 1] - PHASE_COUNT;
            }
            lineEndX[i] = lineStartX[i];
        }
        // The right group starts 60 px past the last left bar, at 100, then 110, 120, 130 and 140;
        // drawShift moves it further right by the time text width.
        for (int i = LINE_GROUP_COUNT; i < LINE_GROUP_COUNT * 2; i++) {
            if (i == LINE_GROUP_COUNT) {
                lineStartX[i] = lineStartX[i - 1] + SEGMENT_LENGTH * 6;
            } else {
                lineStartX[i] = lineStartX[i - 1] + SEGMENT_LENGTH;
            }
            lineEndX[i] = lineStartX[i];
        }
    }

    private Rect textBounds;

    /**
     * Starting as stopped and idle lets the first start() take the fresh-run branch.
     */
    private boolean stopRequested = true;
    private boolean running = false;
    private long startTime = 0;
    private int elapsedSeconds = 0;

    public SequenceAnimationView(Context context) {
        super(context);
        init();
    }

    public SequenceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SequenceAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SequenceAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        handler = new MyHandler(this);
        // Looper.myLooper() is the looper of the thread constructing the view, so every tick runs
        // there.
        timerHandler = new Handler(Looper.myLooper());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.theme));
        linePaint.setStrokeWidth(4f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        textPaint.setTextSize(28f);
        textBounds = new Rect();
        // Bounds of a sample label are measured once and reused for measuring, centering the text
        // and offsetting the right bar group.
        textPaint.getTextBounds("00:00", 0, "00:00".length(), textBounds);

        running = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            // Wrap-content width: two side areas of 40 + 4 stroke + 30 = 74 px each plus the text
            // width and padding, e.g. 148 + 60 = 208 for a 60 px label before padding.
            result = (int) ((40f + linePaint.getStrokeWidth() + 30f) * 2 + textBounds.width() + getPaddingLeft() + getPaddingRight());
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            // Height covers the tallest bar span, 34 px, or the text, whichever is taller, plus
            // padding.
            result = Math.max(34, textBounds.height()) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 设置动画停止监听
     */
    public void setOnAudioAnimStopListener(OnAudioAnimStopListener listener) {
        this.stopListener = listener;
    }


    /**
     * 开始动画
     */
    public void start() {
        // A second start while running is ignored, so the start time and phase counters are not
        // reset mid-run. A run whose stop still waits for its tick is finished now instead, and
        // a new run starts.
        if (running && !stopRequested) {
            System.out.println("正在运行！");
        } else {
            if (running) {
                // Dropping the old tick keeps two tick loops from running at once; the finish
                // message is queued ahead of the new run's first progress message, so it still
                // reports the old run's seconds.
                timerHandler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(MSG_FINISH);
            }
            running = true;
            stopRequested = false;

            // Phases restart at 1 so each run's bars begin from the same pattern.
            startTime = System.currentTimeMillis();
            step = 1;
            linePhase = 1;
            timerHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    // stop() is noticed only here, so the finish message can lag stop() by up to
                    // 300 ms, and the listener gets the seconds from the last progress tick.
                    if (stopRequested) {
                        msg.what = MSG_FINISH;
                        handler.sendMessage(msg);
                        running = false;
                    } else {
                        long msUsedTime = (System.currentTimeMillis() - startTime);
                        long secUsedTime = msUsedTime / 1000;
                        // Whole seconds come from integer division, e.g. 2,950 ms gives 2; the
                        // check uses <= so a tick reporting 60 is still sent, and the run ends at
                        // the first tick at 61 seconds.
                        if (secUsedTime <= maxSeconds) {
                            msg.what = MSG_PROGRESS;
                            msg.arg1 = (int) secUsedTime;
                            handler.sendMessage(msg);
                            // Re-posting this same runnable keeps the loop going; both ending
                            // branches skip it.
                            timerHandler.postDelayed(this, 300);
                        } else {
                            msg.what = MSG_FINISH;
                            handler.sendMessage(msg);
                            // Clearing running after a self-timed finish lets the next start()
                            // take the fresh-run branch without sending a second finish.
                            running = false;
                        }
                    }
                }
            });

        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Does not cancel the tick or redraw; the pending tick sees the flag, sends the finish
        // message and clears running, and with no run active only the flag changes.
        stopRequested = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制转动状态
        drawShift(canvas);
        //绘制时间
        drawTime(canvas);
        //绘制振幅
        drawWave(canvas);
    }

    private void drawTime(Canvas canvas) {
        // x centers the label horizontally; y is the baseline placed so the measured text box sits
        // centered vertically.
        canvas.drawText(getUseTime(), (getMeasuredWidth() - textBounds.width()) / 2, (getMeasuredHeight() - textBounds.height()) / 2 + textBounds.height(), textPaint);
    }

    private void drawWave(Canvas canvas) {
        // Wraps back to phase 1 after 5, so the left bars repeat every five draws.
        if (step > LINE_GROUP_COUNT) {
            step = 1;
        }

        switch (step) {
            case 1:
                wavePhase1(canvas);
                break;
            case 2:
                wavePhase2(canvas);
                break;
            case 3:
                wavePhase3(canvas);
                break;
            case 4:
                wavePhase4(canvas);
                break;
            case 5:
                wavePhase5(canvas);
                break;
            default:
                break;
        }
        // Advancing here ties the animation to redraws, not to time: every onDraw, including ones
        // not caused by a tick, moves the pattern.
        step++;
    }

    private void drawShift(Canvas canvas) {
        // Runs 1, 5, 4, 3, 2 and repeats; because the shiftPhase numbering runs the mirror way,
        // each right bar still moves to the next y pair on each draw, as the left bars do.
        if (linePhase < 1) {
            linePhase = LINE_GROUP_COUNT;
        }
        // With the wrap width 148 + w and no padding, the label spans 74 to 74 + w and the right
        // bars 100 + w to 140 + w, so the bars stay clear of it.
        int timeTextWidth = textBounds.width();
        switch (linePhase) {
            case 1:
                shiftPhase1(canvas, timeTextWidth);
                break;
            case 2:
                shiftPhase2(canvas, timeTextWidth);
                break;
            case 3:
                shiftPhase3(canvas, timeTextWidth);
                break;
            case 4:
                shiftPhase4(canvas, timeTextWidth);
                break;
            case 5:
                shiftPhase5(canvas, timeTextWidth);
                break;
            default:
                break;
        }
        linePhase--;
    }

    /**
     * In wavePhaseN, bar i uses y pair (i + N - 1) mod 5, e.g. in phase 2 bar 4 gets pair 0, the
     * tallest span 0 to 34.
     */
    private void wavePhase1(Canvas canvas) {
        canvas.drawLine(lineStartX[0], lineStartY[0], lineEndX[0], lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[1], lineStartY[1], lineEndX[1], lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[2], lineStartY[2], lineEndX[2], lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[3], lineStartY[3], lineEndX[3], lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[4], lineStartY[4], lineEndX[4], lineEndY[4], linePaint);
    }

    private void wavePhase2(Canvas canvas) {
        canvas.drawLine(lineStartX[0], lineStartY[1], lineEndX[0], lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[1], lineStartY[2], lineEndX[1], lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[2], lineStartY[3], lineEndX[2], lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[3], lineStartY[4], lineEndX[3], lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[4], lineStartY[0], lineEndX[4], lineEndY[0], linePaint);
    }

    private void wavePhase3(Canvas canvas) {
        canvas.drawLine(lineStartX[0], lineStartY[2], lineEndX[0], lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[1], lineStartY[3], lineEndX[1], lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[2], lineStartY[4], lineEndX[2], lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[3], lineStartY[0], lineEndX[3], lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[4], lineStartY[1], lineEndX[4], lineEndY[1], linePaint);
    }

    private void wavePhase4(Canvas canvas) {
        canvas.drawLine(lineStartX[0], lineStartY[3], lineEndX[0], lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[1], lineStartY[4], lineEndX[1], lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[2], lineStartY[0], lineEndX[2], lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[3], lineStartY[1], lineEndX[3], lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[4], lineStartY[2], lineEndX[4], lineEndY[2], linePaint);
    }

    private void wavePhase5(Canvas canvas) {
        canvas.drawLine(lineStartX[0], lineStartY[4], lineEndX[0], lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[1], lineStartY[0], lineEndX[1], lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[2], lineStartY[1], lineEndX[2], lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[3], lineStartY[2], lineEndX[3], lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[4], lineStartY[3], lineEndX[4], lineEndY[3], linePaint);
    }

    /**
     * In shiftPhaseN, right bar 5 + j uses y pair (5 - N - j) mod 5, so phase 1 mirrors the left
     * group's phase 1 with the tallest bar at the far right.
     */
    private void shiftPhase1(Canvas canvas, int timeTextWidth) {
        canvas.drawLine(lineStartX[5] + timeTextWidth, lineStartY[4], lineEndX[5] + timeTextWidth, lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[6] + timeTextWidth, lineStartY[3], lineEndX[6] + timeTextWidth, lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[7] + timeTextWidth, lineStartY[2], lineEndX[7] + timeTextWidth, lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[8] + timeTextWidth, lineStartY[1], lineEndX[8] + timeTextWidth, lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[9] + timeTextWidth, lineStartY[0], lineEndX[9] + timeTextWidth, lineEndY[0], linePaint);
    }
    private void shiftPhase2(Canvas canvas, int timeTextWidth) {
        canvas.drawLine(lineStartX[5] + timeTextWidth, lineStartY[3], lineEndX[5] + timeTextWidth, lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[6] + timeTextWidth, lineStartY[2], lineEndX[6] + timeTextWidth, lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[7] + timeTextWidth, lineStartY[1], lineEndX[7] + timeTextWidth, lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[8] + timeTextWidth, lineStartY[0], lineEndX[8] + timeTextWidth, lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[9] + timeTextWidth, lineStartY[4], lineEndX[9] + timeTextWidth, lineEndY[4], linePaint);
    }

    private void shiftPhase3(Canvas canvas, int timeTextWidth) {
        canvas.drawLine(lineStartX[5] + timeTextWidth, lineStartY[2], lineEndX[5] + timeTextWidth, lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[6] + timeTextWidth, lineStartY[1], lineEndX[6] + timeTextWidth, lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[7] + timeTextWidth, lineStartY[0], lineEndX[7] + timeTextWidth, lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[8] + timeTextWidth, lineStartY[4], lineEndX[8] + timeTextWidth, lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[9] + timeTextWidth, lineStartY[3], lineEndX[9] + timeTextWidth, lineEndY[3], linePaint);
    }
    private void shiftPhase4(Canvas canvas, int timeTextWidth) {
        canvas.drawLine(lineStartX[5] + timeTextWidth, lineStartY[1], lineEndX[5] + timeTextWidth, lineEndY[1], linePaint);
        canvas.drawLine(lineStartX[6] + timeTextWidth, lineStartY[0], lineEndX[6] + timeTextWidth, lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[7] + timeTextWidth, lineStartY[4], lineEndX[7] + timeTextWidth, lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[8] + timeTextWidth, lineStartY[3], lineEndX[8] + timeTextWidth, lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[9] + timeTextWidth, lineStartY[2], lineEndX[9] + timeTextWidth, lineEndY[2], linePaint);
    }


    private void shiftPhase5(Canvas canvas, int timeTextWidth) {
        canvas.drawLine(lineStartX[5] + timeTextWidth, lineStartY[0], lineEndX[5] + timeTextWidth, lineEndY[0], linePaint);
        canvas.drawLine(lineStartX[6] + timeTextWidth, lineStartY[4], lineEndX[6] + timeTextWidth, lineEndY[4], linePaint);
        canvas.drawLine(lineStartX[7] + timeTextWidth, lineStartY[3], lineEndX[7] + timeTextWidth, lineEndY[3], linePaint);
        canvas.drawLine(lineStartX[8] + timeTextWidth, lineStartY[2], lineEndX[8] + timeTextWidth, lineEndY[2], linePaint);
        canvas.drawLine(lineStartX[9] + timeTextWidth, lineStartY[1], lineEndX[9] + timeTextWidth, lineEndY[1], linePaint);

    }

    public String getUseTime() {
        // Formats whole seconds as minutes and seconds up to one minute, e.g. 7 gives 00:07 and 42
        // gives 00:42; 60 and any larger value show 01:00.
        return elapsedSeconds < 10 ? "00:0" + elapsedSeconds : elapsedSeconds < 60 ? "00:" + elapsedSeconds : "01:00";
    }
}
