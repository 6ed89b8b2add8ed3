/*
 * Runs the app's one screen: four panels switched by the bottom navigation for the prompter,
 * ticket text, settings and subscription. It binds to PlayerService in onCreate, sends button
 * presses to it and observes its status, taps and TTS readiness LiveData. AppPreferences is the
 * shared state between the two: settings are saved there first, then applySettings tells a running
 * player to read them again. The player field stays null until the binder connects, so each
 * control calls it through ?. and does nothing before then. The theme switch draws the old screen
 * as an overlay and opens a growing circle that shows the new colours underneath.
 */
package com.valtetor.earpiece

import android.Manifest
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.valtetor.earpiece.audio.EarpieceProfile
import com.valtetor.earpiece.audio.SystemVoiceInfo
import com.valtetor.earpiece.data.AppPreferences
import com.valtetor.earpiece.data.OperatingMode
import com.valtetor.earpiece.databinding.ActivityMainBinding
import com.valtetor.earpiece.license.LicenseManager
import com.valtetor.earpiece.license.SubscriptionStatus
import com.valtetor.earpiece.model.PlaybackState
import com.valtetor.earpiece.model.PlayerStatus
import com.valtetor.earpiece.parser.DocxParser
import com.valtetor.earpiece.parser.TicketParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.hypot

class MainActivity : AppCompatActivity() {

    lateinit var prefs: AppPreferences
    lateinit var binding: ActivityMainBinding
    /**
     * Checked and set by toggleTheme, so a second tap during a reveal is ignored.
     */
    var isThemeTransitionRunning = false
    /**
     * Null until onServiceConnected runs and again after a disconnect, so every control uses ?.
     * and does nothing before the bind completes.
     */
    private var player: PlayerService? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so flashTapIndicator and onDestroy can remove a pending hide by
     * identity.
     */
    private val hideTapBadge = Runnable { binding.tvMicPulseBadge.visibility = View.INVISIBLE }
    /**
     * Last list from fillVoices; the spinner listener looks up voices by position, so this list
     * must match the adapter's items.
     */
    private var voices: List<SystemVoiceInfo> = emptyList()
    /**
     * Holds one action only: a second withMic request made before the first answer replaces the
     * earlier action, which is then never run.
     */
    private var pendingMicAction: (() -> Unit)? = null

