/*
 * Plays a video in a VideoView sized to a 4:3 aspect ratio, with a progress indicator and an
 * optional external SeekBar. The path goes to the player only on the first play. After that, play
 * just resumes and pause records the position. Each prepared callback restores that position,
 * applies the looping and muting read from XML attributes, and hides the progress indicator. A
 * single scheduled thread copies the playback position to the SeekBar while it is not being
 * touched, and that thread is shut down on detach.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.VideoView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.config_video_play_view.view.*

import unnamed.ThreadUtils

class VideoPlayView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), GifOrVideoPlayView.PlayableView {

    private val executor = Executors.newScheduledThreadPool(1)
    private var sourceUrl: String? = null
    private var prepared = false
    private var seekBar: SeekBar? = null
    /**
     * Playback position in ms from the last pause, or -1 if the video was never paused. The
     * prepared callback seeks to it.
     */
    private var savedPosition = -1
    /**
     * True between ACTION_DOWN and ACTION_UP on the seek bar. While it is set, the periodic
     * refresh does not overwrite the progress.
     */
    private var touching = false

    init {
        inflate(context, R.layout.config_video_play_view, this)
        var looping = true
        var needVolume = false
        context?.let {
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.VideoPlayView)
            if (typedArray != null) {
                // Looping defaults to on and sound to off. A null context leaves these same
                // defaults.
                looping = typedArray.getBoolean(R.styleable.VideoPlayView_isLooping, true)
                needVolume = typedArray.getBoolean(R.styleable.VideoPlayView_needVolumn, false)
                typedArray.recycle()
            }
        }
        videoView.apply {
            setOnPreparedListener { mp ->
                mp.isLooping = looping
                seekBar?.max = videoView.duration
                if (savedPosition != -1) {
                    videoView.seekTo(savedPosition)
                    seekBar?.progress = savedPosition
                }
                // Sound is muted unless the needVolumn attribute is true.
                if (!needVolume) {
                    mp.setVolume(0f, 0f)
                }
                pb.visibility = View.GONE
            }
            holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder?) {}

                override fun surfaceChanged(
                    holder: SurfaceHolder?,
                    format: Int,
                    width: Int,
                    height: Int,
                ) {
                }

                override fun surfaceDestroyed(holder: SurfaceHolder?) {
                    // Shows the progress indicator again until the next prepared callback hides
                    // it.
                    pb.visibility = View.VISIBLE

                }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Height follows width at 3:4, so a width of 400 px gives a height of 300 px, whatever the
        // height spec says.
        val height = width * 3 / 4
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(width, height)
    }

    /**
     * Call this before the first play: the progress refresh is scheduled only if a seek bar is
     * already set at that moment.
     */
    fun setUpSeekbar(seekBar: SeekBar) {
        seekBar.setOnSeekBarChangeListener(SeekBarListener(videoView))
        this.seekBar = seekBar
        this.seekBar?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touching = true
            } else if (event.action == MotionEvent.ACTION_UP) {
                touching = false
            }
            // Returning false lets the SeekBar handle the touch itself; the listener only records
            // the drag state.
            false
        }
    }

    class SeekBarListener(private val videoView: VideoView) :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Seeks only on user drags, so progress set by the refresh task does not seek the
            // video back to where it already is.
            if (fromUser && videoView.duration != -1) {
                videoView.seekTo(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            ViewTrackerAgent.onStopTrackingTouch(seekBar)
        }

    }

    fun setOnCompletionListener(listener: (MediaPlayer)-> Unit) {
        videoView.setOnCompletionListener (listener)
    }

    fun isPlaying(): Boolean = videoView.isPlaying

    override fun pause() {
        videoView.pause()
        // Saved so that a later prepared callback can resume from here.
        savedPosition = videoView.currentPosition
    }

    fun setSource(url: String) {
        this.sourceUrl = url
    }

    override fun play() {
        // The path and refresh task are set up once. A setSource call after the first play does
        // not reach the player.
        if (!prepared) {
            // Refresh the seek bar from the playback position every 100 ms
            if (seekBar != null) executor.scheduleAtFixedRate({
                ThreadUtils.runOnUiThread {
                    if (!touching){
                        seekBar?.progress = videoView.currentPosition
                    }
                }
            }, 0, 100, TimeUnit.MILLISECONDS)
            videoView.setVideoPath(sourceUrl)
            prepared = true
        }
        videoView.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        executor.shutdown()
    }
}
