package feedback;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.fenvivel.emojikeyboard.SoftKeyboard;
import com.fenvivel.emojikeyboard.setting.Setting;

/**
 * Key-press sound and vibration. It follows the sound and vibration settings and the ringer mode.
 * Call release() to drop its receiver and preference listener.
 */
public final class KeyFeedback implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	boolean vibraEnabled = true;
	
	AudioManager audioManager;
	
	boolean silentRinger;
	
	boolean soundEnabled = true;
	
	SoftKeyboard keyboard;
	
	Vibrator vibrator = null; // lazy
	
	private BroadcastReceiver ringerReceiver;
	
	private SoundPool soundPool = null; //lazy	
	private boolean soundLoaded = true;	
	
	public KeyFeedback(SoftKeyboard keyboard){
		this.keyboard = keyboard;
		IntentFilter intentFilter =new IntentFilter("android.media.RINGER_MODE_CHANGED");
		ringerReceiver = new RingerModeReceiver(this);
		this.keyboard.registerReceiver(ringerReceiver,intentFilter);
		// These are the starting values. onSharedPreferenceChanged keeps them current afterwards.
		this.soundEnabled = Setting.isEffectSoundOn(this.keyboard);
		this.vibraEnabled = Setting.isVibrationOn(this.keyboard);
		PreferenceManager.getDefaultSharedPreferences(this.keyboard)
				.registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Any ringer mode other than normal counts as silent, so vibrate mode also mutes key sounds.
	 * The ringer broadcast calls this too.
	 */
	final void updateRingerMode() {		
        if (this.audioManager == null && this.keyboard != null) {
            this.audioManager = ((AudioManager) (keyboard.getSystemService("audio")));
        }
        if (this.audioManager != null)
        {
        	silentRinger = (AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode());
        }        
    }
	
	public final void vibrate() {
		if (!vibraEnabled)
			return;
		if (this.vibrator == null) {
			this.vibrator = ((Vibrator) keyboard.getSystemService(android.content.Context.VIBRATOR_SERVICE));
		}
		if (vibrator != null)
		this.vibrator.vibrate(20L);
		
	}
	
	public final void playKeySound(int keyCode) {
		if (!soundEnabled) {
			return;
		}		
		// The first call looks up the audio service and the ringer state. Later changes arrive
		// through the ringer broadcast.
		if (audioManager == null) {
			updateRingerMode();
		}
		if (silentRinger)
			return;
		if(!soundLoaded) {
			return;
		}
		// These are AudioManager sound-effect types: 5 standard key, 6 spacebar, 7 delete, 8
		// return. Key code -148 sounds like space, and -5 and -147 like delete.
		int i = 6;
		switch (keyCode) {
		default:
			i = 5;
			break;
		case 32: // ' '
			i = 6;
			break;
		case 10: // '\n'
			i = 8;
			break;
		case -148:
			i = 6;
			break;
		case -5: // 删除
		case -147:
			i = 7;
			break;	
		}
		audioManager.playSoundEffect(i, 1.0F);		
	}
	
	public final void release() {		
		keyboard.unregisterReceiver(ringerReceiver);
		PreferenceManager.getDefaultSharedPreferences(keyboard)
		.unregisterOnSharedPreferenceChangeListener(this);
		// After release the instance must not be used again, because keyboard is null.
		keyboard = null;
	}

	
	/** 声音 振动设置回调 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if("KEY_EFFECT_SOUND_ON".equals(key))
			soundEnabled = Setting.isEffectSoundOn(keyboard);
		else if("KEY_EFFECT_VIBRA_ON".equals(key))
			vibraEnabled = Setting.isVibrationOn(keyboard);		
	}
}
