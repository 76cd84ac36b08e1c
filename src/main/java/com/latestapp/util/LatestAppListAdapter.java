/*
 * Supplies list rows that show a title and, once it has loaded, the icon found at the row's icon
 * link. getView starts at most one download per link and marks it in the shared icons map first.
 * IconLoader fetches and decodes on a background pool, then on the main thread stores the bitmap
 * and calls notifyDataSetChanged. The list then asks for its rows again and finds the icon in the
 * map.
 */
package com.latestapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.lwprandom.R;
import com.vellalia.lwprandom.UIApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/** One row an app: its title, and its icon once it is loaded from its link. */
public class LatestAppListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> titles;
    private final List<String> iconLinks;
    /**
     * Keyed by icon link; a key holding null means its load is running or has failed, and either
     * way no new load starts for it.
     */
    private final HashMap<String, Bitmap> icons = new HashMap<>();

    public LatestAppListAdapter(Context context, List<String> titles, List<String> iconLinks, List<String> marketLinks) {
        this.context = context;
        this.titles = titles;
        this.iconLinks = iconLinks;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.latest_app_row, parent, false);
        ((TextView) row.findViewById(R.id.latestAppTitle)).setText(titles.get(position));
        // iconLinks can be shorter than titles; such rows get no link, so no icon and no download.
        String link = position < iconLinks.size() ? iconLinks.get(position) : null;
        ((ImageView) row.findViewById(R.id.latestAppIcon)).setImageBitmap(icons.get(link));
        if (link != null && !icons.containsKey(link)) {
            // Marking the link before the load starts stops repeated getView calls for the same
            // row from fetching the same icon twice.
            icons.put(link, null);
            // The thread pool lets icons download side by side instead of one at a time on
            // AsyncTask's default serial executor.
            new IconLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
        }
        return row;
    }

    class IconLoader extends AsyncTask<String, Void, Bitmap> {
        String link;

        @Override
        protected Bitmap doInBackground(String... links) {
            // Kept in a field because onPostExecute receives only the bitmap.
            link = links[0];
            try (InputStream in = new URL(link).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e(UIApplication.LOG_TAG, link + ": " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap icon) {
            // After a failed download or undecodable data the null mark stays, so this adapter
            // does not try that link again.
            if (icon != null) {
                icons.put(link, icon);
                notifyDataSetChanged();
            }
        }
    }
}
