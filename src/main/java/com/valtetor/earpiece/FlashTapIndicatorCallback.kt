package com.valtetor.earpiece

// Tap observer registered when the player service connects;
// flashes the tap indicator in the activity.
class FlashTapIndicatorCallback(
    private val activity: MainActivity,
) : (Int) -> Unit {
    override fun invoke(tap: Int) {
        activity.flashTapIndicator(tap)
    }
}
