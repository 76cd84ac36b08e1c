/*
 * Fills appTitles, appIconLinks and appMarketLinks with the text of every title, icon and market
 * element, in document order. parseXML chooses the source: a recent enough saved copy is parsed as
 * it is. Otherwise download fetches the whole list into memory, parse reads it, and only then is
 * it written over the copy. The public lists stay null until a parse succeeds, so callers read
 * them only after parseXML returns without an exception. The three lists are filled independently,
 * so an app that lacks one of the tags shifts the pairing of every later entry.
 */
package com.latestapp.util;

import android.content.Context;
import android.util.Xml;

import com.vellalia.lwprandom.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the "latest apps" list: an XML list of apps, each with its title, icon link and market link.
 * The list is downloaded into the app's files and downloaded again only when that copy is older than refreshDays.
 */
public class LatestAppsParser {
    static final String FILE_NAME = "latest_apps.xml";
    static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    public ArrayList<String> appTitles;
    public ArrayList<String> appIconLinks;
    public ArrayList<String> appMarketLinks;

    private final int refreshDays;
    private final String listUrl;

    /** listUrl: where the list is served; null for the app's own list address. */
    public LatestAppsParser(Context context, int refreshDays, String listUrl) {
        this.refreshDays = refreshDays;
        this.listUrl = listUrl != null ? listUrl : context.getString(R.string.latestAppsUrl);
    }

    public void parseXML(Context context) throws IOException, XmlPullParserException {
        File copy = new File(context.getFilesDir(), FILE_NAME);
        // refreshDays is multiplied by a long, so the product cannot overflow an int. With
        // refreshDays 3, a copy younger than 259,200,000 ms is used and a 4-day-old one is
        // replaced; a refreshDays of 0 or less never uses the copy.
        if (copy.exists() && System.currentTimeMillis() - copy.lastModified() < refreshDays * DAY_IN_MILLIS) {
            try (InputStream in = new FileInputStream(copy)) {
                parse(in);
            }
            return;
        }
        byte[] list = download();
        // Parsing before writing keeps a list that fails to parse from being saved, so the next
        // call downloads again instead of reusing it.
        parse(new ByteArrayInputStream(list));
        try (FileOutputStream out = new FileOutputStream(copy)) {
            out.write(list);
        }
    }

    private byte[] download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(listUrl).openConnection();
        // Each timeout is 10 s; one that expires surfaces as an IOException from parseXML.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200, redirects included, fails the download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(listUrl + ": HTTP " + connection.getResponseCode());
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads 8 KiB at a time until read returns -1 at the end of the body.
                for (int n; (n = in.read(buffer)) != -1; )
                    list.write(buffer, 0, n);
            }
            return list.toByteArray();
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }

    private void parse(InputStream in) throws IOException, XmlPullParserException {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> iconLinks = new ArrayList<>();
        ArrayList<String> marketLinks = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the XML declaration or fall back to its
        // default.
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG)
                continue;
            // Elements are matched by name wherever they sit in the tree; every other name is
            // skipped.
            switch (parser.getName()) {
                case "title":
                    // nextText reads up to the element's end tag and throws XmlPullParserException
                    // if another tag comes first, which ends the whole parse.
                    titles.add(parser.nextText().trim());
                    break;
                case "icon":
                    iconLinks.add(parser.nextText().trim());
                    break;
                case "market":
                    marketLinks.add(parser.nextText().trim());
                    break;
            }
        }
        // Assigned only after the whole document has parsed, so a failed parse leaves the previous
        // lists in place.
        appTitles = titles;
        appIconLinks = iconLinks;
        appMarketLinks = marketLinks;
    }
}
