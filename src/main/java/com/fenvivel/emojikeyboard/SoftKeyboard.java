/*
 * Runs the input method. Letter presses build a word in a composing buffer, and the candidate
 * strip offers that word as its only candidate, while non-letter keys, the emoji switch and
 * finishing input commit or drop it first. The composing buffer and the completions array are the
 * state that the key handlers, the strip and the input lifecycle share, and updateCandidates keeps
 * the strip in step with both. The theme is resolved at creation and again each time the input
 * view starts, and it feeds both the letter view and the emoji panel.
 */
package com.fenvivel.emojikeyboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.android.vending.licensing.LicenseChecker;
import com.fenvivel.emojikeyboard.emoji.EmojiLogic;
import com.fenvivel.emojikeyboard.setting.Setting;
import com.fenvivel.emojikeyboard.ui.frame.Keyboard;
import com.fenvivel.emojikeyboard.ui.frame.OnKeyboardActionListener;

import java.util.ArrayList;
import java.util.List;

import app.resource.KeyboardMetrics;
import app.resource.ResourceHelper;
import app.resource.SizeProvider;
import app.resource.StateSets;
import app.resource.ThemeResolver;
import billing.IabHelper;
import feedback.KeyFeedback;

/**
 * 输入法服务。The letter keyboard, the candidate strip and the emoji panel, drawn with the theme
 * that the settings select. Licence mode 2 restores the paid state through billing; mode 1 runs
 * the licence check and offers the purchase while it refuses.
 */
public class SoftKeyboard extends InputMethodService implements OnKeyboardActionListener, SizeProvider {
    /** 长按关闭键发送的键码：打开设置。 */
    static final int KEYCODE_OPTIONS = -100;

    /** 计费服务是否已就绪。 */
    boolean billingReady = false;
    /** 计费服务。 */
    IabHelper iabHelper;
    /** License检查是否通过。 */
    boolean licenseAllowed = false;
    /** License检查的状态："show" 表示需要显示购买对话框。 */
    String licenseStatus;

    /**
     * Built in onCreate before any view exists; both onCreateInputView and onStartInputView read
     * it.
     */
    private ThemeResolver theme;
    private KeyFeedback keyFeedback;
    private LicenseChecker licenseChecker;
    /**
     * Null until onCreateInputView runs; showEmoji and showBuyDialog use it without a check, so
     * they rely on the input view having been created.
     */
    private LatinKeyboardView keyboardView;
    private CandidateView candidateView;
    private EmojiLogic emojiLogic;
    /** 正在输入的单词。 */
    private final StringBuilder composing = new StringBuilder();
    /** 编辑器提供的补全。 */
    private CompletionInfo[] completions;

    @Override
    public void onCreate() {
        // TrialState is set up before the licence branch below reads licenseMode. The theme is
        // refreshed before any view is built so that the first keyboard already has its drawables.
        super.onCreate();
        LicenseKeyLoader.init();
        TrialState.startTrialIfNeeded(this);
        theme = new ThemeResolver(this, this);
        theme.setSizeProvider(this);
        theme.refreshTheme();
        keyFeedback = new KeyFeedback(this);
        // In mode 2, TrialState.licensed is set from ResourceHelper.isEnabled for the paid package
        // name, then billing setup starts and its listener receives the outcome later. In mode 1
        // the licence check runs asynchronously and reports to LicenseCallback. Any other mode
        // creates neither helper, which is why onDestroy checks both for null.
        if (TrialState.licenseMode == 2) {
            TrialState.licensed = ResourceHelper.isEnabled(this, "com.fenvivel.emojikeyboard.lite.paid");
            iabHelper = new IabHelper(this, TrialState.publicKey);
            iabHelper.startSetup(new BillingSetupListener(this));
        } else if (TrialState.licenseMode == 1) {
            licenseChecker = new LicenseChecker(this, TrialState.publicKey);
            licenseChecker.checkAccess(new LicenseCallback(this));
        }
    }

