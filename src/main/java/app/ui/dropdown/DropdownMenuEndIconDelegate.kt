/*
 * Drives an exposed dropdown end icon. It binds an AutoCompleteTextView, keeps a dropdownOpen
 * flag, and opens or closes the popup from touches, focus loss and accessibility events.
 * setUpAnimators must run first, because only it assigns accessibilityManager and both animators,
 * which later paths dereference with !!. Accessibility toggles stamp lastTouchTime so that
 * toggleDropdownPopup swallows one repeat toggle within 300 ms.
 */
package app.ui.dropdown

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner

import app.forgotten.DispatchClickListener
import app.invalidation.ActionRunnable
import animation.AnimatorEndListener
import animation.AnimatorUpdateListener
import animation.InterpolatorResolver
import interpolation.Interpolators
import nodeinfo.NodeInfoWrapper
import theme.AttributeResolver
import touch.DropdownTouchListener

import kotlin.jvm.internal.A_2

class DropdownMenuEndIconDelegate(
    endIconContainer: EndIconContainer
) : EmptyStateScreen(endIconContainer) {

    /**
     * Built once, so each provide* method below returns the same instance on every call.
     */
    val clickListener = DispatchClickListener(this, 7)
    /**
     * Mode 0 routes state changes to the dropdown branch, which hides editText from accessibility
     * while touch exploration is on.
     */
    val touchExplorationListener: AccessibilityManager.TouchExplorationStateChangeListener =
        TouchExplorationListener(this, 0)
    val focusChangeListener = FocusChangeListener(this, 1)

    /**
     * Used as the open and close animator durations in setUpAnimators.
     */
    val openDuration: Int = AttributeResolver.resolveInteger(
        endIconContainer.context, db.Attrs.motionDurationShort3, 67
    )
    val closeDuration: Int = AttributeResolver.resolveInteger(
        endIconContainer.context, db.Attrs.motionDurationShort3, 50
    )
    val interpolator: TimeInterpolator = InterpolatorResolver.resolveThemeInterpolator(
        endIconContainer.context,
        db.Attrs.motionEasingLinearInterpolator,
        Interpolators.LINEAR_INTERPOLATOR
    )

    /**
     * Null until setUpAnimators runs. getSystemService may also return null, in which case the
     * later !! dereferences throw.
     */
    var accessibilityManager: AccessibilityManager? = null
    private var dropdownOpen = false
    /**
     * Set by onAccessibilityEvent so that the next toggleDropdownPopup within 300 ms of
     * lastTouchTime does nothing; it is cleared once consumed or stale.
     */
    var dropdownShownRecently = false

    /**
     * Starts at Long.MAX_VALUE so that the elapsed time in toggleDropdownPopup comes out negative
     * and is treated as stale.
     */
    var lastTouchTime = Long.MAX_VALUE
    var closeAnimator: ValueAnimator? = null
    var openAnimator: ValueAnimator? = null
    /**
     * Null until setEditText runs. toggleDropdownPopup and tearDown check for null, while
     * onFocusLost and onAccessibilityEvent use !! and assume it is set.
     */
    var autoCompleteTextView: AutoCompleteTextView? = null
    var editable = false

    override fun onFocusLost() {
        // Dismisses only when touch exploration is on, the A_2.K check passes and editText has
        // lost focus; the posted runnable runs later on the view's queue either way.
        if (accessibilityManager!!.isTouchExplorationEnabled &&
            A_2.K(autoCompleteTextView) &&
            !editText.hasFocus()
        ) {
            autoCompleteTextView!!.dismissDropDown()
        }
        autoCompleteTextView!!.post(ActionRunnable(this, 12))
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        // Events are ignored while accessibility is off or while the A_2.K check on the field is
        // true.
        if (
            !accessibilityManager!!.isEnabled ||
            A_2.K(autoCompleteTextView)
        ) {
            return
        }
        // A focus event while dropdownOpen is true but no popup is showing counts as a toggle,
        // which sets the flag back to closed unless the toggle is swallowed.
        val shouldToggleDropdown =
            (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || event.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) &&
                    dropdownOpen &&
                    !autoCompleteTextView!!.isPopupShowing
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED || shouldToggleDropdown) {
            toggleDropdownPopup()
            // Stamped after toggling so that a second toggleDropdownPopup call within 300 ms is
            // swallowed instead of undoing this one.
            dropdownShownRecently = true
            lastTouchTime = SystemClock.uptimeMillis()
        }
    }

    override fun onInitializeAccessibilityNodeInfo(
        info: NodeInfoWrapper
    ) {
        // Non-editable dropdowns are announced as spinners.
        if (!A_2.K(autoCompleteTextView)) {
            info.setClassName(Spinner::class.java.name)
        }
        if (info.info.isShowingHintText) {
            info.setHintText(null)
        }
    }

    override fun provideClickListener(): View.OnClickListener {
        return clickListener
    }

    override fun provideFocusChangeListener(): View.OnFocusChangeListener {
        return focusChangeListener
    }

    override fun provideTouchExplorationListener(): AccessibilityManager.TouchExplorationStateChangeListener {
        return touchExplorationListener
    }

    override fun isEndIconModeSupported(mode: Int): Boolean {
        return mode != 0
    }

    override val endIconContentDescription: Int
        get() = db.Strings.exposed_dropdown_menu_content_description

    override val endIconDrawable: Int
        get() = db.Drawables.mtrl_dropdown_arrow

    override fun setUpAnimators() {
        // Open runs 0 to 1 and close runs 1 to 0, with the same interpolator and update listener
        // mode; only close gets an end listener.
        openAnimator = ValueAnimator.ofFloat(0f, 1f)
        openAnimator!!.interpolator = interpolator
        openAnimator!!.duration = openDuration.toLong()
        openAnimator!!.addUpdateListener(AnimatorUpdateListener(this, 7))

        closeAnimator = ValueAnimator.ofFloat(1f, 0f)
        closeAnimator!!.interpolator = interpolator
        closeAnimator!!.duration = closeDuration.toLong()
        closeAnimator!!.addUpdateListener(AnimatorUpdateListener(this, 7))
        closeAnimator!!.addListener(AnimatorEndListener(this, 4))

        accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    }

    /**
     * Detaches the listeners installed by setEditText and does nothing when no field was bound.
     */
    override fun tearDown() {
        if (autoCompleteTextView != null) {
            autoCompleteTextView!!.setOnTouchListener(null)
            autoCompleteTextView!!.setOnDismissListener(null)
        }
    }

    override fun isEditable(): Boolean {
        return editable
    }

    override fun isDropdownOpen(): Boolean {
        return dropdownOpen
    }

    override fun setEditText(editText: EditText?) {
        // Any other EditText, including null, throws, since null is not an AutoCompleteTextView.
        if(editText !is AutoCompleteTextView){
            throw RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.")
        }
        autoCompleteTextView = editText
        autoCompleteTextView!!.setOnTouchListener(
            DropdownTouchListener(
                this,
                1
            )
        )
        autoCompleteTextView!!.setOnDismissListener(
            DropdownDismissListener(this)
        )
        autoCompleteTextView!!.setThreshold(0)

        textInputLayout.setErrorIconDrawable(null)
        // this.editText is needed because the parameter shadows the inherited property; the
        // importance set here matches what TouchExplorationListener mode 0 applies on later state
        // changes.
        if (!A_2.K(editText) && accessibilityManager!!.isTouchExplorationEnabled) {
            this.editText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        textInputLayout.setEndIconVisible(true)
    }

    fun toggleDropdownPopup() {
        if (autoCompleteTextView == null) {
            return
        }
        // A toggle right after an accessibility-driven one (within 300 ms) is swallowed once.
        val elapsed = SystemClock.uptimeMillis() - lastTouchTime
        // Example: with lastTouchTime 1000 and now 1200, elapsed is 200, so a set flag survives
        // and this call is swallowed; at now 1400, elapsed is 400, the flag is cleared and the
        // toggle proceeds.
        if (elapsed < 0 || elapsed > 300) {
            dropdownShownRecently = false
        }
        if (dropdownShownRecently) {
            dropdownShownRecently = false
            return
        }
        // The flag is flipped first, so the branch below shows or dismisses the popup according to
        // the new state.
        setDropdownOpen(!dropdownOpen)
        if (dropdownOpen) {
            autoCompleteTextView!!.requestFocus()
            autoCompleteTextView!!.showDropDown()
        } else {
            autoCompleteTextView!!.dismissDropDown()
        }
    }

    /**
     * Only a real change flips dropdownOpen and runs the animators, so repeated calls with the
     * same value do nothing; both animators must already exist from setUpAnimators.
     */
    fun setDropdownOpen(open: Boolean) {
        if (dropdownOpen != open) {
            dropdownOpen = open
            openAnimator!!.cancel()
            closeAnimator!!.start()
        }
    }

}
