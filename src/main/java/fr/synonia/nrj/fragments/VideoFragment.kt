/*
 * Shows a video screen. On activity creation it fetches a video list over Retrofit, shows the
 * first entry as a large header (thumbnail, title, age-rating badge) and puts the rest in a grid
 * adapter. Tapping the header or a grid item opens NRJVideoActivity with request code 787. When
 * SharedUtils reports no logged-in user, DalnoNo.login runs first, and playback starts only if the
 * user is logged in afterwards. A result from the player is stored in onActivityResult and handled
 * in the next onResume, which also re-attaches the header listeners and sends analytics. The
 * screen stays on from onCreate until onDestroy.
 */
package fr.synonia.nrj.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.TransitionManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe

import fr.synonia.auth.api.DalnoNo
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractFragment
import fr.synonia.nrj.activities.NRJVideoActivity
import fr.synonia.nrj.adapters.VideosAdapter
import fr.synonia.nrj.analytics.ADBMobileService
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.models.Video
import fr.synonia.nrj.models.VideoListResponse
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack
import fr.synonia.nrj.models.events.PlayingStateChangeEvent
import fr.synonia.nrj.rest.MTSAPI
import fr.synonia.nrj.rest.ServiceBuilder
import fr.synonia.nrj.rest.responseAPiWithCallback
import fr.synonia.nrj.utils.AdsUtils
import fr.synonia.nrj.utils.PicassoUtils
import fr.synonia.nrj.utils.SharedUtils

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_video.*

class VideoFragment: AbstractFragment(), Miniplayer {
    private lateinit var videosAdapter: VideosAdapter
    // Set by onVideosLoaded or restored in onCreate. onResume and onSaveInstanceState check
    // isInitialized before reading it.
    private lateinit var firstVideo: Video
    // Holds the player's result only for request 787 with RESULT_OK. It is handled and cleared by
    // the next onResume.
    private var resultIntent: Intent? = null
    // Read from the arguments in onActivityCreated, and only when the activity has a support
    // action bar. When false, the fragment styles the action bar and moves the header below it.
    var isEmbedded = false
    private var selectedVideo: Video? = null
    private var richMediaTag: Tag? = null
    // videos and adapterVideos get the same items in the same order. The adapter renders
    // adapterVideos, while the click callback indexes into videos, so both must be refilled
    // together.
    private val videos: ArrayList<Video> = arrayListOf()
    private val adapterVideos: ArrayList<Video> = arrayListOf()
    private val disposables = CompositeDisposable()

    override val layoutId = R.layout.fragment_video
    override fun registerBus() = true

