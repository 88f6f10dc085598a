/*
 * Runs a swipe-through multiple-choice test over the word set named by the "wordLength" intent
 * extra, using three reusable page layouts held in a ViewFlipper. onCreate reads settings from the
 * config database and trims the card list to a multiple of three. It then builds per-card tables:
 * which of the three page containers shows the card, a value from 1 to 3, and two other card
 * indices. Swipes on the main layout flip the ViewFlipper and move _currentIndex with wraparound,
 * and when the outgoing animation ends UpdateCards refills the current card and its two neighbours
 * into the containers the page table picks. Presses on answer text are passed to every container's
 * testHit.
 */
package privaro.flashcards.amharic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import privaro.core.SequenceInfo;
import privaro.core.SequenceInfoData;
import privaro.core.Tuple;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Registered as the touch listener of the main layout, so onTouch receives the swipe gestures.
 */
public class FlashCardsTestMultiActivity extends AppCompatActivity implements View.OnTouchListener
{
    private static final String TAG      = "ShowCards";

    private LayoutMultitestControlsContainer _layoutPage1                = null;
    private LayoutMultitestControlsContainer _layoutPage2                = null;
    private LayoutMultitestControlsContainer _layoutPage3                = null;

    private ViewFlipper            vf                    = null;
    private Animation.AnimationListener _animationLisener = null;
    private View currentView = null;
    private View nextView = null;
    private View prevView = null;
    private int[]                  viewOrder             = null;
    private int curIdx              = -1;
    private int preIdx              = -1;
    private int nxtIdx              = -1;
    private AppConfig _appConfig                          = null;
    private AppConfigDbAdapter       _dbAdapter           = null;
    private float                    startX               = 0;
    /**
     * Minimum horizontal travel, in the pixel units of MotionEvent.getX, between down and up for a
     * swipe to flip the page; shorter moves are ignored.
     */
    private int                      movePageThreshold    = 30;
    private AdView                   _adView1            = null;
    private AdView                   _adView2            = null;
    private List<Tuple>              _dataCards           = null;
    /**
     * Card index to container slot: card i uses i mod 3, giving 0,1,2,0,1,2 and so on; because the
     * card count is kept a multiple of 3, neighbours across the wrap from last to first still land
     * on different containers.
     */
    private List<Integer>            _dataCardsPageMappings = null;
    /**
     * False when the ads-removal purchase is missing and the chosen word set is not marked free
     * for testing; passed to every setUpPage call.
     */
    private boolean                  _testingAvailible;
    private int                      _currentIndex = -1;
    /**
     * Per card, a value from 1 to 3 drawn at random; it is passed to setUpPage together with the
     * two maps below, which hold other card indices for the same card.
     */
    private ArrayList<Integer>       _dataCardsCorrectAnswerMapping = null;
    private ArrayList<Integer>       _dataCardsInCorrectMap1 = null;
    private ArrayList<Integer>       _dataCardsInCorrectMap2 = null;
    int                              _textForegroundCol      = 0;
    View.OnTouchListener             _listener;
    SequenceInfo _si = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_cards_test_multi);

        Intent intent = getIntent();
        String wordLength = intent.getStringExtra("wordLength");
        Log.w(TAG, "Found wordLength " + wordLength);

        _dbAdapter = new AppConfigDbAdapter(this);

        try
        {
            _dbAdapter.open();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        _appConfig = _dbAdapter.fetchSingleton();

        LinearLayout layout = findViewById(R.id.flashcards_test_multi_main) ;
        layout.setOnTouchListener(this);
        vf = findViewById(R.id.vf_flashcards_test_multi);

        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int[] layouts = new int[] {R.layout.layout_multitest_page1,
                                   R.layout.layout_multitest_page2,
                                   R.layout.layout_multitest_page3};

        // Records the inflated pages' view ids in the order they were added to the flipper.
        viewOrder = new int[layouts.length];
        int viewIndex = 0;
        for (int l : layouts)
        {
            View vw = vi.inflate(l, null);
            vf.addView(vw);
            viewOrder[viewIndex++] = vw.getId();
        }

        _animationLisener = new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Refilling waits until the outgoing page has finished animating, so the page
                // sliding out keeps its content during the flip.
                UpdateCards();
            }
        };

        _layoutPage1 = new LayoutMultitestControlsContainer();
        _layoutPage1.ConnectPage1(this);

        _layoutPage2 = new LayoutMultitestControlsContainer();
        _layoutPage2.ConnectPage2(this);

        _layoutPage3 = new LayoutMultitestControlsContainer();
        _layoutPage3.ConnectPage3(this);

        _textForegroundCol = R.color.red;

        // Any colour name other than the four listed falls back to red.
        switch(_appConfig.getTextColour())
        {
            case "Red":
                _textForegroundCol = R.color.red;
                break;
            case "Blue":
                _textForegroundCol = R.color.darkblue;
                break;
            case "Green":
                _textForegroundCol = R.color.green;
                break;
            case "Black":
                _textForegroundCol = R.color.black;
                break;
            default:
                _textForegroundCol = R.color.red;
                break;
        }

        _layoutPage1.setAllTextColour(this, _textForegroundCol);
        _layoutPage2.setAllTextColour(this, _textForegroundCol);
        _layoutPage3.setAllTextColour(this, _textForegroundCol);

        // a press on any answer text is checked against all three pages
        class AnswerTouchListener implements View.OnTouchListener
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        _layoutPage1.testHit(FlashCardsTestMultiActivity.this, view);
                        _layoutPage2.testHit(FlashCardsTestMultiActivity.this, view);
                        _layoutPage3.testHit(FlashCardsTestMultiActivity.this, view);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // sees the press.
                return false;
            }
        }

        _layoutPage1.wireUpTextViews(new AnswerTouchListener());
        _layoutPage2.wireUpTextViews(new AnswerTouchListener());
        _layoutPage3.wireUpTextViews(new AnswerTouchListener());

        ArrayList<SequenceInfo> languageData = new SequenceInfoData().getData();

        int i = 0;
        // The loop does not break, so if several entries match, the last one is kept.
        for (i = 0; i < languageData.size(); i++)
        {
            if (languageData.get(i).getWordLength().equals(wordLength))
            {
                _si = languageData.get(i);
            }
        }

        if (_si == null)
        {
            Log.w(TAG, "Can't find "  + wordLength);
        }

        _dataCards = _si.getDataCards();

        int datacardsLength = _dataCards.size();
        // Cards to drop so the count becomes a multiple of 3; for example, 10 cards give a
        // remainder of 1 and leave 9.
        int remainder = datacardsLength % 3;

        // Seeded from the clock, so each launch draws a different order and different answer
        // tables.
        long seed = System.nanoTime();
        Random rnd = new Random(seed);

        if (_appConfig.getShuffleCards())
        {
            // Collections.shuffle reorders the list returned by getDataCards in place.
            Collections.shuffle(_dataCards, rnd);
        }

        for (i = 0; i < remainder; i++)
        {
            // After i removals the list holds datacardsLength - i items, so this bound keeps the
            // random index in range.
            int indexToRemove = rnd.nextInt(datacardsLength - i);
            _dataCards.remove(indexToRemove);
        }

        _dataCardsPageMappings = new ArrayList<Integer>();
        _dataCardsCorrectAnswerMapping = new ArrayList<Integer>();
        _dataCardsInCorrectMap1 =  new ArrayList<Integer>();
        _dataCardsInCorrectMap2 =  new ArrayList<Integer>();

        for (i = 0; i < _dataCards.size(); i++)
        {
            // The container slot cycles through 0, 1 and 2; card 4, for example, gets 4 % 3 = 1.
            int index = i;

            if (index >= 3)
            {
                index %= 3;
            }

            _dataCardsPageMappings.add(index);

            // Adding 1 to nextInt(3) gives 1, 2 or 3.
            index = rnd.nextInt(3) + 1;
            _dataCardsCorrectAnswerMapping.add(index);

            // Picks another card index; a draw equal to i is moved down by one, so i = 3 drawing 3
            // gives 2, and only i = 0 drawing 0 reaches -1, which the next check replaces.
            index = rnd.nextInt(_dataCards.size());
            if (index == i)
            {
                index -= 1;
            }
            if (index == -1)
            {
                index = 5; // guarantee not i
            }
            _dataCardsInCorrectMap1.add(index);

            // Drawn independently with the same rule as the first map, using the fallback 4.
            index = rnd.nextInt(_dataCards.size());
            if (index == i)
            {
                index -= 1;
            }
            if (index == -1)
            {
                index = 4; // guarantee not i
            }
            _dataCardsInCorrectMap2.add(index);
        }

        // The test starts on card 0 while the flipper shows its first child.
        _currentIndex = 0;
        _testingAvailible = true;

        if (!_appConfig.getAdsRemovePurchased() &&
             !_si.getFreeForTesting())
        {
            _testingAvailible = false;
        }

        UpdateCards();

        _adView1 = this.findViewById(R.id.ad_view);
        AdRequest adRequest1 = new AdRequest.Builder()
                                           .build();
        _adView1.loadAd(adRequest1);

        _adView2 = this.findViewById(R.id.ad_view2);
        AdRequest adRequest2 = new AdRequest.Builder()
                                            .build();
        _adView2.loadAd(adRequest1);

        if (_appConfig.getAdsRemovePurchased() == true)
        {
            _adView1.setVisibility(View.GONE);
            _adView2.setVisibility(View.GONE);
        }

        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;

        Log.w(TAG, "width height " + Integer.toString(width) + " " + Integer.toString(height));

        // The second banner stays only on displays at least 800 px wide and 1300 px tall; a
        // 1080x1200 screen, for example, hides it.
        if (width < 800)
        {
            _adView2.setVisibility(View.GONE);
        }
        else  if (height < 1300)
        {
            _adView2.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy()
    {
        // Closes the database connection opened in onCreate.
        _dbAdapter.close();
        super.onDestroy();
    }

    /**
     * Takes three card indices around _currentIndex with wraparound and loads each into the
     * container its page mapping names: slot 1 gets the current card, slot 2 preIdx (the card
     * after), slot 3 nxtIdx (the card before). With 9 cards and _currentIndex 8, these are 8, 0
     * and 7, which map to containers 2, 0 and 1, so all three differ; this relies on the card
     * count being a multiple of 3.
     */
    public void UpdateCards()
    {
        // These locals hide the fields of the same names, which this method leaves unchanged.
        int curIdx;
        int preIdx;
        int nxtIdx;

        Log.d(TAG, "UpdateCards  in:" + Integer.toString(_currentIndex));

        if (_currentIndex == 0)
        {
            curIdx = _currentIndex;
            preIdx = _currentIndex + 1;
            nxtIdx = _dataCards.size() - 1;
        }
        else if (_currentIndex == (_dataCards.size() - 1))
        {
            curIdx = _currentIndex;
            preIdx = 0;
            nxtIdx = _currentIndex - 1;
        }
        else
        {
            curIdx  = _currentIndex;
            preIdx = _currentIndex + 1;
            nxtIdx = _currentIndex - 1;
        }

        // All three containers are reset first, then each is refilled by one of the setUpPage
        // calls below.
        _layoutPage1.resetSymbols("?");
        _layoutPage2.resetSymbols("?");
        _layoutPage3.resetSymbols("?");

        getLayouBasedOncardsIndexMap(curIdx, _dataCardsPageMappings).setUpPage(1, curIdx, _dataCards,  _dataCardsCorrectAnswerMapping, _dataCardsInCorrectMap1, _dataCardsInCorrectMap2, _appConfig.getSwitchLanguages(), _testingAvailible);
        getLayouBasedOncardsIndexMap(preIdx, _dataCardsPageMappings).setUpPage(2, preIdx, _dataCards,  _dataCardsCorrectAnswerMapping, _dataCardsInCorrectMap1, _dataCardsInCorrectMap2, _appConfig.getSwitchLanguages(), _testingAvailible);
        getLayouBasedOncardsIndexMap(nxtIdx, _dataCardsPageMappings).setUpPage(3, nxtIdx, _dataCards,  _dataCardsCorrectAnswerMapping, _dataCardsInCorrectMap1, _dataCardsInCorrectMap2, _appConfig.getSwitchLanguages(), _testingAvailible);

        Log.d(TAG, "UpdateCards  out:" + Integer.toString(_currentIndex) + " " + Integer.toString(curIdx) + " " + Integer.toString(preIdx) + " " + Integer.toString(nxtIdx));
    }


    /**
     * A mapping value of 0 gives the page 1 container, 1 gives page 2, and anything else gives
     * page 3.
     */
    public LayoutMultitestControlsContainer getLayouBasedOncardsIndexMap(Integer idx, List<Integer> dataCardsIndexMap)
    {
        return  (dataCardsIndexMap.get(idx) == 0 ? _layoutPage1 : (dataCardsIndexMap.get(idx) == 1 ? _layoutPage2 : _layoutPage3));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return pageFlipWithSimpleAnimation(v, event);
    }

    /**
     * Returns false only for an up event whose horizontal travel is under the threshold. Every
     * other event returns true, and consuming the down this way keeps the layout receiving the
     * rest of the gesture.
     */
    public boolean pageFlipWithSimpleAnimation(View v, MotionEvent event)
    {
        Log.d(TAG, "pageFlipWithSimpleAnimation  in:" + Integer.toString(_currentIndex));

        float currentX;
        switch (event.getAction())
        {
            // Only the down to up pair across the activity layout triggers a flip.
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                currentX = event.getX();
                float diff = 0;

                // Distance is taken as an absolute value; a down at 100 and an up at 85 give 15,
                // which is under 30, so nothing flips.
                if (startX < currentX)
                {
                    diff = currentX - startX;
                    if (diff < movePageThreshold)
                    {
                        Log.w(TAG, "Ignored - " + Float.toString(diff));
                        return false;
                    }
                }
                else
                {
                    diff = startX - currentX;
                    if (diff < movePageThreshold)
                    {
                        Log.w(TAG, "Ignored - " + Float.toString(diff));
                        return false;
                    }
                }

                // The finger moved right, so the previous page is shown and the index steps back,
                // wrapping from card 0 to the last card.
                if (startX < currentX)
                {
                    vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                    vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
                    vf.showPrevious();

                    _currentIndex--;
                    if (_currentIndex == -1)
                    {
                        _currentIndex = _dataCards.size() - 1;
                    }
                }
                // The finger moved left, so the next page is shown and the index steps forward,
                // wrapping from the last card to 0; equal positions never reach here because a
                // zero distance is under the threshold.
                if (startX > currentX)
                {
                    vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                    vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
                    // The flipper child and the card index both move by one, and the card count is
                    // a multiple of 3, so the shown child stays at card index mod 3.
                    vf.showNext();

                    _currentIndex++;
                    if (_currentIndex == _dataCards.size())
                    {
                        _currentIndex = 0;
                    }

                }
                break;

        }

        // Attaches the listener to the current out animation so UpdateCards runs when the flip
        // finishes; before the first flip there is no out animation.
        if (vf.getOutAnimation() != null)
        {
            vf.getOutAnimation().setAnimationListener(_animationLisener);
        }

        Log.d(TAG, "pageFlipWithSimpleAnimation  out:" + Integer.toString(_currentIndex));

        return true;
    }
}
