/*
 * Shows the stored app settings and writes each change straight back. The config record is read
 * from the database adapter when the activity is created and used to set each control. Each
 * control's listener then changes one field and saves the record at once, so no separate save step
 * exists. The adapter is opened in onCreate and closed in onDestroy.
 */
package privaro.flashcards.amharic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.sql.SQLException;
import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity  {
    private static final String TAG = "privaro.settings";
    private AppConfigDbAdapter _dbAdapter = null;
    private AppConfig _appConfig = null;

    private CheckBox _shuffleCards = null;
    private CheckBox _reverseText = null;
    private CheckBox _testingEnabled = null;


    private Spinner _spinnerTextColour = null;
    private Spinner _spinnerTestType = null;

    private CheckBox _primaryLangOnly = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        _dbAdapter = new AppConfigDbAdapter(this);
        // An SQLException from opening is only printed, and the code goes on to fetch the record
        // regardless.
        try {
            _dbAdapter.open();
        }catch(SQLException e)
        {
            e.printStackTrace();
        }

        _appConfig = _dbAdapter.fetchSingleton();

        _shuffleCards = findViewById(R.id.settings_shuffle_cb);
        // The state is set before the listener is attached, so restoring the stored value does not
        // trigger a write; the other checkboxes follow the same order.
        _shuffleCards.setChecked(_appConfig.getShuffleCards());
        _shuffleCards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.w(TAG, "onCheckedChanged setShuffleCards");
                // Unlike the other listeners, this one does not reload first; it changes whichever
                // record _appConfig currently holds, which the other listeners replace with a
                // fresh copy on each change.
                _appConfig.setShuffleCards(isChecked);
                _dbAdapter.updateEntry(_appConfig);
            }
        });

        // Text Colour
        _spinnerTextColour = findViewById(R.id.settings_textcolour_sp);
        // These names must match the cases PageContext maps to colour resources; any other stored
        // name gives red there.
        ArrayList<String> textColoursItems = new ArrayList<String>();
        textColoursItems.add("Red");
        textColoursItems.add("Green");
        textColoursItems.add("Blue");
        textColoursItems.add("Black");
        ArrayAdapter<String> textColoursAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, textColoursItems);
        _spinnerTextColour.setAdapter(textColoursAdapter);
        _spinnerTextColour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.w(TAG, "onItemSelected setTextColour");
                _appConfig = _dbAdapter.fetchSingleton(); // Reload in case other settings were updated.
                // Stores the item's display string, so the text shown in the list is the value
                // that gets saved.
                _appConfig.setTextColour((String)adapterView.getItemAtPosition(i));
                _dbAdapter.updateEntry(_appConfig);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The listener is attached before this call, so selecting the stored entry may fire
        // onItemSelected and write the same value back. A stored value that is not in the list
        // gives index -1.
        _spinnerTextColour.setSelection(textColoursItems.indexOf(_appConfig.getTextColour()));

        _reverseText = findViewById(R.id.settings_reversetext_cb);
        _reverseText.setChecked(_appConfig.getSwitchLanguages());
        _reverseText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.w(TAG, "onCheckedChanged setSwitchLanguages");
                _appConfig = _dbAdapter.fetchSingleton(); // Reload in case other settings were updated.
                _appConfig.setSwitchLanguages(isChecked);
                _dbAdapter.updateEntry(_appConfig);
            }
        });

        _testingEnabled = findViewById(R.id.settings_testing_cb);
        _testingEnabled.setChecked(_appConfig.getTestingEnabled());
        _testingEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.w(TAG, "onCheckedChanged setTestingEnabled");
                _appConfig = _dbAdapter.fetchSingleton(); // Reload in case other settings were updated.
                _appConfig.setTestingEnabled(isChecked);
                _dbAdapter.updateEntry(_appConfig);
            }
        });

        _spinnerTestType = findViewById(R.id.settings_testtype_sp);
        // The items are AppConfig's constants, so a test type chosen here is always one of those
        // two strings.
        final ArrayList<String> testTypeItems = new ArrayList<String>();
        testTypeItems.add(AppConfig.__Test_QuestionAnswer_CorrectSpelling);
        testTypeItems.add(AppConfig.__Test_MultipleChoice3);
        ArrayAdapter<String> testTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, testTypeItems);
        _spinnerTestType.setAdapter(testTypeAdapter);
        _spinnerTestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.w(TAG, "onItemSelected setTestType");
                _appConfig = _dbAdapter.fetchSingleton(); // Reload in case other settings were updated.
                _appConfig.setTestType((String)adapterView.getItemAtPosition(i));
                _dbAdapter.updateEntry(_appConfig);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restores the stored test type the same way as the colour spinner, with the same possible
        // write-back.
        _spinnerTestType.setSelection(testTypeItems.indexOf(_appConfig.getTestType()));

        _primaryLangOnly = findViewById(R.id.settings_primary_lang_only_cb);
        _primaryLangOnly.setChecked(_appConfig.getShowPrimaryLanguageOnly());
        _primaryLangOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.w(TAG, "onCheckedChanged setShowPrimaryLanguageOnly");
                _appConfig = _dbAdapter.fetchSingleton(); // Reload in case other settings were updated.
                _appConfig.setShowPrimaryLanguageOnly(isChecked);
                _dbAdapter.updateEntry(_appConfig);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the database adapter opened in onCreate before the base class teardown.
        _dbAdapter.close();
        super.onDestroy();
    }
}
