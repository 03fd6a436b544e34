/*
 * Holds one scenario's catalog data: a display name, the scenario definition file it came from,
 * optional description and workspace strings, a prerequisite, a point value and a set of tags.
 * Instances sort by name through compareTo, and equals compares them by name, prerequisite and
 * points.
 */
package SAT.CampaignManager;

import SAT.Utility.StringVector;

import java.io.File;
import java.util.Iterator;

/**
* Definition for a scenario.
*
*/
public class Scenario implements Comparable
{
   private String _name = null;
   private String _description = null;
   private String _workspace = null;
   private File _file = null;
   /**
    * Starts empty rather than null, and equals trims it with no null check.
    */
   private String _prereq = "";
   private int _points = 0;
   private StringVector _tags = new StringVector();

   /**
   * Constructor for a new scenario.
   * @param name The name of the scenario;
   * @param filename The filename of the scenario file.
   */
   public Scenario( String name, String filename )
   {
      _name = name;
      _file = new File( filename );
   }

   public String getName()
   {
      return _name;
   }
   public String getFilename()
   {
      return _file.getPath();
   }
   public File getFile()
   {
      return _file;
   }
   public String getDescription()
   {
      return _description;
   }
   public String getWorkspace()
   {
      return _workspace;
   }

   public void setDescription( String description )
   {
      _description = description;
   }
   public void setWorkspace( String workspace )
   {
      _workspace = workspace;
   }

   public String toString()
   {
      return _name;
   }

   public void setPrereq( String prereq )
   {
      _prereq = prereq;
   }
   public String getPrereq()
   {
      return _prereq;
   }

   public void setPoints( int points )
   {
      _points = points;
   }
   public int getPoints()
   {
      return _points;
   }

   /**
    * This overloads Object.equals rather than overriding it, so Vector lookups such as
    * ScenarioVector.indexOf and contains, which call equals(Object), still match only the same
    * instance. Here names and prereqs are trimmed first, so " Intro " with prereq "" equals
    * "Intro" with prereq " " when the points match.
    */
   public boolean equals( Scenario scenario )
   {
      boolean result = true;

      if( !_name.trim().equals( scenario.getName().trim() ) || 
          !_prereq.trim().equals( scenario.getPrereq().trim() ) || 
          _points != scenario.getPoints() )
      {
         result = false;
      }
      return result;
   }

   /**
   * Required by the Comparable interface.
   */
   public int compareTo( Object other )
   {
      return _name.compareTo( ((Scenario)other).getName() );
   }

   public boolean hasTag( String tag )
   {
      return _tags.contains( tag );
   }
   public void addTag( String tag )
   {
      _tags.addElement( tag );
   }
   public void removeTag( String tag )
   {
      _tags.removeElement( tag );
   }
   public Iterator tagsIterator()
   {
      return _tags.iterator();
   }
   /**
    * Case-sensitive suffix test: "a.sdf" passes, "a.SDF" does not.
    */
   public static boolean isValid( File file )
   {
      return file.getName().endsWith( ".sdf" );
   }
}
