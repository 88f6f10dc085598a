/*
 * In-memory copy of the single app-settings row that AppConfigDbAdapter reads and writes column by
 * column. Besides user preferences it holds three test-type label constants, one of which is the
 * default test type, and a static purchase flag that overrides the stored ads-removal value. The
 * field defaults here are what a fresh row receives when fetchSingleton has to create one.
 */
package privaro.flashcards.amharic;

public class AppConfig
{
    public static final String __Test_QuestionAnswer_CorrectSpelling = "Question/Answer";
    public static final String __Test_QuestionAnwser_IncorrectSpelling = "Question/Anwser";
    public static final String __Test_MultipleChoice3 = "Multiple Choice (3)";

    /**
     * Shared by all instances; while it is true, getAdsRemovePurchased reports true whatever was
     * loaded, and createEntry or updateEntry then store 1.
     */
    public static boolean __isPurchased = false;

    /**
     * Zero marks an entity not yet read from the table; fetchSingleton relies on it to detect an
     * empty table, since autoincrement ids start at 1.
     */
    private int _id = 0;
    public int getId() {
        return _id;
    }
    public void setId(int value) {
        _id =value;
    }

    /**
     * Starts at -1 here, whereas createAppConfig writes 0, so the two insert paths store different
     * versions.
     */
    private int _dbVersion = -1;
    public int getDbVersion() {
        return _dbVersion;
    }
    public void setDbVersion(int value) {
        _dbVersion = value;
    }

    private String _textColour = "Red";
    public  String getTextColour() {return _textColour;}
    public void setTextColour(String value) {_textColour = value;}

    private boolean _shuffleCards = false;
    public boolean getShuffleCards() {return _shuffleCards;}
    public void setShuffleCards(boolean value) {_shuffleCards = value;}

    private boolean _testingEnabled = false;
    public boolean getTestingEnabled() {return _testingEnabled;}
    public void setTestingEnabled(boolean value) {_testingEnabled = value;}

    private int _appStartCount = 0;
    public int getAppStartCount() {return _appStartCount;}
    public void setAppStartCount( int value) {_appStartCount = value;}

    private boolean _askToRate = true;
    public boolean getAskToRate() {return _askToRate;}
    public void setAskToRate(boolean value) {_askToRate = value;}

    private boolean _switchLanguages = false;
    public boolean getSwitchLanguages() {return _switchLanguages;}
    public void setSwitchLanguages(boolean value) {_switchLanguages = value;}

    private String _testType = __Test_QuestionAnswer_CorrectSpelling; // testing test method
    public String getTestType() {return _testType;}
    public void setTestType(String value) {_testType = value;}

    private int _lastFCMessageId = 0;
    public int getLastFCMessageId() {return _lastFCMessageId;}
    public void setLastFCMessageId(int value) { _lastFCMessageId = value;}

    private boolean _adsRemovePurchased = false;
    /**
     * Example: with __isPurchased true and a stored 0, this still returns true.
     */
    public boolean getAdsRemovePurchased(){ return (  (__isPurchased)? true: _adsRemovePurchased); }

    public void setAdsRemovePurchased(boolean value) {_adsRemovePurchased = value;}

    private  boolean _showPrimaryLanguageOnly = false;
    public boolean getShowPrimaryLanguageOnly(){return  _showPrimaryLanguageOnly;}
    public void setShowPrimaryLanguageOnly(boolean value){_showPrimaryLanguageOnly = value;}

    /**
     * Builds a space-separated name:value dump for logging; it shows the stored
     * _adsRemovePurchased field, not the overridden getter value.
     */
    public String toStringEx()
    {
        String result = "";

        result += " _id:" + _id;
        result += " _dbVersion:" + _dbVersion;

        result += " _textColour:" + _textColour;
        result += " _shuffleCards:" + _shuffleCards;
        result += " _testingEnabled:" + _testingEnabled;

        result += " _appStartCount:" + _appStartCount;
        result += " _askToRate:" + _askToRate;
        result += " _switchLanguages:" + _switchLanguages;

        result += " _testType:" + _testType;
        result += " _lastFCMessageId:" + _lastFCMessageId;
        result += " _adsRemovePurchased:" + _adsRemovePurchased;

        result += " _showPrimaryLanguageOnly:" + _showPrimaryLanguageOnly;

        return result;
    }

}