    companion object {
        const val ARG_IS_EMBEDDED = "ARG_IS_EMBEDDED"
        /**
         * Stores the flag in the arguments Bundle so it survives fragment recreation.
         */
        fun newInstance(embedded: Boolean): VideoFragment {
            val videoFragment = VideoFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_EMBEDDED, embedded)
            videoFragment.arguments = args
            return videoFragment
        }
    }

    // Starts a delayed transition so the header views animate in. csa 0 hides the badge, and 10,
    // 12, 16 or 18 pick a drawable. Any other value, such as 14, leaves the badge visible with
    // whatever image it already had.
    private fun bindHeader(video: Video) {
        TransitionManager.beginDelayedTransition(videoImgContainer)
        videoContent.visibility = View.VISIBLE
        videoCsa.visibility = View.VISIBLE
        val creator = PicassoUtils.with(requireContext()).load(video.thumbnail)
        creator.into(videoThumbnail)
        videoContent.text = video.title
        when (video.csa) {
            0 -> videoCsa.visibility = View.INVISIBLE
            10 -> videoCsa.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_csa10))
            12 -> videoCsa.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_csa12))
            16 -> videoCsa.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_csa16))
            18 -> videoCsa.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_csa18))
        }

        setClickListeners(video)
    }

    // The thumbnail and the play icon both call clickOnHeader, which always opens firstVideo.
    private fun setClickListeners(video: Video) {
        showThumbnailViews()
        videoThumbnail.setOnClickListener {
            clickOnHeader()
        }
        playicon.setOnClickListener {
            clickOnHeader()
        }
    }

    private fun onVideosLoaded(list: ArrayList<Video>?) {
        // Skips binding once the fragment has lost its activity or view, because the steps below
        // touch synthetic view references.
        if (lifecycleActivity == null || isDetached || view == null) {
            return
        }
        // An empty list leaves the previous header and grid unchanged.
        if (list!!.size <= 0) {
            return
        }
        // With five videos, the first becomes the header and the remaining four fill the grid.
        firstVideo = list[0]
        bindHeader(firstVideo)
        // Removing the header entry before copying keeps it from also appearing in the grid.
        list.removeAt(0)
        videos.clear()
        adapterVideos.clear()
        adapterVideos.addAll(list)
        videos.addAll(list)
        videosAdapter.notifyDataSetChanged()
    }

    private fun showThumbnailViews() {
        playicon.visibility = View.VISIBLE
        videoThumbnail.visibility = View.VISIBLE
    }

    fun clickOnHeader(){
        Log.d("DebugLog", "clicked")
        // When no user is logged in, the login callback checks login state again through the
        // application context instead of relying on its success flag. Only then does it open
        // firstVideo.
        if (!SharedUtils.getInstance(context).isLoggedIn) {
            DalnoNo.login(requireActivity() as AppCompatActivity) { success ->
                Log.d("DebugLog", "cc"+ success)
                Log.d("DebugLog", "cc2"+  SharedUtils.getInstance(
                    BaseApplication
                        .context
                ).isLoggedIn)

                if (SharedUtils.getInstance(
                        BaseApplication
                            .context
                    ).isLoggedIn
                ) {
                    selectedVideo = firstVideo
                    val intent = NRJVideoActivity.newIntent(context, firstVideo.url, firstVideo)
                    intent.putExtra("IS_HEADER", false)
                    startActivityForResult(intent, 787)
                    // Opening the header marks clickView visible and passes -1 to the adapter,
                    // which takes no grid position as the selection.
                    clickView.visibility = View.VISIBLE
                    videosAdapter.updateSelectedVideo(-1)
                }
            }
        } else {
            selectedVideo = firstVideo
            val intent = NRJVideoActivity.newIntent(context, firstVideo.url, firstVideo)
            intent.putExtra("IS_HEADER", false)

            startActivityForResult(intent, 787)
            clickView.visibility = View.VISIBLE
            videosAdapter.updateSelectedVideo(-1)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val supportActionBar = (lifecycleActivity as AppCompatActivity).supportActionBar
        supportActionBar?.let {actionBar ->
            arguments?.let { args ->
                if (args.containsKey(ARG_IS_EMBEDDED)) {
                    isEmbedded = args.getBoolean(ARG_IS_EMBEDDED, false)
                }
            }
            if (!isEmbedded) {
                val color = ContextCompat.getColor(lifecycleActivity!!, R.color.settings_actionbar)
                actionBar.setBackgroundDrawable(ColorDrawable(color))
                actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_white)
                actionBar.title = getString(R.string.setting_video_title)
            }
        }
        if (!isEmbedded) {
            // The top margin becomes actionBarHeight. If the action bar reports a height of 0, the
            // existing actionBarHeight is kept.
            val lp = videoImgContainer.layoutParams as ViewGroup.MarginLayoutParams
            supportActionBar?.let {
                if (it.height != 0) {
                    actionBarHeight = it.height
                }
            }
            lp.setMargins(lp.leftMargin,actionBarHeight, lp.rightMargin, lp.bottomMargin)
            videoImgContainer.layoutParams = lp
        }

        // Tablet portrait gives 3 columns, tablet landscape 4, and phones 2.
        val columnsCount = if (resources.getBoolean(R.bool.is_tablet)) {
            if (resources.getBoolean(R.bool.is_port)) 3 else 4
        } else {
            2
        }
        videoRecyclerView.layoutManager = GridLayoutManager(context, columnsCount)
        // Logged-out taps store selectedVideo before login and open the player only if login
        // succeeded. Grid playback hides clickView, while header playback shows it.
        videosAdapter = VideosAdapter(adapterVideos) { index ->
            if (!SharedUtils.getInstance(context).isLoggedIn) {
                selectedVideo = videos[index]
                DalnoNo.login(requireActivity() as AppCompatActivity) { success ->
                    if (SharedUtils.getInstance(
                            BaseApplication
                                .context
                        ).isLoggedIn
                    ) {
                        videosAdapter.updateSelectedVideo(index)
                        clickView.visibility = View.GONE
                        val intent = NRJVideoActivity.newIntent(context, videos[index].url, videos[index])
                        intent.putExtra("IS_HEADER", false)

                        startActivityForResult(intent, 787) /*video is not header*/
                    }
                }
            } else {
                videosAdapter.updateSelectedVideo(index)
                clickView.visibility = View.GONE
                val intent = NRJVideoActivity.newIntent(context, videos[index].url, videos[index])
                intent.putExtra("IS_HEADER", false)

                startActivityForResult(intent, 787) /*video is not header*/
            }

        }
        videoRecyclerView.itemAnimator = DefaultItemAnimator()
        videoRecyclerView.adapter = videosAdapter
        val baseUrl =resources.getString(R.string.nrj_videos_url)
        val service = ServiceBuilder.create(MTSAPI::class.java).build(baseUrl)
        // The request URL is the base URL, then "api/", then the endpoint string.
        val request = service.getVideos(baseUrl + "api/" + resources.getString(R.string.video_end_url))
        responseAPiWithCallback(request, object : CustomRetrofitCallBack<VideoListResponse>(){
            // Failures are only logged, so the header and grid keep their current state.
            override fun onFail(error: Any, msg: String) {
                Log.d("log", error.toString())
            }

            override fun onResponse(videosResponse: VideoListResponse?) {
                if (videosResponse != null) {
                    onVideosLoaded(videosResponse.videos)
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave any stored resultIntent as it was.
        if (requestCode == 787 && resultCode == Activity.RESULT_OK) {
            resultIntent = data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Keeps the display awake while this fragment exists. The flag is cleared in onDestroy.
        lifecycleActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Restoring firstVideo lets onResume attach header listeners before a new list arrives.
        if (savedInstanceState != null && savedInstanceState.containsKey("firstVideo")) {
            firstVideo = savedInstanceState.getParcelable("firstVideo")!!
        }
        requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        val supportActionBar = (lifecycleActivity as AppCompatActivity).supportActionBar
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu removes items that other components added, so this screen shows none.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any rich media still running, then drops the reference.
        if (richMediaTag != null) {
            richMediaTag!!.stopRichMedia()
            richMediaTag = null
        }
        if (disposables != null) {
            disposables.clear()
        }
        lifecycleActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Subscribe
    fun onPlayingStateChangeEvent(event: PlayingStateChangeEvent) {
        // Events posted off the main thread are ignored.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        // When playback starts, any active rich media tag is stopped and released.
        if (event.isPlaying && richMediaTag != null) {
            richMediaTag!!.stopRichMedia()
            richMediaTag = null
        }
    }

    override fun onResume() {
        super.onResume()
        AdsUtils.initAd(lifecycleActivity, banner, getString(R.string.banner_video))
        Tag.create().setLevel2(R.integer.NRJLevelVideos)
            .setChapter(R.string.NRJChapterVideos)
            .setPage(R.string.NRJPageVideos).send()
        // Listeners are attached again on every resume, but only once a header video exists.
        if (this::firstVideo.isInitialized) {
            setClickListeners(firstVideo)
        }
        resultIntent?.let {
            Log.d("DebugLog", "result Intent")

            // The IS_HEADER flag is read from the intent the player returned, not from the
            // launching intent. Launching intents always carry false.
            if (it.getBooleanExtra("IS_HEADER", false))
            {
                bindHeader(firstVideo)
                Log.d("DebugLog", "result Intent Header")

            } else {
                Log.d("DebugLog", "result Intent Else")

            }
            // Clearing the result prevents the next resume from handling it again.
            resultIntent = null
        }
        FirebaseCrashlytics.getInstance().log(VideoFragment::class.java.simpleName)
        ADBMobileService.getmInstance().setScreenName("Videos")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only after a list has loaded, which matches the containsKey check in onCreate.
        if (this::firstVideo.isInitialized) {
            outState.putParcelable("firstVideo", firstVideo)
        }
    }

    override fun implementsMiniplayer(context: Context?) = true

}
