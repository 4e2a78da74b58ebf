/*
 * Smooth-scrolls the wheel back by scrollOffset from currentY, then records and reports the
 * matching selection.
 */
package app.wheel;

import com.xw.camera.sweettaste.view.WheelView;

public class WheelScrollTask implements Runnable {

    public final WheelView wheelView;
    public final int scrollOffset;
    public final int targetIndex;

    public WheelScrollTask(WheelView wheelView, int scrollOffset, int targetIndex) {
        this.wheelView = wheelView;
        this.scrollOffset = scrollOffset;
        this.targetIndex = targetIndex;
    }

    @Override
    public void run() {
        wheelView.smoothScrollTo(0, wheelView.currentY - scrollOffset);
        // targetIndex is relative to baseIndex; with baseIndex 2 and targetIndex 3, item 5 is
        // selected, and items.get throws if that index is outside the list.
        int newIndex = targetIndex + wheelView.baseIndex;
        wheelView.selectedIndex = newIndex;
        if (wheelView.listener != null) {
            wheelView.listener.onSelected(newIndex, wheelView.items.get(newIndex));
        }
    }
}
