package SAT.CampaignPlayer;

import java.io.File;

/**
 * One scenario of a released campaign, as the player and the analyzer see it.
 */
public class ScenarioPlay
{
   private String _name = null;
   private File _file = null;
   private String _description = null;
   /**
    * 1-based number of the scenario to play first, "" when none.
    */
   private String _prereq = "";
   private int _points = 0;

   public ScenarioPlay( String name, String sdfPath )
   {
      _name = name;
      _file = new File( sdfPath );
   }

   public String getName()                         { return _name; }
   public File getFile()                           { return _file; }
   public String getDescription()                  { return _description; }
   public void setDescription( String description ) { _description = description; }
   public String getPrereq()                       { return _prereq; }
   public void setPrereq( String prereq )          { _prereq = prereq; }
   public void setPoints( int points )             { _points = points; }
   public String toString()                        { return _name; }
}
