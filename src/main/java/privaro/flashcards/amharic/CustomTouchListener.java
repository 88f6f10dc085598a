/*
 * Handles presses on the flashcard text views of FlashCardsShowActivity. On a press it stops any
 * playing audio and, when testing is enabled, reveals the hidden answer text. It then decides
 * whether the touched text is the current card's primary word in the expected position, the top
 * view normally or the other view when languages are switched. In the audio build it plays that
 * word's raw clip through the activity's media player. The method returns false on every path, so
 * the event is never consumed.
 */
package privaro.flashcards.amharic;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import privaro.core.AppSpecificConstants;
import privaro.core.SequenceAudioData;
import privaro.core.Tuple;

import java.io.IOException;

public class CustomTouchListener implements View.OnTouchListener {

    private FlashCardsShowActivity _activity = null;

    public CustomTouchListener(FlashCardsShowActivity activity)
    {
        this._activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cast assumes the listener is attached only to TextViews; any other view
                // throws ClassCastException.
                TextView tv = (TextView) v;
                if (_activity.getMP().isPlaying()) {
                    _activity.getMP().stop();
                }

                Log.d("ShowCards", "CustomTouchListener ");

                // The card at the activity's current index supplies the primary-language word
                // compared below.
                Tuple t = _activity.getDataCards().get(_activity.getCurrentIndex());

                Boolean isQuestionView = false;
                if (_activity.IsTextViewTop(tv))
                {
                    isQuestionView=true;
                }
                Boolean wantToPlayAudio = false;
                boolean testingEnabled = _activity.getAppConfig().getTestingEnabled();
                // The touched view's position in the question order (0, 1 or 2) picks hidden page
                // 1, 2 or 3, whose text replaces the shown text and background.
                if (testingEnabled) {
                    // Reveal the answer text held on the matching hidden page
                    tv.setTextColor(_activity.getResources().getColor(_activity._textForegroundCol));
                    int id = tv.getId();
                    if (_activity.getQuestionTextViewOrder()[0] == id)
                        {
                        tv.setText(_activity.getLayoutPage(1).getTextHiddenPage().getText());
                        }
                    else
                    if (_activity.getQuestionTextViewOrder()[1] == id)
                        {
                        tv.setText(_activity.getLayoutPage(2).getTextHiddenPage().getText());
                        }
                    else
                    if (_activity.getQuestionTextViewOrder()[2] == id)
                        {
                        tv.setText(_activity.getLayoutPage(3).getTextHiddenPage().getText());
                        }
                    else {
                        Log.d("ShowCards", "CustomTouchListener  Unmatched TextView:");
                    }
                    tv.setBackgroundColor(_activity.getResources().getColor(R.color.white));
                }

                    // languages switched
                    if(_activity.getAppConfig().getSwitchLanguages()== true) {
                        if (t.Value1.equals(tv.getText().toString()) && isQuestionView == false) {
                            wantToPlayAudio = true;
                        }
                    }
                    else {
                        // no switch
                        if (t.Value1.equals(tv.getText().toString()) && isQuestionView == true) {
                            wantToPlayAudio = true;
                        }
                    }

                // Play the clip for the primary-language word when this is the audio build
                if(AppSpecificConstants.isAudio == true && wantToPlayAudio == true)
                {
                    try {
                        if(_activity.getMP().isPlaying())
                        {
                            _activity.getMP().stop();
                        }
                        // reset returns the player to its idle state, where setDataSource is
                        // allowed after an earlier clip.
                        _activity.getMP().reset();

                        String path = "android.resource://" + _activity.getPackageName() + "/raw/" + String.valueOf(SequenceAudioData.getData().get(tv.getText()));
                        Uri uri = Uri.parse(path);
                        _activity.getMP().setAudioStreamType(AudioManager.STREAM_MUSIC);
                        _activity.getMP().setDataSource(_activity, uri);
                        _activity.getMP().prepare();
                        _activity.getMP().start();

                    }catch(IllegalStateException e)
                    {
                        Log.d("ShowCards", "CustomTouchListener  IllegalStateException:" + e.getMessage());
                    }catch (IOException e)
                    {
                        Log.d("ShowCards", "CustomTouchListener  IOException:" + e.getMessage());
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning false lets the view's other touch handling run as well.
        return false;
    }
}
