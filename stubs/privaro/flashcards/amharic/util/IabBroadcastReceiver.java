// Stand-in for the in-app billing helper's receiver: it hands each broadcast it receives to its
// listener.
package privaro.flashcards.amharic.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener _listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        _listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null listener throws, unlike the real one.
        _listener.receivedBroadcast();
    }
}
