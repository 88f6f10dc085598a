// Stand-in for the in-app billing helper's result: a response code, 0 for success, and a message.
package privaro.flashcards.amharic.util;

public class IabResult {
    private final int _response;
    private final String _message;

    public IabResult(int response, String message) {
        _response = response;
        _message = message;
    }

    public boolean isSuccess() {
        return _response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return _message + " (response " + _response + ")";
    }
}
