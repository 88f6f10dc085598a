/*
 * Immutable-by-convention pair of strings forming one flashcard: Value1 is compared with touched
 * text, Value2 its counterpart.
 */
package privaro.core;

public class Tuple  {

    public String Value1 = "";
    public String Value2 = "";

    public Tuple(String value1, String value2)
    {
        Value1 = value1;
        Value2 = value2;
    }


}
