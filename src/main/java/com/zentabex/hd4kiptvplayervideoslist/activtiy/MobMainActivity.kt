/*
 * Runs the main screen: a grid of playlist categories that, on tap, starts DownloadActivity with
 * the playlist URL at the same index. It also runs a Smaato banner that hands off to an AerServ
 * banner on failure, a Smaato native ad, an AppRate prompt and a storage-permission flow. onCreate
 * wires these in a fixed order; adContainer must exist before the banner can report a failure, and
 * preferences must exist before the permission check. The banner callback and the AerServ listener
 * share mBannerView and aerServBanner and flip their visibility. A stored preference flag links
 * onActivityResult to later calls of requestStoragePermission.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy

import hotchemi.android.rate.AppRate
import hotchemi.android.rate.OnClickButtonListener

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.aerserv.sdk.AerServBanner
import com.aerserv.sdk.AerServConfig
import com.aerserv.sdk.AerServEvent
import com.aerserv.sdk.AerServEventListener
import com.crashlytics.android.Crashlytics
import com.zentabex.hd4kiptvplayervideoslist.R
import com.zentabex.hd4kiptvplayervideoslist.activtiy.utils.ReminderJobScheduler
import com.zentabex.hd4kiptvplayervideoslist.adapter.HeaderListAdapter
import com.zentabex.hd4kiptvplayervideoslist.adapter.MenuItem2
import com.smaato.soma.BannerView
import com.smaato.soma.d_2
import com.smaato.soma.o
import com.smaato.soma.s

/**
 * Implements d_2 so the activity itself can be passed to mBannerView in setupBannerAd and receive
 * the banner's results through the override of a below.
 */
class MobMainActivity : AppCompatActivity(), d_2 {

    /**
     * Bound in onCreate to a HeaderListAdapter over buildCategories(); a tapped position is used
     * directly as an index into the playlist array in openPlaylistDownload.
     */
    lateinit var gridView: GridView
    lateinit var customAdapter: HeaderListAdapter
    lateinit var iconImage: ImageView
    lateinit var mainImage: ImageView
    lateinit var nativeText: TextView
    lateinit var ctaButton: Button
    lateinit var nativeTitle: TextView
    lateinit var nativeRelativeLayout: RelativeLayout
    lateinit var ratingBar: RatingBar
    /**
     * Readable from outside but assigned only in initNativeAd; it stays null until then, which is
     * why the banner callback checks it before use.
     */
    var nativeAd: com.smaato.soma.g.a_2? = null
        private set
    /**
     * Assigned in setupBannerAd and dereferenced with !! by both the banner callback and the
     * AerServ listener; any exception there is caught and dropped.
     */
    private var mBannerView: BannerView? = null
    /**
     * Created lazily by the first non-NO_ERROR banner result and added to adContainer once; later
     * failures reuse the same view.
     */
    private var aerServBanner: AerServBanner? = null
    /**
     * Cache for getAerServConfig, so the event listener is attached once for the activity's
     * lifetime.
     */
    private var aerServConfig: AerServConfig? = null
    /**
     * Set in onCreate before setupBannerAd, because the failure path adds the AerServ banner to it
     * with !!.
     */
    private var adContainer: LinearLayout? = null

    private var openedSettings = false
    /**
     * Used for every storage request, both direct and from the rationale dialog, and matched in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 100
    /**
     * Passed to startActivityForResult for the app-settings screen and matched in
     * onActivityResult.
     */
    val settingsRequestCode = 101
    /**
     * Private "IPTVPREFER" file; its only key here is the permission name, holding a boolean.
     */
    private var preferences: SharedPreferences? = null

