/*
 * Models a named campaign holding an ordered list of scenarios, plus a description, a gate
 * scenario and a prerequisite, and writes itself out as a DOM element. Campaigns sort by name
 * through compareTo. The field-by-field equals overload lets a caller test whether edited values
 * differ from the stored ones. addElementNode produces the same tag names that
 * CampaignCatalogBuilder reads, so a catalog can be written and read back.
 */
package SAT.CampaignManager;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Campaign implements Comparable {
    /**
     * Tag names used by addElementNode. They must match the constants in CampaignCatalogBuilder,
     * or written catalogs will not parse back.
     */
    private static final String TCAMPAIGN = "campaign";
    private static final String TNAME = "name";
    private static final String TDESCRIPTION = "description";
    private static final String TRELEASED = "released";
    private static final String TGATESCENARIO = "gateScenario";
    private static final String TSCENARIO = "scenario";
    private static final String TPREREQ = "prereq";
    private static final String POINTS = "points";
    //fields
    protected String _name = null;
    protected String _description = null;
    /**
     * Order matters: equals compares scenarios by position, and addElementNode writes them in this
     * order.
     */
    protected ScenarioVector _scenarios = new ScenarioVector();
    protected boolean _released = false;
    /**
     * Gate scenario and prerequisite default to empty rather than null, because addElementNode
     * calls length() on them to decide whether to write a tag.
     */
    protected String _gateScenario = "";
    protected String _prereq = "";

    public Campaign(String aName) {
        _name = aName;
    }

    public String toString() {
        return _name;
    }

    public void rename(String aName) {
        _name = aName;
    }

    public String getName() {
        return _name;
    }

    public void setDescription(String aDescription) {
        _description = aDescription;
    }

    public String getDescription() {
        // A null description is reported as empty, so callers and equals never see null here.
        if (_description == null) {
            return "";
        } else {
            return _description;
        }
    }

    public void setGateScenario(String aGateScenario) {
        _gateScenario = aGateScenario;
    }

    public String getGateScenario() {
        return _gateScenario;
    }

    public void setPrereq(String aPrereq) {
        _prereq = aPrereq;
    }

    public String getPrereq() {
        return _prereq;
    }

    /**
     * Orders campaigns by name alone, so two campaigns with the same name compare as 0. The
     * argument must be a Campaign, or the cast throws ClassCastException.
     */
    public int compareTo(Object anotherCampaign) {
        return _name.compareTo(((Campaign) anotherCampaign).getName());
    }

    public void addScenario(Scenario aScenario) {
        _scenarios.addElement(aScenario);
    }

    public void removeScenario(Scenario aScenario) {
        _scenarios.removeElement(aScenario);
    }

    public void setScenarios(ScenarioVector aScenarios) {
        _scenarios = aScenarios;
    }

    /**
     * Compares the given values with this campaign's own fields rather than with another Campaign
     * object. Every argument must be non-null, since equals or size() is called on it. The
     * description is matched against getDescription(), so a campaign whose description was never
     * set matches an aDescription of "".
     */
    public boolean equals(String aName, String aDescription, String aGateScenario, String aPrereq, ScenarioVector aScenarios) {
        boolean rval = true;
        if (aName.equals(_name) && aDescription.equals(getDescription())) {
            if (aScenarios.size() == _scenarios.size() && aPrereq.equals(_prereq) && aGateScenario.equals(_gateScenario)) {
                //Scenarios are the same if each has an object at the 
                //same location in the vector, and they are equal.
                Iterator mine = _scenarios.iterator();
                // The sizes were already checked as equal, so advancing theirs in step with mine
                // never runs past its end. The loop does not stop at the first mismatch, so every
                // differing pair is printed.
                Iterator theirs = aScenarios.iterator();
                while (mine.hasNext()) {
                    if (!((Scenario) mine.next()).equals((Scenario) theirs.next())) {
                        rval = false;
                        System.out.println("Sceanrios don't match");
                    }
                }
            } else {
                rval = false;
            }
        } else {
            rval = false;
        }
        // Prints the compared prerequisite and gate values whatever the result.
        System.out.println("compare " + aPrereq + " to " + _prereq + " and " + aGateScenario + " to " + _gateScenario);
        return rval;
    }

    public Iterator scenarioIterator() {
        return _scenarios.iterator();
    }

    /**
     * Builds a detached campaign element, with name and description always present, and returns
     * it; the caller must append it to a parent in the same document.
     */
    public Element addElementNode(Document doc) {
        Element root = doc.createElement(TCAMPAIGN);
        Element elem = null;
        Element scnElem = null;
        Iterator iter = null;
        //name
        elem = doc.createElement(TNAME);
        elem.appendChild(doc.createTextNode(_name));
        root.appendChild(elem);
        //description
        elem = doc.createElement(TDESCRIPTION);
        elem.appendChild(doc.createTextNode(getDescription()));
        root.appendChild(elem);
        //gatescenario
        if (_gateScenario.length() > 0) {
            System.out.println("adding to doc " + _gateScenario);
            elem = doc.createElement(TGATESCENARIO);
            elem.appendChild(doc.createTextNode(_gateScenario));
            root.appendChild(elem);
        }
        //prereq
        if (_prereq.length() > 0) {
            elem = doc.createElement(TPREREQ);
            elem.appendChild(doc.createTextNode(_prereq));
            root.appendChild(elem);
        }
        //scenarios
        for (iter = _scenarios.iterator(); iter.hasNext();) {
            Scenario scn = (Scenario) iter.next();

            scnElem = doc.createElement(TSCENARIO);

            elem = doc.createElement(TNAME);
            elem.appendChild(doc.createTextNode(scn.getName()));
            scnElem.appendChild(elem);

            String scnPrereq = scn.getPrereq();
            if (scnPrereq.length() > 0) {
                elem = doc.createElement(TPREREQ);
                elem.appendChild(doc.createTextNode(scnPrereq));
                scnElem.appendChild(elem);
            }
            
            // Only positive points are written; for example, 0 points produces no points tag, and
            // 5 becomes the text "5".
            if (scn.getPoints() > 0) {
                elem = doc.createElement(POINTS);
                elem.appendChild(doc.createTextNode("" + scn.getPoints()));
                scnElem.appendChild(elem);
            }

            root.appendChild(scnElem);
        }
        return root;
    }
}
