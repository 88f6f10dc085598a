/*
 * Holds the views of one flashcard page, looked up by id in the activity, and changes their text,
 * colour and visibility for study, test and audio states. One of the three Connect methods must
 * run first to choose which page's ids are bound; until then every field is null, and only
 * setAllTextColour checks for that. Test mode moves the bottom answer into the hidden text view
 * and shows a placeholder, and setNotTestingAvailable copies it back from there.
 */
package privaro.flashcards.amharic;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LayoutFlashCardsControlsContainer {
  private static final String TAG = "LFCCC";

  private TextView _textTopPage;
  private TextView _textBotPage;
  /**
   * Holds the bottom text while it is masked in test mode.
   */
  private TextView _textHiddenPage;

  private TextView _textTestMessagePage;

  private View _viewSeperatorPage;
  private ImageView _imageTopPage;
  private ImageView _imageBotPage;

  public TextView getTextTopPage() {
    return _textTopPage;
  }

  public TextView getTextBotPage() {
    return _textBotPage;
  }

  public TextView getTextHiddenPage() {
    return _textHiddenPage;
  }

  /**
   * Binds every field to the page 1 view ids; ConnectPage2 and ConnectPage3 do the same for their
   * pages, and a later Connect call replaces all bindings.
   */
  public void ConnectPage1(AppCompatActivity activity) {
    _textTopPage = activity.findViewById(R.id.textTopPage1);
    _textBotPage = activity.findViewById(R.id.textBotPage1);
    _textHiddenPage = activity.findViewById(R.id.textHiddenPage1);
    _textTestMessagePage = activity.findViewById(R.id.textPage1TestingMessage);

    _viewSeperatorPage = activity.findViewById(R.id.fcsPage1_seperator_bar_view);
    _imageTopPage = activity.findViewById(R.id.imageViewTop1);
    _imageBotPage = activity.findViewById(R.id.imageViewBot1);
  }

  public void ConnectPage2(AppCompatActivity activity) {

    _textTopPage = activity.findViewById(R.id.textTopPage2);
    _textBotPage = activity.findViewById(R.id.textBotPage2);
    _textHiddenPage = activity.findViewById(R.id.textHiddenPage2);
    _textTestMessagePage = activity.findViewById(R.id.textPage2TestingMessage);
    _viewSeperatorPage = activity.findViewById(R.id.fcsPage2_seperator_bar_view);
    _imageTopPage = activity.findViewById(R.id.imageViewTop2);
    _imageBotPage = activity.findViewById(R.id.imageViewBot2);
  }

  public void ConnectPage3(AppCompatActivity activity) {

    _textTopPage = activity.findViewById(R.id.textTopPage3);
    _textBotPage = activity.findViewById(R.id.textBotPage3);
    _textHiddenPage = activity.findViewById(R.id.textHiddenPage3);
    _textTestMessagePage = activity.findViewById(R.id.textPage3TestingMessage);
    _viewSeperatorPage = activity.findViewById(R.id.fcsPage3_seperator_bar_view);
    _imageTopPage = activity.findViewById(R.id.imageViewTop3);
    _imageBotPage = activity.findViewById(R.id.imageViewBot3);
  }

  /**
   * colour is a colour resource id, resolved through the activity's resources; null views are
   * skipped, and the test message text keeps its own colour.
   */
  public void setAllTextColour(AppCompatActivity activity, int colour) {

    if (_textTopPage != null) {
      _textTopPage.setTextColor(activity.getResources().getColor(colour));
    }

    if (_textBotPage != null) {
      _textBotPage.setTextColor(activity.getResources().getColor(colour));
    }
  }

  /**
   * Copies the current bottom text into the hidden view before showing "  ?  ", so the answer can
   * be restored later; a second call would copy the placeholder into the hidden view.
   */
  public void setTestingUpTesting(
      AppCompatActivity activity, int botBackground, int botTextColour, String botText) {
    _textBotPage.setBackgroundColor(activity.getResources().getColor(botBackground));
    _textBotPage.setTextColor(activity.getResources().getColor(botTextColour));
    _textHiddenPage.setText(_textBotPage.getText());
    _textBotPage.setText("  ?  ");
  }

  /**
   * Hides the bottom text and the separator, leaving only the top text visible.
   */
  public void setPrimaryLanguageOnly() {
    _textBotPage.setVisibility(View.GONE);
    _viewSeperatorPage.setVisibility(View.GONE);
  }

  public void setTouchListener(View.OnTouchListener l) {
    _textBotPage.setOnTouchListener(l);
    _textTopPage.setOnTouchListener(l);
  }

  /**
   * Restores the bottom text from the hidden view, so it shows whatever setTestingUpTesting saved,
   * and then reveals the test message.
   */
  public void setNotTestingAvailable(AppCompatActivity activity) {
    _textBotPage.setText(_textHiddenPage.getText());
    _textTestMessagePage.setVisibility(View.VISIBLE);
  }

  /**
   * Replaces the test message text, then makes it visible.
   */
  public void setNotAudioAvailable(AppCompatActivity activity) {
    _textTestMessagePage.setText("audio unavailable, please buy in-app purchase to enable audio");
    _textTestMessagePage.setVisibility(View.VISIBLE);
  }

  public void enableTopAudioOnly() {
    _imageTopPage.setVisibility(View.VISIBLE);
    _imageBotPage.setVisibility(View.GONE);
  }

  public void enableBottomAudioOnly() {
    _imageTopPage.setVisibility(View.GONE);
    _imageBotPage.setVisibility(View.VISIBLE);
  }

  /**
   * true leaves only the top image visible, false only the bottom one.
   */
  public void enableAudio(Boolean setTop) {
    if (setTop) {
      enableTopAudioOnly();
    } else {
      enableBottomAudioOnly();
    }
  }

  /**
   * Hides both images.
   */
  public void clearAllAudio() {
    _imageTopPage.setVisibility(View.GONE);
    _imageBotPage.setVisibility(View.GONE);
  }
}
