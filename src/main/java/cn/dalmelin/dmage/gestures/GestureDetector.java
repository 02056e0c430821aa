/*
 * Touch-gesture detector contract that consumes motion events, reports scaling and dragging state,
 * and forwards gestures to a listener.
 */
package cn.dalmelin.dmage.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
