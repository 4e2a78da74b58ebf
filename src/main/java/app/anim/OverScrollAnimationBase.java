/*
 * Abstract holder of a start scale, anchor point and travel distance for applyProgress.
 */
package app.anim;

import android.graphics.Point;

public abstract class OverScrollAnimationBase {

    public float startScale;
    public Point anchorPoint;
    public float travelDistance;

    public abstract void applyProgress(float progress);
}
