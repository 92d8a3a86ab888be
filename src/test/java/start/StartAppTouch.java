/*
 * Drags a VideoTrackBar's thumb by mapping its current progress and the target millis to x
 * positions across the padded width, then dispatching a down, a move and an up event along the
 * bar's vertical middle.
 */
package start;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.amazon.videoads.android.widget.VideoTrackBar;

/** The user's finger, shared by the start and the tests. */
public final class StartAppTouch {

    private StartAppTouch() {
    }

    /** Drags the track bar's thumb to the position in milliseconds. */
    public static void drag(final VideoTrackBar trackBar, final int millis) {
        final int width = trackBar.getWidth() - trackBar.getPaddingLeft() - trackBar.getPaddingRight();
        // Example: a width of 1000, a max of 200000, progress 50000 and a left padding of 20 give
        // from = 20 + 1000 * 50000 / 200000 = 270. Math.max stops a max of 0 from dividing by
        // zero.
        final float from = trackBar.getPaddingLeft()
                + width * (float) trackBar.getProgress() / Math.max(1, trackBar.getMax());
        final float to = trackBar.getPaddingLeft()
                + width * (float) millis / Math.max(1, trackBar.getMax());
        final float y = trackBar.getHeight() / 2f;
        final long t = SystemClock.uptimeMillis();
        trackBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        trackBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        trackBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }
}
