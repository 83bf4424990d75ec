/*
 * Shows the artist list stored in preferences and, on a tap, saves the chosen artist's id, name
 * and track count plus the ARTIST_FLAG selection type to preferences before opening
 * SelectedAlbumListActivity. The click handler re-parses the same stored string, so a list
 * position maps to the same array index the adapter showed. This holds only while the store is
 * unchanged between display and tap.
 */
package fragment.artist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldatro.apps.SelectedAlbumListActivity;

import fragment.album.ModelClass;
import ntss.mediaplayersecond.R;

import org.json.JSONArray;

public class ArtistFragment extends Fragment {

    SharedPreferences prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.artist_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvArtist = (ListView) view.findViewById(R.id.lvArtist_trackfragment);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Null when no scan has stored artists yet; the adapter then shows no rows.
        String artistData = prefs.getString(ModelClass.ARTIST_DATA_STORE, null);


        try {
            ArtistAdapter artistAdapter = new ArtistAdapter(getActivity(), artistData);
            artistAdapter.notifyDataSetChanged();
            lvArtist.setAdapter(artistAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        lvArtist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read again at click time rather than reusing the adapter's array.
                String ArtistData = prefs.getString(ModelClass.ARTIST_DATA_STORE, null);
                JSONArray TemArtistJsonDataArr;
                try {

                    TemArtistJsonDataArr = new JSONArray(ArtistData);
                    // The id is stored as a number, and getString returns it as text.
                    String artist_id = TemArtistJsonDataArr.getJSONObject(position).getString(ModelClass.ARTIST_ID);
                    String artist = TemArtistJsonDataArr.getJSONObject(position).getString(ModelClass.ARTIST);
                    String artist_numberof_track = TemArtistJsonDataArr.getJSONObject(position).getString(ModelClass.ARTIST_NUMBEROF_TRACk);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(ModelClass.ARTIST_ID, artist_id);
                    editor.putString(ModelClass.ARTIST, artist);
                    editor.putString(ModelClass.ARTIST_NUMBEROF_TRACk, artist_numberof_track);
                    // Tells the next screen that the selection came from the artist list.
                    editor.putString(ModelClass.MUSIC_SELECTED_TYPE_FLAG, ModelClass.ARTIST_FLAG);
                    // commit writes synchronously, so the values are saved before the activity
                    // that reads them starts.
                    editor.commit();

                    // Any missing field above throws first, so the activity opens only when all
                    // values were saved.
                    startActivity(new Intent(getActivity(), SelectedAlbumListActivity.class));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });

    }
}
