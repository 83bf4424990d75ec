/*
 * Feeds a ViewPager one ImageView for each song. instantiateItem makes the view, starts Picasso
 * loading the song's "_uri" into it and adds it to the container. destroyItem takes the view out
 * again, and the page count follows the JSON array's length.
 */
package com.daldatro.apps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;

/**
 * One page a song of the list: the song's album art, or the album drawable when it has none.
 */
public class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    JSONArray mSongs;

    public CustomPagerAdapter(Context context, JSONArray songs) {
        mContext = context;
        mSongs = songs;
    }

    @Override
    public int getCount() {
        return mSongs.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the whole
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // A row without "_uri" throws before Picasso is called, so that page is added blank,
        // without the album drawable.
        try {
            Picasso.with(mContext).load(mSongs.getJSONObject(position).getString("_uri"))
                    .placeholder(R.drawable.album).error(R.drawable.album).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
