package SAT.CampaignManager;

import java.io.File;
import java.io.FilenameFilter;

/**
* Simple XML file name filter.
*
*/
class XMLNameFilter implements FilenameFilter
{
   /**
   * Tests if a specified file should be included in a file list.
   */
   public boolean accept( File dir, String filename )
   {
      // Upper-casing first makes the test case-insensitive: "a.Xml" passes.
      filename = filename.toUpperCase();
      return( filename.endsWith( ".XML" ) );
   }
}
