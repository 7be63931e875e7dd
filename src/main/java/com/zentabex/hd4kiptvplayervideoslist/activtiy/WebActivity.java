/*
 * Shows the URL passed in the "url" intent extra in a WebView with zoom and JavaScript enabled,
 * and hands downloads to an external ACTION_VIEW handler. The Smaato banner from the layout is
 * configured at the end of onCreate, and each banner result arrives in a(). On success, a() shows
 * the Smaato view and hides the AerServ one. On failure, it creates or reuses an AerServ banner in
 * ad_container and configures and shows it, and AerServ's AD_LOADED event then swaps visibility
 * the other way. The options menu shares the app, opens the store rating page, or finishes the
 * activity.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.zentabex.hd4kiptvplayervideoslist.R;
import com.smaato.soma.BannerView;
import com.smaato.soma.d_2;
import com.smaato.soma.e_2;
import com.smaato.soma.o;
import com.smaato.soma.s;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WebActivity extends AppCompatActivity implements d_2 {

    private BannerView bannerView;

    /**
     * Maps view ids to views. A lookup that returns null is stored too, but since get then returns
     * null again, that id is searched for again on each call.
     */
    private HashMap viewCache;

    public final BannerView getBannerView() {
        return this.bannerView;
    }

    /**
     * Resolves the activities that can handle the rate URL. If one belongs to com.android.vending,
     * the intent targets it directly. Otherwise str_app_url is opened with a plain VIEW intent.
     */
    private final void openRateApp() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.str_rate_intent_url)));
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(i, 0);
        boolean found = false;
        Iterator<ResolveInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            if ("com.android.vending".equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
                ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                // NEW_TASK with RESET_TASK_IF_NEEDED opens the store in its own task instead of
                // stacking it on this activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.setComponent(component);
                this.startActivity(i);
                found = true;
                break;
            }
        }
        if (!found) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.str_app_url))));
        }
    }

    private final void setupBannerAds() {
        try {
            com.smaato.soma.b.b_2.a(0);
            com.smaato.soma.b.b_2.a(false);

            // Skipped when the layout has no adview.
            BannerView banner = this.bannerView;
            if (banner != null) {
                e_2 adSettings = banner.getAdSettings();
                if (adSettings != null) {
                    adSettings.a(com.smaato.soma.b_2.DEFAULT);
                    adSettings.a(1100013695L);
                    adSettings.b(130231946L);
                }
                // Registers this activity as the banner listener, so results come back through
                // a(c_2, s).
                banner.a(this);
                banner.setAutoReloadEnabled(true);
                // With auto reload on, a() can run repeatedly, and each result decides again which
                // banner is visible.
                banner.setAutoReloadFrequency(10);
                banner.setLocationUpdateEnabled(true);
                banner.f();
            }
            // This empty hook runs after setup even when the layout has no banner view.
            this.onBannerSetupDone();
        } catch (Exception exception) {

            exception.printStackTrace();
            System.out.println(exception.getMessage());
        }
    }

    private final void onBannerSetupDone() {
    }

    private final void destroyBannerView() {
        try {
            BannerView banner = this.bannerView;
            if (banner != null) {
                banner.d();
            }
        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * A result whose k() equals o.NO_ERROR counts as success. Anything else falls back to AerServ.
     */
    @Override
    public void a(com.smaato.soma.c_2 sender, s receivedBanner) {
        try {
            if (receivedBanner.k() == o.NO_ERROR) {
                BannerView banner = this.bannerView;
                if (banner != null) {
                    banner.setVisibility(View.VISIBLE);
                }

                AerServBanner fallbackBanner = this.aerServBanner;
                // No AerServ banner exists until a first failure, so a success before then only
                // makes the Smaato view visible.
                if (fallbackBanner == null) {
                    return;
                }
                fallbackBanner.setVisibility(View.GONE);
            } else {
                // Smaato failed, fall back to an AerServ banner
                if (this.aerServBanner == null) {
                    // Created once and added to ad_container at 320x50 dp. Later failures reuse it
                    // but configure and show it again.
                    this.aerServBanner = new AerServBanner(this);
                    ((LinearLayout) this.findCachedView(R.id.ad_container)).
                            addView(this.aerServBanner, new LinearLayout.LayoutParams(this.dpToPx(320), this.dpToPx(50)));
                }

                AerServBanner fallbackBanner = this.aerServBanner;
                if (fallbackBanner != null) {
                    AerServBanner configured = fallbackBanner.configure(this.getAerServConfig());
                    if (configured != null) {
                        configured.show();
                    }
                }

                fallbackBanner = this.aerServBanner;
                if (fallbackBanner == null) {
                    return;
                }
                // INVISIBLE keeps the banner's layout space while hiding it until the AD_LOADED
                // event makes it visible.
                fallbackBanner.setVisibility(View.INVISIBLE);
            }
        } catch (Exception exception) {
        }

    }

    /**
     * Built once and cached, so the event listener is attached a single time, using placementId.
     */
    private final AerServConfig getAerServConfig() {
        AerServConfig config = this.aerServConfig;
        if (config != null) {
            return config;
        } else {
            this.aerServConfig = (new AerServConfig(this, this.placementId)).setEventListener(new AerServEventListener() {
                @Override
                public final void onAerServEvent(final AerServEvent aerServEvent, List<Object> args) {
                    try {
                        // View visibility must be changed on the UI thread, so each event is
                        // handled through runOnUiThread.
                        WebActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                if (aerServEvent != null) {
                                    switch (aerServEvent) {
                                        // Only AD_LOADED acts: it shows the AerServ banner and
                                        // hides the Smaato one. Every other event is ignored.
                                        case AD_LOADED: {
                                            AerServBanner fallbackBanner = WebActivity.this.getAerServBanner();
                                            if (fallbackBanner != null) {
                                                fallbackBanner.setVisibility(View.VISIBLE);
                                            }

                                            BannerView banner = WebActivity.this.getBannerView();
                                            if (banner != null) {
                                                banner.setVisibility(View.GONE);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }

                            }
                        });
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        System.out.println(exception.getMessage());
                    }

                }
            });
            return this.aerServConfig;
        }
    }

    public final AerServBanner getAerServBanner() {
        return aerServBanner;
    }

    private String placementId = "YOUR_AERSERV_PLACEMENT_ID";

    private AerServConfig aerServConfig;

    private AerServBanner aerServBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.webview_activity_layout);
        this.bannerView = (BannerView) this.findCachedView(R.id.adview);
        Intent intent = this.getIntent();
        Bundle extras;
        Object urlExtra;
        // Without extras, urlExtra stays null. The WebView is then neither configured nor loaded,
        // but the banner is still set up.
        if (intent != null && (extras = intent.getExtras()) != null) {
            urlExtra = extras.get("url");
        } else {
            urlExtra = null;
        }

        if (urlExtra != null) {
            WebViewClient webViewScaledClient = new ScaledWebViewClient();
            WebView webView = (WebView) this.findCachedView(R.id.webView);
            webView.setWebViewClient(webViewScaledClient);
            WebSettings settings = webView.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(true);
            settings.setUseWideViewPort(true);
            webView.setInitialScale(130);
            // The extra must be a String, because any other type fails this cast.
            webView.loadUrl((String) urlExtra);
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        // Downloads go to whatever app handles ACTION_VIEW for the URL. If none
                        // can, the exception is swallowed and nothing happens.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        WebActivity.this.startActivity(i);
                    } catch (Exception ex) {
                    }

                }
            };
            webView.setDownloadListener(downloadListener);
        }

        // Banner setup runs whether or not a URL was loaded.
        this.setupBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown.
        this.destroyBannerView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The id is boxed so that a null item maps to null, which matches no branch and falls
        // through to the superclass.
        Integer itemId;
        if (item != null) {
            itemId = item.getItemId();
        } else {
            itemId = null;
        }
        if (itemId != null && itemId == R.id.share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            try {
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.str_share_app_url));
                // The chooser opens only when some activity can handle a text/plain SEND.
                if (sendIntent.resolveActivity(this.getPackageManager()) != null) {
                    this.startActivity(Intent.createChooser(sendIntent, this.getString(R.string.str_recommend)));
                }
            } catch (Exception exception) {
            }

            return true;
        }
        else {
            if (itemId != null && itemId == R.id.rate) {
                this.openRateApp();
                return true;
            } else {
                // Home finishes the activity but still returns the superclass result.
                if (itemId != null && itemId == android.R.id.home) {
                    try {
                        finish();
                    } catch (Exception exception) {
                    }
                }

                return super.onOptionsItemSelected(item);
            }
        }
    }


    /**
     * Scales by the system display density and truncates toward zero. For example, 320 dp at
     * density 2.0 gives 640 px, and 50 dp at density 1.5 gives 75 px.
     */
    public final int dpToPx(int dp) {
        Resources system = Resources.getSystem();
        return (int) ((float) dp * system.getDisplayMetrics().density);
    }

    /**
     * Looks up each id with findViewById once and reuses the cached view afterwards, creating the
     * map on first use.
     */
    public View findCachedView(int id) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);

        if (cachedView == null) {
            cachedView = this.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

}
