/*
 * Turns soft-keyboard edits into remote input instead of local text. Composing text is kept in
 * composing and sent to the engine as preedit. commitText and finishComposingText send the pending
 * text once as a commit to the engine and the group controller, then clear it. Deletes are
 * replayed as key events on the IMEView. The engine and the controller may be null, and either can
 * be replaced later through its setter.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;

/**
 * The soft keyboard's connection to the remote side. Composing text goes to the engine as preedit
 * and committed text as a commit, mirrored to the group controller; deletes become Del keys sent
 * through the IMEView, whose key listener forwards keys. The IMEView's own text stays empty.
 */
class ImeInputConnection extends InputConnectionWrapper {
    private final IMEView view;
    private IASPEngine engine;
    private GroupController groupController = null;
    private String composing = "";

    ImeInputConnection(IMEView view, IASPEngine engine, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.view = view;
        this.engine = engine;
    }

    void setEngine(IASPEngine engine) {
        this.engine = engine;
    }

    void setGroupController(GroupController controller) {
        groupController = controller;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Preedit goes only to the engine; the group controller sees text only when it is
        // committed.
        composing = text.toString();
        if (engine != null) {
            engine.setImePreedit(composing, null);
        }
        return true;
    }

    /**
     * The keyboard keeps what it composed, so that text is committed.
     */
    @Override
    public boolean finishComposingText() {
        return commit();
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // The committed text replaces any pending composition, so composing "ab" and then
        // committing "abc" sends "abc" once.
        composing = text.toString();
        return commit();
    }

    private boolean commit() {
        // Empty text sends nothing, so a second finishComposingText right after a commit does
        // nothing; true is returned either way.
        if (!composing.isEmpty()) {
            if (engine != null) {
                engine.setImeCommit(composing, null);
            }
            if (groupController != null) {
                groupController.setImeCommit(composing, null);
            }
            composing = "";
        }
        return true;
    }

    /**
     * One Del key per character before the cursor and one forward Del per character after it.
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // For example, beforeLength 2 and afterLength 1 dispatch DEL, DEL, FORWARD_DEL, each as a
        // down event followed by an up event.
        for (int i = 0; i < beforeLength; i++) {
            sendKey(KeyEvent.KEYCODE_DEL);
        }
        for (int i = 0; i < afterLength; i++) {
            sendKey(KeyEvent.KEYCODE_FORWARD_DEL);
        }
        return true;
    }

    private void sendKey(int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
