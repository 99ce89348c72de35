/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: written from the calls this app makes. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/** Easing curves for chart animations. */
public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad;

        public TimeInterpolator interpolator() {
            // EaseInOutQuad uses Android's cosine accelerate-decelerate curve here, not
            // MPAndroidChart's quadratic one.
            return this == EaseInOutQuad ? new AccelerateDecelerateInterpolator() : new LinearInterpolator();
        }
    }
}
