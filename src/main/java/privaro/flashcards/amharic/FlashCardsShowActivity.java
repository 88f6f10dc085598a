/*
 * Shows a deck of two-sided word cards as a swipeable carousel of three reusable pages held in a
 * ViewFlipper. onCreate loads the stored settings and picks the card sequence named by the
 * intent's wordLength extra. It trims the deck to a multiple of three, maps each card position to
 * one of the three pages, optionally shuffles the cards, and sets colour, testing and audio on
 * every page. A swipe moves the flipper one child and shifts _currentIndex with wrap-around. When
 * the out-animation ends, UpdateCards rewrites the current, next and previous cards into their
 * mapped pages, and the page containers reach shared state through the public getters.
 */
package privaro.flashcards.amharic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import privaro.core.AppSpecificConstants;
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
 * Acts as the touch listener of the main layout, so swipes over it drive the page flips.
 */
public class FlashCardsShowActivity extends AppCompatActivity implements View.OnTouchListener{

    private AppConfigDbAdapter _dbAdapter;
    private AppConfig _appConfig;

    private LayoutFlashCardsControlsContainer _layoutPage1 = null;
    private LayoutFlashCardsControlsContainer _layoutPage2 = null;
    private LayoutFlashCardsControlsContainer _layoutPage3 = null;
    /**
     * Ids of the bottom text views of pages 1, 2 and 3, in that order; filled in onCreate after
     * the pages are connected.
     */
    private int[] _questionTextViewOrder;

    /**
     * Single player created with the activity and released in onDestroy, handed out to callers
     * through this getter.
     */
    public MediaPlayer getMP() {
        return _mp;
    }

    public AppConfig getAppConfig(){
        return _appConfig;
    }


    public int[] getQuestionTextViewOrder(){return _questionTextViewOrder;}
    public List<Tuple> getDataCards(){return _dataCards;}
    public List<Integer> getDataCardsIndexMap(){return _dataCardsIndexMap;}
    public Integer getCurrentIndex(){return _currentIndex;}

    /**
     * Compares tv by identity with each page's top text view; returns false for any view that is
     * not one of them.
     */
    public Boolean IsTextViewTop(TextView tv) {
        Boolean isTop = false;
        if(_layoutPage1.getTextTopPage() == tv) isTop = true;
        if(_layoutPage2.getTextTopPage() == tv) isTop = true;
        if(_layoutPage3.getTextTopPage() == tv) isTop = true;
        return isTop;
    }

    /**
     * Passes setTop to enableAudio on the page whose top text view is tv; any other view changes
     * nothing.
     */
    public void SetAudioAvailible(TextView tv, Boolean setTop) {
        if(_layoutPage1.getTextTopPage() == tv) _layoutPage1.enableAudio(setTop);
        if(_layoutPage2.getTextTopPage() == tv) _layoutPage2.enableAudio(setTop);
        if(_layoutPage3.getTextTopPage() == tv) _layoutPage3.enableAudio(setTop);
    }

    /**
     * Maps 1 and 2 to the first and second pages; every other value, including 0, returns the
     * third page.
     */
    public LayoutFlashCardsControlsContainer getLayoutPage(int index) {

        return (index == 1 ? _layoutPage1 : (index == 2 ? _layoutPage2 : _layoutPage3));
    }

    private ViewFlipper vf = null;
    private Animation.AnimationListener _animationLisener = null;
    private View currentView = null;
    private View nextView = null;
    private View prevView = null;
    private int[] viewOrder = null;
    private int curIdx = -1;
    private int preIdx = -1;
    private int nxtIdx = -1;

    private AdView _adView1;          // required for the ads
    private AdView _adView2;          // required for the ads

