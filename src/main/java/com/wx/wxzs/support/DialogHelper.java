/*
 * Shows one modal AlertDialog per connection state, driven by setState calls from any thread. A
 * single lazily created instance holds one builder, context and resources, set by initialize and
 * dropped by reset, plus a cache of state objects keyed by State. setState records the previous
 * state, looks up or creates the new state object and enters it. Entering first calls onLeave on
 * the previous state, which dismisses its dialog, and then builds or updates its own dialog and
 * shows it on the main thread. initialize must run before any setState, because each enter task
 * returns early while the builder is null.
 */
package com.wx.wxzs.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import com.wx.wxzs.R;

import java.util.HashMap;

public class DialogHelper {
    /**
     * Each value is mapped to one StateBase subclass in getState.
     */
    public enum State {
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_DISCONNECTING,
        STATE_DISCONNECTED,
        STATE_ENGINE_ERROR,
        STATE_CONNECTION_ERROR
    }
    /**
     * Static lock used only by getInstance for lazy creation; the synchronized instance methods
     * lock on the instance itself instead.
     */
    private static Object mLocker = new Object();
    private AlertDialog.Builder mBuilder = null;
    private static final String TAG = "DialogHelper";
    private static DialogHelper mInstance = null;
    /**
     * State whose dialog was entered most recently; null after initialize or reset until the next
     * successful setState.
     */
    private StateBase mCurrentState = null;
    /**
     * State that was current before the latest setState; the new state's enter calls onLeave on it
     * to dismiss its dialog.
     */
    private StateBase mLastState = null;
    private Context mContext = null;
    private Resources mResources = null;
    private LayoutInflater mInflater = null;
    /**
     * Bound to the main looper, so every posted enter or dismiss task runs on the UI thread,
     * whatever thread called setState.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creation happens under mLocker, so concurrent first calls still produce one instance; the
     * read after the block returns that shared instance.
     */
    public static DialogHelper getInstance() {
        synchronized (mLocker) {
            if (null == mInstance) {
                mInstance = new DialogHelper();
            }
        }
        return mInstance;
    }

    private DialogHelper() {

    }

    /**
     * Calls reset first, so the previous context's dialogs are dismissed and the state cache is
     * emptied, and states created afterwards build their dialogs from the new builder. The context
     * is kept for resources and, in some states, for finishing an Activity from a button.
     */
    public synchronized void initialize(Context context) {
        reset();
        mBuilder = new AlertDialog.Builder(context);
        mContext = context;
        mInflater =  LayoutInflater.from(context);
        mResources = mContext.getResources();
        mLastState = null;
        mCurrentState = null;
        Log.i(TAG, "initialize done, context " + context
                + " inflater " + mInflater + " resources " + mResources);
    }


    /**
     * Drops the builder, context, resources and cached states, and calls onLeave on the current
     * and last state so their dialogs are dismissed and their pending enter and dismiss tasks are
     * removed. Any enter task that still runs after this sees a null builder and returns without
     * showing anything.
     */
    public synchronized void reset() {
        Log.i(TAG, "reset");
        mBuilder = null;
        mContext = null;
        mInflater = null;
        mResources = null;
        // Clearing the map first works because the current and last states stay reachable through
        // their fields for the onLeave calls below.
        mStateMaps.clear();
        if (null != mCurrentState) {
            mCurrentState.onLeave();
        }
        if (null != mLastState) {
            mLastState.onLeave();
        }
        mLastState = null;
        mCurrentState = null;
    }

    private HashMap<State, StateBase> mStateMaps = new HashMap<>();

    /**
     * Shortcut with both messages null; the state's enter then receives null for both.
     */
    public void setState(State state) {
        setState(state, null, null);
    }

    /**
     * Synchronized so that concurrent callers update mLastState and mCurrentState one at a time.
     * Example: after initialize, setState(CONNECTING) leaves mLastState null and enters
     * Connecting; a following setState(CONNECTED) makes Connecting the last state, and its dialog
     * is dismissed when Connected enters.
     */
    public synchronized void setState(State state, String message1, String message2) {
        Log.i(TAG, "To state " + state);
        // mLastState must be used in enter of new state
        mLastState = (null == mCurrentState ? mLastState : mCurrentState);
        mCurrentState = getState(state);
        // If no state object is found, mCurrentState is left null, so the next setState keeps the
        // older mLastState instead of overwriting it with null.
        if (null == mCurrentState) {
            Log.e(TAG, "Unknown state!" + state);
            return;
        }
        // A null message1 selects the no-argument entry even when message2 is set, so message2 is
        // dropped in that case.
        if (null != message1) {
            mCurrentState.enter(message1, message2);
        } else {
            mCurrentState.enter();
        }
    }

