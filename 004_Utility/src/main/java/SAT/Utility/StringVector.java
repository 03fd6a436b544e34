/*
 * Wraps a raw java.util.Vector so callers add, test, remove and iterate String elements; the
 * iterator hands elements back untyped.
 */
package SAT.Utility;

import java.util.Iterator;

/**
* Container for a sequence of String objects.
*
*/
public class StringVector
{
  /**
   * Protected, so subclasses can reach the backing vector and store elements that skip these
   * String-only methods.
   */
  protected java.util.Vector _v = new java.util.Vector();

  public void addElement( String s )                           { _v.addElement( s ); }
  public boolean contains( String s )                          { return _v.contains( s ); }
  public boolean removeElement( String s )                     { return _v.removeElement( s ); }
  public Iterator iterator()                                   { return _v.iterator(); }
}
