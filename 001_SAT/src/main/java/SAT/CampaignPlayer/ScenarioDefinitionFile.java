package SAT.CampaignPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads a scenario definition file: one "Key = value" a line, split at the first '='. A line
 * "[Name]" opens a section; keys before the first section are top-level. Blank lines and lines
 * starting with "//" are skipped. "Tag" may repeat at top level.
 */
public class ScenarioDefinitionFile
{
   private static final String TTAG = "Tag";

   /**
    * Section name to its key/value map; top-level keys are under "".
    */
   private HashMap _sections = new HashMap();
   private Vector _tags = new Vector();

   /**
    * A file that cannot be read is reported on standard error and gives no values.
    */
   public ScenarioDefinitionFile( String filename )
   {
      String section = "";
      try
      {
         BufferedReader in = new BufferedReader( new FileReader( filename ) );
         String line;
         while( (line = in.readLine()) != null )
         {
            line = line.trim();
            int eq = line.indexOf( '=' );
            if( line.length() == 0 || line.startsWith( "//" ) )
            {
               continue;
            }
            else if( line.startsWith( "[" ) && line.endsWith( "]" ) )
            {
               section = line.substring( 1, line.length() - 1 ).trim();
            }
            else if( eq > 0 )
            {
               String key = line.substring( 0, eq ).trim();
               String value = line.substring( eq + 1 ).trim();
               if( section.length() == 0 && key.equals( TTAG ) )
               {
                  _tags.add( value );
               }
               HashMap keys = (HashMap)_sections.get( section );
               if( keys == null )
               {
                  keys = new HashMap();
                  _sections.put( section, keys );
               }
               keys.put( key, value );
            }
         }
         in.close();
      }
      catch( IOException e )
      {
         System.err.println( "Cannot read " + filename + ": " + e );
      }
   }

   /**
    * A top-level key, "" when missing.
    */
   public String getValue( String key )
   {
      return getValue( "", key );
   }

   /**
    * A key of a section, "" when missing.
    */
   public String getValue( String section, String key )
   {
      HashMap keys = (HashMap)_sections.get( section );
      String value = (keys == null) ? null : (String)keys.get( key );
      return (value == null) ? "" : value;
   }

   /**
    * The top-level Tag values in file order.
    */
   public Iterator tagsIterator()
   {
      return _tags.iterator();
   }
}
