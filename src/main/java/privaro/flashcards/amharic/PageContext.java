/*
 * Holds the state of one flashcard session in a single shared instance reached through
 * getAppContext. Setup1 stores the chosen sequence id, the config and the page layouts, and maps
 * the configured colour name to a colour resource. Setup2 needs those values: it finds the
 * matching sequence, decides whether testing is allowed, trims the deck to a multiple of three,
 * builds a repeating 0, 1, 2 index map and may shuffle. Randomness comes from one Random seeded
 * once from the clock, so the same seed replays the same trim and shuffle.
 */
package privaro.flashcards.amharic;

import android.util.Log;
import android.view.View;

import privaro.core.AppSpecificConstants;
import privaro.core.SequenceInfo;
import privaro.core.SequenceInfoData;
import privaro.core.Tuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PageContext {
    public static final String TAG = "PageContext";
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its state.
     */
    private static PageContext __pageContext = new PageContext();

    public static PageContext getAppContext() {
        return __pageContext;
    }

    private ArrayList<SequenceInfo> _al = null;

    private View _currentView = null;
    private View _nextView = null;
    private View _prevView = null;
    private int[] _viewOrder = null;

    private int _curIdx = -1;
    private int _preIdx = -1;
    private int _nxtIdx = -1;

    private List<Tuple> _dataCards = null;

    private List<Integer> _dataCardsIndexMap = null;

    public List<Tuple> getDataCards() { return _dataCards; }

    public List<Integer> getDataCardsIndexMap() { return _dataCardsIndexMap; }

    private Integer _currentIndex =-1;

    public Integer getCurrentIndex() {
        return this._currentIndex;
    }

    public void setCurrentIndex(int value) {
        this._currentIndex = value;
    }

    private SequenceInfo _si = null;

    private int _textForegroundCol = 0;

    private boolean _testingAvailible;

    private String _textColour;

    /**
     * Taken once when the instance is created; getSeed exposes it, and a Random built from the
     * same seed yields the same draws.
     */
    private long _seed = System.nanoTime();
    private Random _rnd = null;
    private int _adsVisibility = View.GONE;

    public long getSeed() {
        return _seed;
    }

    /**
     * Created lazily from the seed, so the draws for trimming and shuffling all come from one
     * sequence.
     */
    public Random getRandom() {
        if (_rnd == null)
            _rnd = new Random(_seed);

        return _rnd;
    }

    public int getAdsVisibility() {
        return _adsVisibility;
    }

    public void setAdsVisibility(int value) {
        _adsVisibility = value;
    }

    private AppConfig _appConfig;
    private int _index = 0;
    private String _wordLength = "";

    private int[] _layouts = null;
    private int[] _questionTextViewOrder = new int[3];

    public int[] getQuestionTextViewOrder() {
        return _questionTextViewOrder;
    }

    public int[] getLayouts() {
        return _layouts;
    }

    public int[] getViewOrder() {
        return _viewOrder;
    }

    public int getTextForegroundCol() {
        return _textForegroundCol;
    }

    public AppConfig getAppConfig() {
        return _appConfig;
    }

    public boolean getTestingAvailable() {
        return _testingAvailible;
    }

    public void Setup1(String wordLength, long id, AppConfig appConfig) {
        _index = (int) id;

        _wordLength = wordLength;
        _appConfig = appConfig;

        _layouts = new int[]{ R.layout.layout_page1,
                R.layout.layout_page2,
                R.layout.layout_page3};

        _viewOrder = new int[_layouts.length];

        _textForegroundCol = R.color.red;
        switch (_appConfig.getTextColour()) {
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
            // Any colour name not listed above falls back to red.
            default:
                _textForegroundCol = R.color.red;
                break;
        }
    }

    public void Setup2() {

        _al = new SequenceInfoData().getData();

        // The loop does not stop at the first match, so if ids repeat, the last matching sequence
        // is used.
        for (int i = 0; i < _al.size(); i++) {
            if (_al.get(i).getId() == _index)
                _si = _al.get(i);
        }

        if (_si == null) {
            Log.w(TAG, "Can't find "+_wordLength);
        }

        // first check testing
        _testingAvailible = true;
        // Testing is refused only when the ads-removal purchase is absent and the sequence is not
        // free for testing.
        if (!_appConfig.getAdsRemovePurchased() && !_si.getFreeForTesting()) {
            _testingAvailible = false;
        }

        _dataCards = _si.getDataCards();

        int datacardsLength = _dataCards.size();
        int remainder = datacardsLength%3;

        _dataCardsIndexMap = new ArrayList<>();

        // Drop random cards so the count is a multiple of 3
        for (int i = 0; i < remainder; i++) {
            // Example: 11 cards give remainder 2; the first draw picks from 0 to 10 and the second
            // from 0 to 9 after one removal, leaving 9 cards. The bound shrinks by one on each
            // pass to stay inside the shortened list.
            int indexToRemove = getRandom().nextInt(datacardsLength-i);
            _dataCards.remove(indexToRemove);
        }

        // Built by position after trimming, giving 0, 1, 2, 0, 1, 2 and so on; the shuffle below
        // reorders the cards but not this map.
        for (int i = 0; i < _dataCards.size(); i++) {
            int index = i;
            if ( index >= 3)
                index = index%3;
            _dataCardsIndexMap.add(index);
        }

        // Shuffle the deck
        if (_appConfig.getShuffleCards() && _si.getFreeForTesting() && getTestingAvailable() ) {
            // Uses the shared Random, so the shuffle continues the same sequence used for
            // trimming.
            Collections.shuffle(_dataCards, getRandom());
        }

        _currentIndex = 0;
    }

    /**
     * Audio needs the build flag and an audio-compatible sequence, plus either a free sequence or
     * the ads-removal purchase; the inner condition reduces to free or purchased.
     */
    public Boolean getIsAudio() {
        return (AppSpecificConstants.isAudio &&
                (_si.getFreeForAudio() ||
                        (!_si.getFreeForAudio() && _appConfig.getAdsRemovePurchased() ))
                &&
                _si.getIsAudioCompatible());
    }

    /**
     * True exactly for a compatible, non-free sequence on an audio build without the purchase,
     * which is the case getIsAudio rejects for lack of the purchase.
     */
    public Boolean getPurchaseNeededForAudio() {
        return (AppSpecificConstants.isAudio
                && !_si.getFreeForAudio()
                && !_appConfig.getAdsRemovePurchased()
                &&
                _si.getIsAudioCompatible());
    }

    public Boolean getIsSwitchLang() { return _appConfig.getSwitchLanguages(); }

    public Boolean getAreAdsEnabled(){ return !_appConfig.getAdsRemovePurchased(); }

    public int getDefaultTextColor() {
        return  R.color.white;
    }
}
