/*
 * Drives one page of a three-option multiple-choice quiz. A Connect method binds the page's
 * prompt, three answer views, their three mark views, a hidden view holding the correct answer and
 * a notice view, then records the answer and mark view ids in slot order A, B, C. setUpPage fills
 * the prompt, places the correct answer and two distractors into the slots and copies the correct
 * answer into the hidden view. When the touch listener set by wireUpTextViews reports a hit,
 * testHit compares the touched text with the hidden text and writes a tick or cross beside that
 * slot. A Connect method must run first, because most other methods use the bound views and id
 * arrays without null checks.
 */
package privaro.flashcards.amharic;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import privaro.core.Tuple;

import java.util.ArrayList;
import java.util.List;

public class LayoutMultitestControlsContainer {
        private static final String TAG = "LMCC";
        private TextView _textTop = null;
        private TextView _textBotA = null;
        private TextView _textBotASym = null;
        private TextView _textBotB = null;
        private TextView _textBotBSym = null;
        private TextView _textBotC = null;
        private TextView _textBotCSym = null;
        /**
         * Holds the correct answer for the current card, or empty text when testing is
         * unavailable; testHit judges a touched option by comparing against it, so its text acts
         * as the answer key.
         */
        private TextView _textHidden = null;
        private TextView _testingUnavailable = null;

        /**
         * Symbols that testHit writes into a slot's mark view; they are public, so a caller can
         * replace them before a hit is judged.
         */
        public String _tick =  "✓";
        public String _cross = "✗";

        /**
         * Ids of the answer views A, B, C in slot order, filled by getIds; testHit maps a touched
         * view to its slot through this array.
         */
        private int[] _questionTextViewOrder = null;
        private int[] _symbolTextViewOrder = null;

        public LayoutMultitestControlsContainer() {
        }

        /**
         * Binds every view from page 1's layout ids, then records the slot ids. findViewById gives
         * null for an id missing from the current layout, and a null answer or mark view makes
         * getIds throw.
         */
        public void ConnectPage1(AppCompatActivity activity) {
        _textTop = activity.findViewById(R.id.textTopPage1mta);
        _textBotA = activity.findViewById(R.id.textBotPage1mta);
        _textBotASym = activity.findViewById(R.id.textBotPage1mta_);
        _textBotB = activity.findViewById(R.id.textBotPage1mtb);
        _textBotBSym = activity.findViewById(R.id.textBotPage1mtb_);
        _textBotC = activity.findViewById(R.id.textBotPage1mtc);
        _textBotCSym = activity.findViewById(R.id.textBotPage1mtc_);
        _textHidden = activity.findViewById(R.id.textHiddenPage1mt);
        _testingUnavailable = activity.findViewById(R.id.textBotPage1TestingMessage);
            getIds();
        }

        /**
         * Same binding as ConnectPage1 for page 2's ids; each Connect call replaces all bound
         * views, so the container follows only the last page connected.
         */
        public void ConnectPage2(AppCompatActivity activity) {
            _textTop = activity.findViewById(R.id.textTopPage2mta);
            _textBotA = activity.findViewById(R.id.textBotPage2mta);
            _textBotASym = activity.findViewById(R.id.textBotPage2mta_);
            _textBotB = activity.findViewById(R.id.textBotPage2mtb);
            _textBotBSym = activity.findViewById(R.id.textBotPage2mtb_);
            _textBotC = activity.findViewById(R.id.textBotPage2mtc);
            _textBotCSym = activity.findViewById(R.id.textBotPage2mtc_);
            _textHidden = activity.findViewById(R.id.textHiddenPage2mt);
            _testingUnavailable = activity.findViewById(R.id.textBotPage2TestingMessage);
            getIds();
        }

        public void ConnectPage3(AppCompatActivity activity) {
            _textTop = activity.findViewById(R.id.textTopPage3mta);
            _textBotA = activity.findViewById(R.id.textBotPage3mta);
            _textBotASym = activity.findViewById(R.id.textBotPage3mta_);
            _textBotB = activity.findViewById(R.id.textBotPage3mtb);
            _textBotBSym = activity.findViewById(R.id.textBotPage3mtb_);
            _textBotC = activity.findViewById(R.id.textBotPage3mtc);
            _textBotCSym = activity.findViewById(R.id.textBotPage3mtc_);
            _textHidden = activity.findViewById(R.id.textHiddenPage3mt);
            _testingUnavailable = activity.findViewById(R.id.textBotPage3TestingMessage);
            getIds();
        }

        /**
         * Resolves the colour resource on each call and applies it to each bound view that is not
         * null; the notice view is not included.
         */
        public void setAllTextColour(AppCompatActivity activity, int colourId) {
            if (_textTop != null)
                _textTop.setTextColor(activity.getResources().getColor(colourId));

            if (_textBotA != null)
                _textBotA.setTextColor(activity.getResources().getColor(colourId));

            if (_textBotASym != null)
                _textBotASym.setTextColor(activity.getResources().getColor(colourId));

            if (_textBotB != null)
                _textBotB.setTextColor(activity.getResources().getColor(colourId));

            if (_textBotBSym != null)
                _textBotBSym.setTextColor(activity.getResources().getColor(colourId));

            if (_textBotC != null)
                _textBotC.setTextColor(activity.getResources().getColor(colourId));

            if (_textBotCSym != null)
                _textBotCSym.setTextColor(activity.getResources().getColor(colourId));

            if (_textHidden != null)
                _textHidden.setTextColor(activity.getResources().getColor(colourId));
        }

