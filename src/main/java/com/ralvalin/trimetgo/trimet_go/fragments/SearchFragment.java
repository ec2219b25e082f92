package com.ralvalin.trimetgo.trimet_go.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.adapters.StopQueryAdapter;
import com.ralvalin.trimetgo.trimet_go.async.LocationTask;
import com.ralvalin.trimetgo.trimet_go.model.Stop;
import com.ralvalin.trimetgo.trimet_go.util.StopIntentFactory;

import java.util.regex.Pattern;

/**
 * Stop search: a stop ID (digits) is looked up with LocationTask and opens its arrivals; words
 * list the stops whose name holds them, from the Parse stops class, a page at a time.
 */
public class SearchFragment extends Fragment {
    public static final String STOPS_CLASS = "Stop";

    private EditText searchText;
    private ListView resultsList;
    private TextView notFoundText;
    private StopQueryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchText = (EditText) view.findViewById(R.id.fragment_search_text);
        resultsList = (ListView) view.findViewById(R.id.fragment_search_list);
        notFoundText = (TextView) view.findViewById(R.id.fragment_search_not_found_text);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString().trim());
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ParseObject object = adapter.getItem(position);
                Stop stop = adapter.parseStop(object);
                if (stop == null) {
                    stop = new Stop();
                    stop.setStopName(object.getString("desc"));
                    stop.setStopCode(object.getString("dir"));
                    stop.setLatitude(object.getDouble("lat"));
                    stop.setLongitude(object.getDouble("lng"));
                    stop.setLocationId(object.getInt("locid"));
                }
                startActivity(StopIntentFactory.createIntent(getActivity(), stop, true, -1));
            }
        });

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(R.string.drawer_search_title);
        return view;
    }

    public void search(final String text) {
        notFoundText.setVisibility(View.GONE);
        if (text.isEmpty())
            return;

        if (text.matches("\\d+")) {
            String url = getString(R.string.base_stop_location_url) + "/appID/YOUR_TRIMET_APP_ID/locIDs/" + text;
            new LocationTask(getActivity().getApplicationContext()) {
                @Override
                protected void onPostExecute(Stop stop) {
                    if (getActivity() == null)
                        return;
                    if (stop.getStopName() != null)
                        startActivity(StopIntentFactory.createIntent(getActivity(), stop, true, -1));
                    else
                        notFoundText.setVisibility(View.VISIBLE);
                }
            }.execute(url);
            return;
        }

        adapter = new StopQueryAdapter(getActivity(), new ParseQueryAdapter.QueryFactory<ParseObject>() {
            @Override
            public ParseQuery<ParseObject> create() {
                return ParseQuery.getQuery(STOPS_CLASS)
                        .whereMatches("desc", Pattern.quote(text), "i")
                        .orderByAscending("desc");
            }
        }, true, getActivity());
        adapter.setTextKey("desc");
        resultsList.setAdapter(adapter);
    }
}
