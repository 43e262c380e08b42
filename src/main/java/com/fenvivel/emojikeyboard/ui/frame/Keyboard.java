package com.fenvivel.emojikeyboard.ui.frame;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.resource.ThemeResolver;

/**
 * A keyboard read from an xml layout, or one key per label on the rows of a template. Every key
 * is a KeyStateSets.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {
	private int labelsWidth;
	private int labelsHeight;

	public Keyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	/**
	 * Lays the labels out left to right, columns keys a row, each key as wide as the screen less
	 * horizontalPadding split by columns. Rows are ThemeResolver.emojiRowHeight high when that is
	 * set, else the template's key height. With textKeys each key sends its label as text.
	 */
	public Keyboard(ThemeResolver theme, Context context, int templateXml, CharSequence[] labels,
			int columns, int horizontalPadding, boolean textKeys) {
		super(context, templateXml);
		Row row = new Row(this);
		row.defaultWidth = (context.getResources().getDisplayMetrics().widthPixels - horizontalPadding) / columns;
		row.defaultHeight = ThemeResolver.emojiRowHeight > 0 ? ThemeResolver.emojiRowHeight : getKeyHeight();
		for (int i = 0; i < labels.length; i++) {
			KeyStateSets key = new KeyStateSets(row);
			key.x = i % columns * row.defaultWidth;
			key.y = i / columns * row.defaultHeight;
			key.label = labels[i];
			key.codes = new int[] { Character.codePointAt(labels[i], 0) };
			if (textKeys) {
				key.text = labels[i];
			}
			getKeys().add(key);
		}
		labelsWidth = Math.min(labels.length, columns) * row.defaultWidth;
		labelsHeight = (labels.length + columns - 1) / columns * row.defaultHeight;
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		return new KeyStateSets(res, parent, x, y, parser);
	}

	@Override
	public int getHeight() {
		return labelsHeight > 0 ? labelsHeight : super.getHeight();
	}

	@Override
	public int getMinWidth() {
		return labelsWidth > 0 ? labelsWidth : super.getMinWidth();
	}
}
