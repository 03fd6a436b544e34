/*
 * Typed wrapper around a raw java.util.Vector of Scenario objects. Most methods forward directly
 * to the inner vector and cast their results back to Scenario. hasName and getNamed add name
 * lookups by linear search, and sort orders the elements through Scenario.compareTo.
 */
package SAT.CampaignManager;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
* Container for a sequence of Scenario objects.
*
*/
public class ScenarioVector
{
  /**
   * Holds only Scenario objects as long as callers use the typed methods, and the casts in
   * elementAt, get and similar methods depend on that.
   */
  protected java.util.Vector _v = new java.util.Vector();

  public void add( int i, Scenario s )                         { _v.add( i, s ); }
  public boolean add( Scenario s )                             { return _v.add( s ); }
  public void addElement( Scenario s )                         { _v.addElement( s ); }
  public int capacity()                                        { return _v.capacity(); }
  public void clear()                                          { _v.clear(); }
  /**
   * Vector.contains and indexOf call equals(Object), which Scenario does not override, so these
   * match only the same instance, not an equal-looking copy.
   */
  public boolean contains( Scenario s )                        { return _v.contains( s ); }
  public boolean hasName( String name )
  {
     boolean hasone = false;
     // The name match is exact, case-sensitive and untrimmed, and the loop stops at the first hit.
     // An empty vector gives false.
     for( Iterator scenarios = _v.iterator(); scenarios.hasNext() && !hasone; )
     {
        Scenario scenario = (Scenario)scenarios.next();
        if( scenario.getName().equals( name ) )
        {
           hasone = true;
        }
     }
     return hasone;
  }
  /** Finds named scenario.
  * @param name Name
  * @return Scenario with name or null
  */
  public Scenario getNamed( String name )
  {
     Scenario result = null;
     // Same search as hasName, stopping once result is set, so with duplicate names the earliest
     // one is returned. A null result means no match.
     for( Iterator scenarios = _v.iterator(); scenarios.hasNext() && result == null; )
     {
        Scenario scenario = (Scenario)scenarios.next();
        if( scenario.getName().equals( name ) )
        {
           result = scenario;
        }
     }
     return result;
  }
  public void copyInto( Scenario[] a )                         { _v.copyInto( a ); }
  public Scenario elementAt( int i )                           { return (Scenario)_v.elementAt( i ); }
  public Enumeration elements()                                { return _v.elements(); }
  public void ensureCapacity( int minCapacity )                { _v.ensureCapacity( minCapacity ); }
  public boolean equals( Scenario s )                          { return _v.equals( s ); }
  public Scenario firstElement()                               { return (Scenario)_v.firstElement(); }
  public Scenario get( int i )                                 { return (Scenario)_v.get( i ); }
  public int hashCode()                                        { return _v.hashCode(); }
  /**
   * Returns -1 when the scenario is absent. CampaignRelease adds one to this for its release file
   * prefix, so the first scenario gets 1_ and an absent one gets 0_.
   */
  public int indexOf( Scenario s )                             { return _v.indexOf( s ); }
  public int indexOf( Scenario s, int i )                      { return _v.indexOf( s, i ); }
  public void insertElementAt( Scenario s, int i )             { _v.insertElementAt( s, i ); }
  public boolean isEmpty()                                     { return _v.isEmpty(); }
  public Scenario lastElement()                                { return (Scenario)_v.lastElement(); }
  public int lastIndexOf( Scenario s )                         { return _v.lastIndexOf( s ); }
  public int lastIndexOf( Scenario s, int i )                  { return _v.lastIndexOf( s, i ); }
  /**
   * remove(int) and remove(Scenario) overload each other: an int argument removes by position, and
   * a Scenario removes by equality, which is identity here.
   */
  public Scenario remove( int i )                              { return (Scenario)_v.remove( i ); }
  public boolean remove( Scenario s )                          { return _v.remove( s ); }
  public void removeAllElements()                              { _v.removeAllElements(); }
  public boolean removeElement( Scenario s )                   { return _v.removeElement( s ); }
  public void removeElementAt( int i )                         { _v.removeElementAt( i ); }
  public Scenario set( int i, Scenario s )                     { return (Scenario)_v.set( i, s ); }
  public void setElementAt( Scenario s, int i )                { _v.setElementAt( s, i ); }
  public void setSize( int newSize )                           { _v.setSize( newSize ); }
  public int size()                                            { return _v.size(); }
  public List subList( int fromIndex, int toIndex )            { return _v.subList( fromIndex, toIndex ); }
  public Object[] toArray()                                    { return _v.toArray(); }
  public Object[] toArray( Scenario[] a )                      { return _v.toArray( a ); }
  public String toString()                                     { return _v.toString(); }
  public void trimToSize()                                     { _v.trimToSize(); }
  /**
   * The iterator is fail-fast, so adding or removing through this wrapper while iterating makes
   * the next call to next throw ConcurrentModificationException.
   */
  public Iterator iterator()                                   { return _v.iterator(); }
  /**
   * Sorts in place by Scenario.compareTo, which is plain String ordering of names, so uppercase
   * letters sort before lowercase. Collections.sort is stable, so equal names keep their order.
   */
  public void sort()                                           { Collections.sort( _v ); }
}
