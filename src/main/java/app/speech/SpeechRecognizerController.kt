package app.speech

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.control.SpeechRecognizerControllable
import app.listener.SpeechRecognizerListener
import app.permission.PermissionUtils
import java.lang.ref.WeakReference

/**
 * A controller class that manages speech recognition functionality using Android's SpeechRecognizer API.
 *
 * This class implements the SpeechRecognizerControllable interface and provides methods to:
 * - Start and stop speech recognition
 * - Pause and resume recognition
 * - Handle recognition state and cleanup
 *
 * @property context The Android Context used for permissions and searching for services.
 * @property language The language code for speech recognition (e.g., "en-US").
 * @property duration The duration for which speech recognition should run.
 *
 * The remaining constructor parameters are accepted but not used.
 */
class SpeechRecognizerController(
    private val context: Context?,
    private val language: String,
    duration: Long,
    start: Long?,
    playBeepAtStart: Boolean,
    playBeepAtStop: Boolean
) : SpeechRecognizerControllable {
    /**
     * Held weakly, so the controller never keeps a listener alive; callbacks are dropped once it
     * is collected.
     */
    override var listener: WeakReference<SpeechRecognizerListener>? = null

    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * Final results re-arm the recognizer while listening is active, so recognition continues across
     * utterances until stopped.
     */
    internal val recognitionListener: RecognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(bundle: Bundle?) {
        }

        override fun onBeginningOfSpeech() {
        }

        override fun onRmsChanged(rmsdB: Float) {
        }

        override fun onBufferReceived(bytes: ByteArray?) {
        }

        override fun onEndOfSpeech() {
        }

        override fun onError(error: Int) {
            when (error) {
                SpeechRecognizer.ERROR_AUDIO, SpeechRecognizer.ERROR_CLIENT -> stopListening()

                else -> if (isListening) {
                    startListening()
                }
            }

            // Every error reaches the listener, after any stop or restart above has already run.
            listener?.get()?.onError(this@SpeechRecognizerController, error)
        }

        override fun onResults(bundle: Bundle?) {
            if (bundle == null) return

            // Re-armed before the listener is called, so recognition continues whether or not a
            // listener is attached.
            if (isListening) {
                startListening()
            }

            // Fields whose key is missing from the bundle are left unset.
            val metadata = Metadata()
            bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                ?.let { metadata.phrases = it }
            bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)
                ?.let { metadata.phraseConfidenceValues = it.toTypedArray() }
            bundle.getCharSequenceArrayList(SpeechRecognizer.RECOGNITION_PARTS)
                ?.let { metadata.recognitionParts = it }

            listener?.get()?.onSpeechRecognized(this@SpeechRecognizerController, metadata)
        }

        // Partial results use the same listener callback as final ones but never restart
        // recognition.
        override fun onPartialResults(bundle: Bundle?) {
            if (bundle == null) return

            val metadata = Metadata()
            bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                ?.let { metadata.phrases = it }
            bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)
                ?.let { metadata.phraseConfidenceValues = it.toTypedArray() }
            bundle.getCharSequenceArrayList(SpeechRecognizer.RECOGNITION_PARTS)
                ?.let { metadata.recognitionParts = it }

            listener?.get()?.onSpeechRecognized(this@SpeechRecognizerController, metadata)
        }

        override fun onEvent(eventType: Int, bundle: Bundle?) {
        }
    }
    /**
     * Bound to the main looper, so the delayed cleanup in stop() runs on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    internal var totalDuration: Long = 0
    /**
     * True while a recognizer exists and a listening interval is open; false after a stop or pause.
     */
    private val isListening: Boolean
        get() = speechRecognizer != null && startTimestamp != null

    internal var startTimestamp: Long? = null
    private var startBeepPlayed = false
    private var stopBeepPlayed = false

    /**
     * Starts as the full window and only shrinks in stopListening, never below zero.
     */
    init {
        totalDuration = duration
    }

    /**
     * Without RECORD_AUDIO the listener gets ERROR_INSUFFICIENT_PERMISSIONS and nothing starts; a
     * null context skips the check.
     */
    private fun startListening() {
        if (context != null) {
            val permissionStatus =
                PermissionUtils.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                listener?.get()?.onError(this, SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS)
                return
            }
        }

        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10)
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_ADDITIONAL_LANGUAGES,
            arrayOf<String>(language)
        )

        // The start and stop beeps alternate: each plays once and re-arms the other, so restarts
        // do not beep again.
        if (!startBeepPlayed) {
            playBeepSoundIfNeeded()
            startBeepPlayed = true
            stopBeepPlayed = false
        }

        // Does nothing when start() found recognition unavailable, though the timestamp below is
        // still set.
        speechRecognizer?.startListening(speechRecognizerIntent)

        // Update the start timestamp of the speech recognition section even if already active.
        this.startTimestamp = SystemClock.uptimeMillis()
    }

    /**
     * Subtracts the elapsed uptime from the window. With 10000 ms left and 3000 ms elapsed, 7000
     * ms remain.
     */
    private fun stopListening() {
        speechRecognizer?.stopListening()
        if (!stopBeepPlayed) {
            playBeepSoundIfNeeded()
            stopBeepPlayed = true
            startBeepPlayed = false
        }

        // Calculate the remaining duration of the detection window.
        startTimestamp?.let {
            totalDuration -= (SystemClock.uptimeMillis() - it)
            if (totalDuration < 0) {
                totalDuration = 0
            }
        }
        // Cleared so a second stop without a restart subtracts nothing.
        startTimestamp = null
    }

    fun cleanup() {
        speechRecognizer?.destroy()
        speechRecognizer = null
    }

    /**
     * Plays the raw resource named beep_sound, and only when the notification stream volume is
     * zero.
     */
    internal fun playBeepSoundIfNeeded() {
        if (context == null) return

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)

        if (volumeLevel == 0) {
            val beepResourceId = context.resources?.getIdentifier(
                "beep_sound",
                "raw",
                context.packageName
            )
            MediaPlayer.create(
                context,
                Uri.parse("android.resource://${context.packageName}/$beepResourceId")
            ).apply { setOnCompletionListener { it.release() } }.start()
        }
    }

    /**
     * Pausing charges the elapsed time against totalDuration. resume() starts a new interval.
     */
    override fun pause() {
        stopListening()
        listener?.get()?.onPause(this)
    }

    override fun resume() {
        startListening()
        listener?.get()?.onResume(this)
    }

    /**
     * Destroys any earlier recognizer first, so repeated starts never leave two alive.
     */
    override fun start() {
        handler.removeCallbacksAndMessages(null)
        cleanup()

        // A null context or unavailable recognition leaves no recognizer, yet onStart is still
        // reported.
        if (context != null && SpeechRecognizer.isRecognitionAvailable(context)) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            speechRecognizer?.setRecognitionListener(recognitionListener)
        }
        startListening()
        listener?.get()?.onStart(this)
    }

    /**
     * onStop fires at once. onCleanup and destroy run SPEECH_PROCESSING_DELAY later, unless start()
     * is called first, and release whichever recognizer exists at that point.
     */
    override fun stop() {
        stopListening()
        // Notify the listener and release the recognizer after a delay.
        handler.postDelayed(
            {
                listener?.get()?.onCleanup(this)
                cleanup()
            },
            SPEECH_PROCESSING_DELAY
        )
        listener?.get()?.onStop(this)
    }

    companion object {
        /**
         * Milliseconds between stop() and the release of the recognizer.
         */
        const val SPEECH_PROCESSING_DELAY = 5000L
    }
}
