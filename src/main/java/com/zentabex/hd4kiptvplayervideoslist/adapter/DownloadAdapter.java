/*
 * Shows one row per URL in DownloadActivity's shared URL array and downloads each one into the
 * public Downloads folder. Binding stores the URL on the download button's tag, and the last path
 * segment (used as the file name) on the name view's tag. A download tap reads those tags back.
 * startDownload then checks the storage permission, creates the target file, puts its FileProvider
 * content URI on the open button's tag, and starts a DownloadTask that overwrites the file on a
 * background thread. When the task succeeds, the open button and name become visible, and tapping
 * open hands the URI to a video player.
 */
package com.zentabex.hd4kiptvplayervideoslist.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.zentabex.hd4kiptvplayervideoslist.R;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.DownloadActivity;
import com.zentabex.hd4kiptvplayervideoslist.activtiy.MultiFlashApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds one row's views and handles both of its buttons. Tags carry the URL, file name and
     * content URI from bind time and download time to click time.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView filePathView;
        private TextView fileNameView;
        private Button openButton;
        private ImageButton downloadButton;

        private DownloadViewHolder(View view) {
            super(view);
            openButton = (Button) view.findViewById(R.id.open_file);
            fileNameView = (TextView) view.findViewById(R.id.file_name);
            filePathView = (TextView) view.findViewById(R.id.file_path);
            downloadButton = (ImageButton) view.findViewById(R.id.btn_download);
            downloadButton.setOnClickListener(this);
            openButton.setOnClickListener(this);
            // The open button and file name stay hidden until a DownloadTask for this row
            // succeeds. bindItem does not touch visibility, so a recycled holder keeps whatever
            // its last row reached.
            openButton.setVisibility(View.INVISIBLE);
            fileNameView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            // One listener serves both buttons, so clicks are told apart by view id.
            if(view.getId() == downloadButton.getId()){

                ((MultiFlashApp) context.getApplicationContext()).showAdColonyInterstitial();

                // Used only when the name view carries no tag from bindItem.
                String fileName = "default.m3u";
                Object tag = downloadButton.getTag();
                // No tag means bindItem stored no URL for this row, so nothing is downloaded.
                if(tag != null) {
                    String url = tag.toString();
                    tag = fileNameView.getTag();
                    if(tag != null) {
                        fileName = tag.toString();
                    }
                    startDownload(downloadButton, url, fileName, openButton, fileNameView);
                }
            }else if(view.getId() == openButton.getId()) {
                // The tag is the content URI set by startDownload, so this branch does nothing
                // before a download has been started.
                Object uriObject = openButton.getTag();
                if(uriObject != null && fileNameView != null) {

                    Uri uri = (Uri)uriObject;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the receiving player open the FileProvider URI, which it
                    // could not read otherwise.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Checking for a matching activity first avoids starting an intent nobody
                    // handles; the toast covers the case where no app plays video.
                    if(context.getApplicationContext() != null
                            && intent.resolveActivityInfo(context.getApplicationContext().getPackageManager(), intent.getFlags()) != null) {
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context, "Video Player required", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public DownloadAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count is the length of the shared URL array, and bindItem indexes the same array
        // by position.
        return DownloadActivity.Companion.getUrls().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DownloadViewHolder)holder, position);
    }

    /**
     * Fills a row from the shared URL array at position: the folder label, the URL as the download
     * button's tag, and the derived name as the name view's tag and label. Any exception, such as
     * a position past the array's end, goes to Crashlytics and leaves the row partly bound.
     */
    public void bindItem(DownloadViewHolder holder, int position) {
        try{

            if(DownloadActivity.Companion.getUrls() != null && DownloadActivity.Companion.getUrls()[position] != null) {
                holder.filePathView.setText(context.getString(R.string.folder_title).concat(DownloadActivity.Companion.getFolderPath()));
                holder.downloadButton.setTag(DownloadActivity.Companion.getUrls()[position]);

                String fileName = getFileName(DownloadActivity.Companion.getUrls()[position]);

                if(fileName != null) {
                    holder.fileNameView.setTag(fileName);
                    holder.fileNameView.setText(context.getString(R.string.file_title).concat(fileName));
                }
            }
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    public DownloadViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.download_itemview, parent, false);
        return new DownloadViewHolder(view);
    }

    /**
     * Creates the file and its content URI before the task runs, so the URI is already on the open
     * button when the download finishes. Without write-storage permission it only requests it with
     * code 100, and the user must tap again after granting.
     */
    private void startDownload(View view, String url, String fileName, Button openButton, TextView fileNameView) {
        // requestPermissions needs an Activity, so the view's context is unwrapped to find one.
        Activity activity = findActivity(view.getContext());

        if(activity == null) {
            return; // could not find activity
        }

        int p = ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (p == PackageManager.PERMISSION_GRANTED){
            File file = createFile(fileName, 1);
            // getUriForFile throws if no FileProvider with the package name plus .provider as
            // authority covers this file.
            openButton.setTag(FileProvider.getUriForFile(context
                    ,  context.getApplicationContext().getPackageName() + ".provider"
                    ,file));

            DownloadTask downloadTask = new DownloadTask(context, file, "downloading", openButton, fileNameView);
            // download reads index 0 as the URL and index 1 as the file name.
            downloadTask.execute(url, fileName);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * Creates or truncates fileName in the public Downloads directory and fills it with sizeInKb
     * blocks of 1024 bytes. On an IOException it shows a toast and still returns the File object,
     * which may then not exist on disk.
     */
    private File createFile(String fileName, int sizeInKb) {
        File file = null;
        FileOutputStream out = null;

        try {
            file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    , fileName);

            out = new FileOutputStream(file);
            byte[] data = new byte[1024];
            for(int i = 0; i < data.length; i++) {
                data[i] = (byte) ((i % 25) + 97);
            }

            // Writes sizeInKb blocks of 1024 bytes, so 1 gives a 1 KB file.
            for(int i = 0; i < sizeInKb; i++){
                out.write(data, 0, data.length);
            }

            // The stream is closed again in finally; closing an already closed FileOutputStream
            // has no effect.
            out.close();
        } catch(IOException e) {
            Toast.makeText(context, "Error when creating the file: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException ignored) {
            }
        }

        return file;
    }

    /**
     * Returns the text after the last slash. Because String.split drops trailing empty strings,
     * "a/b/" gives "b", and a string with no slash comes back whole.
     */
    private String getFileName(String url) {
        String[] splits = url.split("/");
        return splits[splits.length-1];
    }

    /**
     * Streams a URL into a given File on a background thread, then in onPostExecute reveals the
     * row's open button and name view. The result string is null on success and an error
     * description otherwise.
     */
    public static class DownloadTask extends AsyncTask<String, Integer, String> {

        private String fileName;
        private Context context;
        private File file;
        private View openButton;
        private TextView fileNameView;

        public DownloadTask(Context context, File file, String progressMessage, Button openButton, TextView fileNameView) {
            this.context = context;
            this.file = file;
            this.openButton = openButton;
            this.fileNameView = fileNameView;
            Log.i("DownloadTask", "Constructor done");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only forwards to the base AsyncTask implementation, so published percentages update no
         * view.
         */
        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            return download(sUrl);
        }

        /**
         * Runs on the main thread after doInBackground. Any non-null result, whether an HTTP
         * status or exception text, shows the same connection toast.
         */
        protected void showResult(String result) {
            Log.i("DownloadTask", "Work Done! PostExecute");
            if (result != null) {
                Toast.makeText(context,"Error: Check Internet connection",Toast.LENGTH_LONG).show();
            } else {
                if(openButton != null){
                    openButton.setVisibility(View.VISIBLE);
                }
                if(fileNameView != null) {
                    fileNameView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        /**
         * Connects, rejects any status other than 200, then copies the body into file in 4096-byte
         * chunks, overwriting it. Returns null once the copy completes, and a message on a non-200
         * response or any exception. The finally block releases the streams and connection on
         * every path.
         */
        protected String download(String... params)  {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            fileName = params[1];

            try {
                URL u = new URL(params[0]);
                connection = (HttpURLConnection) u.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                Log.i("DownloadTask", "Response " + connection.getResponseCode());

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(file, false);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        Log.i("DownloadTask", "Cancelled");
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        // Percent of bytes received, computed as a long before the cast: 2048 of
                        // 8192 bytes gives 25.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            }
                catch (Exception e) {
                // The exception text becomes the task result, which showResult treats as failure.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. Returns null if the chain reaches
     * a non-wrapper context first, or if unwrapping throws.
     */
    private Activity findActivity(Context myContext){
        try{
            while (myContext instanceof ContextWrapper) {
                if (myContext instanceof Activity) {
                    return (Activity)myContext;
                }
                myContext = ((ContextWrapper)myContext).getBaseContext();
            }
        }catch (Exception e){
            Crashlytics.logException(e);
        }

        return null;
    }
}
