package SAT.CampaignManager;

import SAT.CampaignPlayer.ScenarioDefinitionFile;
import SAT.Utility.SDFilenameFilter;

import java.io.File;
import java.util.Iterator;

/**
* Builds up the scenario library by scanning directories for SDF files.
*
*/
public class ScenarioCatalogBuilder
{
   private ScenarioVector _scenarios = new ScenarioVector();

   public ScenarioCatalogBuilder()
   {
   }

   /**
   * Returns a reference to the scenarios.
   * @return The scenario vector.
   */
   public ScenarioVector getScenarios()
   {
      return( _scenarios );
   }

   /**
   * Performs the load.
   * @param directory The starting directory.
   */
   public void load( String directory )
   {
      // Repeated calls add to the same vector with no duplicate check.
      File workdir = new File( directory );
      // Only interested in directories
      if( !workdir.isDirectory() )
      {
         return;
      }
      // Get list of SDF files
      SDFilenameFilter filter = new SDFilenameFilter();
      String[] files = workdir.list( filter );
      if( files.length > 0 )
      {
         // Build up the scenario vector
         for( int i = 0; i < files.length; i++ )
         {
            // Joined with "/": "lib" and "a.sdf" give "lib/a.sdf".
            String filename = directory + "/" + files[i];
            File tmpfile = new File( filename );
            // A subdirectory is descended into only if the filter accepted its name.
            if( tmpfile.isDirectory() )
            {
               load( filename );
            }
            else
            {
               ScenarioDefinitionFile sdf = new ScenarioDefinitionFile( filename );
               // This title becomes the scenario name that lookups by name match on.
               String name = sdf.getValue( "Organization", "Title" );
               String descr = sdf.getValue( "Briefing" );
               String workspace = sdf.getValue( "WorkSpaceFile" );
               Scenario scenario = new Scenario( name, filename );
               scenario.setDescription( descr );
               scenario.setWorkspace( workspace );
               for( Iterator tags = sdf.tagsIterator(); tags.hasNext(); )
               {
                  String tag = (String)tags.next();
                  scenario.addTag( tag );
               }
               _scenarios.addElement( scenario );
            }
         }
      }
   }
}
