/*
 * When the reveal animator ends, detaches the overlay, frees the snapshot bitmap and clears the
 * activity's transition flag.
 */
package com.valtetor.earpiece

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.widget.FrameLayout

class ThemeRevealEndListener(
    private val content: FrameLayout,
    private val overlay: MainActivity.ThemeRevealOverlayView,
    private val snapshot: Bitmap,
    private val activity: MainActivity,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        content.removeView(overlay)
        // The recycled bitmap can no longer be drawn or read.
        snapshot.recycle()
        activity.isThemeTransitionRunning = false
    }
}
