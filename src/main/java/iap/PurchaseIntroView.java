/*
 * Builds the purchase prompt overlay inside the input method's content view and wires its buy and
 * close buttons; the overlay starts invisible. show fades it in with a fresh message, and only
 * when it is not already visible. A preference listener hides it once the paid toggle becomes
 * enabled. destroy unregisters that listener and clears the references.
 */
package iap;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.fenvivel.emojikeyboard.IdRes;
import com.fenvivel.emojikeyboard.LayoutRes;
import com.fenvivel.emojikeyboard.StringRes;
import com.fenvivel.emojikeyboard.emoji.EmojiLogic;

import app.resource.ResourceHelper;

import analytics.Analytics;

public final class PurchaseIntroView implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	View rootView;
	
	/** 引导购买的内容：进步主要解释为啥要购买 */
	private TextView messageView;
	
	/** 本界面的父类 是输入法服务类 */
	InputMethodService activity;

	public PurchaseIntroView (InputMethodService activity,ViewGroup contentView) {
		this.activity = activity;
		PreferenceManager.getDefaultSharedPreferences(activity)
		.registerOnSharedPreferenceChangeListener(this);
		// Inflated without a parent and then appended to contentView, so it is added to the
		// container last.
		rootView = this.activity.getLayoutInflater().inflate(LayoutRes.purchaseIntro, null);
		contentView.addView(rootView);			
	    messageView = (TextView) rootView.findViewById(IdRes.purchaseMessage);
	    Button openStoreButton = (Button) rootView.findViewById(IdRes.purchaseButton);
	    /** 打开购买界面 */
		openStoreButton.setOnClickListener(new OpenStoreClickListener(this));
		View closeButton = rootView.findViewById(IdRes.purchaseClose);
		/** 关闭对话框 */
		closeButton.setOnClickListener(new DismissClickListener(this));
		// The overlay is hidden until show is called.
		rootView.setVisibility(View.INVISIBLE);
		
	}
	
	public final void hide() {
		rootView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public final int getVisibility() {
		return rootView.getVisibility();
	}	
	
	public final void show() {
		/** 当前没在展示 */
		if (rootView.getVisibility() != View.VISIBLE) {
			Analytics.logEvent(activity, "dialog_purchase_introduction", "keyboard");
			rootView.setVisibility(View.VISIBLE);		
			
			String promptText = activity.getString(StringRes.purchasePrompt);
			// The prompt and the random emoji markup are joined and parsed as HTML, with the emoji
			// image getter supplying the images.
			messageView.setText(Html.fromHtml(promptText + EmojiLogic.buildRandomImages(), 
					EmojiLogic.createImageGetter(activity), null));
			// Fades in from 30% to full opacity over 500 ms.
			AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
			animation.setDuration(500L);
			rootView.startAnimation(animation);
		}		
	}

	public final void destroy() {
		PreferenceManager.getDefaultSharedPreferences(activity)
		.unregisterOnSharedPreferenceChangeListener(this);
		// After destroy, no other method may be called, since rootView and messageView are null.
		rootView = null;
		messageView = null;
		activity = null;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reacts only to the signal key for the paid SKU, and only hides; a change to not-enabled
		// leaves the overlay as it is.
		if(ResourceHelper.getSignalKey("com.fenvivel.emojikeyboard.lite.paid").equals(key)){
			if(ResourceHelper.isEnabled(activity, "com.fenvivel.emojikeyboard.lite.paid")){
				hide();
			}
		}
		
	}
}
