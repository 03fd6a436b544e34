/*
 * Holds Taxonomy terms in a raw Vector; CampaignGUI2 treats an empty one as no filter and
 * otherwise matches tags against each term's name.
 */
package SAT.TaxonomyManager;

import java.util.Iterator;

/**
* Container for a sequence of Taxonomy objects.
*
*/
public class TaxonomyVector
{
  protected java.util.Vector _v = new java.util.Vector();

  public void addElement( Taxonomy t )                         { _v.addElement( t ); }
  public boolean isEmpty()                                     { return _v.isEmpty(); }
  public Iterator iterator()                                   { return _v.iterator(); }
}
