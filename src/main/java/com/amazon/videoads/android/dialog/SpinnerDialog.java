/*
 * Shows and hides a non-cancelable spinner over an activity from any thread by posting runnables
 * to a Handler on the main looper. show and hide each remove the other's pending runnable before
 * posting their own, so the last request wins. On the UI thread, each runnable skips its work if
 * the activity is finishing or the state already matches. Otherwise it updates isShowing and calls
 * the optional listener.
 */
package com.amazon.videoads.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.amazon.videoads.R;
import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Progress dialog is used to indicate the playback is busy with indefinite spinning wheel.
 */
@ThreadSafe
public class SpinnerDialog {
    private final Activity activity;
    private final Handler uiHandler;
    private final Dialog dialog;

    /**
     * Written only inside the posted runnables on the UI thread. It is volatile so callers on
     * other threads see the latest value, which lags a show or hide call until its post has run.
     */
    private volatile boolean isShowing;

    /**
     * @return true if the progress dialog is shown, false otherwise.
     */
    public boolean isShowing() {
        return this.isShowing;
    }

    @RequiresUiThread // Note: The listener methods are always called on the UI thread
    public void setOnShowHideListener(final  OnShowHideListener onShowHideListener) {
        ThreadUtils.assertOnUiThread("SpinnerDialog setOnShowHideListener called from non-UI thread!");
        this.onShowHideListener = onShowHideListener;
    }

    /**
     * Read in the runnables on the UI thread and, per the assertion, set only there, so both sides
     * run on one thread.
     */
    private OnShowHideListener onShowHideListener;

    public SpinnerDialog(final Activity activity){
        this.activity = activity;
        // Using the activity's main looper makes the posted runnables run on the UI thread
        // whatever thread calls show or hide.
        this.uiHandler = new Handler(activity.getMainLooper());

        this.dialog = new Dialog(activity, R.style.spinner_dialog);
        // The back key cannot close the spinner, so it goes away only through hide or dismiss.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.spinner_dialog);
        Window window = this.dialog.getWindow();

        // The dialog window takes no input focus and does not dim the windows behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.isShowing = false;
    }

    public void show(){
        // If show() and then hide() are called before the UI thread runs the show post, the hide
        // removes it and posts its own runnable. That runnable sees isShowing false and does
        // nothing, so the spinner never appears and no event fires.
        this.uiHandler.removeCallbacks(this.hideDialogRunnable);
        this.uiHandler.post(this.showDialogRunnable);
    }

    public void hide(){
        this.uiHandler.removeCallbacks(this.showDialogRunnable);
        this.uiHandler.post(this.hideDialogRunnable);
    }

    public void dismiss(){
        this.uiHandler.removeCallbacks(this.showDialogRunnable);
        // Closes the dialog directly, not through the handler, and leaves isShowing and the
        // listener untouched. A hide already queued still runs later and fires onHide.
        this.dialog.dismiss();
    }

    public interface OnShowHideListener {
        void onShow(final SpinnerDialog dialog);
        void onHide(final SpinnerDialog dialog);
    }

    private abstract class ChangeDialogVisibilityRunnableBase implements Runnable {
        @Override
        public final void run(){
            // Once the activity is finishing, no visibility change is made and no event fires.
            if (!SpinnerDialog.this.activity.isFinishing() &&
                this.isVisibilityChangeRequired())
            {
                // The subclass returns the new state: true after showing, false after dismissing.
                SpinnerDialog.this.isShowing = this.setDialogVisibility();
                if (SpinnerDialog.this.onShowHideListener != null)
                {
                    fireVisibilityEvent(SpinnerDialog.this);
                }
            }
        }

        abstract boolean isVisibilityChangeRequired();
        abstract boolean setDialogVisibility();
        abstract void fireVisibilityEvent(final SpinnerDialog spinnerDialog);
    }

    private final ChangeDialogVisibilityRunnableBase showDialogRunnable =
        new ChangeDialogVisibilityRunnableBase()
        {
            @Override
            boolean isVisibilityChangeRequired() {
                // Repeated show requests do nothing, so onShow fires only when the spinner
                // actually changes from hidden to shown.
                return !SpinnerDialog.this.isShowing;
            }

            @Override
            boolean setDialogVisibility() {
                SpinnerDialog.this.dialog.show();
                return true;
            }

            @Override
            void fireVisibilityEvent(final SpinnerDialog spinnerDialog) {
                SpinnerDialog.this.onShowHideListener.onShow(spinnerDialog);
            }
        };

    private final ChangeDialogVisibilityRunnableBase hideDialogRunnable =
        new ChangeDialogVisibilityRunnableBase()
        {
            @Override
            boolean isVisibilityChangeRequired() {
                // Hiding an already hidden spinner does nothing, so onHide fires only when the
                // spinner actually changes from shown to hidden.
                return SpinnerDialog.this.isShowing;
            }

            @Override
            boolean setDialogVisibility() {
                SpinnerDialog.this.dialog.dismiss();
                return false;
            }

            @Override
            void fireVisibilityEvent(final SpinnerDialog spinnerDialog) {
                SpinnerDialog.this.onShowHideListener.onHide(spinnerDialog);
            }
        };
}
