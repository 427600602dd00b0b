package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on, and drops another one that follows within a short interval.
 */
public class SafeClickListener implements View.OnClickListener {

    private static final long INTERVAL_MILLIS = 800;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
