/*
 * Shows the genre list stored as a JSON string in the default shared preferences. When a row is
 * tapped, it records that genre's id and name in the same preferences and then opens
 * SelectedAlbumListActivity. The adapter reads the stored string once, when the view is created.
 * The click handler parses the string again at tap time and looks up the tapped row by the same
 * list position.
 */
package fragment.geners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldatro.apps.SelectedAlbumListActivity;

import ntss.mediaplayersecond.R;

import org.json.JSONArray;

public class GenersFragment extends android.support.v4.app.Fragment {
    SharedPreferences prefs ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.geners_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvGeners = (ListView) view.findViewById(R.id.lvGeners_trackfragment);




        // getString yields null when "_geners_data_store" was never written, and the adapter
        // treats that as an empty list.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String GenersData = prefs.getString("_geners_data_store", null);





        try {
            GenersAdapter generAdapter = new GenersAdapter(getActivity() , GenersData);
            generAdapter.notifyDataSetChanged();
            lvGeners.setAdapter(generAdapter);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // onclick
        lvGeners.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {



                // Re-reading the preference here uses the list stored at click time rather than
                // the adapter's parsed copy.
                String genersData = prefs.getString("_geners_data_store", null);

                JSONArray genersJsonArr;
                try {
                    genersJsonArr = new JSONArray(genersData);


                    // The list position equals the array index because the adapter shows one row
                    // per element and no header rows are added.
                    String geners_id = genersJsonArr.getJSONObject(position).getString("_geners_id");
                    String genersName = genersJsonArr.getJSONObject(position).getString("_geners_name");

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("_geners_id", geners_id);
                    editor.putString("_geners_name", genersName);
                    editor.putString("_music_seleected_type_flag","_0303");
                    // commit writes synchronously, so all three values are stored before the
                    // activity below is started.
                    editor.commit();


                    Intent intent = new Intent(getActivity(), SelectedAlbumListActivity.class);
                    startActivity(intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }});

    }









}
