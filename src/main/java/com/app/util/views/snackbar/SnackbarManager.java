/*
 * Tracks snackbars through a single shared instance that holds at most a current record and a next
 * record. A snackbar reports onShown to start its timeout and onDismissed so that the waiting one
 * is promoted. Each timeout is a main-looper Handler message whose obj is the record, so removing
 * messages by that record cancels only that record's timer. Records hold their callbacks weakly.
 * showNextSnackbar, cancelSnackbar and scheduleTimeout take no lock themselves, and inside this
 * class they are only called with lock held.
 */
package com.app.util.views.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Queues top snackbars: one is shown at a time, one more waits as next, and each shown one is
 * dismissed when its duration runs out.
 */
public class SnackbarManager {

    private static final int MSG_TIMEOUT = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int DURATION_SHORT = -1;
    private static final int DURATION_INDEFINITE = -2;
    /**
     * The event code that Callback.dismiss receives when a timer fires.
     */
    private static final int DISMISS_EVENT_TIMEOUT = 2;

    private static SnackbarManager snackbarManager;

    public static SnackbarManager getInstance() {
        if (snackbarManager == null) {
            snackbarManager = new SnackbarManager();
        }
        return snackbarManager;
    }

    public final Object lock = new Object();
    /**
     * Bound to the main looper, so timeouts run on the UI thread whichever thread scheduled them.
     * Other message codes return false, leaving them unhandled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_TIMEOUT) {
                handleTimeout((SnackbarRecord) message.obj);
                return true;
            }
            return false;
        }
    });

    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;

    private SnackbarManager() {
    }

    /**
     * What a snackbar gives the manager: show it, or dismiss it with an event code.
     */
    public interface Callback {
        void show();

        void dismiss(int event);
    }

    public boolean isCurrent(Callback callback) {
        return currentSnackbar != null && currentSnackbar.isSnackbar(callback);
    }

    public boolean isNext(Callback callback) {
        return nextSnackbar != null && nextSnackbar.isSnackbar(callback);
    }

    /**
     * Called by a snackbar once it is on screen: its timeout starts then.
     */
    public void onShown(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentSnackbar);
            }
        }
    }

    /**
     * Called by a snackbar once it has left the screen: the next one, if any, is shown.
     */
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentSnackbar = null;
                if (nextSnackbar != null) {
                    showNextSnackbar();
                }
            }
        }
    }

    public void showNextSnackbar() {
        if (nextSnackbar != null) {
            currentSnackbar = nextSnackbar;
            nextSnackbar = null;
            // The callback is held weakly. If its snackbar has been collected, the current slot is
            // cleared, and since next was already emptied nothing is shown.
            Callback callback = currentSnackbar.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                currentSnackbar = null;
            }
        }
    }

    public boolean cancelSnackbar(SnackbarRecord record, int event) {
        Callback callback = record.callback.get();
        if (callback != null) {
            // Removing messages by record cancels a pending timeout so that it can't fire after
            // this dismissal. A collected callback returns false and leaves the record where it
            // is.
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    public void scheduleTimeout(SnackbarRecord record) {
        if (record.duration == DURATION_INDEFINITE) {
            return;
        }
        // Worked values: 4000 gives 4000 ms, DURATION_SHORT gives 1500 ms, and 0 or -3 fall to
        // 2750 ms. DURATION_INDEFINITE has already returned above without a timer.
        int durationMs = LONG_DURATION_MS;
        if (record.duration > 0) {
            durationMs = record.duration;
        } else if (record.duration == DURATION_SHORT) {
            durationMs = SHORT_DURATION_MS;
        }
        // Any earlier timer for this record is removed first, so a repeated onShown restarts the
        // countdown instead of adding a second one.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), durationMs);
    }

    private void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // A record that is neither current nor next any more has already been replaced, so its
            // late timeout does nothing.
            if (currentSnackbar == record || nextSnackbar == record) {
                cancelSnackbar(record, DISMISS_EVENT_TIMEOUT);
            }
        }
    }

    /**
     * A queued snackbar: its duration and a weak reference to its callback.
     */
    public static class SnackbarRecord {
        public final WeakReference<Callback> callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean isSnackbar(Callback callback) {
            // Compares by identity. A null callback never matches, even when the weak reference
            // has already been cleared.
            return callback != null && this.callback.get() == callback;
        }
    }
}
