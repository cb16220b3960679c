package app.alarm2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarm.Navigator
import app.analytics2.AtInternetTracker
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.alarm.AlarmDay
import fr.zenrevan.nrj.alarm.AlarmScheduler
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * The alarm list, the alarm being edited (days and radio) and the players' alarm shortcuts.
 */
class AlarmViewModel(
    private val alarmScheduler: AlarmScheduler,
    private val tracker: AtInternetTracker
) : ViewModel() {

    val alarms: LiveData<List<Alarm>> = alarmScheduler.alarms

    private val _showAlarmWarning = MutableLiveData(false)
    val showAlarmWarning: LiveData<Boolean> = _showAlarmWarning

    private val _selectedDays = MutableLiveData<List<AlarmDay>>(emptyList())
    val selectedDays: LiveData<List<AlarmDay>> = _selectedDays

    private val _selectedRadio = MutableLiveData<WebRadio?>(null)
    val selectedRadio: LiveData<WebRadio?> = _selectedRadio

    fun hasActiveAlarm(): Boolean = alarms.value.orEmpty().any { it.activated }

    /**
     * The warning shows only while an active alarm could not ring.
     */
    fun checkPrerequisites() {
        _showAlarmWarning.value = hasActiveAlarm() && !alarmScheduler.canRing()
    }

    fun dismissAlarmWarning() {
        _showAlarmWarning.value = false
    }

    private var notificationPermissionAsked = false

    /** Marks the notification permission as asked, before the system request is launched. */
    fun tagNotificationPermissionAsked() {
        notificationPermissionAsked = true
    }

    // From the live player.
    fun onAlarmIconClick(navigator: Navigator?) {
        tracker.sendEventOnClickAlarmLive()
        navigator?.navigateTo(ALARM_ROUTE)
    }

    // From the web radio player.
    fun openAlarm(navigator: Navigator?) {
        tracker.sendEventOnClickAlarmWebRadio()
        navigator?.navigateTo(ALARM_ROUTE)
    }

    fun sendEventOnClickCreateAlarmStep1(brand: String?) {
        tracker.sendEventOnClickCreateAlarmStep1(brand.orEmpty())
    }

    // The alarm whose days and radio the edit screen holds; NOT_EDITING before the first one.
    private var editedAlarmId: Long? = NOT_EDITING

    /**
     * Opens the alarm [created] (null for a new one) in the edit screen: its days and radio are
     * loaded the first time only, so a radio picked in the radio list is kept when coming back.
     */
    fun editAlarm(created: Long?): Alarm? {
        val alarm = created?.let { alarmScheduler.get(it) }
        if (created != editedAlarmId) {
            editedAlarmId = created
            _selectedDays.value = alarm?.days.orEmpty()
            _selectedRadio.value = alarm?.radio
        }
        return alarm
    }

    /** Saves the edited alarm, switched on, at [hour]:[minutes] with the chosen days and radio. */
    fun saveAlarm(created: Long?, hour: Int, minutes: Int) {
        alarmScheduler.save(
            Alarm(created ?: System.currentTimeMillis(), hour, minutes, _selectedDays.value.orEmpty(), true, _selectedRadio.value)
        )
        editedAlarmId = NOT_EDITING
    }

    /** Switches the alarm [created] on or off, setting or cancelling its system alarm. */
    fun setAlarmActivated(created: Long, activated: Boolean) {
        alarmScheduler.get(created)?.let { alarmScheduler.save(it.copy(activated = activated)) }
    }

    fun deleteAlarm(created: Long) {
        alarmScheduler.delete(created)
    }

    fun toggleDay(day: AlarmDay) {
        val days = _selectedDays.value.orEmpty()
        _selectedDays.value = if (day in days) days - day else (days + day).sortedBy { it.ordinal }
    }

    // The radio of the alarm opened for editing.
    fun selectRadio(radio: WebRadio?) {
        _selectedRadio.value = radio
    }

    // The radio picked in the alarm's radio list.
    fun setRadioToPlay(radio: WebRadio) {
        _selectedRadio.value = radio
    }

    fun openSettings(context: Context, action: String) {
        context.startActivity(
            Intent(action, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private val _uiState = MutableLiveData(AlarmUiState.LIST)
    /** LIST while the alarms are shown, SELECTION while the user ticks the alarms to delete. */
    val uiState: LiveData<AlarmUiState> = _uiState

    private val _selectionState = MutableLiveData<Set<Long>>(emptySet())
    /** The ids of the alarms ticked in SELECTION. */
    val selectionState: LiveData<Set<Long>> = _selectionState

    fun startSelection() {
        _selectionState.value = emptySet()
        _uiState.value = AlarmUiState.SELECTION
    }

    fun cancelSelection() {
        _selectionState.value = emptySet()
        _uiState.value = AlarmUiState.LIST
    }

    fun toggleSelection(created: Long) {
        val selected = _selectionState.value.orEmpty()
        _selectionState.value = if (created in selected) selected - created else selected + created
    }

    /** Deletes the ticked alarms (and their system alarms), then shows the list again. */
    fun deleteSelected() {
        _selectionState.value.orEmpty().forEach { alarmScheduler.delete(it) }
        cancelSelection()
    }

    /** The prompt's login button: the account module's login, from [context]'s activity. */
    fun switchAction(context: Context) {
        (context as? Activity)?.let { DalnoNo.handleLogin(it) }
    }

    /** The prompt's create button: a new alarm, with no days and no radio, in the edit screen's state. */
    fun playerSource() {
        editAlarm(null)
    }

    private companion object {
        const val ALARM_ROUTE = "alarm"
        const val NOT_EDITING = Long.MIN_VALUE
    }
}

enum class AlarmUiState { LIST, SELECTION }
