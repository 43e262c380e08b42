/*
 * Runs the keyboard's settings screen from a preference resource: it stores the emoji-code
 * default, binds summaries and change listeners on every preference, and attaches click listeners
 * to the theme, share, rate, feedback, guide and about entries. On first launch it opens the guide
 * with request code 3 and checks the input method when the guide returns; otherwise it checks at
 * once, opening InputMethodDialog when this app is not the default IME. Activity results, window
 * focus and destruction are forwarded to that dialog while it exists. Static helpers read keyboard
 * settings and verify that the billing permission and app-key meta-data fit TrialState.
 */
package com.fenvivel.emojikeyboard.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.MenuItem;

import app.resource.ResourceHelper;
import com.fenvivel.emojikeyboard.AppStrings;
import com.fenvivel.emojikeyboard.IntIds;
import com.fenvivel.emojikeyboard.StringIds;
import com.fenvivel.emojikeyboard.StringRes;
import com.fenvivel.emojikeyboard.TrialState;
import iap.GoogleIapManager;
import analytics.Analytics;

public class Setting extends PreferenceActivity implements ImeDialogCallback {
    /**
     * Created only in license mode 2; stays null when that mode is off or the manager constructor
     * throws IllegalStateException.
     */
    public GoogleIapManager billing;

    /**
     * Non-null only while an InputMethodDialog is open; cleared through onImeDialogDismissed.
     */
    InputMethodDialog imeDialog = null;
    Preference imePreference;

