/*
 * Holds the fixed catalogue of five word sets, each with an id from 1 to 5, a length label, a
 * description, a free-for-testing flag and its cards. getData builds the list in id order through
 * Sequence, which fills a new SequenceInfo and turns its flat word arguments into Tuples, the
 * Amharic as Value1 and the English as Value2.
 */
package privaro.core;

import java.util.ArrayList;

public class SequenceInfoData
{
    /**
     * Returns the card sets, each built anew on every call, since callers remove and shuffle the
     * cards they get. Only the first set is free for testing.
     */
    public ArrayList<SequenceInfo> getData()
    {
        ArrayList<SequenceInfo> x = new ArrayList<SequenceInfo>();

        // Card counts run 8, 9, 7, 6 and 6 for ids 1 to 5, so only the 9-card set is already a
        // multiple of three.
        x.add(Sequence(1, "2 letters", "Two-letter words", true,
                "ውሃ", "water", "ቤት", "house", "ዳቦ", "bread", "ቡና", "coffee",
                "ሻይ", "tea", "ልጅ", "child", "ሰው", "person", "ውሻ", "dog"));
        x.add(Sequence(2, "3 letters", "Three-letter words", false,
                "ወተት", "milk", "እናት", "mother", "አባት", "father", "እህት", "sister", "ድመት", "cat",
                "ፈረስ", "horse", "ፀሐይ", "sun", "ጨረቃ", "moon", "አበባ", "flower"));
        x.add(Sequence(3, "4 letters", "Four-letter words", false,
                "ወንድም", "brother", "መንገድ", "road", "መጽሐፍ", "book", "አፍንጫ", "nose",
                "ሰማያዊ", "blue", "ወንበር", "chair", "መስኮት", "window"));
        x.add(Sequence(4, "5 letters", "Five-letter words", false,
                "አረንጓዴ", "green", "ትምህርት", "education", "ብርቱካን", "orange", "ሽንኩርት", "onion",
                "አስተማሪ", "teacher", "ሆስፒታል", "hospital"));
        x.add(Sequence(5, "6 letters", "Six-letter words", false,
                "አውሮፕላን", "airplane", "ኮምፒውተር", "computer", "ዩኒቨርሲቲ", "university",
                "ኤሌክትሪክ", "electricity", "ሬስቶራንት", "restaurant", "ኢንተርኔት", "internet"));
        return x;
    }

    /**
     * Builds one set from its cards, given as Amharic and English pairs.
     */
    private static SequenceInfo Sequence(int id, String wordLength, String description, boolean freeForTesting, String... cards)
    {
        SequenceInfo si = new SequenceInfo();
        si.setId(id);
        si.setWordLength(wordLength);
        si.setDescription(description);
        si.setFreeForTesting(freeForTesting);
        ArrayList<Tuple> dataCards = new ArrayList<Tuple>();
        // Reads the words two at a time, so every word needs its partner; an odd count would make
        // cards[i + 1] throw ArrayIndexOutOfBoundsException on the last step.
        for (int i = 0; i < cards.length; i += 2)
            dataCards.add(new Tuple(cards[i], cards[i + 1]));
        si.setDataCards(dataCards);
        return si;
    }
}
