/* Stand-in for the ad consent service (not rebuilt here): a dialog asks for personalised ads or not,
 * keeps the answer and tells the activity. */
package com.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConsentAds {
    public static final String PREFS = "consent";

    public interface ConsentListener {
        void consentUpdated();
    }

    private final Activity activity;

    public ConsentAds(Activity activity) {
        this.activity = activity;
    }

    public void showMyConsentDialog(boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage("Show personalised ads?")
                .setCancelable(cancelable)
                .setPositiveButton("Personalised", answer(true))
                .setNegativeButton("Not personalised", answer(false))
                .show();
    }

    private DialogInterface.OnClickListener answer(final boolean personalised) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit().putBoolean("personalised", personalised).apply();
                if (activity instanceof ConsentListener) {
                    ((ConsentListener) activity).consentUpdated();
                }
            }
        };
    }
}
