/*
 * Shows a deck of flash cards through three reusable pages in a ViewFlipper and rotates them on
 * horizontal swipes. onCreate reads the intent extras, opens the config database, hands both to
 * the shared PageContext, inflates the page layouts into the flipper and wraps each page in a
 * LayoutFlashCardsControlsContainer. A swipe longer than the threshold flips the flipper and moves
 * the PageContext's current index, wrapping at both ends. When the outgoing animation ends,
 * UpdateCards refills the pages with the current, next and previous cards. The deck, index and
 * page mapping all live in PageContext, while the MediaPlayer is owned here and released in
 * onDestroy.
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

import privaro.core.SequenceInfo;
import privaro.core.Tuple;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.List;

public class FlashCardsShowActivity2 extends AppCompatActivity implements View.OnTouchListener
{
    /**
     * Tag used for every log line written by this activity.
     */
    public final static String TAG = "ShowCards2";

    // == Main pages layout ==
    private LayoutFlashCardsControlsContainer _layoutPage1 = null;
    /**
     * Together with _layoutPage1, each container wraps one flipper page; ConvertIndexToTextView
     * maps page indices 0, 1 and 2 to these three in that order.
     */
    private LayoutFlashCardsControlsContainer _layoutPage2 = null;
    private LayoutFlashCardsControlsContainer _layoutPage3 = null;

    // == Animation ==
    private ViewFlipper vf = null;
    private Animation.AnimationListener _animationLisener = null;
    /**
     * Minimum horizontal travel, in the same pixel units as MotionEvent.getX, for a touch to count
     * as a page swipe.
     */
    private int movePageThreshold = 30;
    /**
     * Set on ACTION_DOWN and compared with the x position on ACTION_UP.
     */
    private float startX;

    // == Context ==
    private PageContext _pageContext;

    /**
     * Opened in onCreate and closed in onDestroy.
     */
    private AppConfigDbAdapter _dbAdapter;

    SequenceInfo _si = null;

    /**
     * Both banners are loaded in onCreate and hidden when ad removal has been purchased.
     */
    private AdView _adView1, _adView2;

   //== Media Player ==
    private MediaPlayer _mp = new MediaPlayer();

   /**
    * The player is released in onDestroy, so callers must not use it after the activity is
    * destroyed.
    */
   public MediaPlayer getMP() {
        return _mp;
    }

    public PageContext getAppContext() {
        return _pageContext.getAppContext();
    }

    /**
     * These getters forward to the shared PageContext.
     */
    public int[]                        getQuestionTextViewOrder    () { return _pageContext.getQuestionTextViewOrder();    }
    public List<Tuple>                  getDataCards                () { return _pageContext.getDataCards(); }
    public List<Integer>                getDataCardsIndexMap        () { return _pageContext.getDataCardsIndexMap(); }
    public Integer                      getCurrentIndex             () { return _pageContext.getCurrentIndex(); }

     /**
      * Compares tv by reference against the top text view of each page, so the result is true only
      * when tv is one of those three exact views.
      */
     public Boolean IsTextViewTop(TextView tv) {

        Boolean isTop = false;

         if (_layoutPage1.getTextTopPage() == tv ) {
             isTop = true;
         }

         if (_layoutPage2.getTextTopPage() == tv ) {
             isTop = true;
         }

         if (_layoutPage3.getTextTopPage() == tv ) {
             isTop = true;
         }

        return isTop;
    }

    /**
     * Only a page whose top text view is tv has its audio changed; a bottom text view or a foreign
     * view changes nothing.
     */
    public void SetAudioAvailible(TextView tv, Boolean setTop) {

        if (_layoutPage1.getTextTopPage() == tv ) {
            _layoutPage1.enableAudio(setTop);
        }

        if (_layoutPage2.getTextTopPage() == tv ) {
            _layoutPage2.enableAudio(setTop);
        }

        if (_layoutPage3.getTextTopPage() == tv ) {
            _layoutPage3.enableAudio(setTop);
        }
    }

    /**
     * Uses 1-based numbering, unlike ConvertIndexToTextView, and any value other than 1 or 2,
     * including 0, returns the third page.
     */
    public LayoutFlashCardsControlsContainer getLayoutPage(int index)
    {
      return index == 1 ? _layoutPage1 : index == 2 ? _layoutPage2 : _layoutPage3;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.flashcards_simple_layout);

        // == Get parameters ==
        Intent intent = getIntent();

        // The word length comes from the launching intent and is null if the extra was not sent;
        // it is only logged and passed on to Setup1.
        final String wordLength = intent.getStringExtra("wordLength");

        long index = 0;
        // Falls back to 0 when the launching intent carries no index.
        index = intent.getLongExtra("index", index);

        _pageContext = PageContext.getAppContext();

        Log.w(TAG, "Found wordLength " + wordLength );

        _dbAdapter = new AppConfigDbAdapter(this);

        // A failed open is only printed, and setup continues with the adapter either way.
        try {
            _dbAdapter.open();
        } catch (SQLException e) {

            e.printStackTrace();
        }

        // Setup1 receives the intent values and the stored config row before any layout or config
        // getter is read below.
        _pageContext.Setup1(wordLength, index, _dbAdapter.fetchSingleton());

        // == Set touch handling ==
        LinearLayout layout = findViewById(R.id.simple_layout_main);
        // Touches on the main layout go to onTouch, which detects swipes.
        layout.setOnTouchListener(this);

        vf = findViewById(R.id.details);

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each layout resource becomes one flipper child in order, and its view id is stored at
        // the same position in the view order, so entry i always describes flipper child i.
        for(int i=0; i<_pageContext.getLayouts().length; i++){
            View vw = vi.inflate(_pageContext.getLayouts()[i], null);
            vf.addView(vw);
            _pageContext.getViewOrder()[i] = vw.getId();
        }

        // == Refresh the cards when a page animation ends ==
        _animationLisener = new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            // Refreshing only after the outgoing animation ends means the page texts change once
            // the old page has left the screen.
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

        // The question order records the bottom text view id of each page, in page order.
        _pageContext.getQuestionTextViewOrder()[0] = _layoutPage1.getTextBotPage().getId();
        _pageContext.getQuestionTextViewOrder()[1] = _layoutPage2.getTextBotPage().getId();
        _pageContext.getQuestionTextViewOrder()[2] = _layoutPage3.getTextBotPage().getId();

        _layoutPage1.setAllTextColour(this,_pageContext.getTextForegroundCol());
        _layoutPage2.setAllTextColour(this,_pageContext.getTextForegroundCol());
        _layoutPage3.setAllTextColour(this,_pageContext.getTextForegroundCol());

        // Testing mode takes precedence, so when both options are set the primary-language-only
        // layout is not applied.
        if (_pageContext.getAppConfig().getTestingEnabled()) {

            _layoutPage1.setTestingUpTesting(this, _pageContext.getTextForegroundCol(),  R.color.white, "  ?  ");
            _layoutPage2.setTestingUpTesting(this, _pageContext.getTextForegroundCol(),  R.color.white, "  ?  ");
            _layoutPage3.setTestingUpTesting(this, _pageContext.getTextForegroundCol(),  R.color.white, "  ?  ");

        } else if (_pageContext.getAppConfig().getShowPrimaryLanguageOnly()) {

            _layoutPage1.setPrimaryLanguageOnly();
            _layoutPage2.setPrimaryLanguageOnly();
            _layoutPage3.setPrimaryLanguageOnly();
        }

        // == Set Touch listeners, to flip to test view ==
        _layoutPage1.setTouchListener(new CustomTouchListener2(this));
        _layoutPage2.setTouchListener(new CustomTouchListener2(this));
        _layoutPage3.setTouchListener(new CustomTouchListener2(this));

        // Setup2 runs after the pages are connected and styled, and before the audio flag is read.
        _pageContext.Setup2();

        // Without audio every audio control is cleared; otherwise only one side keeps audio: the
        // bottom side when languages are switched, the top side when they are not.
        if (_pageContext.getIsAudio() == false) {

            _layoutPage1.clearAllAudio();
            _layoutPage2.clearAllAudio();
            _layoutPage3.clearAllAudio();
        }
        else {

            if ( _pageContext.getAppConfig().getSwitchLanguages() ) {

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

        // Fills the three pages for the starting index before any swipe happens.
        UpdateCards();

        // == Advert ==
        _adView1 = findViewById(R.id.ad_view);
        // Both ad requests are sent even when ad removal was purchased; the views are only hidden
        // afterwards.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        _adView1.loadAd(adRequest1);

        _adView2 = findViewById(R.id.ad_view2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        _adView2.loadAd(adRequest2);

        if (_pageContext.getAppConfig().getAdsRemovePurchased()) {
            _adView1.setVisibility(View.GONE);
            _adView2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database and releases the player before handing back to the base class.
        _dbAdapter.close();
        _mp.release();
        super.onDestroy();
    }

    // =============================================
    //  --- Update the cards ---
    public void UpdateCards() {
        // Picks three deck positions: the current card, the next card and the previous card,
        // wrapping around the deck. With 5 cards, current 0 gives 0, 1, 4; current 4 gives 4, 0,
        // 3; and current 2 gives 2, 3, 1.
        int index1, index2, index3;

        Log.d(TAG, "UpdateCards  in:" + Integer.toString(_pageContext.getCurrentIndex()));

        if ( _pageContext.getCurrentIndex() == 0 )
        {
            index1 = _pageContext.getCurrentIndex();
            index2 = _pageContext.getCurrentIndex()+1;
            index3 = _pageContext.getDataCards().size() - 1;
        }
        else if ( _pageContext.getCurrentIndex() == _pageContext.getDataCards().size() - 1)
        {
            index1 = _pageContext.getCurrentIndex();
            index2 = 0;
            index3 = _pageContext.getCurrentIndex()-1;
        }
        else {

            index1 = _pageContext.getCurrentIndex();
            index2 = _pageContext.getCurrentIndex()+1;
            index3 = _pageContext.getCurrentIndex()-1;
        }

        // When languages are not switched, Value1 goes to the top text and Value2 to the bottom,
        // and switching reverses this; the index map says which page, 0 to 2, holds each deck
        // position.
        Boolean switchLang = _pageContext.getAppConfig().getSwitchLanguages();

        ConvertIndexToTextView(_pageContext.getDataCardsIndexMap().get(index1),!switchLang).setText(_pageContext.getDataCards().get(index1).Value1);
        ConvertIndexToTextView(_pageContext.getDataCardsIndexMap().get(index1),switchLang).setText(_pageContext.getDataCards().get(index1).Value2);

        ConvertIndexToTextView(_pageContext.getDataCardsIndexMap().get(index2),!switchLang).setText(_pageContext.getDataCards().get(index2).Value1);
        ConvertIndexToTextView(_pageContext.getDataCardsIndexMap().get(index2),switchLang).setText(_pageContext.getDataCards().get(index2).Value2);

        ConvertIndexToTextView(_pageContext.getDataCardsIndexMap().get(index3),!switchLang).setText(_pageContext.getDataCards().get(index3).Value1);
        ConvertIndexToTextView(_pageContext.getDataCardsIndexMap().get(index3),switchLang).setText(_pageContext.getDataCards().get(index3).Value2);

        // The testing overlay is reapplied on every refresh, and pages are additionally marked
        // when testing is not available.
        if (_pageContext.getAppConfig().getTestingEnabled()) {

            _layoutPage1.setTestingUpTesting(this, _pageContext.getTextForegroundCol(),  R.color.white, "  ?  ");
            _layoutPage2.setTestingUpTesting(this, _pageContext.getTextForegroundCol(),  R.color.white, "  ?  ");
            _layoutPage3.setTestingUpTesting(this, _pageContext.getTextForegroundCol(),  R.color.white, "  ?  ");

            if (_pageContext.getTestingAvailable() == false) {

                _layoutPage1.setNotTestingAvailable(this);
                _layoutPage2.setNotTestingAvailable(this);
                _layoutPage3.setNotTestingAvailable(this);
            }
        }

        // While audio still needs a purchase, every refresh marks all three pages as having no
        // audio.
        if (_pageContext.getPurchaseNeededForAudio() ) {

            _layoutPage1.setNotAudioAvailable(this);
            _layoutPage2.setNotAudioAvailable(this);
            _layoutPage3.setNotAudioAvailable(this);
        }

        Log.d(TAG, "UpdateCards  out:" + Integer.toString(_pageContext.getCurrentIndex()) + " " + Integer.toString(index1) + " " + Integer.toString(index2) + " " + Integer.toString(index3));
    }

    /**
     * Maps page index 0, 1 or 2 to that page's top or bottom text view, and returns null for any
     * other index.
     */
    public TextView ConvertIndexToTextView(int index, boolean top)
    {
      return index == 0 ? top ? _layoutPage1.getTextTopPage() : _layoutPage1.getTextBotPage() : index == 1 ? top ? _layoutPage2.getTextTopPage() : _layoutPage2.getTextBotPage() : index == 2 ? top ? _layoutPage3.getTextTopPage() : _layoutPage3.getTextBotPage() : null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return pageFlipWithSimpleAnimation(v,event);
    }

    /**
     * Handles only the press and release of a gesture; other actions fall through to the shared
     * tail and return true.
     */
    public boolean pageFlipWithSimpleAnimation(View v, MotionEvent event) {

        Log.d(TAG, "pageFlipWithSimpleAnimation  in:" + Integer.toString(_pageContext.getCurrentIndex()));

        switch (event.getAction()) {

            // When user first touches the screen we get x and y coordinate
            case MotionEvent.ACTION_DOWN: {
                // Returning true for ACTION_DOWN keeps Android delivering the rest of the gesture
                // to this listener, including the ACTION_UP that completes a swipe.
                startX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = event.getX();

                //  check if flip threshold
                if (startX < currentX)
                {
                    // A swipe shorter than the threshold in either direction is ignored and
                    // returns false without moving. With a threshold of 30, a press at 100
                    // released at 120 travels 20 and is ignored, while a release at 140 travels 40
                    // and flips back; equal positions fall into the else branch with distance 0
                    // and are ignored too.
                    if ( (currentX - startX) < movePageThreshold)
                    {
                        Log.w(TAG, "Ignored - " + Float.toString((currentX - startX)));
                        return false;
                    }
                }
                else
                {
                     if ( (startX - currentX) < movePageThreshold)
                    {
                        Log.w(TAG, "Ignored - " + Float.toString((startX - currentX)));

                        return false;
                    }
                }

                // Previous screen comes in from left.
                if (startX < currentX ) {

                    // A right swipe shows the previous page and decrements the index, wrapping -1
                    // to the last card, so with 5 cards index 0 becomes 4.
                    vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                    vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));

                    vf.showPrevious();

                    _pageContext.setCurrentIndex(_pageContext.getCurrentIndex() - 1);

                    if ( _pageContext.getCurrentIndex() == -1) {

                        _pageContext.setCurrentIndex(_pageContext.getDataCards().size() - 1);
                    }
                }

                // Next screen comes in from right.
                if (startX > currentX)
                {
                    // A left swipe shows the next page and increments the index, wrapping the deck
                    // size back to 0, so with 5 cards index 4 becomes 0.
                    vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                    vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

                    vf.showNext();

                    _pageContext.setCurrentIndex(_pageContext.getCurrentIndex() + 1);

                    if ( _pageContext.getCurrentIndex() == _pageContext.getDataCards().size()) {

                        _pageContext.setCurrentIndex(0);
                    }

                }
            }
        }

        // Attaching the listener to the out animation makes its end call UpdateCards. It is
        // skipped until a first swipe has set an out animation.
        if (vf.getOutAnimation() != null) {
            vf.getOutAnimation().setAnimationListener(_animationLisener);
        }

        Log.d(TAG, "pageFlipWithSimpleAnimation  out:" + Integer.toString(_pageContext.getCurrentIndex()));

        return true;
    }
}
