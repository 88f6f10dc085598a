/*
 * Home screen that lists the flashcard sets and handles the remove-ads purchase. onCreate loads
 * the single stored AppConfig and counts the start. It filters the sets by audio build and
 * purchase state and binds them to the list through a MatrixCursor, loads the ads, then saves the
 * config. onStart sets up in-app billing asynchronously; once ready it listens for purchase
 * broadcasts and queries the inventory, whose callback stores ownership and hides the ad. The
 * database adapter is opened in onCreate, shared by every callback that re-reads or saves the
 * config, and closed in onDestroy.
 */
package privaro.flashcards.amharic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import privaro.core.AppSpecificConstants;
import privaro.core.SequenceInfo;
import privaro.core.SequenceInfoData;
import privaro.flashcards.amharic.util.IabBroadcastReceiver;
import privaro.flashcards.amharic.util.IabHelper;
import privaro.flashcards.amharic.util.IabResult;
import privaro.flashcards.amharic.util.Inventory;
import privaro.flashcards.amharic.util.Purchase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;

public class FlashCardsHomePageActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener
{
    private static final String TAG = "privaro.fc";
    /**
     * Becomes true only when billing setup succeeds; it gates both the broadcast registration and
     * the first inventory query.
     */
    Boolean _storeAvailable = false;
    private ListView _listView;
    /**
     * Lets the anonymous listeners build intents with this activity as context; it is set in
     * onCreate before the list click listener is installed.
     */
    FlashCardsHomePageActivity _flashCardsHomePageActivity = null;
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Every callback fetches the config singleton through this adapter before changing it, so
     * writes start from the stored row.
     */
    private AppConfigDbAdapter _dbAdapter;
    private AppConfig _appConfig;
    private AdView _adView;
    private AdView _adView2;
    // request code for the purchase flow
    static final int RC_REQUEST = 10001;

