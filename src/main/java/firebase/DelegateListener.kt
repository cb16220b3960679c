/*
 * Implements many unrelated callback interfaces by casting the single untyped delegate to whatever
 * type each callback needs and forwarding to it. Only callbacks matching the delegate's actual
 * type can run; the others throw ClassCastException. Several callbacks are empty. Subtitle
 * handling picks decoders itself: CEA-608 and CEA-708 MIME types get built-in decoders, everything
 * else goes to the delegate's parser factory, and supportsFormat accepts the same set. Loader
 * outcomes become initialization success or failure calls.
 */
package firebase

import android.graphics.drawable.Drawable
import android.view.MenuItem

import androidx.appcompat.widget.ActionMenuPresenter
import androidx.appcompat.widget.ActionMenuView
import androidx.profileinstaller.ProfileInstallReceiver

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.upstream.Loader
import com.bumptech.glide.o_2
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.h_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.IOException
import java.util.ConcurrentModificationException

import kotlinx.coroutines.flow.first

import api.AdComponents
import api.ScheduledAdItem

import builtins.BuiltInsMapper

import cea.Cea608Decoder
import cea.Cea708Decoder

import checkable.CheckableGroup
import checkable.CheckableItem
import checkable.CheckedChangeListener

import descriptors.ClassDescriptor

import graph.Neighbors

import menu.MenuBuilder
import menu.MenuBuilderCallback
import menu.MenuPresenterCallback
import menu.SubMenuBuilder

import profiling.DiagnosticsCallback

import settings.Settings

import shadow.ShadowViewDelegate

import sizing.SizeResolver

import sntp.InitializationCallback
import sntp.SntpClient

import subtitle.DelegatingSubtitleDecoder
import subtitle.SubtitleDecoderFactory

import tasks.SuccessContinuation
import tasks.Task
import tasks.Tasks

import text.SubtitleDecoder
import text.SubtitleParserFactory

import viewsize.SizeFlow
import viewsize.SizeSource

import widget.MenuItemClickHandler
import widget.VastResponseMapper

