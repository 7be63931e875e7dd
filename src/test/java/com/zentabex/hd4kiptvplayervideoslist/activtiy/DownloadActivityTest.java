/*
 * Runs the playlist download screen against a real local HTTP server and Robolectric's storage and
 * package manager. Each test starts the activity with '#'-separated playlist URLs in the url
 * extra, one list row per URL, then taps a row's download button and waits for the background
 * download to finish or fail. The checks cover the saved file and its content URI, opening it in a
 * video player, the error toast, the storage permission request and the ad controller shared by
 * the process.
 */
package com.zentabex.hd4kiptvplayervideoslist.activtiy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.sun.net.httpserver.HttpServer;
import com.zentabex.hd4kiptvplayervideoslist.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * A one-channel M3U playlist; the download test compares the saved file to these bytes
     * exactly.
     */
    private static final byte[] PLAYLIST = "#EXTM3U\n#EXTINF:-1,News\nhttp://127.0.0.1/news.ts\n".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    private File downloads;

    @Before
    public void serveAndAlignStorage() throws Exception {
        // Port 0 lets the system pick a free port, so base is built from the port actually bound.
        // Only /news.m3u has a handler; HttpServer answers 404 for any other path such as
        // /missing.m3u.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.m3u", exchange -> {
            exchange.sendResponseHeaders(200, PLAYLIST.length);
            exchange.getResponseBody().write(PLAYLIST);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // FileProvider's external-path root is the external storage folder: put Downloads under it
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // FileProvider caches its path strategy per authority, so the cache is emptied to make it
        // read its roots again under the storage folder set above.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DownloadActivity start(String urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("url", urls);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static View row(DownloadActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapDownload(View row) throws InterruptedException {
        row.findViewById(R.id.btn_download).performClick();
        // Polls at most 100 times 50 ms, about 5 seconds, and stops as soon as a toast appears on
        // failure or the open button turns visible on success.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null
                && row.findViewById(R.id.open_file).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50); // the download runs on AsyncTask's thread
            // Running the main looper lets the task's result reach the UI thread, where the row
            // and the toasts are updated.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void showsOneRowPerPlaylistUrl() {
        // Two URLs joined by '#' give two rows; the second row's file name is the last path
        // segment, sport.m3u, even though the server never serves it.
        DownloadActivity activity = start(base + "news.m3u#" + base + "sport.m3u");
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        View second = row(activity, 1);
        assertEquals(activity.getString(R.string.folder_title) + Environment.DIRECTORY_DOWNLOADS,
                ((TextView) second.findViewById(R.id.file_path)).getText().toString());
        assertEquals(activity.getString(R.string.file_title) + "sport.m3u",
                ((TextView) second.findViewById(R.id.file_name)).getText().toString());
        // Before any download the name and the open button are INVISIBLE, so they keep their place
        // in the row's layout.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.file_name).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.open_file).getVisibility());
    }

    @Test
    public void downloadSavesThePlaylistThenOpensItInAPlayer() throws Exception {
        grantStorage();
        DownloadActivity activity = start(base + "news.m3u");
        AdColonyInterstitial interstitial = new AdColonyInterstitial();
        // An AdColony interstitial is filled before the tap, so the download is expected to show
        // it once.
        AdColony.listener.onRequestFilled(interstitial);
        View row = row(activity, 0);
        tapDownload(row);

        assertEquals(1, interstitial.shows);
        File saved = new File(downloads, "news.m3u");
        assertArrayEquals(PLAYLIST, Files.readAllBytes(saved.toPath()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.file_name).getVisibility());
        View open = row.findViewById(R.id.open_file);
        assertEquals(View.VISIBLE, open.getVisibility());
        Uri uri = (Uri) open.getTag();
        // The open button carries the content URI as its tag: the authority ending in .provider,
        // the downloads path name, then the file name.
        assertEquals("content://com.zentabex.hd4kiptvplayervideoslist.provider/downloads/news.m3u", uri.toString());

        // With no video player installed, a click only shows the toast and starts nothing.
        open.performClick();
        assertEquals("Video Player required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Apps.install("com.example.player", new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*"));
        open.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(uri, started.getData());
        assertEquals("video/*", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anHttpErrorOrAnUnreachableHostShowsTheErrorToast() throws Exception {
        grantStorage();
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with nothing listening, so the
        // second URL fails with a refused connection while the first fails with a 404.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DownloadActivity activity = start(base + "missing.m3u#http://127.0.0.1:" + closedPort + "/news.m3u");
        for (int position = 0; position < 2; position++) {
            // Cleared for each row so tapDownload waits for this row's toast instead of stopping
            // at the previous one.
            ShadowToast.reset();
            View row = row(activity, position);
            tapDownload(row);
            assertEquals("Error: Check Internet connection", ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, row.findViewById(R.id.open_file).getVisibility());
        }
    }

    @Test
    public void withoutStoragePermissionATapRequestsItAndWritesNothing() throws Exception {
        DownloadActivity activity = start(base + "news.m3u");
        row(activity, 0).findViewById(R.id.btn_download).performClick();
        // Request code 100 for the write permission; the tap stops there and no file is written.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(downloads, "news.m3u").exists());
    }

    @Test
    public void resumingHandsTheScreenToOneAdControllerForTheProcess() {
        DownloadActivity first = start(base + "news.m3u");
        MultiFlashApp app = (MultiFlashApp) first.getApplication();
        AdController controller = ReflectionHelpers.getField(app, "adController");
        assertSame(first, AdColony.activity);

        // A second activity in the same process finds the same controller in the application, and
        // AdColony is pointed at the newest activity.
        DownloadActivity other = start(base + "news.m3u");
        assertSame(controller, ReflectionHelpers.getField(app, "adController"));
        assertSame(other, AdColony.activity);
    }
}
