/*
 * Wraps a raw Vector so callers add and read CampaignPlayer objects in insertion order; elementAt
 * casts back on the way out, while iterator hands back untyped elements that callers must cast.
 */
package SAT.CampaignPlayer;

import java.util.Iterator;

/**
* Container for a sequence of CampaignPlayer objects.
*
*/
public class CampaignPlayerVector
{
  protected java.util.Vector _v = new java.util.Vector();

  public void addElement( CampaignPlayer p )                   { _v.addElement( p ); }
  public CampaignPlayer elementAt( int i )                     { return (CampaignPlayer)_v.elementAt( i ); }
  public int size()                                            { return _v.size(); }
  public Iterator iterator()                                   { return _v.iterator(); }
}
