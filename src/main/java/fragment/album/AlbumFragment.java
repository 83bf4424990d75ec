/*
 * Reads the album list, a JSON array kept as a string under ALBUM_DATA_STORE in the default shared
 * preferences, and shows each album's name in a plain ListView. A tap writes the chosen album's
 * id, name and uri, with the album flag, back to those preferences. It then starts
 * SelectedAlbumListActivity.
 */
package fragment.album;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldatro.apps.SelectedAlbumListActivity;

import java.util.ArrayList;
import java.util.List;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the albums of ALBUM_DATA_STORE. Tapping one hands it to SelectedAlbumListActivity, as
 * ArtistFragment does for artists.
 */
public class AlbumFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.album_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lvAlbum = (ListView) view.findViewById(R.id.lvAlbum_albumfragment);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        JSONArray albums = new JSONArray();
        List<String> names = new ArrayList<>();
        try {
            // An unreadable store leaves albums an empty array and the list empty. A row missing
            // its name stops the loop there, so only the rows before it are shown.
            albums = new JSONArray(prefs.getString(ModelClass.ALBUM_DATA_STORE, "[]"));
            for (int i = 0; i < albums.length(); i++) {
                names.add(albums.getJSONObject(i).getString(ModelClass.ALBUM));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        lvAlbum.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));

        // A final copy for the click listener. Row positions match indexes in it because the names
        // were added in the same order.
        final JSONArray albumList = albums;
        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject album = albumList.getJSONObject(position);
                    // commit writes synchronously, so the selection is stored before the next
                    // screen starts. A missing key throws first, and then nothing is written and
                    // no screen opens.
                    prefs.edit().putString(ModelClass.ALBUM_ID, album.getString(ModelClass.ALBUM_ID))
                            .putString(ModelClass.ALBUM, album.getString(ModelClass.ALBUM))
                            .putString(ModelClass.ALBUM_URI, album.getString(ModelClass.ALBUM_URI))
                            .putString(ModelClass.MUSIC_SELECTED_TYPE_FLAG, ModelClass.ALBUM_FLAG)
                            .commit();
                    startActivity(new Intent(getActivity(), SelectedAlbumListActivity.class));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
