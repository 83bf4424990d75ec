/*
 * Turns a JSON array string into list rows. The constructor parses the string once, getCount sizes
 * the list from that array, and getView inflates or recycles a row and fills its name text from
 * the element at that position. A ViewHolder stored in each row's tag saves repeated view lookups.
 */
package fragment.geners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;

public class GenersAdapter extends BaseAdapter {
    JSONArray JsonDataArr;
    LayoutInflater mInflater;
    Context mContext;
    ViewHolder holder = null ;

    public GenersAdapter(Context context, String myList) {
        // Any parse failure is swallowed, including one from a null string, and leaves JsonDataArr
        // null, which getCount turns into an empty list.
        try {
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

            convertView = mInflater.inflate(R.layout.infalte_ganers, null);
            holder = new ViewHolder();


            holder.txtGenersName = (TextView) convertView.findViewById(R.id.textName_ganers);




            holder.imageView = (ImageView) convertView.findViewById(R.id.picture_ganers);




            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder that was set on it when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }




        // A missing "_geners_name" key is caught here, and setText is skipped for that row only.
        try {
            holder.txtGenersName.setText(JsonDataArr.getJSONObject(position).getString("_geners_name"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        return convertView;
    }

    public class ViewHolder {
        TextView txtGenersName;
        ImageView imageView;

    }

}
