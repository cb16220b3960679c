// Cases of DispatchRunnable that nothing in the app constructs; they call library internals that
// have no public equivalent: transport-runtime and Firebase (kinds 1, 8), AdsWizz (4), Airship
// (5, 10), kotlinx.coroutines select (7), androidx (11, 15), ConstraintLayout's ViewTransition (12),
// the video SDK's media3 (13, 17, 22-28 and the former else branch), Lifecycle's DispatchQueue
// (14, with its two-argument constructor), WorkManager (16), media3's network type observer (18,
// 19) and Adjust (20, 21). The branches are moved here as they stood in DispatchRunnable.run's
// `when (kind)`, with the imports only they used; the build skips this file (README's left-out
// list).
package app.invalidation

import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.urbanairship.UALog
import com.urbanairship.actions.WalletLoadingActivity

            /**
             * Kind 1 processes the event array, stores the processed events, and reports them to
             * t.o. It then runs t.f unless t.b.d is ALWAYS.
             */
            1 -> {
                val t = target as Di.B; val evs = t.d.process(Oi.C_2.s1(payload as Array<Gi.c_2>)); t.e.putEvents(evs); (t.o as A9.E_2).onProcess(evs); if (t.b.d != Gi.e_2.ALWAYS) t.f.run()
            }

            4 -> J5.x_2.a(target as J5.x_2, payload as kotlin.jvm.internal.Z_2)

            /**
             * The wallet request runs on the calling thread. A returned URL posts its parsed Uri,
             * and no URL posts a pair with both parts null. An Ee.r_2 failure posts the pair
             * carrying the exception; other exceptions propagate.
             */
            5 -> { // fetch the wallet URL and post the result
                val uri = payload as Uri; val result = (target as WalletLoadingActivity).r
                try {           UALog.d("Runner starting"); val url = UAirship.shared().q.b
 .execute(Ee.m_2(uri, "GET", false), A9.E_2(17)).b; if (url != null) result.postValue(Md.y_2(Uri.parse(url as String), null)) else { UALog.w("No result found for Wallet URL, finishing action."); result.postValue(Md.y_2(null, null)) }
                } catch (e: Ee.r_2) { result.postValue(Md.y_2(null, e)) }
            }

            7 -> (target as Pk.o_2<*>).trySelect(payload as Pk.b_2, Unit)

            /**
             * Kind 8 runs the blocking download on this thread. It completes the source with the
             * result, or with any thrown Exception, so a failure does not leave waiters pending.
             */
            8 -> { val completion = payload as ab.m_2<Any?>; val d = target as Rc.w_2
                try { completion.setResult(d.blockingDownload()) }
                catch (e: Exception) { completion.setException(e) }
            }

            /**
             * A cleared weak reference skips the load. A video request is wrapped in an HTML page
             * with an inline video element whose source is HTML-escaped. Any other request loads
             * the URL directly. The doubled %% in the format string produces a literal percent
             * sign.
             */
            10 -> { // WebView load (MediaView)
                val wv = (target as WeakReference<*>).get() as WebView?; val req = payload as Se.h_2; if (wv != null) {
                    if (Se.j_2.VIDEO == req.i) wv.loadData(String.format(Locale.ROOT, "<body style=\"margin:0\"><video playsinline controls height=\"100%%\" width=\"100%%\" src=\"%s\"></video></body>", TextUtils.htmlEncode(req.h)), "text/html", "UTF-8") else wv.loadUrl(req.h)
                }
            }

            11 -> (target as Y2.x_2).onSuccess(payload as Y2.E_2)

            /**
             * Each view gets the current nano time under tag key l.p, and its tag under key l.q is
             * cleared. A key of -1 skips that step.
             */
            12 -> { val l = target as a1.K_2; val views = payload as Array<View>; if (l.p != -1) for (v in views) v.setTag(l.p, System.nanoTime()); if (l.q != -1) for (view in views) view.setTag(l.q, null) }

            /**
             * The audio manager is stored in a static field before open is called on the payload.
             */
            13 -> { a7.c_2.a = (target as Context).getSystemService(Context.AUDIO_SERVICE) as AudioManager?; (payload as c7.m_2).open() }

            /**
             * Kind 14 comes from the two-argument constructor. A full queue throws rather than
             * dropping the runnable, and draining happens only after a successful offer.
             */
            14 -> { val q = payload as androidx.lifecycle.t_2; val r = target as Runnable
                if (!q.d.offer(r)) throw IllegalStateException("cannot enqueue any more runnables")
                q.drainQueue()
            }

            15 -> { val c = target as androidx.window.layout.F_2.c_2; val v = payload as androidx.window.layout.M_2; c.c.accept(v) }

            /**
             * Listeners are iterated while holding sd.k, and each one is called with false.
             */
            16 -> { // notify the listeners that the work was executed
                val sd = target as c3.r_2
                val job = payload as k3.j_2
                synchronized(sd.k) {
                    for (listener in sd.j as ArrayList<c3.f_2>) listener.onExecuted(job, false)
                }
            }

            /**
             * The new state is stored in every case. Only the post is skipped when the handler's
             * looper thread is no longer alive.
             */
            17 -> { // apply the update and post the new state while the handler thread is alive
                val dr = target as c7.g_2; val current = dr.e; val next = (payload as Function<Any?, Any?>).apply(current); dr.e = next; val msg = c7.e_2(dr, next, 1); val handler = dr.b; if (handler.a.getLooper().getThread().isAlive()) handler.post(msg)
            }

            /**
             * The receiver is registered for the connectivity-change action on the given context.
             */
            18 -> { // register network receiver
                val observer = target as app.dispatch5.O_2; val filter = IntentFilter(); filter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); val receiver = Cd.k_2(observer, 3); val ctx = payload as Context; ctx.registerReceiver(receiver, filter)
            }

            /**
             * On API 31 or later with status 5, a telephony callback is registered and immediately
             * unregistered. A RuntimeException there reports 5; every other case reports the
             * status directly.
             */
            19 -> { // check network status
                val service = (target as Cd.k_2).b as app.dispatch5.O_2
                val ctx = payload as Context; val kind = networkStatus(ctx)
                if (Build.VERSION.SDK_INT >= 31 && kind == 5) {
                    try { val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager; val cb = app.dispatch5.K_2(service, 0); tm.registerTelephonyCallback(service.a, cb); tm.unregisterTelephonyCallback(cb) }
                    catch (e: RuntimeException) { service.a(5) }
                } else service.a(kind)
            }

            20 -> ActivityHandler.U(payload as AdjustThirdPartySharing, target as ActivityHandler)
            21 -> ActivityHandler.g(target as ActivityHandler, payload as AdjustConfig)

            /**
             * This runs only on a wear device with an audio manager. Objects.requireNonNull throws
             * if the calling thread has no looper, because the device callback is bound to that
             * looper.
             */
            22 -> { val bridge = target as F3.j_2; val ctx = payload as Context; if (c7.f0_2.isWear(ctx)) { val am = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager?; if (am != null) { bridge.i = am; val cb = com.bitmovin.media3.exoplayer.v_2(bridge, 0); bridge.j = cb; am.registerAudioDeviceCallback(cb, Handler(Objects.requireNonNull(Looper.myLooper()))); (bridge.k as c7.g_2).setStateInBackground(bridge.g()) } } }

            /**
             * The route callback is registered before the controller callback, and the initial
             * state is published last.
             */
            23 -> { // MediaRouter setup
                val owner = target as com.bitmovin.media3.exoplayer.y_2; owner.h = MediaRouter2.getInstance(payload as Context); owner.i = com.bitmovin.media3.exoplayer.w_2(); val same = N1.a_2(owner.k, 3)
                owner.h.registerRouteCallback(same, owner.i, com.bitmovin.media3.exoplayer.y_2.l); val cross = com.bitmovin.media3.exoplayer.x_2(owner, 0); owner.j = cross; owner.h.registerControllerCallback(same, cross); owner.k.setStateInBackground(com.bitmovin.media3.exoplayer.y_2.a(owner.h))
            }

            /**
             * Kind 24 subtracts the update's acks from the pending count P and applies the update
             * only when P reaches zero. For example, P of 2 with 1 ack leaves 1 and applies
             * nothing; the next ack brings P to 0 and applies.
             */
            24 -> { // apply a playback info update
                val p = target as com.bitmovin.media3.exoplayer.Q; val op = payload as com.bitmovin.media3.exoplayer.Y_2; p.P -= op.operationAcks; val remaining = p.P; if (op.positionDiscontinuity) { p.Q = op.discontinuityReason; p.R = true }
                // A move from a non-empty timeline to an empty one resets F0 to -1 and G0 to 0.
                if (remaining == 0) { val st = op.playbackInfo.a; if (!p.E0.a.isEmpty() && st.isEmpty()) { p.F0 = -1; p.G0 = 0L }
                    // checkState requires the new list to match p.u in length, and entries are
                    // assigned by position.
                    if (!st.isEmpty()) { val newSt = Arrays.asList(*(st as com.bitmovin.media3.exoplayer.G0_2).k); c7.a_2.checkState(newSt.size == p.u.size); for (i in 0 until newSt.size) (p.u[i] as com.bitmovin.media3.exoplayer.P).c = newSt[i] as com.bitmovin.media3.common.S0_2 }
                    val dp = p.R; var pos = -9223372036854775807L; var got = false
                    // A discontinuity is taken when the period id or the position differs from E0.
                    // For a non-ad period in a non-empty timeline, the position is u.d plus the
                    // period's position in its window.
                    if (dp) { val discontinuity = !op.playbackInfo.b.equals(p.E0.b) || op.playbackInfo.d != p.E0.s
                        if (discontinuity) { got = true; if (!st.isEmpty() && !op.playbackInfo.b.isAd()) { val u = op.playbackInfo; st.getPeriodByUid(u.b.periodUid, p.t); pos = u.d + p.t.positionInWindowUs } else pos = op.playbackInfo.d }
                    }
                    // R is cleared before p.A, so the next batch starts with no pending
                    // discontinuity.
                    p.R = false
                    p.A(op.playbackInfo, 1, got, p.Q, pos, -1, false)
                }
            }

            /**
             * A z_2 failure is logged and rethrown wrapped in a RuntimeException.
             */
            25 -> { val message = payload as com.bitmovin.media3.exoplayer.E0_2
                try { com.bitmovin.media3.exoplayer.c0_2.f(message) } catch (e: com.bitmovin.media3.exoplayer.z_2) { app.dispatch5.G.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e); throw RuntimeException(e)
                }
            }

            /**
             * Kinds 26 to 28 and the else branch each forward one event type to k.
             */
            26 -> (target as com.bitmovin.media3.exoplayer.analytics.F_2).k.reportPlaybackStateEvent(payload as PlaybackStateEvent)
            27 -> (target as com.bitmovin.media3.exoplayer.analytics.F_2).k.reportPlaybackMetrics(payload as PlaybackMetrics)
            28 -> (target as com.bitmovin.media3.exoplayer.analytics.F_2).k.reportTrackChangeEvent(payload as TrackChangeEvent)
            else -> (target as com.bitmovin.media3.exoplayer.analytics.F_2).k.reportNetworkEvent(payload as NetworkEvent)

    /**
     * The runnable becomes the target and the queue the payload, which is the reverse of this
     * constructor's parameter order.
     */
    constructor(queue: androidx.lifecycle.t_2, runnable: Runnable) : this(14, runnable, queue)
