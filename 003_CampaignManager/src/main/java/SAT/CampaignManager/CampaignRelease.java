package SAT.CampaignManager;

import java.io.File;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* Definition of a campaign release package.
*
*/
public class CampaignRelease implements Comparable
{
   private static final String TCAMPAIGN = "campaign";
   private static final String TNAME = "name";
   private static final String TDESCRIPTION = "description";
   private static final String TFOLDER = "folder";
   private static final String TSCENARIO = "scenario";
   private static final String TSDF = "sdf";
   private static final String TPREREQ = "prereq";
   private static final String TPOINTS = "points";

   protected String _name = null;
   protected String _description = null;
   protected File _campaignfile = null;
   protected File _folder = null;

   protected ScenarioVector _scenarios = new ScenarioVector();

   /**
   * Constructor for a new campaign release package.
   * @param name The name of the campaign.
   * @param description A description of the campaign.
   * @param folder The folder that will hold the campaign package.
   */
   public CampaignRelease( String name, String description, File folder )
   {
      _name = name;
      _description = description;
      _folder = folder;
      // Built with a "/" separator: folder "rel" gives "rel/campaign.xml".
      _campaignfile = new File( folder.getPath() + "/campaign.xml" );
   }

   public String toString()
   {
      return _name;
   }

   public String getName()
   {
      return _name;
   }

   public String getDescription()
   {
      return _description;
   }

   public String getSourcePath( Scenario scenario )
   {
      return scenario.getFilename();
   }

   /**
    * Release files are numbered by their 1-based position in the package. The third scenario, with
    * file "a.sdf", becomes "3_a.sdf" in the folder.
    */
   public String getReleasePath( Scenario scenario )
   {
      // indexOf matches by Object.equals, which Scenario does not override, so only the same
      // instance is found. A scenario not in the package gets index 0.
      int index = _scenarios.indexOf( scenario ) + 1;
      return _folder.getPath() + "/"  + index + "_" + scenario.getFile().getName();
   }

   public String getReleaseFilename( Scenario scenario )
   {
      int index = _scenarios.indexOf( scenario ) + 1;
      return index + "_" + scenario.getFile().getName();
   }

   public File getCampaignFile()
   {
      return _campaignfile;
   }
      
   /**
   * Required by the Comparable interface.
   */
   public int compareTo( Object other )
   {
      // Orders by raw name. The other object must be a CampaignRelease, and _name must be
      // non-null.
      return _name.compareTo( ((CampaignRelease)other).getName() );
   }

   /**
   * Add a scenario to the release package.
   * @param scenario The target scenario.
   */
   public void addScenario( Scenario scenario )
   {
      // Duplicates are accepted. Addition order sets the numbers in the release file names.
      _scenarios.addElement( scenario );
   }

   /**
   * Returns an iterator over the scenario set.
   * @return The iterator.
   */
   public Iterator scenarioIterator()
   {
      return( _scenarios.iterator() );
   }

   /**
   * Adds the campaign release elements to the specified XML document.
   * @param doc The target XML document.
   */

   public Element addElementNode( Document doc )
   {
      // The element is built but not attached to doc, so the caller must append it.
      org.w3c.dom.Element campaignE = doc.createElement( TCAMPAIGN );

      org.w3c.dom.Element nameE = doc.createElement( TNAME );
      nameE.appendChild( doc.createTextNode( _name ) );
      campaignE.appendChild( nameE );

      org.w3c.dom.Element descriptionE = doc.createElement( TDESCRIPTION );
      descriptionE.appendChild( doc.createTextNode( getDescription() ) );
      campaignE.appendChild( descriptionE );

      for( Iterator scenarios = _scenarios.iterator(); scenarios.hasNext(); )
      {
         Scenario scenario = (Scenario)scenarios.next();

         // scenario element
         org.w3c.dom.Element scenarioE = doc.createElement( TSCENARIO );
         // name element
         org.w3c.dom.Element scenarioNameE = doc.createElement( TNAME );
         scenarioNameE.appendChild( doc.createTextNode( scenario.getName() ) );
         scenarioE.appendChild( scenarioNameE );

         // prereq element
         if( scenario.getPrereq() != null )
         {
            // Scenario starts prereq as "", so this element is written, possibly empty, unless
            // setPrereq(null) was called.
            org.w3c.dom.Element prereqE = doc.createElement( TPREREQ );
            prereqE.appendChild( doc.createTextNode( scenario.getPrereq() ) );
            scenarioE.appendChild( prereqE );
         }

         // points element
         if( scenario.getPoints() != 0 )
         {
            // Zero points writes no element, so a reader cannot tell 0 from absent. Negative
            // values are written.
            org.w3c.dom.Element pointsE = doc.createElement( TPOINTS );
            pointsE.appendChild( doc.createTextNode( Integer.toString( scenario.getPoints() ) ) );
            scenarioE.appendChild( pointsE );
         }

         // SDF element
         org.w3c.dom.Element sdfE = doc.createElement( TSDF );
         // Uses the numbered release name, not the source path, so it matches the file placed by
         // getReleasePath.
         sdfE.appendChild( doc.createTextNode( getReleaseFilename( scenario ) ) );
         scenarioE.appendChild( sdfE );

         campaignE.appendChild( scenarioE );
      }
      return campaignE;
   }
}
