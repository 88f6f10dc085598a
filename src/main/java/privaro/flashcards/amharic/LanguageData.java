package privaro.flashcards.amharic;

import privaro.core.SequenceInfo;

import java.util.ArrayList;

public class LanguageData
{
    /**
     * Returns six default-constructed entries. It is package-private.
     */
    ArrayList<SequenceInfo> Data()
    {
        ArrayList<SequenceInfo> x = new ArrayList<SequenceInfo>();

        x.add(new SequenceInfo());
        x.add(new SequenceInfo());
        x.add(new SequenceInfo());
        x.add(new SequenceInfo());
        x.add(new SequenceInfo());
        x.add(new SequenceInfo());
        return x;
    }
}
