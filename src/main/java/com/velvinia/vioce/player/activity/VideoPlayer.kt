/*
 * Single-video playback screen: start() puts the title and path into the intent, and onCreate
 * reads them back into the top bar and the VideoView and begins playing at once. onPause pauses
 * the video, and onDestroy stops playback.
 */
package com.velvinia.vioce.player.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import fyys.com.lqypmmypmm.R

/**
 * Plays a video URL or local file path, with its title and a back button in the top bar.
 */
class VideoPlayer : AppCompatActivity() {

    /**
     * Assigned in onCreate, before onPause or onDestroy can read it.
     */
    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)!!
        topBar.setTitle(intent.getStringExtra(EXTRA_TITLE))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        videoView = findViewById(R.id.video_view)!!
        // Gives the user play, pause and seek controls over the view.
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra(EXTRA_URL))
        videoView.start()
    }

    /**
     * Nothing here resumes playback when the user comes back; they restart it from the media
     * controller.
     */
    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onDestroy() {
        videoView.stopPlayback()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        fun start(context: Context, title: String?, url: String?) {
            context.startActivity(Intent(context, VideoPlayer::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url))
        }
    }
}
