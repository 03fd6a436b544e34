package SAT.TaxonomyManager;

import java.util.Iterator;

/**
 * A named term of the taxonomy and its child terms.
 */
public class Taxonomy
{
   private String _name = null;
   private TaxonomyVector _children = new TaxonomyVector();

   public Taxonomy( String name )
   {
      _name = name;
   }

   public void addChild( Taxonomy child )
   {
      _children.addElement( child );
   }

   public Iterator iterator()
   {
      return _children.iterator();
   }

   public String toString()
   {
      return _name;
   }
}