    /**
     * If receivedBanner.k() is identical to o.NO_ERROR, the Smaato view is shown and any AerServ
     * view is removed from layout. Otherwise AerServ is set up as a fallback and kept invisible
     * until its listener reports AD_LOADED.
     */
    override fun a(sender: com.smaato.soma.c_2, receivedBanner: s) {
        try {
            // Before initNativeAd has run this is skipped; after that, every banner result also
            // calls b() on the native ad.
            if (nativeAd != null) {
                nativeAd!!.b()
            }

            if (receivedBanner.k() === o.NO_ERROR) {
                // success
                mBannerView!!.visibility = View.VISIBLE
                if (aerServBanner != null) {
                    aerServBanner!!.visibility = View.GONE
                }
            } else {
                //SMAATO FAILED
                if (aerServBanner == null) {
                    // Created only on the first failure, so three failures in a row still add a
                    // single view to adContainer.
                    aerServBanner = AerServBanner(this)
                    // Size comes from dpToPx; on a screen with density 2.0, 320 by 50 dp becomes
                    // 640 by 100 px.
                    adContainer!!.addView(aerServBanner, LinearLayout.LayoutParams(dpToPx(320), dpToPx(50)))
                }

                aerServBanner!!.configure(getAerServConfig()).show()
                // Kept hidden after show(); the AD_LOADED branch in getAerServConfig makes it
                // visible and hides the Smaato view.
                aerServBanner!!.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Opens the URL with any handler for ACTION_VIEW; if none exists, startActivity throws
     * ActivityNotFoundException and the toast is shown instead.
     */
    private fun openUrl(url: String) {
        try {
            val i = Intent(Intent.ACTION_VIEW,
                    Uri.parse(url))
            startActivity(i)

        } catch (e: Exception) {
            showPlayStoreError()
        }


    }

    /**
     * Returns 20 entries, the first a "Header" item. Position n in this list picks entry n of the
     * array in openPlaylistDownload, so adding, removing or reordering items here needs the same
     * change there.
     */
    private fun buildCategories() : List<MenuItem2>{
        val items = ArrayList<MenuItem2>()

        items.add(MenuItem2("Header", "usa"))
        items.add(MenuItem2(getString(R.string.p_0), "usa"))
        items.add(MenuItem2(getString(R.string.p_1), "uk"))
        items.add(MenuItem2(getString(R.string.p_2), "de"))
        items.add(MenuItem2(getString(R.string.p_3), "sport"))
        items.add(MenuItem2(getString(R.string.p_4), "scand"))
        items.add(MenuItem2(getString(R.string.p_5), "fr"))
        items.add(MenuItem2(getString(R.string.p_6), "ne"))
        items.add(MenuItem2(getString(R.string.p_7), "spain"))
        items.add(MenuItem2(getString(R.string.p_8), "italy"))
        items.add(MenuItem2(getString(R.string.p_9), "arabia"))
        items.add(MenuItem2(getString(R.string.p_10), "romania"))
        items.add(MenuItem2(getString(R.string.p_11), "poland"))
        items.add(MenuItem2(getString(R.string.p_12), "serbia"))
        items.add(MenuItem2(getString(R.string.p_13), "world"))
        items.add(MenuItem2(getString(R.string.p_14), "india"))
        items.add(MenuItem2(getString(R.string.p_15), "turkey"))
        items.add(MenuItem2(getString(R.string.p_16), "nworld"))
        items.add(MenuItem2(getString(R.string.p_17), "portugal"))
        items.add(MenuItem2(getString(R.string.p_18), "africa"))

        return items
    }


    /**
     * The config is built once and cached. It is only requested from the banner failure callback,
     * after aerServBanner has been assigned, so the `!!` in the listener holds.
     */
    private fun getAerServConfig(): AerServConfig {
        if (aerServConfig == null) {
            aerServConfig = AerServConfig(this, aerServAppId).setEventListener(object : AerServEventListener {
                override fun onAerServEvent(event: AerServEvent?, list: List<Any>?) {
                    try {
                        // Visibility changes are posted through runOnUiThread, which runs the
                        // block at once if the caller is already on the UI thread.
                        this@MobMainActivity.runOnUiThread(object : Runnable {
                            override fun run() {
                                if (event != null)
                                    // Only AD_LOADED changes anything; every other event falls
                                    // into the empty else.
                                    when (event) {
                                        AerServEvent.AD_LOADED -> {
                                            aerServBanner!!.setVisibility(View.VISIBLE)
                                            mBannerView!!.setVisibility(View.GONE)
                                        }
                                        else -> {
                                        }
                                    }
                            }
                        })
                    } catch (e: Exception) {

                    }

                }
            })

        }

        return aerServConfig!!

    }

    /**
     * Delegates to ReminderJobScheduler.schedule with this activity as context; onCreate calls it
     * on every creation.
     */
    private fun initUtils() {
        ReminderJobScheduler.schedule(this)
    }

    /**
     * Configures the Smaato banner and registers this activity as its listener. If any step
     * throws, the rest is skipped and the exception is dropped, so the banner may stay
     * unconfigured.
     */
    private fun setupBannerAd() {
        try {
            com.smaato.soma.b.b_2.a(0)

            mBannerView = findViewById(R.id.adview)
            com.smaato.soma.b.b_2.a(false)
            mBannerView!!.adSettings.a(com.smaato.soma.b_2.DEFAULT)

            // USE_TEST_ADS is a compile-time false, so only the else branch runs.
            if (USE_TEST_ADS) {
                mBannerView!!.adSettings.a(0L)
                mBannerView!!.adSettings.b(0L)
            } else {
                mBannerView!!.adSettings.a(1100013695L)
                mBannerView!!.adSettings.b(130231946L)

            }
            mBannerView!!.a(this)

            // Auto-reload with frequency 15 means the callback above can fire repeatedly,
            // switching between the Smaato and AerServ views each time.
            mBannerView!!.setAutoReloadEnabled(true)
            mBannerView!!.setAutoReloadFrequency(15)
            mBannerView!!.setLocationUpdateEnabled(true)

            mBannerView!!.f()
        } catch (e: Exception) {

        }
    }

    /**
     * With these AppRate settings there is no waiting period after install and the dialog can
     * appear from the second launch, with a remind interval of 21. monitor() must run before
     * showRateDialogIfMeetsConditions so the current launch is counted.
     */
    private fun setupRateDialog() {
        try {
            AppRate.with(this)
                    .setInstallDays(0)
                    .setLaunchTimes(2)
                    .setRemindInterval(21)
                    .setOnClickButtonListener(object : OnClickButtonListener {
                        // With the standard constants BUTTON_NEGATIVE = -2 and BUTTON_NEUTRAL =
                        // -3, a code of -1 (BUTTON_POSITIVE) passes all four tests and opens the
                        // default rating URL.
                        override fun onClickButton(i: Int) {
                            // Any result code other than the negative and neutral buttons, 2 and 3
                            // opens the store rating page.
                            if (i != DialogInterface.BUTTON_NEGATIVE &&
                                    i != 2 &&
                                    i != 3 &&
                                    i != DialogInterface.BUTTON_NEUTRAL) {
                                this@MobMainActivity.openRateUrl(null)
                            }
                        }
                    })
                    .monitor()

            AppRate.showRateDialogIfMeetsConditions(this)
        } catch (e: Exception) {
            // isFinishing is checked so no toast is raised from an activity that is already
            // closing.
            if (!isFinishing) {
                Toast.makeText(this@MobMainActivity, "Thanks!. But Google Play could not be opened", Toast.LENGTH_SHORT).show()
            }

        }

    }

    /**
     * A null check covers the case where setupBannerAd failed before assigning the view; errors
     * from d() are dropped so onDestroy still reaches super.
     */
    private fun destroyBannerView() {
        try {
            if (mBannerView != null) {
                mBannerView!!.d()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Shared failure path for openUrl and openRateUrl.
     */
    private fun showPlayStoreError() {

        if (!isFinishing) {
            Toast.makeText(this@MobMainActivity, "Thanks!. But Google Play could not be opened", Toast.LENGTH_SHORT).show()
        }

    }

    private fun onPermissionGranted() {

    }

    /**
     * Has three paths. If the permission is not granted, a dialog explains it, and its positive
     * button asks with code 100. If it is granted and no flag is stored, it asks directly and
     * returns. If it is granted and the flag is stored, a dialog offers to open the app settings
     * screen.
     */
    private fun requestStoragePermission() {
        var builder: AlertDialog.Builder? = null
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            builder = AlertDialog.Builder(this)
            builder!!.setTitle(getString(R.string.need_per))
            builder.setMessage(getString(R.string.need_per_msg))
            builder.setPositiveButton(getString(R.string.rate_yes), object : DialogInterface.OnClickListener {
                public override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    dialogInterface.cancel()
                    ActivityCompat.requestPermissions(this@MobMainActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
                }
            })
            // The negative button only dismisses the dialog; no request is made and nothing is
            // stored.
            builder.setNegativeButton(R.string.rate_never, PermissionCancelListener)
        } else {
            // This needs preferences assigned first; onCreate sets it just before calling this.
            if (!preferences!!.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                //just request the permission
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
                // The return is required because builder is still null on this path, so
                // builder!!.show() below would throw.
                return
            } else {
                //Show App Settings screen so the permission can be granted manually
                builder = AlertDialog.Builder(this)
                builder!!.setTitle(getString(R.string.need_per))
                builder.setMessage(getString(R.string.need_per_msg))
                builder.setPositiveButton(getString(R.string.rate_yes), object : DialogInterface.OnClickListener {
                    public override fun onClick(dialogInterface: DialogInterface, which: Int) {
                        dialogInterface.cancel()
                        openedSettings = true
                        // The "package" URI with this app's own package name opens its details
                        // screen. The result comes back to onActivityResult with code 101.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivityForResult(intent, settingsRequestCode)
                        Toast.makeText(baseContext, getString(R.string.need_per_os), Toast.LENGTH_LONG).show()
                    }
                })
                builder.setNegativeButton(getString(R.string.rate_never), PermissionDeclineListener)
            }
        }
        // builder is non-null on both paths that reach here, because the direct-request path
        // returned early.
        builder!!.show()
    }

    /**
     * Looks up the native ad's views, creates the ad object, attaches a listener and two
     * identifiers, and binds the views. Any exception stops the setup part-way and is dropped, so
     * nativeAd may be set while later steps were skipped.
     */
    fun initNativeAd() {
        try {
            iconImage = findViewById(R.id.nativeIconImage)
            mainImage = findViewById(R.id.nativeMainImage)
            nativeText = findViewById(R.id.nativeText)
            nativeTitle = findViewById(R.id.nativeTitle)
            nativeRelativeLayout = findViewById(R.id.nativeAdLayout)
            ratingBar = findViewById(R.id.ratingBarNative)
            ctaButton = findViewById(R.id.ctatButton)

            // Native
            nativeAd = com.smaato.soma.g.a_2(this)
            nativeAd!!.a(object : d_2 {

                // This listener acts only on results identical to o.NO_ERROR; other results are
                // ignored.
                override fun a(sender: com.smaato.soma.c_2?, receivedBanner: s) {
                    if (receivedBanner.k() === o.NO_ERROR) {
                        nativeAd!!.d()
                    }
                }
            })

            nativeAd!!.c().a(1100013695L)
            nativeAd!!.c().b(130304477L)

            // The chained calls pass the seven views looked up above to the ad object;
            // findViewById must find all of them in mob_activity_main.
            nativeAd!!.a(ctaButton).a(iconImage).b(mainImage).b(nativeText).a(nativeTitle).a(nativeRelativeLayout).a(ratingBar)
            nativeAd!!.b()

        } catch (e: Exception) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is the return from the settings screen that requestStoragePermission opens. If the
        // permission is now granted, the flag is stored under the permission name as its key.
        // That flag is what sends later calls to the settings-dialog path.
        if (requestCode == settingsRequestCode) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // If preferences is still null, editor is null and the safe calls store nothing,
                // but onPermissionGranted still runs.
                val editor = if (preferences != null) preferences!!.edit() else null
                editor?.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
                editor?.apply()
                onPermissionGranted()
            }
        }
    }

    /**
     * Order matters. The layout must be set before any findViewById, adContainer before
     * setupBannerAd, and preferences before requestStoragePermission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mob_activity_main)
        adContainer = findViewById(R.id.ad_container)
        setupBannerAd()
        preferences = getSharedPreferences("IPTVPREFER", Context.MODE_PRIVATE)
        requestStoragePermission()

        gridView = findViewById(R.id.gridview)

        val items = buildCategories()
        customAdapter = HeaderListAdapter(this, items)
        gridView.adapter = customAdapter

        // The tapped position goes straight to openPlaylistDownload, so tapping the "Header" item
        // at position 0 opens the first playlist.
        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
           override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
               openPlaylistDownload(position)
            }
        }

        gridView.isScrollingCacheEnabled = false
        initUtils()
        setupRateDialog()
        initNativeAd()


    }

    /**
     * With a null url, the URL comes from R.string.str_rate_intent_url. It prefers an activity
     * from the com.android.vending package, then falls back to openUrl; any exception shows the
     * Play Store toast.
     */
    fun openRateUrl(url: String?) {
        var url = url
        try {
            if (url == null) {
                url = getString(R.string.str_rate_intent_url)
            }

            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(url))
            val pm = packageManager
            val activities = pm.queryIntentActivities(intent, 0)

            var openURLDone = false

            // Only the first matching activity is used; the loop breaks after starting it.
            for (i in activities) {
                if (i.activityInfo.applicationInfo.packageName == "com.android.vending") {
                    val activity = i.activityInfo
                    val name = ComponentName(activity.applicationInfo.packageName, activity.name)
                    // NEW_TASK with RESET_TASK_IF_NEEDED launches the store page in its own task
                    // rather than on top of this activity's stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    intent.component = name
                    startActivity(intent)
                    openURLDone = true
                    break
                }
            }

            // Reached when no activity from that package handles the intent, for example on a
            // device without it; openUrl then tries any handler.
            if (!openURLDone && url != null) {
                openUrl(url)

            }

        } catch (e: Exception) {
            showPlayStoreError()
        }

    }

    /**
     * Maps a grid position to a playlist URL and starts DownloadActivity with it, then asks the
     * application object to show an interstitial.
     */
    fun openPlaylistDownload(index: Int) {
        try {
            // The array has 20 entries to match the 20 grid items. Some entries join two URLs with
            // '#', and one comes from R.string.u_world.
            val playlistArr = arrayOf<String>("https://playlists.example/free_iptv_us.m3u", "https://playlists.example/free_iptv_us.m3u#https://playlists.example/free_us.m3u", "https://playlists.example/free_iptv_uk.m3u#https://playlists.example/free_uk.m3u", "https://playlists.example/free_iptv_germany.m3u#https://playlists.example/free_germany.m3u", "https://playlists.example/free_iptv_sports.m3u#https://playlists.example/free_sports.m3u", "https://playlists.example/free_uk.m3u", "https://playlists.example/free_iptv_france.m3u#https://playlists.example/free_france.m3u", "https://playlists.example/free_iptv_netherlands.m3u#https://playlists.example/free_netherlands.m3u", "https://playlists.example/free_iptv_spain.m3u#https://playlists.example/free_spain.m3u", "https://playlists.example/free_iptv_italy.m3u#https://playlists.example/free_italy.m3u", "https://playlists.example/free_iptv_turkey.m3u#https://playlists.example/free_turkey.m3u", "https://playlists.example/free_iptv_romania.m3u#https://playlists.example/free_romania.m3u", "https://playlists.example/free_poland.m3u#https://playlists.example/free_poland.m3u", "https://playlists.example/free_uk.m3u", "https://playlists.example/free_ww_1.m3u#https://playlists.example/free_uk.m3u", "https://playlists.example/free_uk.m3u", "https://playlists.example/free_iptv_turkey.m3u#https://playlists.example/free_turkey.m3u", getString(R.string.u_world), "https://playlists.example/free_iptv_portuguese.m3u#https://playlists.example/free_portuguese.m3u", "https://playlists.example/free_ww_1.m3u#https://playlists.example/free_uk.m3u")

            val intent = Intent(this@MobMainActivity, DownloadActivity::class.java)
            // DownloadActivity receives the selected string under the extra key "url", unchanged,
            // including any '#' part.
            intent.putExtra("url", playlistArr[index])
            startActivity(intent)
            (application as MultiFlashApp).showInterstitialAd()
        } catch (e: Exception) {
            // Covers an index outside the array, a failed cast of application, and a failed
            // startActivity; the exception is logged to Crashlytics and nothing is shown to the
            // user.
            Crashlytics.logException(e)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * The banner is destroyed before super.onDestroy() runs.
     */
    override fun onDestroy() {
        destroyBannerView()
        super.onDestroy()
    }

    /**
     * Share and rate return true to mark the item as handled; any other id goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var recommendIntent: Intent
        val id = item.itemId
        if (id == R.id.share) {
            recommendIntent = Intent(Intent.ACTION_SEND)
            try {
                recommendIntent.type = "text/plain"
                recommendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_share_app_url))
                // The chooser opens only if some app handles ACTION_SEND with text/plain;
                // otherwise the tap does nothing.
                if (recommendIntent.resolveActivity(packageManager) != null) {
                    startActivity(Intent.createChooser(recommendIntent, getString(R.string.str_recommend)))
                }
            } catch (e: Exception) {

            }

            return true
        } else if (id == R.id.rate) {
            openRateUrl(null)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only dismisses the dialog; used by the first-request dialog and the rationale dialog.
     */
    private object PermissionCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * Only dismisses the app-settings dialog, so declining leaves the flag and permission
     * unchanged.
     */
    private object PermissionDeclineListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * Results for code 100 either call onPermissionGranted or start the denial handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty grantResults counts as a denial, just like an explicit refusal.
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // This returns true after an ordinary denial, so the dialog below can ask again.
                // It returns false once further requests are blocked, and then only the toast
                // appears.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.need_per))
                    builder.setMessage(getString(R.string.need_per_msg))
                    // Re-requests with the same code, so each further denial comes back to this
                    // method and can show the dialog again.
                    builder.setPositiveButton(R.string.rate_yes) { _, _ ->
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
                    }
                    builder.setNegativeButton(R.string.rate_never, PermissionCancelListener)
                    builder.show()
                } else {
                    Toast.makeText(baseContext, "Unable to get Permission", Toast.LENGTH_LONG).show()
                }
            } else {
                onPermissionGranted()
            }
        }
    }

    companion object {
        /**
         * Decides at compile time between the test and live branches in setupBannerAd and for
         * aerServAppId.
         */
        private const val USE_TEST_ADS = false
        private var aerServAppId = if (USE_TEST_ADS) "YOUR_AERSERV_TEST_APP_ID" else "YOUR_AERSERV_APP_ID" //Replace with your AerServ App Id

        /**
         * Converts with the system display density and truncates. At density 1.5, 50 dp gives 75
         * px, and 33 dp gives 49.5, which becomes 49.
         */
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    /**
     * Only calls super; all setup happens in onCreate.
     */
    override fun onStart() {
        super.onStart()
    }
}