    /**
     * One instance per State is cached until reset, so its dialog is reused on every later entry.
     */
    private StateBase getState(State state) {
        StateBase base;
        if (mStateMaps.containsKey(state)) {
            return mStateMaps.get(state);
        }
        switch (state) {
            case STATE_CONNECTING:{
                base = new ConnectingState();
                break;
            }
            case STATE_CONNECTED:{
                base = new ConnectedState();
                break;
            }
            case STATE_DISCONNECTING:{
                base = new DisconnectingState();
                break;
            }
            case STATE_DISCONNECTED:{
                base = new DisconnectedState();
                break;
            }
            case STATE_ENGINE_ERROR: {
                base = new EngineErrorState();
                break;
            }
            case STATE_CONNECTION_ERROR: {
                base = new ConnectionErrorState();
                break;
            }
            default:{
                return null;
            }
        }
        mStateMaps.put(state, base);
        return base;
    }

    /**
     * Base for each dialog state. Subclasses supply the title, message, buttons, cancelability,
     * whether entry is allowed and an optional auto-dismiss delay, while this class owns the
     * dialog, its show and dismiss tasks and the switch to the main thread. As an inner class it
     * reads the helper's builder, resources, handler and mLastState directly.
     */
    abstract class StateBase {
        /**
         * A value of zero or less keeps the dialog open until onLeave dismisses it; only a
         * positive value schedules mDismissRunnable.
         */
        protected long getDismissTimeout() {
            return -1;
        }
        boolean enter() {
            return enter(null, null);
        }
        /**
         * Returns false with no side effects when canEnter refuses; every shown subclass allows
         * entry. mLastState can be this same object when one state is set twice in a row, and then
         * its own dialog is dismissed and shown again with the new messages.
         */
        boolean enter(String message1, String message2) {
            if (canEnter()) {
                if (null != mLastState) {
                    mLastState.onLeave();
                }
                Log.i(TAG, "enter state " + this);
                // Each entry makes a new task that carries this entry's two messages.
                mEnterStateRunnable = new EnterStateRunnable(message1, message2);
                // The previous state's dismiss was run or queued just before this, so it takes
                // effect before the new dialog is shown.
                runTaskOnMainThread(mEnterStateRunnable);
                return true;
            }
            return false;
        }
        /**
         * Removes this state's queued enter task and timed dismiss first, so the queued show
         * cannot reopen the dialog and the timer cannot fire later. It then dismisses the dialog,
         * either now or through the main handler.
         */
        protected void onLeave() {
            Log.i(TAG, "onLeave " + this);
            mHandler.removeCallbacks(mEnterStateRunnable);
            mHandler.removeCallbacks(mDismissRunnable);
            runTaskOnMainThread(mDismissRunnable);
        }
        protected abstract String getTitle();
        protected abstract String getMessage(String message1, String message2);
        protected abstract boolean isCancellable();
        protected abstract boolean canEnter();
        protected abstract void setButtons(final AlertDialog dialog);
        /**
         * Built on the first entry and kept for the life of this state object, which lasts until
         * reset empties the cache.
         */
        protected AlertDialog mDialog = null;
        /**
         * One runnable per state object, so removeCallbacks in onLeave finds the delayed dismiss
         * that the enter task posted.
         */
        protected Runnable mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Dismiss dialog " + mDialog + " for " + StateBase.this);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        };
        /**
         * Latest enter task, kept so that onLeave can cancel it if it has not run yet.
         */
        protected EnterStateRunnable mEnterStateRunnable = null;
        class EnterStateRunnable implements Runnable {
            EnterStateRunnable(String message1, String message2) {
                mMsg1 = message1;
                mMsg2 = message2;
            }

            @Override
            public void run() {
                Log.i(TAG, "last state " + mLastState);
                Log.i(TAG, "current state " + StateBase.this);
                // After reset the builder is null, so a task that still runs at that point shows
                // nothing.
                if (null == mBuilder) {
                    return;
                }
                // The dialog is built once per state instance. All states share one builder, so
                // title, message and cancelable flag are set every time, and a null title clears
                // one left by an earlier state. A later entry only updates the message.
                if (null == mDialog) {
                    mBuilder.setTitle(getTitle());
                    mBuilder.setMessage(getMessage(mMsg1, mMsg2));
                    boolean isCancellable = isCancellable();
                    mBuilder.setCancelable(isCancellable);
                    mDialog = getDialogHelper().mBuilder.create();
                    setButtons(mDialog);
                    mDialog.setCanceledOnTouchOutside(isCancellable);
                } else {
                    mDialog.setMessage(getMessage(mMsg1, mMsg2));
                }
                mDialog.show();
                // Example: ConnectedState returns 2000, so its dialog shows and is dismissed 2000
                // ms later unless onLeave runs first and removes that task.
                if (getDismissTimeout() > 0) {
                    Log.i(TAG, "Dismiss dialog for state " + mCurrentState
                            + " after " + getDismissTimeout() + " millis");
                    runTaskOnMainThread(mDismissRunnable, getDismissTimeout());
                }
            }
            private String mMsg1 = null;
            private String mMsg2 = null;
        }
        private void runTaskOnMainThread(Runnable task) {
            runTaskOnMainThread(task, -1);
        }
        private boolean isMainThread() {
            return Looper.getMainLooper() == Looper.myLooper();
        }
        /**
         * Only a call that is already on the main thread with no delay runs inline. Anything else,
         * including a -1 delay from another thread, is posted to the main handler, and a positive
         * delay is passed as milliseconds.
         */
        private void runTaskOnMainThread(Runnable task, long delayInMills) {
            if (isMainThread() && delayInMills <= 0) {
                task.run();
                return;
            }
            if (delayInMills <= 0) {
                mHandler.post(task);
            } else {
                mHandler.postDelayed(task, delayInMills);
            }
        }
        final DialogHelper getDialogHelper() {
            return DialogHelper.this;
        }
    }

