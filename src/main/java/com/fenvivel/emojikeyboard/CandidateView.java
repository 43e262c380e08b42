/*
 * Draws a horizontally scrollable strip of text candidates and lets the user pick one by touch.
 * setCandidates copies the list, resets scrolling and runs onDraw with a null canvas so that
 * totalWidth is measured before any real draw. Each onDraw pass lays the candidates out left to
 * right, records which one lies under touchX and steps the scroll position 20 pixels toward
 * targetScrollX. Touches go first to a GestureDetector whose CandidateGestureListener drags the
 * strip and sets scrolled. Otherwise onTouchEvent passes the highlighted index to
 * SoftKeyboard.pickSuggestionManually, so a pick relies on a draw having run after the touch.
 */
package com.fenvivel.emojikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示候选词的View。
 */
public final class CandidateView extends View {
    /** 左右拖动的手势监听。  */
    private final GestureDetector gestureDetector;
    /** 选中后的背景。 */
    private Drawable selector;
    /** 候选词文字颜色。 */
    private int textColor;
    /** 正确的候选词颜色。 */
    private int typedColor;
    /** 分隔线颜色。 */
    private int dividerColor;
    /** 上下间距。 */
    private int verticalPadding;
    /** 软键盘。 */
    private SoftKeyboard keyboard;

    /** 当前显示的候选词列表。 */
    private List candidates;

    /** 目标滚动位置。 */
    int targetScrollX;
    /** 候选词总宽度。 */
    int totalWidth;

    /** 触摸的X位置。 */
    private int touchX = -1;
    /** 高亮的候选位置索引。 */
    private int highlightedIndex;
    /** 点击的候选词是否有效。 */
    private boolean typedWordValid;

    /**
     * Background padding, read lazily on the first draw and reused afterwards.
     */
    private Rect padding;
    /**
     * Per-candidate width and left offset from the last layout pass, indexed by position, so they
     * cover at most 32 candidates.
     */
    private int[] widths = new int[32];
    private int[] offsets = new int[32];
    private Paint paint;
    /**
     * Set by CandidateGestureListener during a drag and cleared on ACTION_DOWN; while it is set,
     * no candidate is highlighted or picked.
     */
    boolean scrolled;

    /**
     * 构造函数。
     * @param context   上下文。
     */
    public CandidateView(Context context) {
        super(context);
        this.selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
        // The pressed state set makes the selector draw as pressed behind the touched candidate.
        this.selector.setState(new int[] {
            android.R.attr.state_enabled,
            android.R.attr.state_focused,
            android.R.attr.state_window_focused,
            android.R.attr.state_pressed
        });

        Resources res = context.getResources();
        this.setBackgroundColor(res.getColor(ColorIds.candidateBackground));
        this.dividerColor = res.getColor(ColorIds.candidateDivider);
        this.textColor = res.getColor(R.color.candidate_normal);
        this.typedColor = res.getColor(R.color.candidate_recommended);
        this.verticalPadding = res.getDimensionPixelSize(DimenResources.candidateVerticalPadding);
        this.paint      = new Paint();
        this.paint.setColor(this.textColor);
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(res.getDimensionPixelSize(DimenResources.candidateTextSize));
        this.paint.setStrokeWidth(0);
        this.gestureDetector = new GestureDetector(new CandidateGestureListener(this));
        this.setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
    }

    /** 清除候选词。 */
    public final void clearCandidates() {
        // Resets the touch and highlight so a stale index is not picked against the new list.
        this.candidates = CandidateView.EMPTY_CANDIDATES;
        this.touchX = -1;
        highlightedIndex = -1;
        invalidate();
    }

    /**
     * 设置键盘。
     * @param listener 软键盘。
     */
    public final void setKeyboard(final SoftKeyboard listener) {
        this.keyboard = listener;
    }

    /**
     * 刷新候选词。
     * @param newCandidates 候选词。
     * @param isCompletion  是否补充。
     */
    public final void setCandidates(final List newCandidates, final boolean isCompletion) {
        clearCandidates();
        if (newCandidates != null) {
            // The list is copied, so later changes to the caller's list do not reach the view; a
            // null list leaves it empty.
            this.candidates = new ArrayList(newCandidates);
        }
        // Chooses which entry is drawn bold in the recommended colour: index 0 when true, index 1
        // when false.
        this.typedWordValid = isCompletion;
        scrollTo(0, 0);
        targetScrollX = 0;
        // A pass with a null canvas only lays out, so totalWidth already fits the new list when
        // the next drag or draw reads it.
        onDraw(null);
        invalidate();
        requestLayout();
    }

