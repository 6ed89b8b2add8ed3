/*
 * Drives MainActivity through AppHarness, with the real PlayerService bound and speech
 * initialised, and checks its views directly. One test walks the bottom bar, then feeds a
 * PlayerStatus to updateUi to check how zero-based indices become labels and progress. The other
 * runs the theme reveal on the main looper clock and checks the overlay, the saved preference and
 * that the activity is not recreated.
 */
package com.valtetor.earpiece

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import com.valtetor.earpiece.data.AppPreferences
import com.valtetor.earpiece.model.PlaybackState
import com.valtetor.earpiece.model.PlayerStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensOnPrompterAndBottomBarShowsOneScreenAtATime() {
        val app = AppHarness()
        val b = app.binding
        // Each bottom-bar item is paired with the one screen it must leave visible.
        val screens = mapOf(
            R.id.nav_prompter to b.viewPrompter,
            R.id.nav_tickets to b.viewTickets,
            R.id.nav_modes to b.viewSettings,
            R.id.nav_info to b.viewHelp,
        )
        assertEquals(View.VISIBLE, b.viewPrompter.visibility)
        for ((item, screen) in screens) {
            b.bottomNav.selectedItemId = item
            // Only the selected screen is visible; every other one must be hidden.
            screens.values.forEach { assertEquals(it === screen, it.visibility == View.VISIBLE) }
        }
        // Indices are zero-based: ticket index 1 of 5 shows as 2, paragraph index 2 of 4 shows as
        // 3, and the expected progress is (2 + 1) / 4 = 75 percent.
        app.activity.updateUi(
            PlayerStatus(
                state = PlaybackState.PLAYING, currentTicketIndex = 1, currentParagraphIndex = 2, totalTickets = 5,
                totalParagraphs = 4, currentTicketTitle = "Билет 2. Термодинамика", currentText = "Первый закон",
            )
        )
        assertEquals("Билет 2. Термодинамика", b.tvTicketTitle.text.toString())
        assertEquals("Билет 2 из 5", b.tvTicketCounter.text.toString())
        assertEquals("Абзац 3 из 4", b.tvParagraphIndicator.text.toString())
        assertEquals("Первый закон", b.tvCurrentSpeechText.text.toString())
        assertTrue(b.tvStatusBadge.text.startsWith("ЧТЕНИЕ"))
        assertEquals(75, b.progressBarThesis.progress)
    }

    @Test
    fun themeToggleRevealsTheOtherThemeInPlaceAndSavesIt() {
        val app = AppHarness()
        val activity = app.activity
        val root = app.binding.root
        val content = root.parent as FrameLayout
        val darkBackground = (root.background as ColorDrawable).color
        val darkText = app.binding.tvTicketTitle.currentTextColor
        app.binding.btnThemeToggle.performClick()
        // The first click only starts the reveal; the overlay sits above the content root as the
        // frame's second child.
        assertTrue(activity.isThemeTransitionRunning)
        assertTrue(content.getChildAt(1) is MainActivity.ThemeRevealOverlayView)
        // A second click while the reveal runs is ignored: there is still one overlay, the saved
        // theme stays the flipped one (light), and the new colours are already on the views
        // beneath.
        app.binding.btnThemeToggle.performClick()
        assertEquals(2, content.childCount)
        assertFalse(AppPreferences(activity).isDarkTheme)
        assertNotEquals(darkBackground, (root.background as ColorDrawable).color)
        assertNotEquals(darkText, app.binding.tvTicketTitle.currentTextColor)
        // After a second of looper time the overlay is removed and the transition flag is cleared.
        app.advance(1000)
        assertEquals(1, content.childCount)
        assertFalse(activity.isThemeTransitionRunning)
        // The theme changed in place, without recreating the activity.
        assertSame(activity, app.controller.get())
        app.binding.btnThemeToggle.performClick()
        app.advance(1000)
        assertTrue(AppPreferences(activity).isDarkTheme)
        assertEquals(darkBackground, (root.background as ColorDrawable).color)
    }
}
