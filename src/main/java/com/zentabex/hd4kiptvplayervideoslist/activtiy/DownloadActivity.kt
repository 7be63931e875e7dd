/*
 * Shows a vertical download list with a banner ad above or beside it. onCreate inflates the
 * layout, starts the banner, and attaches DownloadAdapter to the RecyclerView. It then splits the
 * "url" intent extra into playlist urls kept in the companion object. getUrls and getFolderPath
 * share these values statically, beyond any one activity instance.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy

import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zentabex.hd4kiptvplayervideoslist.R
import com.zentabex.hd4kiptvplayervideoslist.adapter.DownloadAdapter
import com.smaato.soma.BannerView
import com.smaato.soma.b_2
import com.smaato.soma.c_2
import com.smaato.soma.d_2
import com.smaato.soma.o
import com.smaato.soma.s

class DownloadActivity : AppCompatActivity(), d_2 {

    private var recyclerView: RecyclerView? = null
    private var adapter: DownloadAdapter? = null
    private var bannerView: BannerView? = null

    // Splits the '#'-separated url list, dropping trailing empty entries
    private fun parseUrls(url: String) {
        // For "a#b##" the split gives a, b, "", "" and the drop leaves a, b; an empty url gives an
        // empty array.
        playlistUrls = Regex("#").split(url, 0)
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
    }

    companion object {
        /**
         * Null until an instance parses a url extra; a later launch without one keeps the previous
         * array.
         */
        private var playlistUrls: Array<String>? = null
        /**
         * Holds the Environment folder name constant, not an absolute path.
         */
        private var downloadsDirectory: String = Environment.DIRECTORY_DOWNLOADS
        fun getFolderPath() = downloadsDirectory

        fun getUrls(): Array<String>? {
            return playlistUrls
        }
    }


    private fun initBannerAd(){
        // Any exception here is caught and ignored, so onCreate still goes on to build the list.
        try {
            com.smaato.soma.b.b_2.a(0)
            bannerView = findViewById(R.id.admob_ad_container)
            com.smaato.soma.b.b_2.a(false)
            bannerView!!.adSettings.a(b_2.DEFAULT)
            bannerView!!.adSettings.a(1100013695L)
            bannerView!!.adSettings.b(130231946L)
            bannerView!!.a(this)
            bannerView!!.autoReloadEnabled = true
            bannerView!!.autoReloadFrequency = 15
            bannerView!!.locationUpdateEnabled = true
            bannerView!!.f()
        } catch (e: Exception) {
        }
    }

    override fun a(sender: c_2, receivedBanner: s) {
        try {
            // Visibility changes only on this result; otherwise the banner keeps its layout
            // visibility.
            if (receivedBanner.k() == o.NO_ERROR) {
                bannerView!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }

    }




    /**
     * findViewById must follow setContentView, and the urls are parsed only after the adapter is
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_activity_layout)
        initBannerAd()
        recyclerView = findViewById(R.id.recyclerview)

        adapter = DownloadAdapter(this)


        recyclerView!!.adapter = adapter

        recyclerView!!.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)

        var url: String? = null
        // The extra is read only when present, and it must be a String or the cast throws.
        if (intent.extras!!.get("url") != null) url = intent.extras!!.get("url") as String

        if (url != null) parseUrls(url)
    }

    /**
     * Each resume passes this activity to the app's ad controller, so the Application must be a
     * MultiFlashApp.
     */
    override fun onResume() {
        super.onResume()
        (application as MultiFlashApp).initAdController(this)
    }
}
