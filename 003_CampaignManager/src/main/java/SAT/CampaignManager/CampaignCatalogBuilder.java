/*
 * Reads a campaign catalog from a DOM tree into a CampaignVector, and writes that vector back out
 * as DOM elements. Reading walks the tree recursively from the catalog root. Each campaign element
 * yields one Campaign, whose scenarios are built from its nested scenario elements. Writing asks
 * each Campaign for its element and appends it under the document's root element.
 */
package SAT.CampaignManager;

import SAT.Utility.XMLBuilder;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 Builds the list of Campaigns from the campaign catalog XML.
 <campaigncatalog>
 <campaign>
 <name>...</name>
 <description>...</description>
 <scenario>
 <name>...</name>
 <prereq>...</prereq>
 </scenario>
 </campaign>
 </campaigncatalog>
 */
public class CampaignCatalogBuilder extends XMLBuilder {
    private static final String TROOT = "campaigncatalog";
    private static final String TCAMPAIGN = "campaign";
    private static final String TNAME = "name";
    private static final String TDESCRIPTION = "description";
    private static final String TRELEASED = "released";
    private static final String TSCENARIO = "scenario";
    private static final String PREREQ = "prereq";
    private static final String POINTS = "points";
    private static final String TGATESCENARIO = "gateScenario";
    /**
     * Filled by buildCampaignNodes in document order; the same list is returned by getCampaigns
     * and written by doCreateDocument.
     */
    private CampaignVector _campaigns = new CampaignVector();

    public CampaignCatalogBuilder(String path, String name) {
        super(path, name, TROOT);
    }

    public CampaignVector getCampaigns() {
        return _campaigns;
    }

    /**
     * The index i advances in the for-update alongside the iterator, so names[k] is the name of
     * the k-th campaign in list order.
     */
    public String[] getCampaignNames() {
        String[] names = new String[_campaigns.size()];
        int i = 0;
        for (Iterator iter = _campaigns.iterator(); iter.hasNext(); i++) {
            names[i] = ((Campaign) iter.next()).getName();
        }
        return names;
    }

    /**
     * Hook from XMLBuilder that hands each node to the campaign reader.
     */
    protected void doBuildNodes(Node node) {
        buildCampaignNodes(node);
    }

    private void buildCampaignNodes(Node node) {
        int type = node.getNodeType();
        String qName = node.getNodeName();
        // Non-element nodes, such as whitespace text, and elements with unrecognised names are
        // ignored.
        if (type == Node.ELEMENT_NODE) {
            // start tag
            if (qName.equals(TROOT)) {
                // The root only recurses into its children; each campaign element is then handled
                // directly below, without further recursion.
                NodeList list = node.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    buildCampaignNodes(list.item(i));
                }
            } else if (qName.equals(TCAMPAIGN)) {
                NodeList list = node.getChildNodes();
                // DOM counts whitespace text nodes as children, so this threshold checks raw node
                // count, not element count.
                if (list.getLength() >= 2) {
                    Campaign campaign = null;
                    NodeList scenarioList = null;
                    Node scenarioNode = null;
                    for (int i = 0; i < list.getLength(); i++) {
                        scenarioNode = list.item(i);
                        qName = scenarioNode.getNodeName();
                        if (qName.equals(TNAME)) {
                            // The name child creates the Campaign, so it must come before gate
                            // scenario, prerequisite and scenario children. A second name element
                            // starts a fresh Campaign, dropping what was read into the earlier
                            // one.
                            campaign = new Campaign(getValue(list.item(i)));
                        } else if (qName.equals(TDESCRIPTION)) {
                            if (campaign != null) {
                                campaign.setDescription(getValue(list.item(i)));
                            }
                        } else if (qName.equals(TGATESCENARIO)) {
                            // Unlike description, there is no null guard here, so a gate scenario
                            // or prerequisite before the name throws NullPointerException.
                            campaign.setGateScenario(getValue(list.item(i)));
                        } else if (qName.equals(PREREQ)) {
                          campaign.setPrereq(getValue(list.item(i)));
                        } else if (qName.equals(TSCENARIO)) {
                            scenarioList = list.item(i).getChildNodes();
                            String scenarioName = null;
                            Scenario scenario = null;
                            int points;
                            for (int j = 0; j < scenarioList.getLength(); j++) {
                                scenarioNode = scenarioList.item(j);
                                qName = scenarioNode.getNodeName();
                                if (qName.equals(TNAME)) {
                                    scenarioName = getValue(scenarioList.item(j));
                                    // Within a scenario the name also comes first, since prereq
                                    // and points act on the Scenario it creates.
                                    scenario = new Scenario(scenarioName, "");
                                } else if (qName.equals(PREREQ)) {
                                    scenario.setPrereq(getValue(scenarioList.item(j)));
                                } else if (qName.equals(POINTS)) {
                                    String sPoints = getValue(scenarioList.item(j));
                                    // Reset per points element; unparseable text, for example
                                    // "abc", prints a message and stores 0.
                                    points = 0;
                                    try {
                                        points = Integer.parseInt(sPoints);
                                    } catch (Exception e) {
                                        System.out.println("bad priority\n" + sPoints);
                                    }
                                    scenario.setPoints(points);
                                }
                            }
                            if (campaign != null) {
                                campaign.addScenario(scenario);
                            }
                        }
                    }
                    // Each campaign element with enough children appends one entry, in document
                    // order.
                    _campaigns.addElement(campaign);
                }
            }
        }
    }

    /**
     * Appends every campaign under the document's existing root element, so doc must already have
     * one.
     */
    protected Document doCreateDocument(Document doc) {
        System.out.println("in doCreateDocumnet");
        for (Iterator iter = _campaigns.iterator(); iter.hasNext();) {
            Campaign camp = (Campaign) iter.next();
            Element newCamp = camp.addElementNode(doc);
            doc.getDocumentElement().appendChild(newCamp);
        }
        return doc;
    }
}
