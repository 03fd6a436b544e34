/*
 * Keeps ScenarioPlay objects in insertion order in a raw Vector; elementAt casts each one back,
 * and iterator yields untyped elements in the same order.
 */
package SAT.CampaignPlayer;

import java.util.Iterator;

/**
* Container for a sequence of ScenarioPlay objects.
*
*/
public class ScenarioPlayVector
{
  protected java.util.Vector _v = new java.util.Vector();

  public void addElement( ScenarioPlay s )                     { _v.addElement( s ); }
  public ScenarioPlay elementAt( int i )                       { return (ScenarioPlay)_v.elementAt( i ); }
  public Iterator iterator()                                   { return _v.iterator(); }
}