    /**
     * Registered as a field, because the result API needs registration before the activity starts;
     * a cancelled pick delivers null and is ignored.
     */
    private val importDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) importDocument(uri)
    }

    /**
     * The same object is passed to bindService and unbindService; observers use the activity as
     * lifecycle owner, so they stop when it is destroyed.
     */
    private val connection = object : ServiceConnection {
        @Suppress("UNCHECKED_CAST")
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Works only with PlayerService's in-process LocalBinder, which hands back the live
            // service instance.
            val service = (binder as PlayerService.LocalBinder).service
            player = service
            val activity = this@MainActivity
            service.status.observe(activity, ObserverFunctionAdapter(PlayerStatusUpdater(activity) as (Any?) -> Unit))
            service.taps.observe(activity, ObserverFunctionAdapter(FlashTapIndicatorCallback(activity) as (Any?) -> Unit))
            // LiveData delivers its current value on observe, so a TTS that is already ready fills
            // the spinner at once, and each later true value rebuilds it.
            service.ttsReady.observe(activity) { ready -> if (ready) fillVoices(service) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Called when the connection is lost; clearing the field turns later clicks into
            // no-ops.
            player = null
        }
    }

    /**
     * Order matters: prefs and binding must exist before applyThemeColors and the setUp calls read
     * them. The service is bound last, so the first UI comes from prefs and is overwritten once
     * the service publishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = AppPreferences(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyThemeColors(prefs.isDarkTheme)
        showScreen(R.id.nav_prompter)
        binding.bottomNav.setOnItemSelectedListener { item -> showScreen(item.itemId) }
        binding.btnThemeToggle.setOnClickListener { toggleTheme() }
        setUpPrompter()
        setUpTickets()
        setUpSettings()
        setUpSubscription()
        bindService(Intent(this, PlayerService::class.java), connection, Context.BIND_AUTO_CREATE)
        LicenseManager.verifyOnlineAsync(this)
    }

    override fun onResume() {
        super.onResume()
        // Reads the subscription status again on each resume, so a change made while the activity
        // was paused is shown.
        refreshSubscription()
    }

    override fun onDestroy() {
        // Drops a pending badge hide so it cannot touch views after destruction, then unbinds; a
        // service that is only bound stops once no clients remain.
        handler.removeCallbacks(hideTapBadge)
        unbindService(connection)
        super.onDestroy()
    }

    /**
     * Shows the panel mapped to the nav item and hides the rest; returning false for an unknown id
     * tells the bottom nav not to select that item.
     */
    private fun showScreen(itemId: Int): Boolean {
        val screens = mapOf(
            R.id.nav_prompter to binding.viewPrompter,
            R.id.nav_tickets to binding.viewTickets,
            R.id.nav_modes to binding.viewSettings,
            R.id.nav_info to binding.viewHelp,
        )
        val shown = screens[itemId] ?: return false
        screens.values.forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        return true
    }

    // ---- prompter

    private fun setUpPrompter() {
        // With the player stopped, the first press starts it (after mic permission in tap mode);
        // with it running, togglePrompter chooses between pause and stop by mode.
        binding.btnTogglePrompter.setOnClickListener {
            val service = player ?: return@setOnClickListener
            if (service.isRunning) service.togglePrompter() else withMic(prefs.operatingMode) { service.start() }
        }
        binding.btnPrev.setOnClickListener { player?.previousTicket() }
        binding.btnNext.setOnClickListener { player?.nextTicket() }
        binding.btnStopSystem.setOnClickListener { player?.stop() }
        // A placeholder status that shows the saved mode until the service publishes.
        updateUi(PlayerStatus(activeModeTitle = prefs.operatingMode.codeName))
    }

    /**
     * Indexes in PlayerStatus are zero-based and shown one-based, and 0 is shown when there is
     * nothing. Progress uses integer division: paragraph index 2 of 7 shows as 3, and 3 * 100 / 7
     * = 42.
     */
    fun updateUi(status: PlayerStatus) {
        val hasTicket = status.totalTickets > 0
        binding.tvTicketTitle.text = status.currentTicketTitle
        binding.tvTicketCounter.text = getString(
            R.string.label_current_ticket, if (hasTicket) status.currentTicketIndex + 1 else 0, status.totalTickets
        )
        val paragraph = if (status.totalParagraphs > 0) status.currentParagraphIndex + 1 else 0
        binding.tvParagraphIndicator.text = getString(R.string.label_paragraph, paragraph, status.totalParagraphs)
        binding.progressBarThesis.progress = if (status.totalParagraphs > 0) paragraph * 100 / status.totalParagraphs else 0
        binding.tvCurrentSpeechText.text = status.currentText
        // getValue throws for a state missing from STATE_LABELS, so every PlaybackState needs a
        // label there.
        binding.tvStatusBadge.text = STATE_LABELS.getValue(status.state) + if (status.isLooping) " · ПОВТОР" else ""
        binding.tvLastCommand.text = status.lastRecognizedCommand
        binding.tvActiveModePrompter.text = status.activeModeTitle
        binding.progressBarMic.progress = status.micLevel
        binding.tvMicLevelNumber.text = status.micLevel.toString()
        // The button reads start only when idle; while playing, paused or scanning it reads stop.
        binding.btnTogglePrompter.setText(if (status.state == PlaybackState.IDLE) R.string.btn_start else R.string.btn_stop)
    }

    /**
     * Each tap restarts the hide timer, so rapid taps keep the badge visible until TAP_FLASH_MS
     * after the last one.
     */
    fun flashTapIndicator(tap: Int) {
        binding.tvMicPulseBadge.text = tap.toString()
        binding.tvMicPulseBadge.visibility = View.VISIBLE
        handler.removeCallbacks(hideTapBadge)
        handler.postDelayed(hideTapBadge, TAP_FLASH_MS)
    }

    /** Runs the action at once, or after RECORD_AUDIO is granted when the mode listens to the mic. */
    private fun withMic(mode: OperatingMode, action: () -> Unit) {
        // Modes other than MIC_TAPS never use the microphone, so they run the action without
        // asking for permission.
        if (mode != OperatingMode.MIC_TAPS ||
            checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        ) {
            action()
            return
        }
        pendingMicAction = action
        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_MIC)
    }

    /**
     * The slot is cleared before acting, so a repeated callback cannot run the action twice; an
     * empty grantResults (dialog dismissed) counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_MIC) return
        val action = pendingMicAction
        pendingMicAction = null
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) action?.invoke()
        else toast("Без доступа к микрофону режим стука не работает")
    }

    // ---- tickets

    private fun setUpTickets() {
        // Restores the last applied text; text typed but never applied is not saved.
        binding.etTicketsText.setText(prefs.ticketsText)
        binding.btnApplyTickets.setOnClickListener {
            val text = binding.etTicketsText.text.toString()
            if (text.isBlank()) {
                toast("Введите текст билетов")
                return@setOnClickListener
            }
            // Parses, saves and loads in one step; with no player yet the text is only saved. The
            // toast counts parsed tickets, which can be more than loadTickets keeps under the
            // licence limit.
            val tickets = TicketParser.parse(text)
            prefs.ticketsText = text
            player?.loadTickets(tickets)
            toast("Загружено билетов: ${tickets.size}")
        }
        // Sample and clear change only the editor; Apply is still needed to load tickets.
        binding.btnLoadSample.setOnClickListener { binding.etTicketsText.setText(TicketParser.getSampleTickets()) }
        binding.btnClearTickets.setOnClickListener { binding.etTicketsText.setText("") }
        // Accepts .docx and plain text; the chosen Uri arrives in the importDocument callback.
        binding.btnImportFile.setOnClickListener { importDocument.launch(arrayOf(DOCX_MIME, "text/plain")) }
    }

    /**
     * The name comes from the provider's DISPLAY_NAME, or the Uri's last segment when the query
     * returns null or an empty cursor, and is passed to DocxParser with the stream. A null stream
     * throws at !!, which ends in the same generic toast as any parse failure. The text only fills
     * the editor; tickets change on Apply.
     */
    private fun importDocument(uri: Uri) {
        try {
            val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment
            val text = contentResolver.openInputStream(uri)!!.use { DocxParser.extractText(it, name) }
            binding.etTicketsText.setText(text)
            toast("Документ загружен: $name")
        } catch (e: Exception) {
            toast("Не удалось прочитать документ")
        }
    }

    // ---- settings

    private fun setUpSettings() {
        // Checked-change listeners find the mode from the checked view id; first throws if an id
        // is not in this map.
        val modeButtons = mapOf(
            OperatingMode.HEADSET_BUTTON to binding.rbModeHeadset,
            OperatingMode.MIC_TAPS to binding.rbModeTaps,
            OperatingMode.AUTO_STREAM to binding.rbModeAutoAll,
        )
        // Set before the listener is attached, so restoring the saved mode does not trigger
        // changeMode.
        modeButtons.getValue(prefs.operatingMode).isChecked = true
        binding.tvModeHint.text = prefs.operatingMode.quickHint
        binding.radioGroupModes.setOnCheckedChangeListener { _, checkedId ->
            val mode = modeButtons.entries.first { it.value.id == checkedId }.key
            prefs.operatingMode = mode
            binding.tvModeHint.text = mode.quickHint
            binding.tvActiveModePrompter.text = mode.codeName
            // The mode is saved before any permission prompt; the player switches only when
            // withMic runs the action.
            withMic(mode) { player?.changeMode(mode) }
        }

        val profileButtons = mapOf(
            EarpieceProfile.CAPSULE to binding.rbProfileCapsule,
            EarpieceProfile.MAGNET to binding.rbProfileMagnet,
            EarpieceProfile.STANDARD to binding.rbProfileStandard,
        )
        // Button labels come from the profile enum, not the layout.
        profileButtons.forEach { (profile, button) -> button.text = profile.title }
        profileButtons.getValue(prefs.earpieceProfile).isChecked = true
        showProfile(prefs.earpieceProfile)
        binding.radioGroupProfiles.setOnCheckedChangeListener { _, checkedId ->
            val profile = profileButtons.entries.first { it.value.id == checkedId }.key
            prefs.earpieceProfile = profile
            showProfile(profile)
            // applySettings reads every setting again, including the new profile for the
            // equalizer.
            player?.applySettings()
        }
        binding.btnTestAudioProfile.setOnClickListener {
            player?.speakSample("Проверка звука. Профиль: ${prefs.earpieceProfile.title}.")
        }

        setUpSlider(binding.sliderSpeed, prefs.speechRate) { value ->
            prefs.speechRate = value
            binding.tvSpeedLabel.text = getString(R.string.label_speed, value)
        }
        // Pause is stored in milliseconds and shown in seconds: 1500 ms is shown as 1.5.
        setUpSlider(binding.sliderPause, prefs.pauseDurationMs.toFloat()) { value ->
            prefs.pauseDurationMs = value.toLong()
            binding.tvPauseLabel.text = getString(R.string.label_pause, value / 1000f)
        }
        // Sensitivity is stored as a whole number; toInt drops any fraction of the slider value.
        setUpSlider(binding.sliderSensitivity, prefs.micSensitivity.toFloat()) { value ->
            prefs.micSensitivity = value.toInt()
            binding.tvSensitivityLabel.text = getString(R.string.label_sensitivity, value.toInt())
        }

        // Placeholder until fillVoices runs when the TTS reports ready.
        binding.tvVoiceDescription.text = "Голоса появятся, когда синтез речи будет готов"
        binding.btnTestVoice.setOnClickListener {
            player?.speakSample("Проверка голоса. Так будут звучать ваши билеты.")
        }

        // Only saved here; PlayerService reads this setting before each tone, so no applySettings
        // call is needed.
        binding.cbAudioFeedback.isChecked = prefs.isAudioFeedbackEnabled
        binding.cbAudioFeedback.setOnCheckedChangeListener { _, checked -> prefs.isAudioFeedbackEnabled = checked }
    }

    /** Shows the saved value; each change is saved by [save] and taken by the running player. */
    private fun setUpSlider(slider: Slider, saved: Float, save: (Float) -> Unit) {
        // Slider rejects a value outside its range, so the stored value is clamped first; save
        // then writes the clamped value back, keeping prefs and slider in agreement.
        slider.value = saved.coerceIn(slider.valueFrom, slider.valueTo)
        save(slider.value)
        // Added after the first value is set, so setting up does not call applySettings.
        slider.addOnChangeListener { _, value, _ ->
            save(value)
            player?.applySettings()
        }
    }

    private fun showProfile(profile: EarpieceProfile) {
        binding.tvProfileDescription.text = "${profile.subtitle}\n${profile.description}"
    }

    /**
     * Rebuilds the voice spinner from TtsManager's list. With no voices, a disabled one-line
     * spinner says no Russian voice was found. Otherwise the saved name is looked up; a missing
     * name gives -1, which coerceAtLeast turns into the first voice. The selection is set without
     * animation before the listener is attached, and each later pick is saved and pushed straight
     * to the TTS.
     */
    private fun fillVoices(service: PlayerService) {
        voices = service.tts.getAvailableVoices()
        val spinner = binding.spinnerVoices
        if (voices.isEmpty()) {
            spinner.adapter = VoiceSpinnerAdapter(this, listOf("Русский голос не найден"), R.layout.item_spinner_voice)
            spinner.isEnabled = false
            binding.tvVoiceDescription.text = "Установите русский голос в настройках синтеза речи"
            return
        }
        spinner.isEnabled = true
        spinner.adapter = VoiceSpinnerAdapter(this, voices.map { it.displayName }, R.layout.item_spinner_voice).apply {
            setDropDownViewResource(R.layout.item_spinner_voice_dropdown)
        }
        val saved = voices.indexOfFirst { it.name == prefs.preferredVoiceName }.coerceAtLeast(0)
        spinner.setSelection(saved, false)
        describeVoice(voices[saved])
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val voice = voices[position]
                prefs.preferredVoiceName = voice.name
                // Set on the TTS directly rather than through applySettings, so only the voice
                // changes.
                service.tts.preferredVoiceName = voice.name
                describeVoice(voice)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    private fun describeVoice(voice: SystemVoiceInfo) {
        binding.tvVoiceDescription.text =
            if (voice.isNeural) "Нейросетевой голос высокого качества" else "Стандартный голос синтеза"
    }

    // ---- subscription

    private fun setUpSubscription() {
        binding.tvDeviceId.text = LicenseManager.getDeviceId(this)
        // Setting selectedItemId goes through the nav's item listener, so showScreen switches to
        // the info panel.
        binding.btnBannerBuy.setOnClickListener { binding.bottomNav.selectedItemId = R.id.nav_info }
        // Returns true only for the Done action, which consumes it and activates the key; other
        // actions keep their default handling.
        binding.etLicenseKey.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { done -> if (done) activateKey() }
        }
        binding.btnPasteKey.setOnClickListener {
            val clip = (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            // Only the first clip item is used, coerced to text; a missing clip, an empty clip or
            // blank text all lead to the empty-clipboard toast.
            val text = clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.toString()
            if (text.isNullOrBlank()) {
                toast("Буфер обмена пуст")
                return@setOnClickListener
            }
            binding.etLicenseKey.setText(text.trim())
            activateKey()
        }
        binding.btnBuySubscription.setOnClickListener { openBot() }
        binding.btnSupport.setOnClickListener { openBot() }
    }

    /**
     * The when is an expression, so it must cover every SubscriptionStatus subtype. Expired dates
     * are printed as day.month.year. The demo banner is hidden only for an Active status, even one
     * that still needs an online check.
     */
    private fun refreshSubscription() {
        val status = LicenseManager.getSubscriptionStatus(this)
        binding.tvSubStatusText.text = when (status) {
            is SubscriptionStatus.FreeTrial ->
                "Пробный режим: доступны первые ${status.allowedTicketsCount} билета"
            is SubscriptionStatus.Active ->
                "Подписка активна (${status.tier}): осталось дней — ${status.daysLeft}" +
                    if (status.isOffline) "\nНужна онлайн-проверка ключа" else ""
            is SubscriptionStatus.Expired ->
                "Подписка истекла " + SimpleDateFormat("dd.MM.yyyy", Locale("ru")).format(Date(status.expiredAtMillis))
        }
        binding.bannerDemoMode.visibility = if (status is SubscriptionStatus.Active) View.GONE else View.VISIBLE
        binding.tvDemoBannerDesc.text = "В демо-режиме доступны только первые ${LicenseManager.getMaxAllowedTickets(this)} билета"
    }

    /**
     * Shows progress and hands the typed key to LicenseManager; the callback hides progress and
     * shows its message. On success the tickets are parsed again from the saved text, not the
     * editor, so loadTickets applies the new ticket limit.
     */
    private fun activateKey() {
        binding.progressBarActivation.visibility = View.VISIBLE
        binding.tvActivationStatus.text = "Проверка ключа…"
        LicenseManager.activateToken(this, binding.etLicenseKey.text.toString()) { success, message ->
            binding.progressBarActivation.visibility = View.GONE
            binding.tvActivationStatus.text = message
            if (success) {
                refreshSubscription()
                player?.loadTickets(TicketParser.parse(prefs.ticketsText))
            }
        }
    }

    /**
     * Builds a view intent for the bot from the saved username; with no app able to open it, the
     * username is shown in a toast.
     */
    private fun openBot() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/${prefs.tgBotUsername}")))
        } catch (e: ActivityNotFoundException) {
            toast("Откройте Telegram: @${prefs.tgBotUsername}")
        }
    }

    // ---- theme

    private fun toggleTheme() {
        // Draws the current screen into a bitmap, puts it over the content, then switches colours
        // underneath. The hole radius grows from 0 to the root's diagonal, the largest distance
        // from the toggle to any point of the root, so the last frame shows none of the snapshot.
        // For a 1080×2340 root the final radius is about 2577.
        if (isThemeTransitionRunning) return
        isThemeTransitionRunning = true
        val content = binding.root.parent as FrameLayout // android.R.id.content
        val root = binding.root
        // Needs a laid-out root, because createBitmap throws for a zero width or height.
        val snapshot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(snapshot))
        val toggle = binding.btnThemeToggle
        val centerX = toggle.left + toggle.width / 2f
        // The top bar's own top is added to the toggle's top to give the centre in root
        // coordinates.
        val centerY = binding.layoutTopBar.top + toggle.top + toggle.height / 2f
        val overlay = ThemeRevealOverlayView(this, snapshot, centerX, centerY)
        content.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Colours switch after the overlay is added, so the first frame still shows the old
        // snapshot everywhere.
        prefs.isDarkTheme = !prefs.isDarkTheme
        applyThemeColors(prefs.isDarkTheme)

        ValueAnimator.ofFloat(0f, hypot(root.width.toFloat(), root.height.toFloat())).apply {
            duration = THEME_REVEAL_MS
            addUpdateListener { overlay.revealRadius = it.animatedValue as Float }
            addListener(ThemeRevealEndListener(content, overlay, snapshot, this@MainActivity))
            start()
        }
    }

    /**
     * Colours are applied in code from DARK or LIGHT without recreating the activity; cards are
     * tinted, keeping their background drawables.
     */
    private fun applyThemeColors(dark: Boolean) {
        val palette = if (dark) DARK else LIGHT
        binding.root.setBackgroundColor(palette.background)
        binding.layoutTopBar.setBackgroundColor(palette.bar)
        binding.bottomNav.setBackgroundColor(palette.bar)
        window.statusBarColor = palette.bar
        listOf(
            binding.bannerDemoMode, binding.cardTicket, binding.cardMicSignal, binding.cardModes,
            binding.cardProfiles, binding.cardSliders, binding.cardVoices, binding.cardSpeech,
            binding.cardSubStatus, binding.cardSubDevice, binding.cardSubTariffs, binding.cardSubBenefits,
        ).forEach { it.backgroundTintList = ColorStateList.valueOf(palette.card) }
        // Recolours every TextView under the root except MaterialButtons.
        tintTexts(binding.root, palette.text)
        binding.btnThemeToggle.setImageResource(if (dark) R.drawable.ic_theme_sun else R.drawable.ic_theme_moon)
        (binding.spinnerVoices.adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()
    }

    /**
     * MaterialButton is checked first because it is itself a TextView; swapping the branches would
     * recolour button text.
     */
    private fun tintTexts(view: View, color: Int) {
        when (view) {
            is MaterialButton -> Unit
            is TextView -> view.setTextColor(color)
            is ViewGroup -> for (i in 0 until view.childCount) tintTexts(view.getChildAt(i), color)
        }
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /** The screen as it was before a theme change, drawn everywhere outside a growing circle. */
    class ThemeRevealOverlayView(
        context: Context,
        private val snapshot: Bitmap,
        private val centerX: Float,
        private val centerY: Float,
    ) : View(context) {
        // Reused on each draw to avoid making a new Path per frame.
        private val hole = Path()

        // Each set redraws the view; the animator in toggleTheme sets it on every frame.
        var revealRadius = 0f
            set(value) {
                field = value
                invalidate()
            }

        // clipOutPath removes the circle from the drawing area, so the snapshot shows only outside
        // it and the live screen shows through the hole; save and restore keep the clip from
        // affecting later drawing. clipOutPath needs API 26 or higher.
        override fun onDraw(canvas: Canvas) {
            hole.reset()
            hole.addCircle(centerX, centerY, revealRadius, Path.Direction.CW)
            canvas.save()
            canvas.clipOutPath(hole)
            canvas.drawBitmap(snapshot, 0f, 0f, null)
            canvas.restore()
        }
    }

    /**
     * Four ARGB colours used by applyThemeColors: root background, top and bottom bars together
     * with the status bar, card tint, and text.
     */
    class Palette(val background: Int, val bar: Int, val card: Int, val text: Int)

    companion object {
        /**
         * Identifies the mic request in onRequestPermissionsResult; results with other codes are
         * ignored.
         */
        private const val REQUEST_MIC = 41
        /**
         * How long the tap badge stays visible after the last tap.
         */
        private const val TAP_FLASH_MS = 400L
        private const val THEME_REVEAL_MS = 450L
        private const val DOCX_MIME = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        /**
         * Hex literals with the alpha byte set are Long in Kotlin, so toInt turns them into colour
         * ints.
         */
        val DARK = Palette(0xFF0F1117.toInt(), 0xFF161922.toInt(), 0xFF1B1F2A.toInt(), 0xFFF8FAFC.toInt())
        val LIGHT = Palette(0xFFF1F5F9.toInt(), 0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt(), 0xFF0F172A.toInt())
        private val STATE_LABELS = mapOf(
            PlaybackState.IDLE to "ОЖИДАНИЕ",
            PlaybackState.PLAYING to "ЧТЕНИЕ",
            PlaybackState.PAUSED to "ПАУЗА",
            PlaybackState.SCANNING to "ПЕРЕБОР",
        )
    }
}
