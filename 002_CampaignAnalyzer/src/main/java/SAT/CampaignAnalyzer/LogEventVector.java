/*
 * Wraps a raw Vector so that only LogEvent objects can be added. elementAt casts each element back
 * to LogEvent, addAll appends another vector's events in order, and iterator returns the untyped
 * underlying iterator.
 */
package SAT.CampaignAnalyzer;

import java.util.Iterator;

/**
* Container for a sequence of LogEvent objects.
*
*/
public class LogEventVector
{
  protected java.util.Vector _v = new java.util.Vector();

  public void addElement( LogEvent e )                         { _v.addElement( e ); }
  public boolean addAll( LogEventVector v )                    { return _v.addAll( v._v ); }
  public LogEvent elementAt( int i )                           { return (LogEvent)_v.elementAt( i ); }
  public int size()                                            { return _v.size(); }
  public Iterator iterator()                                   { return _v.iterator(); }
}
