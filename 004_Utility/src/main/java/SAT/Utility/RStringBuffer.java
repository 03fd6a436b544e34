package SAT.Utility;

/**
 * A string buffer whose replace swaps every occurrence of a target string.
 */
public class RStringBuffer
{
    private StringBuffer _buffer;

    public RStringBuffer(String s)
    {
        _buffer = new StringBuffer(s);
    }

    /**
     * Replaces every occurrence of target, left to right; the replacement text is not searched
     * again.
     */
    public void replace(String target, String replacement)
    {
        int i = _buffer.indexOf(target);
        while (i >= 0)
        {
            _buffer.replace(i, i + target.length(), replacement);
            i = _buffer.indexOf(target, i + replacement.length());
        }
    }

    public String toString()
    {
        return _buffer.toString();
    }
}