open class DelegateListener : SuccessContinuation<Settings, Void>, MenuPresenterCallback, MenuBuilderCallback,
    VastResponseMapper, SubtitleDecoderFactory, Neighbors<ClassDescriptor>, Loader.Callback<Loader.Loadable>,
    BaseGmsClient.SignOutCallbacks, h_2, DiagnosticsCallback, ShadowViewDelegate, SizeResolver,
    CheckedChangeListener<CheckableItem<*>> {
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it null. Only
     * the loader callbacks tolerate null.
     */
    @JvmField
    var delegate: Any? = null
    constructor()
    constructor(delegate: Any?, isOrderedDictionary: Boolean) {
        this.delegate = delegate
    }

    override fun onStateChanged(state: Int) {
    }

    override fun onScrolled(position: Int, offset: Float) {
    }

    override fun createDecoder(format: Format): SubtitleDecoder {
        val sampleMimeType = format.sampleMimeType
        // The branches match only non-null strings, so the !! cannot throw. The 708 decoder also
        // receives the format's initialization data.
        when (sampleMimeType) {
            "application/x-mp4-cea-608", "application/cea-608" -> return Cea608Decoder(sampleMimeType!!, format.accessibilityChannel, 16000L)
            "application/cea-708" -> return Cea708Decoder(format.accessibilityChannel, format.initializationData)
        }
        // Any other MIME type must be accepted by the parser factory; otherwise require throws
        // IllegalArgumentException naming the type.
        val factory = delegate as SubtitleParserFactory
        require(factory.supportsFormat(format)) {
            "Attempted to create decoder for unsupported MIME type: $sampleMimeType"
        }
        val decoder = factory.create(format)
        // The name comes from the parser's class, so a parser class SsaParser yields
        // "SsaParserDecoder".
        return DelegatingSubtitleDecoder(decoder.javaClass.simpleName + "Decoder", decoder)
    }

    override fun onSelected(position: Int) {
    }

    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        // Supertypes without a declaration, or whose original is not a class, are dropped. The
        // rest are mapped through BuiltInsMapper, keeping the original when the mapper returns
        // null.
        return current.typeConstructor.supertypes
            .mapNotNull { type ->
                val declarationDescriptor = type.constructor.declarationDescriptor ?: return@mapNotNull null
                val original = declarationDescriptor.original as? ClassDescriptor ?: return@mapNotNull null

                (delegate as BuiltInsMapper).mapClass(original) ?: original
            }
    }
    /**
     * Half the button's size dimension, so 56 gives a radius of 28f.
     */
    override fun getRadius(): Float = (delegate as FloatingActionButton).sizeDimension.toFloat() / 2F
    override fun isCompatPaddingEnabled(): Boolean = (delegate as FloatingActionButton).r_3
    override fun isConnected(): Boolean = (delegate as AdComponents).isConnected()

    override fun onCheckedChanged(item: CheckableItem<*>, value: Boolean) {
        val delegate = delegate as CheckableGroup
        // selectionRequired is passed to uncheck so the group can refuse to clear the last
        // selection; listeners are notified only when the group reports a change.
        val changed = if (value) {
            delegate.check(item)
        } else {
            val selected = delegate.selectionRequired
            delegate.uncheck(item, selected)
        }
        if (changed) { delegate.notifyCheckedChanged() }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes its root menu before the presenter's callback, if any, is
        // told.
        if (menu is SubMenuBuilder) {
            menu.getRootMenu().close(false)
        }
        (delegate as ActionMenuPresenter).l?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onDiagnosticReceived(category: Int, jsonMessage: Any?) {}
    override fun onLoadCanceled(loadEventInfo: Loader.Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {}

    override fun onLoadCompleted(loadEventInfo: Loader.Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        // A null delegate makes this a no-op. A completed load without an initialized SntpClient
        // is still reported as a failure, wrapped in IOException.
        val delegate = delegate as InitializationCallback? ?: return
        if (!SntpClient.isInitialized()) {
            delegate.onInitializationFailed(
                IOException(ConcurrentModificationException())
            )
        } else {
            delegate.onInitialized()
        }
    }

    override fun onLoadError(loadEventInfo: Loader.Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): Loader.LoadErrorAction {
        (delegate as InitializationCallback?)?.onInitializationFailed(error)
        // The error goes to the callback, and the loader is told never to retry.
        return Loader.DONT_RETRY
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (delegate as ActionMenuView).H
        // Returns false when the view has no click handler installed.
        return listener != null && (listener as MenuItemClickHandler).onMenuItemClick(item)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        (delegate as ActionMenuView).C?.onMenuModeChange(menu)
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val delegate = delegate as ActionMenuPresenter
        // The presenter's own j_3 menu is not handled here. For other submenus the item id is
        // recorded in F before the presenter's callback decides, with false when there is none.
        if (subMenu === delegate.j_3) {
            return false
        }
        delegate.F = (subMenu as SubMenuBuilder).item.id
        return delegate.l?.onOpenSubMenu(subMenu) ?: false
    }

    override fun onResultReceived(resultCode: Int, resultData: Any?) {
        // Error results carry a Throwable as their data
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) resultData as Throwable
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * The work is queued on the ad manager's handler instead of running inside the sign-out
     * callback.
     */
    override fun onSignOutComplete() {
        (delegate as ScheduledAdItem).manager.handler.post(o_2(this, 17))
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        // A null background leaves the button unchanged.
        if (background != null) { FloatingActionButton.a(delegate as FloatingActionButton, background) }
    }
    override fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val delegate = delegate as FloatingActionButton
        // The raw shadow insets are stored in s, while the applied padding adds p on each side: a
        // left inset of 4 with p of 6 pads 10.
        delegate.s.set(left, top, right, bottom)
        val p = delegate.p
        delegate.setPadding(left + p, top + p, right + p, bottom + p)
    }

    override suspend fun size(): Any? {
        val w = delegate as SizeSource<*>
        // Suspends until the size flow built from the source's sizes emits its first value.
        return SizeFlow(w.sizes).first()
    }
    override fun supportsFormat(format: Format): Boolean {
        // Accepts exactly what createDecoder can handle: the delegate factory's formats plus the
        // three CEA MIME types.
        val mimeType = format.sampleMimeType
        return (delegate as SubtitleParserFactory).supportsFormat(format) ||
                mimeType == "application/cea-608" ||
                mimeType == "application/x-mp4-cea-608" ||
                mimeType == "application/cea-708"
    }

    override fun then(settings: Settings?): Task<Void> {
        // Null settings complete immediately without sending. Otherwise the controller is
        // prepared, reports are sent on its common worker, and reportsSent is resolved before an
        // empty completed task is returned.
        settings ?: return Tasks.forResult(null)
        val controller = (delegate as M3_2).j as CrashReportController
        CrashReportController.prepareForSending(controller)
        controller.reportSender.sendReports(controller.workers.common, null)
        controller.reportsSent.trySetResult(null)
        return Tasks.forResult(null)
    }
}
