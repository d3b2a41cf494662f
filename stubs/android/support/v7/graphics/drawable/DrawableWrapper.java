package android.support.v7.graphics.drawable;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's DrawableWrapper (not served by Maven Central): a drawable that
 * wraps another one and hands it back.
 */
public abstract class DrawableWrapper extends android.graphics.drawable.DrawableWrapper {

    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    public Drawable getWrappedDrawable() {
        return getDrawable();
    }
}