    @Override
    public View onCreateInputView() {
        FrameLayout inputFrame = new FrameLayout(this);
        keyboardView = new LatinKeyboardView(this, null);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyboard(new StateSets(theme, R.xml.qwerty, this));
        inputFrame.addView(keyboardView);

        // This method can run more than once over the service's life, so the previous panel is
        // recycled before a new one replaces it.
        if (emojiLogic != null) {
            emojiLogic.recycle();
        }
        emojiLogic = new EmojiLogic(this, theme);
        emojiLogic.setListener(new KeyboardEmojiListener(this));
        // The emoji panel is sized from the same metrics as the letter keyboard. It is drawn once
        // and then detached, so that the letters show first and the panel only comes in through
        // showEmoji(true).
        KeyboardMetrics metrics = ThemeResolver.computeMetrics(this);
        emojiLogic.createKeyboard(theme, metrics.keyboardHeight, metrics.extraHeight);
        emojiLogic.createView(inputFrame);
        emojiLogic.redrawKeyboard();
        emojiLogic.detachView();
        return inputFrame;
    }

    @Override
    public View onCreateCandidatesView() {
        candidateView = new CandidateView(this);
        candidateView.setKeyboard(this);
        return candidateView;
    }

    /**
     * The strip stays in place while it is empty, so the keyboard keeps its height; on API 35 the
     * strip's area also takes its visibility from the strip only when the window is first laid out.
     */
    @Override
    public int getCandidatesHiddenVisibility() {
        // Returning VISIBLE instead of the default keeps the strip's space reserved while it has
        // no candidates.
        return View.VISIBLE;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A new editor starts with an empty word; updateCandidates also drops any completions left
        // from the previous editor.
        composing.setLength(0);
        updateCandidates();
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Refreshing here lets a theme chosen in the settings show the next time the keyboard
        // opens, without recreating the view.
        theme.refreshTheme();
        keyboardView.setTheme(theme);
        keyboardView.setBackgroundDrawable(theme.getDrawableUncached("background"));
        // Every session starts on the letter keyboard, even if the emoji panel was open when input
        // last ended.
        showEmoji(false);
        // While licenseStatus stays "show", the purchase dialog comes back each time the input
        // view starts.
        if ("show".equals(licenseStatus)) {
            showBuyDialog();
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // The word being typed is dropped from the buffer, not committed.
        composing.setLength(0);
        updateCandidates();
        if (emojiLogic != null) {
            emojiLogic.refreshRecents();
        }
    }

    @Override
    public void onDestroy() {
        // First, so that the onFinishInput it calls still saves the recents.
        super.onDestroy();
        if (emojiLogic != null) {
            emojiLogic.recycle();
        }
        keyFeedback.release();
        theme.release();
        // iabHelper and licenseChecker exist only in the licence mode that created them, hence the
        // null checks.
        if (iabHelper != null) {
            iabHelper.dispose();
        }
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // A null array gives an empty list, so the strip is cleared. The texts keep the order of
        // the array, so the index that the strip passes to pickSuggestionManually points at the
        // same completion.
        List<String> texts = new ArrayList<String>();
        if (completions != null) {
            for (CompletionInfo completion : completions) {
                texts.add(String.valueOf(completion.getText()));
            }
        }
        candidateView.setCandidates(texts, true);
        // Stored after the strip is filled; the next call to updateCandidates, for example on any
        // typed letter, sets this back to null.
        this.completions = completions;
    }

    /**
     * Commits the picked candidate: an editor completion, or else the word being typed.
     */
    public void pickSuggestionManually(int index) {
        // An index past the completions, or no completions at all, commits the typed word.
        // Example: with 3 completions, index 2 commits the third one, while index 3 commits the
        // word being typed.
        if (completions != null && index < completions.length) {
            getCurrentInputConnection().commitCompletion(completions[index]);
            completions = null;
            candidateView.clearCandidates();
        } else {
            commitTyped();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
        case Keyboard.KEYCODE_DELETE:
            // Backspace first shortens the word still being composed; only when that is empty does
            // a real delete key go to the editor.
            if (composing.length() > 0) {
                composing.setLength(composing.length() - 1);
                ic.setComposingText(composing, 1);
                updateCandidates();
            } else {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
            break;
        case Keyboard.KEYCODE_CANCEL:
            commitTyped();
            // The word is committed before the window hides, so it is not lost.
            requestHideSelf(0);
            break;
        case Keyboard.KEYCODE_MODE_CHANGE:
            showEmoji(true);
            break;
        case KEYCODE_OPTIONS:
            // A service has no activity task, so the settings screen needs FLAG_ACTIVITY_NEW_TASK
            // to start.
            startActivity(new Intent(this, Setting.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            break;
        default:
            // Letters join the word. Any other positive code ends the word and is sent as a
            // character; zero and negative codes that no case above handles are ignored. Example:
            // 'a' (97) is appended to the word, while '1' (49) commits the word and then types 1.
            if (Character.isLetter(primaryCode)) {
                composing.appendCodePoint(primaryCode);
                ic.setComposingText(composing, 1);
                updateCandidates();
            } else if (primaryCode > 0) {
                commitTyped();
                sendKeyChar((char) primaryCode);
            }
            break;
        }
    }

    @Override
    public void onText(CharSequence text) {
        // The word is committed first, so the key's text lands after it rather than inside the
        // composition.
        commitTyped();
        getCurrentInputConnection().commitText(text, 1);
    }

    /** Press of any key: sound and vibration as set. */
    @Override
    public void onPress(int primaryCode) {
        // Runs for every key press, including emoji panel presses that come in through
        // onEmojiPageSelected.
        keyFeedback.vibrate();
        keyFeedback.playKeySound(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public boolean onLongPress() {
        // Returning false tells the view that the long press was not used, so the release still
        // sends the key.
        return false;
    }

    /** A key of the emoji panel was released: the mode key goes back to the letters. */
    public void onEmojiCode(int code) {
        if (code == Keyboard.KEYCODE_MODE_CHANGE) {
            showEmoji(false);
        }
    }

    /** A key of the emoji panel was pressed. */
    public void onEmojiPageSelected(int code) {
        // Emoji presses give the same sound and vibration as letter keys.
        onPress(code);
    }

    @Override
    public int getGap() {
        return 0;
    }

    @Override
    public int getKeyWidth() {
        // Each of these size calls recomputes the metrics rather than caching them, so they follow
        // any change that computeMetrics sees.
        return ThemeResolver.computeMetrics(this).width;
    }

    @Override
    public int getRowHeight() {
        return ThemeResolver.computeMetrics(this).keyboardHeight;
    }

    private void showEmoji(boolean show) {
        // The typed word is committed before the panel covers the letters. Hiding the letter view
        // with GONE leaves the whole frame to the emoji panel.
        if (show) {
            commitTyped();
            emojiLogic.attachView();
        } else {
            emojiLogic.detachView();
        }
        keyboardView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void commitTyped() {
        // Does nothing when no word is being typed, so callers can call it without checking first.
        if (composing.length() > 0) {
            getCurrentInputConnection().commitText(composing, 1);
            composing.setLength(0);
            updateCandidates();
        }
    }

    private void updateCandidates() {
        // Completions are dropped first, because the strip is about to show the typed word
        // instead. The null check covers onStartInput running before the strip has been created.
        completions = null;
        if (candidateView == null) {
            return;
        }
        if (composing.length() > 0) {
            List<String> typed = new ArrayList<String>();
            typed.add(composing.toString());
            candidateView.setCandidates(typed, true);
        } else {
            candidateView.clearCandidates();
        }
    }

    /** The licence check refused: offer the purchase in a dialog over the keyboard. */
    private void showBuyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(StringRes.purchasePrompt)
                .setPositiveButton(StringRes.purchaseButton, new ConfirmPurchaseListener(this))
                .setNegativeButton(StringRes.CANCEL, null)
                .create();
        // An input method service has no activity window, so the dialog is attached to the
        // keyboard view's window token and uses the attached-dialog type to appear over the
        // keyboard. FLAG_ALT_FOCUSABLE_IM keeps the dialog from taking input method focus away
        // from the editor.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = keyboardView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }
}
