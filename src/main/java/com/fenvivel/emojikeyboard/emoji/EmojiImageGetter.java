package com.fenvivel.emojikeyboard.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Resolves the img tags of buildRandomImages, whose src is a drawable id of this app.
 */
final class EmojiImageGetter implements Html.ImageGetter {
	final Context context;

	EmojiImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
