/*
 * Loads fresh playback parameters into the fragment's player, storing them in playbackInfo first,
 * then titles the toolbar and refreshes the playing selection.
 */
package learn.programming.courses.ui.home.conceptual.player

import learn.programming.courses.data.responses.conceptual.SeasonUnit

suspend fun ConceptualPlayerFragment.playerSetup(unit: SeasonUnit) {
        val response = obtainNewVdoParams()
        playbackInfo = response
        localPlayer.load(playbackInfo)
        binding.toolbarPlayerActivity.title = unit.name
        updateCurrentlyPlayingSelection()
}
