/*
 * Shows one image, loaded by Glide from a URL passed in the intent, across the whole screen.
 * Tapping it finishes the activity with the reverse of its transition.
 */
package com.melvinia.beacon.internal.presentation.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.melvinia.beacon.ui.R

/** A chat image shown on its own, full screen; a tap closes it. */
internal class FullScreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_full_screen_image)
        val image = findViewById<ImageView>(R.id.fullScreenImage)
        // This is the shared-element name for the entering transition.
        // supportFinishAfterTransition plays that transition back when the image is tapped.
        image.transitionName = "VIEW_FULL_SCREEN_IMAGE_NAME"
        Glide.with(image).load(intent.getStringExtra(EXTRA_URL)).into(image)
        image.setOnClickListener { supportFinishAfterTransition() }
    }

    companion object {
        private const val EXTRA_URL = "com.melvinia.beacon.ui.EXTRA_IMAGE_URL"

        /**
         * The extra key is private, so this is the only way to pass the URL. Without it, Glide is
         * handed a null URL.
         */
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, FullScreenImageActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
