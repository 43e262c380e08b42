/*
 * Plays key-click sounds and short vibrations for the keyboard service, gated by user settings and
 * the ringer mode. The constructor reads the initial sound and vibration flags and registers a
 * ringer-mode broadcast receiver and a preference listener; these keep silentRinger, soundEnabled
 * and vibraEnabled current. The audio and vibrator services are fetched lazily on first use.
 * release unregisters both and drops the keyboard reference.
 */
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
import com.fenvivel.emojikeyboard.ui.frame.Keyboard;

public final class KeyFeedback implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	boolean vibraEnabled = true;
	
	AudioManager audioManager;
	
	/**
	 * True whenever the ringer mode is anything other than normal, such as silent or vibrate; it
	 * stays false until updateRingerMode first runs.
	 */
	boolean silentRinger;
	
	boolean soundEnabled = true;
	
	SoftKeyboard keyboard;
	
	Vibrator vibrator = null; // lazy
	
	private BroadcastReceiver ringerReceiver;
	
	private SoundPool soundPool = null; //lazy	
	/**
	 * playKeySound returns early while this is false.
	 */
	private boolean soundLoaded = true;	
	
	public KeyFeedback(SoftKeyboard keyboard){
		this.keyboard = keyboard;
		IntentFilter intentFilter =new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
		ringerReceiver = new RingerModeReceiver(this);
		this.keyboard.registerReceiver(ringerReceiver,intentFilter);
		this.soundEnabled = Setting.isEffectSoundOn(this.keyboard);
		this.vibraEnabled = Setting.isVibrationOn(this.keyboard);
		PreferenceManager.getDefaultSharedPreferences(this.keyboard)
				.registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Runs on every ringer-mode broadcast and lazily from the first playKeySound call, which
	 * fetches the audio service once and caches it.
	 */
	final void updateRingerMode() {		
        if (this.audioManager == null && this.keyboard != null) {
            this.audioManager = ((AudioManager) (keyboard.getSystemService(android.content.Context.AUDIO_SERVICE)));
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
		// Vibrates with a 20 ms pulse.
		if (vibrator != null)
		this.vibrator.vibrate(20L);
		
	}
	
	public final void playKeySound(int keyCode) {
		if (!soundEnabled) {
			return;
		}		
		// The first keypress initializes audioManager and the silent flag together.
		if (audioManager == null) {
			updateRingerMode();
		}
		if (silentRinger)
			return;
		if(!soundLoaded) {
			return;
		}
		// Key code -148 sounds like space, and -147 like delete.
		int effect = AudioManager.FX_KEYPRESS_SPACEBAR;
		// Space and -148 map to the spacebar effect, newline to return, the delete keycode and
		// -147 to delete, and every other code to the standard click.
		switch (keyCode) {
		default:
			effect = AudioManager.FX_KEYPRESS_STANDARD;
			break;
		case ' ':
			effect = AudioManager.FX_KEYPRESS_SPACEBAR;
			break;
		case '\n':
			effect = AudioManager.FX_KEYPRESS_RETURN;
			break;
		case -148:
			effect = AudioManager.FX_KEYPRESS_SPACEBAR;
			break;
		case Keyboard.KEYCODE_DELETE: // 删除
		case -147:
			effect = AudioManager.FX_KEYPRESS_DELETE;
			break;	
		}
		// Plays at full volume (1.0).
		audioManager.playSoundEffect(effect, 1.0F);		
	}
	
	public final void release() {		
		keyboard.unregisterReceiver(ringerReceiver);
		PreferenceManager.getDefaultSharedPreferences(keyboard)
		.unregisterOnSharedPreferenceChangeListener(this);
		// After release, no other method may be called, because every path goes through keyboard.
		keyboard = null;
	}

	
	/** 声音 振动设置回调 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the two effect keys are acted on; any other preference change is ignored.
		if("KEY_EFFECT_SOUND_ON".equals(key))
			soundEnabled = Setting.isEffectSoundOn(keyboard);
		else if("KEY_EFFECT_VIBRA_ON".equals(key))
			vibraEnabled = Setting.isVibrationOn(keyboard);		
	}
}