    @Override
    public final int computeHorizontalScrollRange() {
        return totalWidth;
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        if (null != canvas) {
            super.onDraw(canvas);
        }

        totalWidth = 0;
        if (candidates == null) {
            return;
        }

        if (this.padding == null) {
            this.padding = new Rect(0, 0, 0, 0);
            if (getBackground() != null) {
                getBackground().getPadding(this.padding);
            }
        }
        final int count = candidates.size();
        final int height = getHeight();
        final Rect bgPadding = this.padding;
        final Paint paint = this.paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolled = this.scrolled;
        final boolean typedWordValid = this.typedWordValid;
        // Baseline that centres the text: with height 60, text size 30 and ascent -28, y = 15 + 28
        // = 43.
        final int y = (int) (((height - this.paint.getTextSize()) / 2.0f) - this.paint.ascent());
        int x = 0;
        for (int i = 0; i < count; i++) {
            String suggestion = (String) candidates.get(i);
            // Adds 10 pixels on either side; the text is drawn at x + 10.
            final int wordWidth = (int) paint.measureText(suggestion) + 20;
            offsets[i] = x;
            widths[i] = wordWidth;
            paint.setColor(this.textColor);
            // Hit test in content coordinates over the half-open range [x, x + wordWidth), skipped
            // during a drag; highlightedIndex is set even without a canvas.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled) {
                if (null != canvas) {
                    canvas.translate(x, 0);
                    this.selector.setBounds(0, bgPadding.top, wordWidth, height);
                    this.selector.draw(canvas);
                    canvas.translate(-x, 0);
                }
                highlightedIndex = i;
            }
            if (null != canvas) {
                if ((i == 1 && !typedWordValid) || (i == 0 && typedWordValid)) {
                    paint.setFakeBoldText(true);
                    paint.setColor(this.typedColor);
                } else if (i != 0) {
                    paint.setColor(this.dividerColor);
                }
                canvas.drawText(suggestion, x + 10, y, paint);
                // The divider after each word always uses dividerColor, and bold is reset so it
                // does not carry over to the next word.
                paint.setColor(this.dividerColor);
                canvas.drawLine(x + wordWidth + 0.5f, bgPadding.top, x + wordWidth + 0.5f, height + 1, paint);
                paint.setFakeBoldText(false);
            }
            x += wordWidth;
        }
        totalWidth = x;
        // Example: scrollX 0 toward a target of 50 goes 20, then 40, then snaps to 50; each
        // invalidate queues the next step.
        if (targetScrollX != getScrollX()) {
            // 每次绘制向目标位置滚动20像素
            int myScrollX = getScrollX();
            if (targetScrollX > myScrollX) {
                myScrollX += 20;
                if (myScrollX >= targetScrollX) {
                    myScrollX = targetScrollX;
                    requestLayout();
                }
            } else {
                myScrollX -= 20;
                if (myScrollX <= targetScrollX) {
                    myScrollX = targetScrollX;
                    requestLayout();
                }
            }
            scrollTo(myScrollX, getScrollY());
            invalidate();
        }
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Asks for 50 pixels of width, subject to the parent's spec; height is text size plus
        // vertical padding plus the selector's top and bottom padding.
        final int measuredWidth = resolveSize(50, widthMeasureSpec);
        final Rect padding = new Rect();
        this.selector.getPadding(padding);
        final int measuredHeight =
            (int) this.paint.getTextSize() + this.verticalPadding + padding.top;
        setMeasuredDimension(measuredWidth, resolveSize(measuredHeight + padding.bottom, heightMeasureSpec));
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // When the detector reports the event handled, as a drag does through onScroll, the manual
        // handling below is skipped.
        if (!this.gestureDetector.onTouchEvent(event)) {
            final int action = event.getAction();
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            touchX = x;
            switch (action) {
                // Clearing scrolled and redrawing lets onDraw compute highlightedIndex for the new
                // touch.
                case MotionEvent.ACTION_DOWN:
                scrolled = false;
                invalidate();
                break;
                case MotionEvent.ACTION_MOVE:
                // Sliding above the view picks at once; resetting the index avoids a second pick
                // on the next move before a redraw.
                if (y <= 0) {
                    // 手指移出视图上方时直接选中高亮的候选词
                    if (highlightedIndex >= 0) {
                        keyboard.pickSuggestionManually(highlightedIndex);
                        highlightedIndex = -1;
                    }
                }
                invalidate();
                break;
                case MotionEvent.ACTION_UP:
                // A drag suppresses the pick; the touch state is cleared either way.
                if (!scrolled) {
                    if (highlightedIndex >= 0) {
                        keyboard.pickSuggestionManually(highlightedIndex);
                    }
                }
                highlightedIndex = -1;
                touchX = -1;
                invalidate();
                requestLayout();
                break;
            }
        }
        // Always consuming the event keeps the whole gesture delivered to this view.
        return true;
    }

    /** 没有数据的候选词列表. */
    private static final List EMPTY_CANDIDATES = new ArrayList();
}
