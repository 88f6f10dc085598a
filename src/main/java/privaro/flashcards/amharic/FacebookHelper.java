/*
 * Holds a fixed page address, its parsed Uri and a view intent for opening it.
 */
package privaro.flashcards.amharic;

import android.content.Intent;
import android.net.Uri;

public class FacebookHelper
{
    String _facebookUrl = "https://www.facebook.com/examplepage/";
    Intent _facebookUrlIntent = new Intent(Intent.ACTION_VIEW);
    Uri _facebookUri = Uri.parse(_facebookUrl);
}
