/*
 * Turns a JSON array string of tracks into list rows. The constructor parses it once and getCount
 * sizes the list from it. getView inflates or recycles a row, sets the title and album texts, and
 * starts an asynchronous Picasso image load from the element's "_uri". Each field is filled in its
 * own try block, so a missing key skips only that field.
 */
package fragment.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;

public class TrackAdapter extends BaseAdapter {

    JSONArray JsonDataArr;
    LayoutInflater mInflater;
    Context mContext;
    ViewHolder holder = null ;

    public TrackAdapter(Context context,String myList ) {
        try {
            // A null or malformed string leaves JsonDataArr null, getCount then returns 0, and the
            // ListView requests no rows.
            this.JsonDataArr = new JSONArray(myList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // no rows when the stored data could not be parsed
        return JsonDataArr == null ? 0 : JsonDataArr.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.infalte_track, null);
            holder = new ViewHolder();


            holder.txtTrackTitle = (TextView) convertView.findViewById(R.id.textTrackTitle);
            holder.txtTrackAlbum = (TextView) convertView.findViewById(R.id.textTrackAlbum);


            holder.imageView = (ImageView) convertView.findViewById(R.id.picture_track);



            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder stored in its tag at inflation time.
            holder = (ViewHolder) convertView.getTag();
        }



        try {
            holder.txtTrackTitle.setText(JsonDataArr.getJSONObject(position).getString("_track_name"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            holder.txtTrackAlbum.setText(JsonDataArr.getJSONObject(position).getString("_track_album"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // the fallback image must go to this row's view, not the last bound holder
            final ImageView rowImageView = holder.imageView;
            // Picasso loads the URI in the background. If the load fails, onError puts the bundled
            // album drawable into the same view. A missing "_uri" key throws before any load
            // starts and is caught below.
            Picasso.with(mContext).load(JsonDataArr.getJSONObject(position).
                    getString("_uri")).into(rowImageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(mContext).load(R.drawable.album).into(rowImageView);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {
        TextView txtTrackTitle ;
        TextView txtTrackAlbum ;
        ImageView imageView;
    }

}
