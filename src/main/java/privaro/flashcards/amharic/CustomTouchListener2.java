/*
 * Reacts to presses on the flashcard text views of FlashCardsShowActivity2. On a press it stops
 * any clip that is playing. In testing mode it then reveals the hidden text for the pressed view.
 * It plays the card's sound when the pressed text matches the card's first value on the side
 * chosen by the switch-languages setting. The media player, card list, current index and layout
 * pages all belong to the activity and are read fresh on each press.
 */
package privaro.flashcards.amharic;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import privaro.core.SequenceAudioData;
import privaro.core.Tuple;

import java.io.IOException;

public class CustomTouchListener2  implements View.OnTouchListener {
    private FlashCardsShowActivity2 _activity;

    public CustomTouchListener2(FlashCardsShowActivity2 activity) {
        this._activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cast means this listener may only be attached to TextViews; any other view
                // throws ClassCastException here.
                TextView tv = (TextView) view;
                // Stopping first lets a new press cut off a clip that is still playing, even when
                // no new clip follows.
                if(_activity.getMP().isPlaying()) {
                    _activity.getMP().stop();
                }
                Log.d("ShowCards2", "CustomTouchListener ");

                // The card at the activity's current index supplies Value1, the text that decides
                // below whether audio plays.
                Tuple t = _activity.getDataCards().get(_activity.getCurrentIndex());
                Boolean playAudio = false;
                Boolean isTop = false;
                if (_activity.IsTextViewTop(tv)) isTop = true;

                // In testing mode the touched view is filled from a hidden page, so the comparison
                // further down sees the revealed text rather than the placeholder.
                if (_activity.getAppContext().getAppConfig().getTestingEnabled() ) {
                    tv.setTextColor(_activity.getResources().getColor(_activity.getAppContext().getTextForegroundCol()));
                    int id = tv.getId();
                    // The view's position in the question order picks the page: position 0 reads
                    // page 1, position 1 reads page 2, position 2 reads page 3.
                    if (_activity.getQuestionTextViewOrder()[0] == id) {
                        tv.setText(_activity.getLayoutPage(1).getTextHiddenPage().getText());
                    } else if (_activity.getQuestionTextViewOrder()[1] == id) {
                        tv.setText(_activity.getLayoutPage(2).getTextHiddenPage().getText());
                    }else if (_activity.getQuestionTextViewOrder()[2] == id) {
                        tv.setText(_activity.getLayoutPage(3).getTextHiddenPage().getText());
                    }else
                    {
                        Log.d("ShowCards2", "CustomTouchListener  Unmatched TextView:");
                    }
                    tv.setBackgroundColor(_activity.getResources().getColor(R.color.white));
                }

                    // Audio belongs to the side showing Value1: the bottom view when languages are
                    // switched, otherwise the top. For example, unswitched, pressing the top view
                    // whose text equals Value1 plays; the bottom never does.
                    if (_activity.getAppContext().getAppConfig().getSwitchLanguages() ) {
                        if (t.Value1.equals(tv.getText().toString()) && !isTop )
                            playAudio = true;
                    } else {
                        if (t.Value1.equals(tv.getText().toString()) && isTop )
                            playAudio = true;
                    }

                    if (_activity.getAppContext().getIsAudio() && playAudio) {
                        try {
                            if(_activity.getMP().isPlaying())
                            {
                                _activity.getMP().stop();
                            }
                            // reset returns the player to its idle state, which setDataSource
                            // requires when a source was set before.
                            _activity.getMP().reset();

                            // The raw resource name is looked up in SequenceAudioData by the
                            // displayed text.
                            Uri mp3 = Uri.parse("android.resource://" + _activity.getPackageName() + "/raw/" + String.valueOf(SequenceAudioData.getData().get(tv.getText())));
                            _activity.getMP().setAudioStreamType(AudioManager.STREAM_MUSIC);
                            _activity.getMP().setDataSource(_activity, mp3);
                            _activity.getMP().prepare();
                            _activity.getMP().start();
                        } catch (IllegalStateException e) {
                            Log.d("ShowCards2", "CustomTouchListener  IllegalStateException:" + e.getMessage());
                        } catch (IOException e) {
                            Log.d("ShowCards2", "CustomTouchListener  IOException:" + e.getMessage());
                        }
                    }


                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