    @Override
    protected void onStart() {
        super.onStart();
        String base64EncodedPublicKey = AppSpecificConstants.publickey;

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey  );

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                } else {
                    // Hooray, IAB is fully set up!
                    Log.d(TAG, "In-app Billing is set up OK");
                    _storeAvailable = true;
                }

                if (_storeAvailable) {
                    // Dynamically register for broadcast messages about updated purchases.
                    mBroadcastReceiver = new IabBroadcastReceiver(FlashCardsHomePageActivity.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(mBroadcastReceiver, broadcastFilter);

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    // The result arrives in mGotInventoryListener, which also serves later
                    // purchase broadcasts.
                    mHelper.queryInventoryAsync(mGotInventoryListener);

                }
            }
        });
    }

    // Callback for when the inventory query is finished
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.w(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase("privaro.fc.remove_ads.puchased");


            // Re-reading gives the update below the stored values rather than the copy held since
            // onCreate.
            _appConfig = _dbAdapter.fetchSingleton();
            // Ownership needs both a purchase and a matching payload, and a missing purchase
            // writes false, so the flag follows the inventory on every query.
            _appConfig.setAdsRemovePurchased(premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.d(TAG, "User is " + (_appConfig.getAdsRemovePurchased() ? "PREMIUM" : "NOT PREMIUM"));

            if (_appConfig.getAdsRemovePurchased()) {
                _adView.setVisibility(View.GONE);
            }
            // Saving here means the next onCreate already hides the ads and filters the list
            // before billing answers.
            _dbAdapter.updateEntry(_appConfig);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    /**
     * Same string that getPurchase and launchPurchaseFlow receive as literals; all three must stay
     * equal.
     */
    static final String ITEM_SKU_REMOVE_ADS = "privaro.fc.remove_ads.puchased";
    /**
     * Sent by removeAdsClick and checked by verifyDeveloperPayload; changing one side makes owned
     * purchases count as not owned.
     */
    private static final String REMOVE_ADS_PAYLOAD = "removeAdsPuchaseToken";

/** Accepts a purchase only when its developer payload matches the one sent with the purchase flow. */
    boolean verifyDeveloperPayload(Purchase p)
    {
        // Calling equals on the constant makes a null payload simply fail the check.
        return p != null && REMOVE_ADS_PAYLOAD.equals(p.getDeveloperPayload());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash_cards_home_page);
        _dbAdapter = new AppConfigDbAdapter(this);
        try {
            _dbAdapter.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        _appConfig =  _dbAdapter.fetchSingleton();
        // The raised count lives in memory until the updateEntry call at the end of onCreate saves
        // it.
        _appConfig.setAppStartCount(_appConfig.getAppStartCount() + 1);
        _listView = findViewById(R.id.flashcards_list_view);

        // CursorAdapter needs an "_id" column; onItemClick receives its value as the row id.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id",
                "wordLength", "description",
                "wordCount","testingMessage"});
        ArrayList<SequenceInfo> al = new SequenceInfoData().getData();
        ArrayList<SequenceInfo> alNew = new ArrayList<SequenceInfo>();

        // Audio builds keep only audio-compatible sets; other builds drop the audio sample sets. A
        // set that is neither audio-compatible nor an audio sample appears only in non-audio
        // builds.
        if(AppSpecificConstants.isAudio)
        {
            for(int i = 0;i<al.size();i++)
            {
                if(al.get(i).getIsAudioCompatible())
                {
                    alNew.add(al.get(i));
                }
            }
            al = alNew;
        }
        else
        {
            for(int i = 0;i<al.size();i++)
            {
                if(!al.get(i).getIsAudioSampleText())
                {
                    alNew.add(al.get(i));
                }
            }
            al = alNew;
        }

        alNew = new ArrayList<SequenceInfo>();

        // After the purchase, sets marked free to sample are removed from the list.
        if(_appConfig.getAdsRemovePurchased())
        {
            for(int i = 0;i<al.size();i++)
            {
                if(!al.get(i).getFreeToSample())
                {
                    alNew.add(al.get(i));
                }
            }
            al = alNew;
        }


        for (SequenceInfo si : al) {
            // The testing message depends on purchase state, so the same set can show different
            // text before and after buying.
            matrixCursor.addRow(new Object[]{si.getId(), si.getWordLength(),si.getDescription(),si.getWordCount(), si.getTestingMessage(this,_appConfig.getAdsRemovePurchased())});
        }

        String[] colNames = new String[]{"_id",
                "wordLength", "description",
                "wordCount","testingMessage"};
        // Columns bind to views by position: _id to row_id, wordLength to row_wordLength,
        // description, wordCount, then testingMessage to the testing message view.
        SimpleCursorAdapter adapter =
                new SimpleCursorAdapter(this,
                        R.layout.flashcards_row,
                        matrixCursor,
                        colNames,
                        new int[]{R.id.row_id,
                                R.id.row_wordLength,
                                R.id.row_description,
                                R.id.row_wordCount,R.id.fc_row_testing_message_text});
        _listView.setAdapter(adapter);
        _flashCardsHomePageActivity = this;
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent;

                TextView tv = view.findViewById(R.id.row_wordLength);
                // Fetching on each click makes settings saved elsewhere take effect without
                // recreating this screen.
                _appConfig = _dbAdapter.fetchSingleton();
                if(!_appConfig.getTestingEnabled()) {
                    intent = new Intent(_flashCardsHomePageActivity, FlashCardsShowActivity2.class);

                }
                else
                {
                    // Only the multiple-choice test opens FlashCardsTestMultiActivity; the
                    // spelling test and any unknown type open FlashCardsShowActivity2, the unknown
                    // case with a warning.
                    switch (_appConfig.getTestType()) {
                        case AppConfig.__Test_QuestionAnswer_CorrectSpelling:
                            intent = new Intent(_flashCardsHomePageActivity, FlashCardsShowActivity2.class);
                            break;
                        case AppConfig.__Test_MultipleChoice3:
                            intent = new Intent(_flashCardsHomePageActivity, FlashCardsTestMultiActivity.class);

                            break;
                        default:
                            Log.w(TAG, "Default testtype selected ???");
                            intent = new Intent(_flashCardsHomePageActivity, FlashCardsShowActivity2.class);
                    }
                }
                Log.w(TAG, "wordLength " + tv.getText());
                // The target screen gets the row's word-length text and the set's id, which comes
                // from the "_id" column.
                intent.putExtra("wordLength",tv.getText());
                intent.putExtra("index", id);
                startActivity(intent);
            }
        });
        // Ads load on every start and are hidden afterwards when the removal is owned.
        _adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        _adView.loadAd(adRequest);

        _adView2 = findViewById(R.id.ad_view);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        _adView2.loadAd(adRequest2);


        if(_appConfig.getAdsRemovePurchased()) {
            _adView.setVisibility(View.GONE);
            _adView2.setVisibility(View.GONE);
        }

        // Migrate the misspelled test type stored by older versions
        if(AppConfig.__Test_QuestionAnwser_IncorrectSpelling.equals(_appConfig.getTestType())) {
            _appConfig.setTestType(AppConfig.__Test_QuestionAnswer_CorrectSpelling);
        }

        // One write saves the start count and the migrated test type together.
        _dbAdapter.updateEntry(_appConfig);
       Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flash_cards_home_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_settings:
                Log.d(this.getLocalClassName(), "action_settings");
                Intent intent = new Intent(_flashCardsHomePageActivity, SettingsActivity.class);
                startActivity(intent);
                handled = true;
                break;
            case R.id.action_search:
                Log.d(TAG, "action_search");
                intent = new Intent(_flashCardsHomePageActivity, SearchActivity.class);
                startActivity(intent);
                handled = true;
                break;
            case R.id.action_facebook:

                try {
                    // Any app that handles ACTION_VIEW for the Uri may open the page; without one,
                    // the catch shows a toast.
                    _facebookUrlIntent.setData(_facebookUri);
                    startActivity(_facebookUrlIntent);
                    }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(context, "Browser not found", Toast.LENGTH_SHORT).show();
                }

                handled = true;
                break;
            case R.id.action_remove_ads:
                // Reads the in-memory config, which the inventory, consume and activity-result
                // callbacks refresh.
                if(_appConfig.getAdsRemovePurchased())
                {
                    Toast.makeText(context, "Already purchased", Toast.LENGTH_SHORT).show();

                }
                else {
                    removeAdsClick();
                }
                handled = true;
                break;
            case R.id.action_exit:
                finish();
                handled = true;
                break;
        }
        return handled;
    }

    String _facebookUrl = "https://www.facebook.com/examplepage/";
    Intent _facebookUrlIntent = new Intent(Intent.ACTION_VIEW);
    Uri _facebookUri = Uri.parse(_facebookUrl);
    /**
     * The activity itself, used as the context for the toasts.
     */
    Context context = this;

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (result.isSuccess()) {
                Log.w(TAG, "onConsumeFinished");
                // Fetch-then-update keeps other stored settings while setting the purchase flag.
                _appConfig = _dbAdapter.fetchSingleton();
                _appConfig.setAdsRemovePurchased(true);
                _dbAdapter.updateEntry(_appConfig);
                _adView.setVisibility(View.GONE);
                _adView2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * mHelper is created in onStart, so this depends on onStart having run; the outcome goes to
     * mPurchaseFinishedListener.
     */
    public void removeAdsClick() {
        String payload = REMOVE_ADS_PAYLOAD;

        // RC_REQUEST tags the purchase screen so handleActivityResult can recognise its result.
        mHelper.launchPurchaseFlow(this, "privaro.fc.remove_ads.puchased", RC_REQUEST,
                mPurchaseFinishedListener, payload);
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchas) {
            if (result.isFailure() || !purchas.getSku().equals(ITEM_SKU_REMOVE_ADS)) {
            }
        }
    };

    public void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (result.isFailure()) {
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult");
        // The helper reports whether the result belonged to its own purchase flow.
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Reloading after any result keeps the cached config in line with the stored row.
        _appConfig = _dbAdapter.fetchSingleton();
    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        // Reusing mGotInventoryListener re-evaluates ownership, saves it and hides the ad when
        // owned.
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ads are paused while the screen is not in front and resumed in onResume.
        if(_adView != null)
        {
            _adView.pause();
        }
        if(_adView2 != null)
        {
            _adView2.pause();
        }

    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if(_adView != null)
        {
            _adView.resume();
        }
        if(_adView2 != null)
        {
            _adView2.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if(_adView != null)
        {
            _adView.destroy();
        }
        if(_adView2 != null)
        {
            _adView2.destroy();
        }
        // dispose releases the billing helper; an IllegalArgumentException from it is only
        // printed.
        if(mHelper!= null) {
            try {
                mHelper.dispose();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        // With mHelper null, a late inventory result returns at its null check instead of touching
        // this activity.
        mHelper = null;
        // Pairs with the open in onCreate; config reads and writes need the adapter still open.
        _dbAdapter.close();
        super.onDestroy();

    }
}