    /**
     * Order matters here: the config must be loaded before colours and modes are chosen, the pages
     * must be connected before their ids are read, and the deck and index map must exist before
     * the first UpdateCards call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashcards_simple_layout);

        Intent intent = getIntent();
        // Names the card sequence to show; compared below with each SequenceInfo's word length.
        String wordLength = intent.getStringExtra("wordLength");
        Log.w(TAG,  "Found wordLength " + wordLength);

        _dbAdapter = new AppConfigDbAdapter(this);
        try {
            _dbAdapter.open();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        _appConfig = _dbAdapter.fetchSingleton();

        LinearLayout layout_main = findViewById(R.id.simple_layout_main);
        layout_main.setOnTouchListener(this);
        vf = findViewById(R.id.details);

        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int layouts[] = { R.layout.layout_page1,
                R.layout.layout_page2,
                R.layout.layout_page3
        };
        viewOrder = new int[layouts.length];
        // Inflates each page without a parent and adds it to the flipper in order, so children 0,
        // 1 and 2 are pages 1, 2 and 3; viewOrder keeps their ids.
        for (int i = 0; i < layouts.length; i++) {
            View vw = vi.inflate(layouts[i], null);
            vf.addView(vw);
            viewOrder[i] = vw.getId();
        }

        _animationLisener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Runs when a flip's out-animation finishes, so the texts are rewritten only once the
            // new page is showing.
            @Override
            public void onAnimationEnd(Animation animation) {
                UpdateCards();
            }
        };

        _layoutPage1 = new LayoutFlashCardsControlsContainer();
        _layoutPage1.ConnectPage1(this);

        _layoutPage2 = new LayoutFlashCardsControlsContainer();
        _layoutPage2.ConnectPage2(this);

        _layoutPage3 = new LayoutFlashCardsControlsContainer();
        _layoutPage3.ConnectPage3(this);

        _questionTextViewOrder = new int[3];
        _questionTextViewOrder[0] = _layoutPage1.getTextBotPage().getId();
        _questionTextViewOrder[1] = _layoutPage2.getTextBotPage().getId();
        _questionTextViewOrder[2] = _layoutPage3.getTextBotPage().getId();

        int textForegroundCol = R.color.red;
        // Any colour name other than the four listed falls back to red.
        switch (_appConfig.getTextColour()) {
            case "Red":         textForegroundCol = R.color.red; break;
            case "Blue":        textForegroundCol = R.color.darkblue; break;
            case "Green":       textForegroundCol = R.color.green; break;
            case "Black":       textForegroundCol = R.color.black; break;
            default:            textForegroundCol = R.color.red;break;
        }
        _layoutPage1.setAllTextColour(this,textForegroundCol);
        _layoutPage2.setAllTextColour(this,textForegroundCol);
        _layoutPage3.setAllTextColour(this,textForegroundCol);

        // Kept so UpdateCards can reapply the testing style with the same colour.
        _textForegroundCol = textForegroundCol;


        // Testing mode takes precedence; primary-language-only is applied only when testing is
        // off.
        if(_appConfig.getTestingEnabled()) {
            _layoutPage1.setTestingUpTesting(this, textForegroundCol, R.color.white , "  ?  ");
            _layoutPage2.setTestingUpTesting(this, textForegroundCol, R.color.white , "  ?  ");
            _layoutPage3.setTestingUpTesting(this, textForegroundCol, R.color.white , "  ?  ");
        }
        else if(_appConfig.getShowPrimaryLanguageOnly()) { // hide all items which aren't primary language or audio button
            _layoutPage1.setPrimaryLanguageOnly();
            _layoutPage2.setPrimaryLanguageOnly();
            _layoutPage3.setPrimaryLanguageOnly();

        }

        // set individual touch handlers, to prevent all 3 pages from changing when text clicked
        _layoutPage1.setTouchListener(new CustomTouchListener(this));
        _layoutPage2.setTouchListener(new CustomTouchListener(this));
        _layoutPage3.setTouchListener(new CustomTouchListener(this));

        ArrayList<SequenceInfo>  al = new SequenceInfoData().getData();

        // If several sequences share the word length, the last one in the list is kept.
        for(int i=0;i<al.size();i++)
        {
            if(al.get(i).getWordLength().equals(wordLength)) {
                _si  = al.get(i);
            }
        }

        if (_si == null) {
            Log.w(TAG,  "Can't find " + wordLength);

        }
        _dataCards = _si.getDataCards();
        int datacardsLength = _dataCards.size();
        // The deck is trimmed to a multiple of three so the page mapping survives the wrap: with
        // 10 cards, card 9 sits on page index 0, but a forward swipe shows flipper child 1 while
        // the new card 0 is written to page index 0.
        int remainder = datacardsLength % 3;

        long seed = System.nanoTime();
        Random rnd = new Random(seed);
        for (int i = 0; i < remainder; i++) {
            // The bound shrinks with the list, so each removal picks from the cards still present;
            // e.g. 11 cards lose two, first from 0..10, then from 0..9.
            int indexToRemove = rnd.nextInt(datacardsLength - i);
            _dataCards.remove(indexToRemove);
        }
        _dataCardsIndexMap = new ArrayList<Integer>();

        // Card position i is drawn on page i % 3, e.g. positions 0..5 map to 0, 1, 2, 0, 1, 2,
        // matching the flipper's cyclic child order.
        for (int i = 0; i < _dataCards.size(); i++) {
            int index = i;
            if (index >= 3) {
                index = index % 3;
            }
            _dataCardsIndexMap.add(index);
        }

        // Shuffling reorders the cards but not the map, which depends only on position, so the
        // page layout still holds.
        if(_appConfig.getShuffleCards())
            Collections.shuffle(_dataCards, rnd);

        _currentIndex = 0;

        // Testing is blocked only when ads have not been removed and the sequence is not free for
        // testing.
        _testingAvailible = true;
        if(!_appConfig.getAdsRemovePurchased() && !_si.getFreeForTesting()) _testingAvailible = false;


        // With audio off every audio control is cleared; otherwise audio sits only on the side
        // showing Value1, bottom when languages are switched and top otherwise.
        if (AppSpecificConstants.isAudio == false) {
            _layoutPage1.clearAllAudio();
            _layoutPage2.clearAllAudio();
            _layoutPage3.clearAllAudio();

        }
        else {
            if (_appConfig.getSwitchLanguages()) {
                _layoutPage1.enableBottomAudioOnly();
                _layoutPage2.enableBottomAudioOnly();
                _layoutPage3.enableBottomAudioOnly();
            }
            else {
                _layoutPage1.enableTopAudioOnly();
                _layoutPage2.enableTopAudioOnly();
                _layoutPage3.enableTopAudioOnly();
            }
        }

        // Fills the three pages for card 0 before any swipe.
        UpdateCards();

        _adView1 = findViewById(R.id.ad_view);   // required for ads
        AdRequest adRequest1 = new AdRequest.Builder().build();
        _adView1.loadAd(adRequest1);

        _adView2 = findViewById(R.id.ad_view2);   // required for ads
        AdRequest adRequest2 = new AdRequest.Builder().build();
        _adView2.loadAd(adRequest2);

        // check if ads should be removed
        if (_appConfig.getAdsRemovePurchased()) {
            _adView1.setVisibility(View.GONE);
            _adView2.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onDestroy() {
        // Closes the adapter opened in onCreate and releases the shared player, which cannot be
        // used after this.
        _dbAdapter.close();
        _mp.release();
        super.onDestroy();
    }

    /**
     * Writes the current card, the next and the previous, wrapping at both ends. With 6 cards,
     * index 0 gives 0, 1, 5; index 5 gives 5, 0, 4; index 2 gives 2, 3, 1. Since the deck size is
     * a multiple of three, the three cards map to three different pages.
     */
    public void UpdateCards() {
        Log.d(TAG,"UpdateCards  in:" + Integer.toString(_currentIndex));

        int idx1,idx2,idx3;
        if(_currentIndex == 0) {
            idx1 = _currentIndex;
            idx2 = _currentIndex + 1;
            idx3 = _dataCards.size() - 1;
        } else if(_currentIndex == _dataCards.size() - 1) {
            idx1 = _currentIndex;
            idx2 = 0;
            idx3 = _currentIndex -1;
        } else {
            idx1 = _currentIndex;
            idx2 = _currentIndex + 1;
            idx3 = _currentIndex -1;
        }

        // When false, Value1 goes to the top text and Value2 to the bottom; when true the two
        // sides swap.
        Boolean switchLang = _appConfig.getSwitchLanguages();

        // split idx1
        {
            ConvertIndexToTextView(_dataCardsIndexMap.get(idx1), !switchLang).setText(_dataCards.get(idx1).Value1);
            ConvertIndexToTextView(_dataCardsIndexMap.get(idx1), switchLang).setText(_dataCards.get(idx1).Value2);
        }

        // split idx2
        {
            ConvertIndexToTextView(_dataCardsIndexMap.get(idx2), !switchLang).setText(_dataCards.get(idx2).Value1);
            ConvertIndexToTextView(_dataCardsIndexMap.get(idx2),  switchLang).setText(_dataCards.get(idx2).Value2);
        }

        // split idx3
        {
            ConvertIndexToTextView(_dataCardsIndexMap.get(idx3),  !switchLang ).setText(_dataCards.get(idx3).Value1);
            ConvertIndexToTextView(_dataCardsIndexMap.get(idx3),  switchLang  ).setText(_dataCards.get(idx3).Value2);
        }

        // display testing elements of page
        if(_appConfig.getTestingEnabled()) {
            _layoutPage1.setTestingUpTesting(this, _textForegroundCol, R.color.white , "  ?  ");
            _layoutPage2.setTestingUpTesting(this, _textForegroundCol, R.color.white , "  ?  ");
            _layoutPage3.setTestingUpTesting(this, _textForegroundCol, R.color.white , "  ?  ");
            if(_testingAvailible == false) {
                _layoutPage1.setNotTestingAvailable(this);
                _layoutPage2.setNotTestingAvailable(this);
                _layoutPage3.setNotTestingAvailable(this);
            }
        }

        Log.d(TAG,"UpdateCards  out:" + Integer.toString(_currentIndex) + " " + Integer.toString(idx1) + " " + Integer.toString(idx2) + " " + Integer.toString(idx3));
    }

