/*
 * Searches the cards of every sequence as the user types and lists the matches in two columns.
 * Each text change reruns the search over all sequences, builds a new cursor of matching cards and
 * installs a fresh adapter on the list.
 */
package privaro.flashcards.amharic;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import privaro.core.SequenceInfo;
import privaro.core.SequenceInfoData;
import privaro.core.Tuple;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "SearchActivity";

    private EditText _search_edittext = null;
    private ListView _search_list_view = null;
    private ArrayList<SequenceInfo> _siData = null;

    private MatrixCursor _matrixCursor = null;
    private String[] _colNames = null;
    private int[] _to = null;
    private ArrayList<Tuple> _found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        _search_edittext = findViewById(R.id.search_edittext);
        _search_list_view = findViewById(R.id.search_list_view);

        // The adapter needs an _id column in the cursor; this first cursor starts empty, so the
        // list shows nothing until a search runs.
        _matrixCursor = new MatrixCursor(new String[] { "_id", "_value1", "_value2" });

        _colNames = new String[] { "_value1", "_value2" };
        _to = new int[] { R.id.search_value1, R.id.search_value2 };

        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(SearchActivity.this, R.layout.search_row, _matrixCursor, _colNames, _to);
        _search_list_view.setAdapter(simpleCursorAdapter);

        _siData = new SequenceInfoData().getData();

        _search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchDB(s.toString(), _search_list_view);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void SearchDB(String search, ListView search_list_view) {


        // Queries under two characters return early, which leaves the previous results on screen.
        if ( search.length() < 2 )
            return;

        _found.clear();
        _matrixCursor = new MatrixCursor(new String[]{"_id", "_value1", "_value2"});

        if (_siData == null) {
            Log.w(TAG, "siData == null");
        }
        for (int i=0; i<_siData.size(); i++) {
            List<Tuple> datacards = _siData.get(i).getDataCards();
            for (int j = 0; j< datacards.size(); j++) {
                // Matching is a case-sensitive substring test on either side; the else-if keeps a
                // card that matches on both sides from being added twice.
                if (datacards.get(j).Value1.contains(search)) {
                    _found.add(datacards.get(j));
                }
                else if (datacards.get(j).Value2.contains(search)) {
                    _found.add(datacards.get(j));
                }
            }
        }

        Log.w(TAG, "Found "+Integer.toString(_found.size()));

        for (int i=0; i<_found.size(); i++) {
            // The row's _id is its position in the found list, which is unique within this cursor.
            _matrixCursor.addRow(new Object[]{i, _found.get(i).Value1, _found.get(i).Value2});
        }

        // A new adapter is built for each search around the new cursor, instead of swapping the
        // cursor of the existing adapter.
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(SearchActivity.this, R.layout.search_row, _matrixCursor, _colNames, _to);
        _search_list_view.setAdapter(simpleCursorAdapter);
    }

}
