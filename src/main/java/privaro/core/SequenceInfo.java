/*
 * Describes one flashcard sequence: its id, description, word-length label and list of Tuple
 * cards, plus flags for free testing, free audio and audio sampling. The audio flags interlock,
 * because setting the sample flag also marks the sequence audio compatible, and getFreeToSample
 * reports the sample flag only for compatible sequences. getTestingMessage combines these flags
 * with the global audio-build flag and the caller's purchase state to pick a localized status
 * string from the activity's resources.
 */
package privaro.core;

import android.support.v7.app.AppCompatActivity;

import privaro.flashcards.amharic.R;

import java.util.List;

public class SequenceInfo {

    private  Integer _id = -1;
    private List<Tuple> _data = null;
    private String _description = "";
    private String _wordLength = "";
    private  Boolean _freeForTesting = false;
    private  Boolean _freeForAudio=  false;
    private Boolean _isAudioSampleText = false;
    private Boolean _isAudioCompatible = false;


    public Integer getId () {return _id;}
    public void setId(Integer value){ _id = value;}
    public String getDescription() {
        return _description;
    }
    public void setDescription(String value) {
        _description = value;
    }
    public String getWordLength() {
        return _wordLength;
    }
    public void setWordLength(String value) {
        _wordLength = value;
    }
    /**
     * Counts the cards through the deprecated Data() accessor, so it throws NullPointerException
     * if setDataCards was never called, since _data starts null.
     */
    public String getWordCount() { return Integer.toString(Data().size());}

    public void setDataCards(List<Tuple> datacards) {_data = datacards;}

    public Boolean getFreeForAudio() {
        return _freeForAudio;
    }
    public void setFreeForAudio(Boolean value){_freeForAudio = value;}

    public Boolean getFreeForTesting() {
        return _freeForTesting;
    }
    public void setFreeForTesting(Boolean value){_freeForTesting = value;}
    /**
     * Returns the sample flag only after setIsAudioSampleText has run, because that setter is the
     * one place where _isAudioCompatible becomes true.
     */
    public Boolean getFreeToSample() { //short audio sample
        if (_isAudioCompatible == true)
        {
            return  _isAudioSampleText;
        }
        else{
            return false;
        }
    }
    /**
     * Calling this with false still makes the sequence audio compatible; only the sample flag
     * takes the passed value.
     */
    public void setIsAudioSampleText(Boolean value){
        _isAudioCompatible = true;
        _isAudioSampleText = value;
    }
    public Boolean getIsAudioSampleText()
    {
        return _isAudioSampleText;
    }

    public Boolean getIsAudioCompatible(){return _isAudioCompatible;}

    public List<Tuple> getDataCards ()
    {
        return _data;
    }
    @Deprecated
    public List<Tuple> Data() {
        return _data;
    }

    /**
     * Starts from the purchase-prompt text and overwrites it down the branches; parent is used
     * only for its resources. In the audio build, compatibility decides first, then the free
     * sample, then free audio, then purchase. Outside the audio build, only the testing flag and
     * purchase matter.
     */
    public String getTestingMessage(AppCompatActivity parent, boolean adsPurchased)
        {
        // Picks the status text shown for this sequence, depending on whether
        // this is the audio build and what has been purchased.
        String text = parent.getResources().getString(R.string.text_purchase_in_app);
        if (AppSpecificConstants.isAudio == true) {
            if (getIsAudioCompatible() == true) {
                // Audio Capable Language
                if (getFreeToSample() == true) {
                    text = parent.getResources().getString(R.string.text_sample_audio);
                } else {
                    if (getFreeForAudio() == true) {
                        text = parent.getResources().getString(R.string.text_free_audio);
                    } else {
                        if (adsPurchased == true)
                        {
                            text = parent.getResources().getString(R.string.text_unlocked_audio);
                        }
                        else {
                            text = parent.getResources().getString(R.string.text_buy_app_to_unlock_audio);
                        }
                    }
                }
            }
            else {
                text = parent.getResources().getString(R.string.text_no_audio_for_purchase);
            }

            // Runs after the branches above, so a purchase replaces any of their texts. For
            // example, an audio-incompatible sequence with adsPurchased true yields
            // text_audio_available rather than text_no_audio_for_purchase.
            if(adsPurchased == true) {
                text = parent.getResources().getString(R.string.text_audio_available);
            }
            }
        else{
            if (getFreeForTesting() == true) {
                text = parent.getResources().getString(R.string.text_available_for_testing);
            }
            // A purchase in the non-audio build clears the message, so the caller receives an
            // empty string.
            if(adsPurchased == true) {
                text = "";
            }
        }
        return text;
    }
}
