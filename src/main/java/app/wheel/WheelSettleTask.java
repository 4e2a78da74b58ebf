/*
 * Like the scroll task, but scrolls one itemHeight further and selects the following item, for
 * settling onto the next row.
 */
package app.wheel;

import com.xw.camera.sweettaste.view.WheelView;

public class WheelSettleTask implements Runnable {

    public final WheelView wheelView;
    public final int scrollOffset;
    public final int targetIndex;

    public WheelSettleTask(WheelView wheelView, int scrollOffset, int targetIndex) {
        this.wheelView = wheelView;
        this.scrollOffset = scrollOffset;
        this.targetIndex = targetIndex;
    }

    @Override
    public void run() {
        // With currentY 200, scrollOffset 30 and itemHeight 50, the wheel scrolls to 220.
        wheelView.smoothScrollTo(0,
                wheelView.currentY - scrollOffset + wheelView.itemHeight);
        // The extra 1 matches the extra itemHeight scrolled; with baseIndex 2 and targetIndex 3,
        // item 6 is selected.
        int newIndex = targetIndex + wheelView.baseIndex + 1;
        wheelView.selectedIndex = newIndex;
        if (wheelView.listener != null) {
            wheelView.listener.onSelected(newIndex, wheelView.items.get(newIndex));
        }
    }
}
