/*
 * Lazily creates one process-wide map from card text to a number that CustomTouchListener puts
 * into raw audio resource URIs.
 */
package privaro.core;

import java.util.HashMap;
import java.util.Map;

public class SequenceAudioData {

    private static Map<String, Integer> _data = null;

    public static Map<String, Integer> getData() {
        if(_data == null) _data = new HashMap<String, Integer>();
        return _data;
    }
}
