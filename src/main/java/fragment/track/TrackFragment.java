/*
 * Shows the track list stored as a JSON string in the default shared preferences. On a tap, it
 * copies that list and the tapped position into the player preference keys, then starts
 * PlaybackService with a PLAY action. The adapter reads the stored string once, when the view is
 * created, and the click handler reads it again at tap time.
 */
package fragment.track;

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

import com.daldatro.apps.PlaybackService;

import ntss.mediaplayersecond.R;

public class TrackFragment extends android.support.v4.app.Fragment {
    SharedPreferences prefs ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.track_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvTrack = (ListView) view.findViewById(R.id.lvTrack_trackfragment);




        // getString returns null when "_track_data_store" is absent, and the adapter then shows an
        // empty list.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String TrackData = prefs.getString("_track_data_store", null);





        try {
            TrackAdapter tAdapter = new TrackAdapter(getActivity() , TrackData);
            tAdapter.notifyDataSetChanged();
            lvTrack.setAdapter(tAdapter);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // onclick
        lvTrack.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                // store the track list and the selected position for the player
                String TrackData = prefs.getString("_track_data_store", null);

                SharedPreferences.Editor edt = prefs.edit();
                edt.putString("_player_selected_song_list", TrackData );
                // The position is the row index, which matches the element index in the stored
                // array because each element gets one row.
                edt.putInt("_player_selected_song_position", position);
                // commit writes synchronously, so both values are stored before startService is
                // called.
                edt.commit();


                Intent innt = new Intent (getActivity(), PlaybackService.class);
                innt.setAction("com.ntss.musicplayer.action.PLAY");
                getActivity().startService(innt);

            }});

    }

}