    /**
     * Checks that the billing permission and the Umeng app key fit the
     * license mode of this build.
     */
    public static void verifyBuildConfig(Context context) {
        // License mode 1 requires the billing permission to be absent, mode 2 requires it, and any
        // other mode skips the check; a mismatch throws IllegalAccessError.
        String[] permissions = { "com.android.vending.BILLING" };
        switch (TrialState.licenseMode) {
        case 1:
            checkPermissions(context, permissions, false);
            break;

        case 2:
            checkPermissions(context, permissions, true);
            break;

        default:
            break;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The meta-data value must equal TrialState.appId or IllegalAccessError is thrown; if
            // the package lookup fails, the exception is only printed and the key goes unchecked.
            String umengAppKey = ai.metaData.getString("UMENG_APPKEY");
            if (!umengAppKey.equals(TrialState.appId)) {
                throw new IllegalAccessError("UMENG_APPKEY must set to " + TrialState.appId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalAccessError at the first permission whose grant state differs from shouldHave;
     * the loop stops there, so later permissions are not checked.
     */
    private static void checkPermissions(Context context, String[] permissions, boolean shouldHave) {
        for (String permission : permissions) {
            int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
            if (shouldHave && result != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalAccessError("should has " + permission);
            }
            else if (!shouldHave && PackageManager.PERMISSION_DENIED != result) {
                throw new IllegalAccessError("should not has " + permission);
            }
        }
    }

    /**
     * Fills a preference's summary from its stored value, passing "DEF_" plus the key, e.g.
     * "DEF_KEY_EMOJI_CODE", as the default to look up; preference types other than checkbox and
     * list are left alone.
     */
    private static void updateSummary(Preference preference) {
        if (preference instanceof CheckBoxPreference) {
            boolean defaultValue = ResourceHelper.getBooleanPrefByName(preference.getContext(), preference.getKey(),
                    "DEF_" + preference.getKey());

            preference.setSummary(defaultValue ? StringRes.ON : StringRes.OFF);
        }
        else if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;

            String defaultValue = ResourceHelper.getStringPrefWithResDefault(preference.getContext(),
                    preference.getKey(), "DEF_" + preference.getKey());

            // The summary shows the label at the index where the stored value appears among the
            // entry values; when nothing matches, the summary stays unchanged.
            for (int i = 0; i < listPreference.getEntryValues().length; i++) {
                if (defaultValue.equals(listPreference.getEntryValues()[i])) {
                    listPreference.setSummary(listPreference.getEntries()[i]);
                    break;
                }
            }
        }
    }

    /**
     * Updates the summary of every Preference in the given group (or of the
     * single Preference) and sets the listener on it.
     */
    public static void bindSummaryListeners(Preference preference, Preference.OnPreferenceChangeListener listener) {
        // Nested groups are walked recursively, so every leaf preference on the screen gets a
        // summary and the listener, while the groups themselves get neither.
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
            for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
                Preference p = preferenceGroup.getPreference(i);
                if (p instanceof PreferenceGroup) {
                    bindSummaryListeners(p, listener);
                } else {
                    updateSummary(p);
                    p.setOnPreferenceChangeListener(listener);
                }
            }
        } else {
            updateSummary(preference);
            preference.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * Set Preferences summary
     */
    public static void setSummaryFromValue(Preference preference, Object value) {
        // Expects a Boolean for a checkbox and a CharSequence for a list, as a preference change
        // delivers them; any other type makes the cast throw ClassCastException.
        if (preference instanceof CheckBoxPreference) {
            preference.setSummary(!(Boolean) value ? StringRes.OFF : StringRes.ON);
        }

        else if (preference instanceof ListPreference) {
            CharSequence stringValue = (CharSequence) value;
            ListPreference listPreference = (ListPreference) preference;
            // As in updateSummary, the new value is matched against the entry values and the
            // paired label is shown; no match leaves the summary unchanged.
            for (int i = 0; i < listPreference.getEntryValues().length; i++) {
                if (stringValue.equals(listPreference.getEntryValues()[i])) {
                    listPreference.setSummary(listPreference.getEntries()[i]);
                    break;
                }
            }
        }
    }

    /**
     * A stored value wins; without one, API 16 (JELLY_BEAN) and later default to "android4" and
     * older versions to "sb".
     */
    public static String getEmojiCode(Context context) {
        final String KEY = "KEY_EMOJI_CODE";

        return ResourceHelper.getStringPref(context, KEY,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? "android4" : "sb");
    }

    /**
     * The IME preference is disabled while this app is already the default IME; otherwise the
     * setup dialog opens, since it shows itself in its constructor.
     */
    private void updateImeState() {
        boolean isSelected = InputMethodDialog.isDefaultImeSelected(this);
        imePreference.setEnabled(!isSelected);

        if (!isSelected) {
            this.imeDialog = new InputMethodDialog(this, this);
        }
    }

    public static String getThemeName(Context context) {
        // Defaults to this app's own package name when no theme is stored.
        return ResourceHelper.getStringPref(context, "KEY_THEME_NAME", context.getPackageName());
    }

    public static boolean isEffectSoundOn(Context context) {
        // Sound and vibration share one resource default, StringIds.defaultEffectOn, but are
        // stored under separate keys.
        return ResourceHelper.getBooleanPrefWithResDefault(context, "KEY_EFFECT_SOUND_ON", StringIds.defaultEffectOn);
    }

    public static boolean isVibrationOn(Context context) {
        return ResourceHelper.getBooleanPrefWithResDefault(context, "KEY_EFFECT_VIBRA_ON", StringIds.defaultEffectOn);
    }

    @Override
    public final void onImeDialogDismissed() {
        this.imeDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 is the return from the guide and runs the IME check that onCreate postponed;
        // other codes, such as 1 and 2 from the dialog's buttons, go to the open dialog.
        switch (requestCode) {
        case 3:
            updateImeState();
            break;

        default:
            if (this.imeDialog != null) {
                this.imeDialog.onResult(requestCode);
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Storing the emoji code before the preference XML is inflated means the list preference
        // finds a stored value, including the version-based default, on first run.
        final String emojiCode = getEmojiCode(this);
        ResourceHelper.putStringPref(this, "KEY_EMOJI_CODE", emojiCode);

        super.onCreate(savedInstanceState);

        // In license mode 2 the licensed flag is refreshed and billing starts; a failing billing
        // setup is printed and leaves billing null.
        if (TrialState.licenseMode == 2) {
            TrialState.licensed = ResourceHelper.isEnabled(this, "com.fenvivel.emojikeyboard.lite.paid");

            try {
                billing = new GoogleIapManager(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        addPreferencesFromResource(IntIds.PREFERENCES);

        // The preference XML must contain every key looked up here, or the chained calls throw
        // NullPointerException.
        this.imePreference = findPreference("KEY_ENABLE_IME");
        this.imePreference.setTitle(AppStrings.getAppString(this, StringRes.TITLE));
        this.imePreference.setOnPreferenceClickListener(new ShowDialogPreferenceListener(this));

        ((ListPreference) findPreference("KEY_EMOJI_CODE")).setValue(emojiCode);

        // Every leaf preference gets its summary now and shares one change listener for later
        // edits.
        Setting.bindSummaryListeners(this.getPreferenceScreen(), new PreferenceChangeListener(this));

        findPreference("KEY_THEME").setOnPreferenceClickListener(new OpenThemeClickListener(this));
        findPreference("KEY_INSTRUCTION_SHARE").setOnPreferenceClickListener(new SharePreferenceClickListener(this));
        findPreference("KEY_INSTRUCTION_RATE").setOnPreferenceClickListener(new OpenAppClickListener(this));
        findPreference("KEY_INSTRUCTION_FEEDBACK").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("KEY_INSTRUCTION_GUIDE").setOnPreferenceClickListener(new OpenGuideClickListener(this));
        findPreference("KEY_INSTRUCTION_ABOUT").setOnPreferenceClickListener(new OpenAboutClickListener(this));

        // The flag is written before the guide starts, so the guide appears only once even if it
        // is left early; its result (code 3) then triggers updateImeState.
        if (!ResourceHelper.getBooleanPref(this, "KEY_SHOWN_GUIDE", false)) {
            ResourceHelper.putBooleanPref(this, "KEY_SHOWN_GUIDE", true);
            startActivityForResult(new Intent(getApplicationContext(), Guide.class), 3);
        } else {
            updateImeState();
        }

        // Runs last and throws IllegalAccessError on a mismatched build, which ends onCreate.
        verifyBuildConfig(this);
    }

    @Override
    protected void onDestroy() {
        if (billing != null) {
            billing.dispose();
            billing = null;
        }
        // Dismissing runs the dialog's dismiss listener, which calls back onImeDialogDismissed and
        // clears imeDialog.
        if (this.imeDialog != null) {
            this.imeDialog.dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The home (up) item closes the settings; super still runs for every item.
        case android.R.id.home:
            finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // imePreference is null until onCreate sets it up; the state is refreshed here because the
        // default IME can change while the screen is hidden.
        if (this.imePreference != null) {
            this.imePreference.setEnabled(!InputMethodDialog.isDefaultImeSelected(this));
        }

        Analytics.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returning, e.g. after the IME picker or the settings screen, lets the dialog
        // re-check the IME state and close itself once this app is the default.
        if (this.imeDialog != null) {
            this.imeDialog.onFocusChanged(hasFocus);
        }

        super.onWindowFocusChanged(hasFocus);
    }
}
