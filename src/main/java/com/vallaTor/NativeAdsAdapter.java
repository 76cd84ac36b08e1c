/*
 * Shows a list of UnifiedNativeAd objects as RecyclerView pages. onCreateViewHolder inflates
 * native_main with the activity's inflater. The holder looks up the ad view and its child views
 * once per inflated item. onBindViewHolder copies text and icon from the ad at the given position,
 * registers each child view with the UnifiedNativeAdView, and attaches the ad last. The list is
 * the caller's own instance, so getItemCount reflects its current size.
 */
package com.vallaTor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.lwprandom.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class NativeAdsAdapter extends RecyclerView.Adapter<NativeAdsAdapter.NativeAdItemHolder> implements View.OnClickListener {

    /**
     * Kept by reference from the constructor, so additions or removals made by the caller show up
     * in getItemCount and in binding.
     */
    ArrayList<UnifiedNativeAd> nativeAds;
    Activity activity;

    public NativeAdsAdapter(Activity activity, ArrayList<UnifiedNativeAd> nativeAds) {
        this.nativeAds = nativeAds;
        this.activity = activity;
    }

    @Override
    public NativeAdItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NativeAdItemHolder(LayoutInflater.from(activity).inflate(R.layout.native_main, parent, false));
    }

    @Override
    public void onBindViewHolder(NativeAdItemHolder holder, int position) {
        holder.view.setIconView(holder.icon);
        UnifiedNativeAd nativeAd = nativeAds.get(position);
        holder.title.setText(nativeAd.getHeadline());
        holder.button.setText(nativeAd.getCallToAction());
        holder.social.setText(nativeAd.getStore());
        holder.body.setText(nativeAd.getBody());
        // For ads without an icon the drawable step is skipped and the ImageView is left
        // untouched.
        if(nativeAd.getIcon() != null) {
            ((ImageView) holder.view.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        holder.view.setHeadlineView(holder.title);
        holder.view.setBodyView(holder.body);
        holder.view.setStoreView(holder.social);
        holder.view.setCallToActionView(holder.button);
        // setNativeAd comes after every set...View call, so the ad view already knows its asset
        // views when the ad is attached.
        holder.view.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        return nativeAds.size();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Caches the child views of one inflated native_main layout, so binding never has to search
     * the view tree.
     */
    class NativeAdItemHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdView view;
        ImageView icon;
        TextView button;
        TextView social;
        TextView body;
        TextView title;

        public NativeAdItemHolder(View itemView) {
            super(itemView);

            // Each cast assumes native_main has a view of that type under that id; a mismatch
            // throws ClassCastException when the holder is created.
            view = (UnifiedNativeAdView) itemView.findViewById(R.id.adView);

            icon = (ImageView) itemView.findViewById(R.id.adIcon);
            button = (TextView) itemView.findViewById(R.id.adButton);
            social = (TextView) itemView.findViewById(R.id.adSocial);
            body = (TextView) itemView.findViewById(R.id.adBody);
            title = (TextView) itemView.findViewById(R.id.adTitle);
        }
    }
}
