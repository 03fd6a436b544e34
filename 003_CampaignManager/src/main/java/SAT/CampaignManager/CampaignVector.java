/*
 * Holds Campaign objects in insertion order in a raw Vector with typed add, remove and size
 * methods; iterator returns untyped elements, so callers cast them to Campaign.
 */
package SAT.CampaignManager;

import java.util.Iterator;

/**
* Container for a sequence of Campaign objects.
*
*/
public class CampaignVector
{
  /**
   * Unparameterized; remove casts what it returns back to Campaign.
   */
  protected java.util.Vector _v = new java.util.Vector();

  public void add( int i, Campaign c )                         { _v.add( i, c ); }
  public void addElement( Campaign c )                         { _v.addElement( c ); }
  public Campaign remove( int i )                              { return (Campaign)_v.remove( i ); }
  public boolean removeElement( Campaign c )                   { return _v.removeElement( c ); }
  public int size()                                            { return _v.size(); }
  public Iterator iterator()                                   { return _v.iterator(); }
}
