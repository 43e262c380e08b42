package com.fenvivel.emojikeyboard.ui.frame;

/**
 * Runs when a key has been held for the long-press timeout.
 */
final class LongPressTask implements Runnable {
	final KeyboardView view;

	LongPressTask(KeyboardView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.pressedKey != null && view.onLongPress(view.pressedKey)) {
			view.longPressed = true;
		}
	}
}
