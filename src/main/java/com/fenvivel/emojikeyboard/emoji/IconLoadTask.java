/*
 * Fills one pager page's KeyboardView with keys for its slice of the adapter's emoji list, then
 * gives each key a drawable unless the style keeps old-style text keys. The drawable is named from
 * the label's first code point, or found through EmojiLogic's emoji map. The adapter runs it at
 * once or posts it, and it builds a view only once.
 */
package com.fenvivel.emojikeyboard.emoji;

import android.util.Log;

import com.fenvivel.emojikeyboard.IntIds;
import com.fenvivel.emojikeyboard.ui.frame.KeyStateSets;
import com.fenvivel.emojikeyboard.ui.frame.Keyboard;
import com.fenvivel.emojikeyboard.ui.frame.KeyboardView;

import java.util.ArrayList;
import java.util.Iterator;

import app.resource.ResourceHelper;

final class IconLoadTask implements Runnable {
	final EmojiPagerAdapter adapter;
	final KeyboardView view;
	final int position;

	IconLoadTask(EmojiPagerAdapter adapter, KeyboardView keyboardView,
			int position) {
		this.adapter = adapter;
		this.view = keyboardView;
		this.position = position;
	}

	@Override
	public final void run() {
		// A view that already has a keyboard is skipped, as is any run after EmojiLogic has
		// dropped its service.
		if ((this.view.getKeyboard() == null)
				&& (this.adapter.logic.getService() != null)) {
			this.view.setOnKeyboardActionListener(this.adapter);
			// Slice for this page, e.g. pageSize 21, 50 emojis and position 2 give 42 to 50, so 8
			// keys.
			int startIndex = this.position * this.adapter.pageSize;
			int endIndex = startIndex + this.adapter.pageSize < this.adapter.emojis
					.size() ? startIndex + this.adapter.pageSize
					: this.adapter.emojis.size();
			CharSequence[] chars = new CharSequence[endIndex - startIndex];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = ((CharSequence) this.adapter.emojis.get(i
						+ startIndex));
			}

			Keyboard keyboard = new Keyboard(
					this.adapter.logic.getTheme(),
					this.adapter.logic.getService(), IntIds.emojiKeyTemplate,
					chars, this.adapter.columns, 0, true);
			this.view.setKeyboard(keyboard);

			Iterator iterator = keyboard.getKeys().iterator();
			while (iterator.hasNext()) {
				KeyStateSets key = (KeyStateSets) iterator.next();
				// Old-style prefs leave every key as plain text with no icon lookup.
				if (this.adapter.logic.getKeyPrefs().usesOldStyle())
					continue;
				int drawableResId = 0;
				key.iconPreview = null;
				String label = key.label.toString();
				char[] labelChars = label.toCharArray();
				// The adapter's shared list is reused, so it is cleared for each key.
				this.adapter.unicodeCodes.clear();
				ArrayList codePoints = this.adapter.unicodeCodes;
				// decode the label's UTF-16 chars into code points
				int index = 0;
				while (true) {
					if (index >= label.length()) {
						break;
					}
					Character.UnicodeBlock block = Character.UnicodeBlock
							.of(labelChars[index]);
					if (block == Character.UnicodeBlock.BASIC_LATIN) {
						codePoints.add(Integer.valueOf(labelChars[index]));
					} else if (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
						codePoints.add(Integer.valueOf(labelChars[index]));
					} else if (block == Character.UnicodeBlock.HIGH_SURROGATES) {
						// A high surrogate starts the code point at 0x10000 plus 1024 times its
						// offset and the following low surrogate adds its own offset; for U+1F600,
						// D83D gives 0x1F400 and DE00 adds 0x200.
						codePoints.add(Integer.valueOf(Character.MIN_SUPPLEMENTARY_CODE_POINT + 1024 * (labelChars[index] - Character.MIN_HIGH_SURROGATE)));
					} else if (block == Character.UnicodeBlock.LOW_SURROGATES) {
						codePoints.set(
								codePoints.size() - 1,
								((Integer) codePoints.get(codePoints.size() - 1)).intValue()
										+ (labelChars[index] - Character.MIN_LOW_SURROGATE));
					} else {
						codePoints.add(Integer.valueOf(labelChars[index]));
					}
					++index;
				}

				// Only the first code point names the resource, e.g. 0x1f600 gives u_1f600.
				int keycode = (((Integer) codePoints.get(0))).intValue();
				String resName = "u_"
						+ Integer.toHexString(keycode);
				String resType = ResourceHelper.resourceTypes[1];
				drawableResId = ResourceHelper.getResourceIdByName(
						this.adapter.logic.getService(), resName, resType);

				// Fallback: look up the whole label in emojiMap and cache the resolved id in its
				// EmojiIcon.
				if (0 == drawableResId) {
					EmojiIcon emojiIcon = (EmojiIcon) this.adapter.logic
							.getEmojiMap().get(key.label.toString());
					if (emojiIcon != null) {
						if (emojiIcon.resId == 0) {
							emojiIcon.resId = ResourceHelper
									.getResourceIdByName(this.adapter.logic
											.getService(), "u_"
											+ emojiIcon.iconName, ResourceHelper.resourceTypes[1]);
						}
						// A map entry whose name resolves to no resource throws IllegalAccessError
						// rather than logging.
						if (0 == emojiIcon.resId) {
							throw new IllegalAccessError(
									"not found pack.iconName:"
											+ emojiIcon.iconName);
						}
						drawableResId = emojiIcon.resId;
					}
				}
				// A label found in neither place keeps no drawable and only logs a warning.
				if (0 == drawableResId) {
					Log.w("Emoji", "not found res:keycode=" + keycode);
				} else {
					key.icon = ResourceHelper.getDrawableById(
							this.adapter.logic.getService(), drawableResId);
				}
			}
		}
	}
}
