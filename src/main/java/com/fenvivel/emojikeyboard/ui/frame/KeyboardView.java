/*
 * Renders a keyboard as one custom view and handles its touches itself. pressedKey is the state
 * shared by drawing, touch handling and the long-press task: a touch down sets it, the preview and
 * the pressed look draw from it, and a release or cancel clears it. The theme's key background and
 * text colours only apply after setTheme; before that the keys are drawn without a background,
 * with white labels.
 */
package com.fenvivel.emojikeyboard.ui.frame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fenvivel.emojikeyboard.R;

import app.resource.ResourceHelper;
import app.resource.ThemeResolver;

/**
 * Draws a Keyboard's keys, each its label or icon on the theme's key background, and turns
 * touches into listener calls: onPress on touch, then on release onKey (or onText for a key that
 * carries text) and onRelease. A key held past the long-press timeout goes to onLongPress, and
 * when that uses it the release sends no key.
 */
public class KeyboardView extends View {
	private Keyboard keyboard;
	private OnKeyboardActionListener listener;
	private Drawable keyBackground;
	private ColorStateList keyTextColor;
	private float textSize;
	private boolean previewEnabled;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Posted on touch down and removed on release; it is expected to set longPressed when it
	 * fires, which is how the release learns not to send the key.
	 */
	private final LongPressTask longPressTask = new LongPressTask(this);
	KeyStateSets pressedKey;
	boolean longPressed;

	public KeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Default text size, used until setTheme scales it by the theme's font scale.
		textSize = context.getResources().getDimension(R.dimen.key_text_size);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setKeyboard(Keyboard keyboard) {
		this.keyboard = keyboard;
		pressedKey = null;
		requestLayout();
		invalidate();
	}

	public Keyboard getKeyboard() {
		return keyboard;
	}

	/**
	 * Takes the key background, the key text colours and the font scale from the theme.
	 */
	public void setTheme(ThemeResolver theme) {
		keyBackground = theme.getDrawable("emoji_btn_keyboard_key");
		keyTextColor = theme.getColorStateList("key_text_color");
		textSize = getResources().getDimension(R.dimen.key_text_size) * theme.getFontScale();
		invalidate();
	}

	public void invalidateAllKeys() {
		invalidate();
	}

	public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
		this.listener = listener;
	}

	public OnKeyboardActionListener getOnKeyboardActionListener() {
		return listener;
	}

	/** With the preview on, the pressed key is drawn once more, one and a half times its size, raised. */
	public void setPreviewEnabled(boolean previewEnabled) {
		this.previewEnabled = previewEnabled;
	}

	/** Hands the long press on to the listener. */
	protected boolean onLongPress(KeyStateSets key) {
		return listener.onLongPress();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboard == null) {
			// With no keyboard the view takes only its vertical padding in height.
			setMeasuredDimension(resolveSize(0, widthMeasureSpec), getPaddingTop() + getPaddingBottom());
			return;
		}
		// The width can yield to the parent's spec, but the height is always the keyboard's height
		// plus padding.
		setMeasuredDimension(resolveSize(keyboard.getMinWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				keyboard.getHeight() + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (keyboard == null) {
			return;
		}
		for (android.inputmethodservice.Keyboard.Key key : keyboard.getKeys()) {
			// Key coordinates are relative to the keyboard, so the padding is added here and
			// subtracted again in onTouchEvent.
			drawKey(canvas, (KeyStateSets) key, getPaddingLeft() + key.x, getPaddingTop() + key.y, key.width, key.height);
		}
		KeyStateSets key = pressedKey;
		if (previewEnabled && key != null) {
			// The preview is 1.5 times the key, centred across it and bottom-aligned with it.
			// Example: a 100x80 key at (10, 20) is drawn 150x120 at (-15, -20), so it rises 40 px
			// above the key.
			drawKey(canvas, key, getPaddingLeft() + key.x - key.width / 4, getPaddingTop() + key.y - key.height / 2,
					key.width * 3 / 2, key.height * 3 / 2);
		}
	}

	private void drawKey(Canvas canvas, KeyStateSets key, int x, int y, int width, int height) {
		int[] state = key.getCurrentDrawableState();
		if (keyBackground != null) {
			keyBackground.setState(state);
			ResourceHelper.drawDrawableAt(canvas, keyBackground, x, y, width, height);
		}
		if (key.icon != null) {
			// An icon fills two thirds of the shorter side and is centred; it takes the place of
			// the label.
			int size = Math.min(width, height) * 2 / 3;
			ResourceHelper.drawDrawableAt(canvas, key.icon, x + (width - size) / 2, y + (height - size) / 2, size, size);
		} else if (key.label != null) {
			paint.setColor(keyTextColor == null ? Color.WHITE : keyTextColor.getColorForState(state, Color.WHITE));
			// The text size scales with the drawn width, so the preview's label is 1.5 times as
			// large as the key's.
			paint.setTextSize(textSize * width / key.width);
			// Adding ascent and descent (ascent is negative) centres the text's body vertically on
			// the key.
			canvas.drawText(key.label.toString(), x + width / 2f, y + (height - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}

	private KeyStateSets keyAt(int x, int y) {
		if (keyboard != null) {
			for (android.inputmethodservice.Keyboard.Key key : keyboard.getKeys()) {
				// The first key that contains the point wins.
				if (key.isInside(x, y)) {
					return (KeyStateSets) key;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch outside every key leaves pressedKey null, so the release that follows sends
			// nothing.
			pressedKey = keyAt((int) event.getX() - getPaddingLeft(), (int) event.getY() - getPaddingTop());
			longPressed = false;
			if (pressedKey != null) {
				pressedKey.onPressed();
				listener.onPress(pressedKey.codes[0]);
				// If the finger lifts before the timeout, the release removes this task, so a
				// short tap is never treated as a long press.
				postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressTask);
			KeyStateSets key = pressedKey;
			pressedKey = null;
			if (key != null) {
				// A cancel, or a release after a used long press, sends no key, but onRelease
				// still runs, so every onPress is matched by exactly one onRelease.
				boolean send = event.getActionMasked() == MotionEvent.ACTION_UP && !longPressed;
				key.onReleased(send);
				if (send && key.text != null) {
					listener.onText(key.text);
				} else if (send) {
					listener.onKey(key.codes[0], key.codes);
				}
				listener.onRelease(key.codes[0]);
			}
			break;
		default:
			// Move and other events are consumed without a redraw, so sliding a finger does not
			// change the pressed key.
			return true;
		}
		invalidate();
		return true;
	}
}
