package SAT.CampaignAnalyzer;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * This class contains the relevant data fields needed to represent a log event.
 *
 */

public class LogEvent
{
   private static final String TAB = "\t";

   /**
    * String fields stay null until set, and their getters then return null.
    */
   private String _eventtype = null;
   private String _dtimereal = null;
   private String _dtimegame = null;
   private String _eventsubtype = null;
   private String _subtypevalue = null;
   private String _eventname = null;
   private String _cash = null;
   private boolean _loader = false;
   private boolean _attack = false;
   /**
    * Stays 0 until setIndex is called.
    */
   private int _index = 0;
   /**
    * Maps field name to value. Only setData puts into it, and only Strings, so the cast in
    * getData always succeeds.
    */
   private HashMap _fields = new HashMap();
   /**
    * The DOM node this event was read from, or null if setNode was never called.
    */
   private Node _node = null;

   /**
    * Sets the real clock time of this event.
    */
   public void setDTimeReal(String dtimereal)
   {
      _dtimereal = dtimereal;
   }

   /**
    * Sets the approximate game time of this event.
    */
   public void setDTimeGame(String dtimegame)
   {
      _dtimegame = dtimegame;
   }

   /**
    * Sets the event type of this event.
    */
   public void setEventType(String eventtype)
   {
      _eventtype = eventtype;
   }

   /**
    * Sets the event subtype of this event.
    */
   public void setEventSubType(String eventsubtype)
   {
      _eventsubtype = eventsubtype;
   }

   /**
    * sets the subtype value for this event.
    */
   public void setSubTypeValue(String value)
   {
      _subtypevalue = value;
   }

   /**
    * Sets the event name.
    */
   public void setEventName(String eventname)
   {
      _eventname = eventname;
   }

   /**
    * Sets the event cash.
    */
   public void setEventCash(String cash)
   {
      _cash = cash;
   }

   /**
    * Sets a named data field.
    */
   public void setData(String field, String data)
   {
      // A repeated field replaces the earlier value.
      _fields.put(field, data);
   }

   /**
    * Sets whether or not this event represents a loader request.
    */
   public void setLoader(boolean ldr)
   {
      _loader = ldr;
   }

   /** Sets whether or not this event represents a player attack.
    */
   public void setAttack(boolean value)
   {
      _attack = value;
   }

   /**
    * Sets the index of this event.  This index will represent the chronological order
    * of this event within the event log.
    */
   public void setIndex(int idx)
   {
      _index = idx;
   }

   /**
    * Returns the real clock time of this event.
    */
   public String getDTimeReal()
   {
      return _dtimereal;
   }

   /**
    * Returns the approximated game time of this event.
    */
   public String getDTimeGame()
   {
      return _dtimegame;
   }

   /**
    * Returns the event type of this event.
    */
   public String getEventType()
   {
      return _eventtype;
   }

   /**
    * Returns the event subtype of this event.
    */
   public String getEventSubType()
   {
      return _eventsubtype;
   }

   /**
    * Returns the event subtype value for this event.
    */
   public String getSubTypeValue()
   {
      return _subtypevalue;
   }

   /**
    * Returns the event name.
    */
   public String getEventName()
   {
      return _eventname;
   }

   /**
    * Returns the event cash value.
    */
   public String getEventCash()
   {
      return _cash;
   }

   /**
    * Returns the data assocatiated with a given field (prop).
    */
   public String getData(String prop)
   {
      return (String) _fields.get(prop);
   }

   /**
    * Returns true if this event is a loader request.
    */
   public boolean isLoader()
   {
      return _loader;
   }

   /**
    * Returns true if this event is an attack.
    */
   public boolean isAttack()
   {
      return _attack;
   }

   /**
    * Returns the index of this event.
    */
   public int getIndex()
   {
      return _index;
   }

   /**
    * Returns the number of associated data.
    */
   public int size()
   {
      return _fields.size();
   }

   /**
    * Returns an iterator that iterates over the fields.
    */
   public Iterator propertyIterator()
   {
      // HashMap key order is unspecified, so fields come out in no fixed order.
      return _fields.keySet().iterator();
   }

   /**
    * Returns a string representation of this object.
    */
   public String toString()
   {
      // Unset parts print as "null", e.g. "null:null" for a fresh event.
      return _eventtype + ":" + _eventsubtype;
   }

   public void setNode(Node n)
   {
      _node = n;
   }

   public Node getNode()
   {
      return _node;
   }

   /**
    * Prints to standard output. Name, cash, loader, attack and index are not included.
    */
   public void debug()
   {
      String s = "eventtype="+_eventtype+"\n"+TAB+
              "dtimereal="+_dtimereal+"\n"+TAB+
              "dtimegame="+_dtimegame+"\n"+TAB+
              "eventsubtype="+_eventsubtype;

      for (Iterator it = propertyIterator(); it.hasNext(); )
      {
         Object o = it.next();
         s += "\n"+TAB+TAB+o+"="+_fields.get(o);
      }
      System.out.println(s);
   }
}
