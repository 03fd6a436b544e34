package SAT.CampaignAnalyzer;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads one event log (root eventlog, one event element per LogEvent, in file order). Every event
 * gets the run number as its index and its element as its node.
 */
public class ScenarioEventLog
{
   private LogEventVector _events = new LogEventVector();

   /**
    * A log that cannot be read is reported on standard error and gives no events.
    */
   public ScenarioEventLog(String logfile, int runnum)
   {
      try
      {
         Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(logfile)).getDocumentElement();
         NodeList events = root.getElementsByTagName("event");
         for (int i = 0; i < events.getLength(); i++)
         {
            Element e = (Element) events.item(i);
            LogEvent le = new LogEvent();
            le.setEventType(e.getAttribute("type"));
            le.setEventSubType(e.getAttribute("subtype"));
            le.setDTimeReal(e.getAttribute("realtime"));
            le.setDTimeGame(e.getAttribute("gametime"));
            if (e.hasAttribute("value")) le.setSubTypeValue(e.getAttribute("value"));
            if (e.hasAttribute("name")) le.setEventName(e.getAttribute("name"));
            if (e.hasAttribute("cash")) le.setEventCash(e.getAttribute("cash"));
            le.setLoader(e.getAttribute("loader").equals("true"));
            le.setAttack(e.getAttribute("attack").equals("true"));
            NodeList data = e.getElementsByTagName("data");
            for (int j = 0; j < data.getLength(); j++)
            {
               Element d = (Element) data.item(j);
               le.setData(d.getAttribute("field"), d.getTextContent());
            }
            le.setIndex(runnum);
            le.setNode(e);
            _events.addElement(le);
         }
      }
      catch (Exception e)
      {
         System.err.println("Cannot read event log " + logfile + ": " + e);
      }
   }

   public LogEventVector getLogEvents()
   {
      return _events;
   }
}
