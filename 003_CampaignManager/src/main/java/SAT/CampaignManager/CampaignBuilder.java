package SAT.CampaignManager;

import SAT.Utility.XMLBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes a release's campaign.xml: root campaignrelease holding the release's campaign element,
 * the form that CampaignPlayBuilder reads.
 */
public class CampaignBuilder extends XMLBuilder
{
   private static final String TROOT = "campaignrelease";

   private CampaignRelease _release = null;

   public CampaignBuilder( String dtd )
   {
      super( dtd, TROOT );
   }

   public void save( CampaignRelease release )
   {
      _release = release;
      _filename = release.getCampaignFile().getPath();
      save();
   }

   /**
    * Releases are only written here.
    */
   protected void doBuildNodes( Node node )
   {
   }

   protected Document doCreateDocument( Document doc )
   {
      doc.getDocumentElement().appendChild( _release.addElementNode( doc ) );
      return doc;
   }
}
