package com.valtetor.earpiece

import com.valtetor.earpiece.model.PlayerStatus

// Status observer registered when the player service connects;
// forwards each status to the activity UI.
class PlayerStatusUpdater(
    private val activity: MainActivity,
) : (PlayerStatus) -> Unit {
    override fun invoke(status: PlayerStatus) {
        activity.updateUi(status)
    }
}