        public void textSelected(TextView tv) {

        }

        /**
         * Must run after the answer and mark views are bound; slot order here (A, B, C at indices
         * 0, 1, 2) is the order in which testHit checks ids.
         */
        private void getIds() {
            _questionTextViewOrder = new int[3];
            _symbolTextViewOrder = new int[3];

            _questionTextViewOrder[0] = _textBotA.getId();
            _questionTextViewOrder[1] = _textBotB.getId();
            _questionTextViewOrder[2] = _textBotC.getId();

            _symbolTextViewOrder[0] = _textBotASym.getId();
            _symbolTextViewOrder[1] = _textBotBSym.getId();
            _symbolTextViewOrder[2] = _textBotCSym.getId();
        }

        /**
         * Only the three answer views get the listener, so touches on the prompt or mark views
         * never reach testHit through it.
         */
        public void wireUpTextViews(View.OnTouchListener listener) {
            _textBotA.setOnTouchListener(listener);
            _textBotB.setOnTouchListener(listener);
            _textBotC.setOnTouchListener(listener);
        }

        /**
         * Casts the hit view to TextView, so it must be one of the answer views. Example: the
         * hidden view holds the correct word and the user touches slot B showing that word; the id
         * matches index 1, the texts are equal, and B's mark view gets the tick.
         */
        public void testHit(AppCompatActivity ctx, View tvHit) {
            TextView tv = (TextView)tvHit;
            int id = tv.getId();

            Log.w(TAG, " Hit "+tv.getText());

            if (_questionTextViewOrder[0] == id) {
                if ( tv.getText().equals(_textHidden.getText()) ) {
                    // correct option chosen
                    _textBotASym.setText(_tick);
                } else {
                    // incorrect option chosen
                    _textBotASym.setText(_cross);
                }
            } else if (_questionTextViewOrder[1] == id) {
                if ( tv.getText().equals(_textHidden.getText()) ) {
                    // correct option chosen
                    _textBotBSym.setText(_tick);
                } else {
                    // incorrect option chosen
                    _textBotBSym.setText(_cross);
                }
            } else {
                // Any id that matches neither slot A nor slot B is treated as slot C.
                if ( tv.getText().equals(_textHidden.getText()) ) {
                    // correct option chosen
                    _textBotCSym.setText(_tick);
                } else {
                    // incorrect option chosen
                    _textBotCSym.setText(_cross);
                }
            }
        }

        /**
         * Puts the same symbol in all three mark views, which clears earlier tick or cross results
         * before the next card.
         */
        public void resetSymbols(String visSymbol) {
            _textBotASym.setText(visSymbol);
            _textBotBSym.setText(visSymbol);
            _textBotCSym.setText(visSymbol);
        }

        /**
         * idx selects the card. The two incorrect maps give, for that card index, the index of
         * another card used as each distractor, and the correct map gives the slot for the right
         * answer.
         */
        public void setUpPage(int page,
                              int idx,
                              List<Tuple> dataCards,
                              ArrayList<Integer> dataCardsCorrectMap,
                              ArrayList<Integer> dataCardsInCorrectMap1,
                              ArrayList<Integer> dataCardsInCorrectMap2,
                              Boolean switchLang,
                              Boolean testingAvailible) {

            if (!testingAvailible) {
                _testingUnavailable.setVisibility(View.VISIBLE);
            }

            String topText;
            String botText;
            String botTextB;
            String botTextC;
            // Without switchLang the prompt is Value1 and every option is Value2; with it the
            // roles swap, so options always come from the side opposite the prompt.
            if (!switchLang) {
                topText = dataCards.get(idx).Value1;
                botText = dataCards.get(idx).Value2;
                botTextB = dataCards.get(dataCardsInCorrectMap1.get(idx)).Value2;
                botTextC = dataCards.get(dataCardsInCorrectMap2.get(idx)).Value2;
            } else {
                topText = dataCards.get(idx).Value2;
                botText = dataCards.get(idx).Value1;
                botTextB = dataCards.get(dataCardsInCorrectMap1.get(idx)).Value1;
                botTextC = dataCards.get(dataCardsInCorrectMap2.get(idx)).Value1;
            }

            // With testing unavailable the answer key is emptied and both distractors are replaced
            // by the correct text, so all three slots show the same answer.
            if (testingAvailible) {
                _textHidden.setText(botText);
            } else {
                _textHidden.setText("");
                botTextB = botText;
                botTextC = botText;
            }

            PlaceTextBasedOnIndex(botText, botTextB, botTextC, dataCardsCorrectMap.get(idx));

            // Only the prompt view is null-checked here; the slot views are used directly.
            if (_textTop != null)
                _textTop.setText(topText);
        }

        /**
         * Example: idx 2 puts option in B, option2 in A and option3 in C; idx 1 keeps the given
         * order, and any other value, including 0 or 3, puts the correct option in C. A null idx
         * throws when it is unboxed for the comparison.
         */
        public void PlaceTextBasedOnIndex(String option, String option2, String option3, Integer idx) {
            if (idx == 1) {
                _textBotA.setText(option);
                _textBotB.setText(option2);
                _textBotC.setText(option3);
            } else if (idx == 2) {
                _textBotB.setText(option);
                _textBotA.setText(option2);
                _textBotC.setText(option3);
            } else {
                _textBotC.setText(option);
                _textBotA.setText(option2);
                _textBotB.setText(option3);
            }
        }
}
