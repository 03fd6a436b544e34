package SAT.TaxonomyManager;

import SAT.Utility.XMLBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the taxonomy XML: every term is a taxonomy element with a name and child taxonomy
 * elements; the document element is the root term.
 */
public class TaxonomyBuilder extends XMLBuilder
{
   private static final String TROOT = "taxonomy";
   private static final String TNAME = "name";

   private Taxonomy _root = null;

   public TaxonomyBuilder( String xml, String dtd )
   {
      super( xml, dtd, TROOT );
      load();
   }

   /**
    * Null when the file could not be read.
    */
   public Taxonomy getTaxonomyRoot()
   {
      return _root;
   }

   protected void doBuildNodes( Node node )
   {
      _root = buildTaxonomy( node );
   }

   private Taxonomy buildTaxonomy( Node node )
   {
      Taxonomy taxonomy = null;
      NodeList list = node.getChildNodes();
      for( int i = 0; i < list.getLength(); i++ )
      {
         if( list.item( i ).getNodeName().equals( TNAME ) )
         {
            taxonomy = new Taxonomy( getValue( list.item( i ) ) );
         }
         else if( list.item( i ).getNodeName().equals( TROOT ) )
         {
            taxonomy.addChild( buildTaxonomy( list.item( i ) ) );
         }
      }
      return taxonomy;
   }

   /**
    * The taxonomy is only read here.
    */
   protected Document doCreateDocument( Document doc )
   {
      return doc;
   }
}
