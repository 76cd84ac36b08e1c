/*
 * loadBgBitmaps must run before the preference is clicked, because onClick reads the static sBgBmp
 * that it fills. The number of unlocked backgrounds comes from the "Brojac" preference. onClick
 * compares the loaded count with TOTAL_NUM_OF_BGDS to decide whether the extra unlock row appears.
 * The dialog's adapter and its click listener share one index: positions below sBgBmp.length are
 * images, and the single position after them is the unlock row.
 */
package com.vallaTor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.start.AdHelper;
import com.vellalia.lwprandom.R;
import com.vellalia.lwprandom.UIApplication;
import com.vellalia.lwprandom.WallpaperSettings;

import java.io.IOException;
import java.io.InputStream;

// The background preference: shows the unlocked backgrounds and saves the one picked as "bg<N>";
// while some are still locked, one more entry asks for a rewarded video that unlocks the next one.
public class BackgroundSelection extends Preference {

    /**
     * Shared by all instances; an entry stays null when its asset could not be read, and its
     * ImageView then shows nothing.
     */
    public static Bitmap[] sBgBmp;

    public BackgroundSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Loads gfx/bg1.jpg .. gfx/bg<Brojac>.jpg, the unlocked backgrounds.
    public static void loadBgBitmaps(Context context) {
        // Without a stored count, the unlocked number is the total less the notification count;
        // with 10 and 5 that is 5.
        int brojac = context.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .getInt("Brojac", UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS);
        // Capped at the total, so a stored count of 11 still loads only 10 images.
        sBgBmp = new Bitmap[Math.min(brojac, UIApplication.TOTAL_NUM_OF_BGDS)];
        for (int i = 0; i < sBgBmp.length; i++) {
            try (InputStream in = context.getAssets().open("gfx/bg" + (i + 1) + ".jpg")) {
                sBgBmp[i] = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e(UIApplication.LOG_TAG, "gfx/bg" + (i + 1) + ".jpg: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onClick() {
        // Decided once per opening, so the dialog keeps its rows until it closes.
        final boolean locked = sBgBmp.length < UIApplication.TOTAL_NUM_OF_BGDS;
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return sBgBmp.length + (locked ? 1 : 0);
                    }

                    @Override
                    public Object getItem(int position) {
                        return position;
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Only reachable while locked, because getCount adds this position only
                        // then.
                        if (position == sBgBmp.length) {
                            TextView unlock = new TextView(getContext());
                            unlock.setText(R.string.unlockBackground);
                            return unlock;
                        }
                        // A new view is built for every row; convertView is not reused.
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(sBgBmp[position]);
                        return image;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < sBgBmp.length) {
                            // The stored name is one-based: the first image, which 0, becomes
                            // "bg1".
                            String background = "bg" + (which + 1);
                            // The change listener can refuse the value, and then nothing is
                            // stored.
                            if (callChangeListener(background))
                                persistString(background);
                        } else {
                            // Every position past the images is the unlock row.
                            AdHelper.getInstance(WallpaperSettings.Settings).showRewardedVideo();
                        }
                    }
                })
                .show();
    }
}