    /**
     * Blocking progress dialog with no title, no buttons and no cancel, so it closes only when a
     * later setState or reset calls onLeave on it.
     */
    class ConnectingState extends StateBase {

        @Override
        protected boolean canEnter() {
            return true;
        }

        @Override
        protected void setButtons(AlertDialog dialog) {

        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getMessage(String message1, String message2) {
            // Fixed text; both messages are ignored.
            return "连接中...";
        }

        @Override
        protected boolean isCancellable() {
            return false;
        }
    }
    /**
     * Short confirmation that back or a touch outside can cancel, and that closes itself after
     * DISMISS_DELAY_MS.
     */
    class ConnectedState extends StateBase {

        final long DISMISS_DELAY_MS = 2000;
        @Override
        protected long getDismissTimeout() {
            return DISMISS_DELAY_MS;
        }

        @Override
        protected boolean canEnter() {
            return true;
        }

        protected void setButtons(AlertDialog dialog) {

        }

        protected String getTitle() {
            return null;
        }

        protected String getMessage(String message1, String message2) {
            return mResources.getString(R.string.dialog_helper_connected_content);
        }

        protected boolean isCancellable() {
            return true;
        }
    }
    /**
     * Like ConnectingState except that its text comes from resources; it closes only through
     * onLeave.
     */
    class DisconnectingState extends StateBase {

        @Override
        protected boolean canEnter() {
            return true;
        }

        protected void setButtons(AlertDialog dialog) {

        }

        protected String getTitle() {
            return null;
        }

        protected String getMessage(String message1, String message2) {
            return mResources.getString(R.string.dialog_helper_disconnecting_content);
        }

        protected boolean isCancellable() {
            return false;
        }
    }
    class DisconnectedState extends StateBase {

        @Override
        protected boolean canEnter() {
            return true;
        }

        /**
         * The OK button closes the dialog and then finishes the context if it is an Activity; with
         * any other context only the dialog closes. Back and outside touch are disabled, so apart
         * from onLeave this button is the only way out.
         */
        protected void setButtons(final AlertDialog dialog) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mResources.getText(R.string.dialog_helper_button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            if (mContext instanceof Activity) {
                                ((Activity)(mContext)).finish();
                            }
                        }
                    });
        }

        protected String getTitle() {
            return null;
        }

        protected String getMessage(String message1, String message2) {
            return mResources.getString(R.string.dialog_helper_disconnected_content);
        }

        protected boolean isCancellable() {
            return false;
        }
    }
    class EngineErrorState extends StateBase {

        @Override
        protected boolean canEnter() {
            return true;
        }

        /**
         * OK only closes the dialog, and the Activity stays open, unlike the disconnected and
         * connection error states.
         */
        protected void setButtons(final AlertDialog dialog) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mResources.getText(R.string.dialog_helper_button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        protected String getTitle() {
            return mResources.getString(R.string.dialog_helper_engine_error_title);
        }

        protected String getMessage(String message1, String message2) {
            // message1 fills the error-code text and message2 the error-message text, joined by a
            // comma and a space; each resource string is formatted with its one argument.
            return mResources.getString(R.string.dialog_helper_error_code, message1)
                    + ", " + mResources.getString(R.string.dialog_helper_error_message, message2);
        }

        protected boolean isCancellable() {
            return false;
        }
    }
    class ConnectionErrorState extends StateBase {

        @Override
        protected boolean canEnter() {
            return true;
        }

        /**
         * Same OK behaviour as DisconnectedState; the title and message describe a connection
         * error built from the two messages.
         */
        protected void setButtons(final AlertDialog dialog) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mResources.getText(R.string.dialog_helper_button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            if (null != mContext) {
                                if (mContext instanceof Activity) {
                                    ((Activity)mContext).finish();
                                }
                            }
                        }
                    });
        }

        protected String getTitle() {
            return mResources.getString(R.string.dialog_helper_connection_error_title);
        }

        protected String getMessage(String message1, String message2) {
            return mResources.getString(R.string.dialog_helper_error_code, message1)
                    + ", " + mResources.getString(R.string.dialog_helper_error_message, message2);
        }

        protected boolean isCancellable() {
            return false;
        }
    }
}
