/*
 * Edit text that reports user edits to a single TextEditListener in two ways: a debounced
 * notification one second after the last change, and an immediate submit when the user presses
 * Back, Enter or the IME Done action. A text watcher installed by every constructor drives the
 * debounce through a main-looper Handler and the shared pendingNotify runnable. Each submit path
 * cancels that runnable so the same text isn't reported twice. setString wraps its setText in the
 * settingText flag, so such changes neither start editing nor schedule a notification, and they
 * also drop any pending one.
 */
package com.miterix.face2gene.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class FDNATextInputEditText extends TextInputEditText {

    public interface TextEditListener {
        void onEditingStarted();

        void onTextEdited(boolean submit, String text);
    }

    /**
     * Bound to the main looper so the delayed callback runs on the UI thread, where getText() is
     * read.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingNotify;
    private TextEditListener textEditListener;
    private boolean settingText = false;

    public FDNATextInputEditText(Context context) {
        super(context);
        initListeners();
    }

    public FDNATextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public FDNATextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A released Back key reaches this method before the IME does; the listener gets the
        // current text as a submit, and returning false still lets the IME handle the key and
        // close itself.
        if (textEditListener != null && event != null) {
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (canNotify()) {
                    handler.removeCallbacks(pendingNotify);
                    textEditListener.onTextEdited(true, getText().toString());
                }
            }
        }
        return false;
    }

    public void setOnTextViewEditingListener(TextEditListener keyListener) {
        this.textEditListener = keyListener;
    }

    public void setString(final String string) {
        beginSettingText();
        setText(string);
        endSettingText();
    }

    private void initListeners() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires before every change, not only the first, so listeners receive
                // onEditingStarted repeatedly while the user types.
                if (canNotify()) {
                    textEditListener.onEditingStarted();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling first means each keystroke restarts the one-second window; keystrokes
                // at 0 ms and 600 ms give a single callback at about 1600 ms.
                handler.removeCallbacks(pendingNotify);
                if (!settingText) {
                    pendingNotify = new Runnable() {
                        @Override
                        public void run() {
                            if (canNotify()) {
                                textEditListener.onTextEdited(false, getText().toString());
                            }
                        }
                    };
                    handler.postDelayed(pendingNotify, 1000);
                }
            }
        });

        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        event.getKeyCode() == KeyEvent.KEYCODE_BACK)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    // ACTION_DOWN key events are skipped so a physical Enter or Back press submits
                    // once, on release; IME Done usually arrives with a null event and submits
                    // directly. The event is consumed either way.
                    if (canNotify() && (event == null || event.getAction() != KeyEvent.ACTION_DOWN)) {
                        handler.removeCallbacks(pendingNotify);
                        textEditListener.onTextEdited(true, getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }


    private boolean canNotify() {
        // Blocks callbacks while setString runs and when no listener is set, which also keeps the
        // listener calls that follow it from running with a null listener.
        return !settingText && null != textEditListener;
    }

    private void endSettingText() {
        settingText = false;
    }

    private void beginSettingText() {
        settingText = true;
    }

}