    /**
     * Turns a page index from _dataCardsIndexMap into that page's top or bottom text view; any
     * index outside 0 to 2 yields null.
     */
    public TextView ConvertIndexToTextView(int index, boolean top) {
        return (index==0 ?
                (top ?
                        _layoutPage1.getTextTopPage():
                        _layoutPage1.getTextBotPage()
                ) :
                (index==1 ?
                        (top ?
                                _layoutPage2.getTextTopPage():
                                _layoutPage2.getTextBotPage()
                        ) :
                        (index==2 ?
                                (top ?
                                        _layoutPage3.getTextTopPage():
                                        _layoutPage3.getTextBotPage()
                                ) :
                                null)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return pageFlipWithSimpleAnimation(v,event);
    }

    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP position to choose the swipe
     * direction.
     */
    private float startX;
    /**
     * Minimum horizontal travel, in the event's x units, for a swipe to flip the page.
     */
    private int movePageThreshold = 30;

    public boolean pageFlipWithSimpleAnimation(View v, MotionEvent event) {

        Log.d(TAG,"pageFlipWithSimpleAnimation  in:" + Integer.toString(_currentIndex));
        // Returning true for ACTION_DOWN keeps this listener receiving the later ACTION_UP of the
        // same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = event.getX();
                // Movements shorter than the threshold in either direction return false and flip
                // nothing; a 20-unit drag is ignored, and a tap with no travel falls to the else
                // branch and is ignored too.
                if ( startX < currentX ) {
                    if ( (currentX - startX) < movePageThreshold) {
                        Log.w(TAG,  "Ignored - " + Float.toString(currentX - startX));
                        return false;
                    }
                } else  {
                    if ( (startX - currentX) < movePageThreshold) {
                        Log.w(TAG,  "Ignored - " + Float.toString(startX - currentX));
                        return false;
                    }
                }

                // A left-to-right swipe shows the previous child and steps the index back,
                // wrapping from 0 to the last card.
                if(startX < currentX) {
                    // Next screen comes in from left.
                    vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                    // Current screen goes out from right.
                    vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));

                    // new screen
                    vf.showPrevious();

                    _currentIndex--;
                    if(_currentIndex == -1) _currentIndex = _dataCards.size() - 1;
                }
                // A right-to-left swipe shows the next child and steps the index forward.
                if (startX > currentX) {
                    // Next screen comes in from right.
                    vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                    // Current screen goes out from left.
                    vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

                    // new screen
                    vf.showNext();


                    // advance the current index, wrapping round to the first card
                    _currentIndex++;
                    if(_currentIndex == _dataCards.size()) _currentIndex = 0;
                }

                break;
            }
            default:
                break;
        }
        // Attached after the flip starts, so the end of this animation triggers UpdateCards and
        // the new neighbours are written in.
        if(vf.getOutAnimation() != null) {
            vf.getOutAnimation().setAnimationListener(_animationLisener);
        }

        Log.d(TAG,"pageFlipWithSimpleAnimation  out:" + Integer.toString(_currentIndex));
        return true;
    }


    /**
     * Deck after trimming and optional shuffle; position i is drawn on page
     * _dataCardsIndexMap.get(i).
     */
    private List<Tuple> _dataCards = null;
    private List<Integer> _dataCardsIndexMap = null;
    /**
     * Set to 0 in onCreate, then kept within 0 to size minus 1 by the wraps in the swipe handler.
     */
    private int _currentIndex = -1;
    private boolean _testingAvailible;
    int _textForegroundCol = 0;
    public static final String TAG = "ShowCards";
    /**
     * Sequence matched by word length in onCreate.
     */
    SequenceInfo _si = null;
    /**
     * Created with the activity object itself, before onCreate runs.
     */
    private MediaPlayer _mp = new MediaPlayer();


}
