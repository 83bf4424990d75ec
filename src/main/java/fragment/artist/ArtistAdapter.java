/*
 * Binds the artist JSON array, passed in as a string, to list rows showing each artist's name,
 * track count and round picture. The constructor parses the string once. getView reuses row views
 * through a ViewHolder stored in each view's tag. Each field is set in its own try block, so a
 * missing value leaves only that part of the row unset. A picture that fails to load is replaced
 * with the playlist drawable.
 */
package fragment.artist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavel.PicassoRoundTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fragment.album.ModelClass;
import ntss.mediaplayersecond.R;

import org.json.JSONArray;

public class ArtistAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    JSONArray JsonDataArr;
    ViewHolder holder = null;

    /**
     * A null or malformed string is caught here and leaves JsonDataArr null, which getCount treats
     * as an empty list.
     */
    public ArtistAdapter(Context context, String myList) {
        try {

            JsonDataArr = new JSONArray(myList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Caches the three child views of one inflated row so getView does not search for them again.
     */
    public class ViewHolder {
        TextView txtArtistTitle;
        TextView txtTrackNumber;
        ImageView imageView;
    }

    public int getCount() {
        // No stored artist data leaves the array unset
        return JsonDataArr == null ? 0 : JsonDataArr.length();

    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {

        return 0;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New views are only inflated when the list has none to recycle; a recycled view keeps
            // its holder in the tag.
            convertView = mInflater.inflate(R.layout.infalte_artist, null);
            holder = new ViewHolder();

            holder.txtArtistTitle = (TextView) convertView
                    .findViewById(R.id.textName_artist);

            holder.txtTrackNumber= (TextView)convertView.findViewById(R.id.textNumberOfTrack_artist);

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.picture_artist);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.txtArtistTitle.setText(JsonDataArr.getJSONObject(position).getString(ModelClass.ARTIST));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The count is read as text and given a suffix, e.g. 12 becomes "12 Track".
            holder.txtTrackNumber.setText(JsonDataArr.getJSONObject(position).getString(ModelClass.ARTIST_NUMBEROF_TRACk) + " Track");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Keep this row's view; the shared holder may point at another row when the load fails
            final ImageView rowImageView = holder.imageView;
            // The image is loaded from the URI stored under ALBUM_BITMAP, which shares its key
            // with ALBUM_URI, and is cropped round before it is shown.
            Picasso.with(mContext).load(JsonDataArr.getJSONObject(position).getString(ModelClass.ALBUM_BITMAP))
                    .transform(new PicassoRoundTransform(100, 10))
                    .into(rowImageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // The fallback goes into the same captured view, so it replaces only
                            // this row's picture.
                            Picasso.with(mContext)
                                    .load(R.drawable.playlist)
                                    .into(rowImageView);
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;

    }


}
