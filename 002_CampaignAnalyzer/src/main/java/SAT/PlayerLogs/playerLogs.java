package SAT.PlayerLogs;

import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Helpers for reading player name files.
 */
public class playerLogs
{
   /**
    * The name that starts at the current word token: its words up to the end of the line, joined
    * by one space. The end of the line is consumed.
    */
   public static String formName(StreamTokenizer input) throws IOException
   {
      StringBuffer name = new StringBuffer(input.sval);
      int tok = input.nextToken();
      while (tok != StreamTokenizer.TT_EOL && tok != StreamTokenizer.TT_EOF)
      {
         if (tok == StreamTokenizer.TT_WORD)
            name.append(' ').append(input.sval);
         tok = input.nextToken();
      }
      return name.toString();
   }
}
