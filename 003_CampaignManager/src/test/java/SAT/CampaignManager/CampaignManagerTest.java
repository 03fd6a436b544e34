/*
 * Drives the real Campaign Manager window and dialogs from the test thread: components are found
 * with find, findAll and waitFor, and modal dialogs are answered by whenShown callbacks registered
 * before the click that opens them. Saving writes CampaignCatalog.xml in the working directory, so
 * setUp keeps its bytes and tearDown writes them back after disposing every window. Clicks are
 * queued with invokeLater so a modal dialog cannot block the test thread, and an empty
 * invokeAndWait then waits for events queued so far. The last tests read a release back through
 * CampaignPlayerCtl and CampaignPlayBuilder, and check catalog parsing and release file naming
 * directly.
 */
package SAT.CampaignManager;

import static SAT.CampaignPlayer.StandInGame.*;
import static org.junit.Assert.*;

import SAT.CampaignPlayer.CampaignPlayBuilder;
import SAT.CampaignPlayer.CampaignPlayer;
import SAT.CampaignPlayer.CampaignPlayerCtl;
import SAT.CampaignPlayer.ScenarioPlay;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CampaignManagerTest
{
    /**
     * Relative, so the tests run from the module folder where the catalog file is found.
     */
    static final File CATALOG = new File("CampaignCatalog.xml");

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    byte[] catalog;
    CampaignManagerCtl ctl;
    JFrame frame;

    @Before
    public void setUp() throws Exception
    {
        catalog = Files.readAllBytes(CATALOG.toPath());
        ctl = new CampaignManagerCtl();
        ctl.showGUI();
        // The main window is taken as the window ancestor of the CampaignManagerGUI3 component
        // found in it.
        frame = (JFrame) SwingUtilities.getWindowAncestor(find(waitFor(JFrame.class).getContentPane(), CampaignManagerGUI3.class, null));
    }

    @After
    public void tearDown() throws Exception
    {
        // Leftover dialogs are disposed too, so the next test finds only its own windows.
        for (Window w : Window.getWindows()) w.dispose();
        Files.write(CATALOG.toPath(), catalog);
    }

    JList campaigns()
    {
        // The first JList in the main window is the campaign list.
        return find(frame.getContentPane(), JList.class, null);
    }

    /** The names of the list's items, in order. */
    static List<String> names(ListModel m)
    {
        String[] names = new String[m.getSize()];
        for (int i = 0; i < names.length; i++) names[i] = m.getElementAt(i).toString();
        return Arrays.asList(names);
    }

    void click(java.awt.Container c, String button) throws Exception
    {
        // invokeLater rather than invokeAndWait, because a click that opens a modal dialog does
        // not return until the dialog closes.
        SwingUtilities.invokeLater(() -> find(c, JButton.class, button).doClick());
    }

    /** Opens the campaign dialog with New or Edit. */
    CampaignGUI2 dialog(String button) throws Exception
    {
        click(frame.getContentPane(), button);
        CampaignGUI2 d = waitFor(CampaignGUI2.class);
        // Lets events queued before this point run, so the dialog has finished filling its fields.
        SwingUtilities.invokeAndWait(() -> { });
        return d;
    }

    static List<JList> lists(CampaignGUI2 d)
    {
        // The library list comes first and the campaign scenario list second, in the order the
        // dialog adds them.
        return findAll(d.getContentPane(), JList.class);
    }

    /** Adds the library's scenario of this name, with its prereq and points. */
    static void add(CampaignGUI2 d, String name, String prereq, int points) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // Selects the library item by name, adds it, then selects the new last campaign entry
            // so that the last two text fields, Prereq and Points, edit it; they are stored on the
            // next selection change or on OK.
            JList library = lists(d).get(0), scenarios = lists(d).get(1);
            for (int i = 0; i < library.getModel().getSize(); i++)
                if (library.getModel().getElementAt(i).toString().equals(name)) library.setSelectedIndex(i);
            find(d.getContentPane(), JButton.class, "Add").doClick();
            scenarios.setSelectedIndex(scenarios.getModel().getSize() - 1);
            List<JTextField> fields = findAll(d.getContentPane(), JTextField.class);
            fields.get(fields.size() - 2).setText(prereq);
            fields.get(fields.size() - 1).setText("" + points);
        });
    }

    @Test
    public void startListsCatalogAndShowsDescription()
    {
        assertEquals(List.of("Security_Labs"), names(campaigns().getModel()));
        // The catalog's one campaign's description is shown at start.
        assertEquals("Five labs on access control, filtering and passwords.", find(frame.getContentPane(), JTextArea.class, null).getText());
    }

    @Test
    public void newCampaignIsSavedAndLoadsBackTheSame() throws Exception
    {
        CampaignGUI2 d = dialog("New");
        add(d, "Passwords", "", 5);
        add(d, "Hard Rain", "1", 7);
        SwingUtilities.invokeAndWait(() -> {
            find(d.getContentPane(), JTextField.class, null).setText("Extra");
            find(d.getContentPane(), JTextArea.class, null).setText("More labs");
            // The first combo is the gate, the second the prereq campaign.
            findAll(d.getContentPane(), javax.swing.JComboBox.class).get(0).setSelectedItem("Hard Rain");
            findAll(d.getContentPane(), javax.swing.JComboBox.class).get(1).setSelectedItem("Security_Labs");
            find(d.getContentPane(), JButton.class, "OK").doClick();
        });
        // OK leaves the new campaign selected and the catalog marked modified until Save.
        assertEquals("Extra", campaigns().getSelectedValue().toString());
        assertTrue(ctl.modified());
        click(frame.getContentPane(), "Save");
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(ctl.modified());

        // Reads the written catalog back from disk to check that every field, including each
        // scenario's prereq and points, round-trips.
        CampaignCatalogBuilder back = new CampaignCatalogBuilder("CampaignCatalog.xml", "CampaignCatalog.dtd");
        back.load();
        assertArrayEquals(new String[] {"Security_Labs", "Extra"}, back.getCampaignNames());
        Iterator it = back.getCampaigns().iterator();
        it.next();
        Campaign extra = (Campaign) it.next();
        assertEquals("Hard Rain", extra.getGateScenario());
        assertEquals("Security_Labs", extra.getPrereq());
        ScenarioVector scenarios = new ScenarioVector();
        Scenario passwords = new Scenario("Passwords", ""), rain = new Scenario("Hard Rain", "");
        passwords.setPoints(5);
        rain.setPrereq("1");
        rain.setPoints(7);
        scenarios.add(passwords);
        scenarios.add(rain);
        assertTrue(extra.equals("Extra", "More labs", "Hard Rain", "Security_Labs", scenarios));
    }

    @Test
    public void editChangesScenariosAndWarnsOfMissingOnes() throws Exception
    {
        File library = tmp.newFolder("library");
        Files.copy(new File("../stubs/scenarios/MAC.sdf").toPath(), new File(library, "MAC.sdf").toPath());
        // The chooser is answered with a new folder holding only MAC.sdf, which becomes the
        // scenario library.
        Future<JFileChooser> chosen = whenShown(JFileChooser.class, c -> { c.setSelectedFile(library); c.approveSelection(); });
        click(frame.getContentPane(), "Set Scenarios Folder");
        chosen.get();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(library.getPath(), ctl.getScenariosFolder());

        // Registered before Edit because the missing-scenarios warning opens before the dialog
        // becomes visible; it lists the four campaign scenarios absent from the one-file library.
        Future<JOptionPane> warning = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        CampaignGUI2 d = dialog("Edit");
        assertEquals("These scenarios are missing from the scenario library:\nMAC Integrity\nPacket Filters\nPasswords\nHard Rain",
            warning.get().getMessage());
        // Only the one library scenario, Mandatory Access Control, is listed.
        assertEquals(List.of("Mandatory Access Control"), names(lists(d).get(0).getModel()));
        SwingUtilities.invokeAndWait(() -> {
            // Removing the fifth scenario leaves four, counted below.
            lists(d).get(1).setSelectedIndex(4);
            find(d.getContentPane(), JButton.class, "Remove").doClick();
            find(d.getContentPane(), JButton.class, "OK").doClick();
        });
        Campaign campaign = (Campaign) campaigns().getSelectedValue();
        Iterator it = campaign.scenarioIterator();
        Scenario first = (Scenario) it.next();
        // The first scenario takes its file and workspace from the library entry and keeps its 10
        // points.
        assertEquals(new File(library, "MAC.sdf").getPath(), first.getFilename());
        assertEquals("MAC_ws.xml", first.getWorkspace());
        assertEquals(10, first.getPoints());
        int count = 1;
        for (; it.hasNext(); it.next()) count++;
        assertEquals(4, count);
    }

    @Test
    public void deleteAsksFirst() throws Exception
    {
        // Answering Cancel keeps the campaign; answering OK deletes it from both the list and the
        // control.
        Future<JOptionPane> ask = whenShown(JOptionPane.class, p -> p.setValue("Cancel"));
        click(frame.getContentPane(), "Delete");
        ask.get();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, campaigns().getModel().getSize());
        ask = whenShown(JOptionPane.class, p -> p.setValue("OK"));
        click(frame.getContentPane(), "Delete");
        assertEquals("Are you sure you would like delete this campaign?", ask.get().getMessage());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, campaigns().getModel().getSize());
        assertEquals(0, ctl.getCampaignNames().length);
    }

    @Test
    public void upAndDownKeepListAndCatalogInOrderAndCancelAsksToSave() throws Exception
    {
        ctl.onNew("Second", "", "", "", new ScenarioVector());
        ctl.onNew("Third", "", "", "", new ScenarioVector());
        // Saving first clears the modified flag, so the check after the moves shows they set it
        // again.
        ctl.onSave();
        SwingUtilities.invokeAndWait(() -> {
            // From Security_Labs, Second, Third with Third selected: up gives Security_Labs,
            // Third, Second; up again puts Third first; down moves it back to second place, still
            // selected.
            campaigns().setSelectedIndex(2);
            find(frame.getContentPane(), JButton.class, "up").doClick();
            find(frame.getContentPane(), JButton.class, "up").doClick();
            find(frame.getContentPane(), JButton.class, "down").doClick();
        });
        assertEquals(List.of("Security_Labs", "Third", "Second"), names(campaigns().getModel()));
        assertArrayEquals(new String[] {"Security_Labs", "Third", "Second"}, ctl.getCampaignNames());
        assertEquals("Third", campaigns().getSelectedValue().toString());
        assertTrue(ctl.modified());

        // Cancel on the save question keeps the window open, and so does closing the question
        // without an answer.
        Future<JOptionPane> ask = whenShown(JOptionPane.class, p -> p.setValue("Cancel"));
        click(frame.getContentPane(), "Cancel");
        assertEquals("The campaigns have been modified, do you\nwish to save the changes before exiting?", ask.get().getMessage());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.isShowing());
        ask = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.CLOSED_OPTION));
        click(frame.getContentPane(), "Cancel");
        ask.get();
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.isShowing());
    }

    @Test
    public void taxonomyFilterNarrowsTheLibrary() throws Exception
    {
        CampaignGUI2 d = dialog("New");
        // All five library scenarios show before any filter.
        assertEquals(5, lists(d).get(0).getModel().getSize());
        Future<JTree> filter = whenShown(JTree.class, tree -> {
            // Rows are expanded first, since a tree counts only visible rows; then Firewalls is
            // moved across with > and the filter confirmed.
            for (int r = 0; r < tree.getRowCount(); r++) tree.expandRow(r);
            for (int r = 0; r < tree.getRowCount(); r++)
                if (tree.getPathForRow(r).getLastPathComponent().toString().equals("Firewalls")) tree.setSelectionRow(r);
            java.awt.Container dialog = (java.awt.Container) SwingUtilities.getWindowAncestor(tree);
            find(dialog, JButton.class, ">").doClick();
            find(dialog, JButton.class, "OK").doClick();
        });
        click(d.getContentPane(), "Filter");
        filter.get();
        SwingUtilities.invokeAndWait(() -> { });
        // With Firewalls as the only term, Packet Filters alone passes.
        assertEquals(List.of("Packet Filters"), names(lists(d).get(0).getModel()));
    }

    @Test
    public void releaseWritesAFolderThatPlayerAndAnalyzerOpen() throws Exception
    {
        // The release folder goes inside the game copy so CampaignPlayerCtl finds it next to
        // Security_Labs.
        File game = copy(tmp.getRoot());
        File folder = new File(game, "Release_Test");
        CampaignGUI2 d = dialog("New");
        add(d, "Mandatory Access Control", "", 10);
        add(d, "MAC Integrity", "1", 20);
        SwingUtilities.invokeAndWait(() -> find(d.getContentPane(), JTextField.class, null).setText("Release_Test"));
        Future<JFileChooser> chosen = whenShown(JFileChooser.class, c -> { c.setSelectedFile(folder); c.approveSelection(); });
        click(d.getContentPane(), "Release");
        chosen.get();
        SwingUtilities.invokeAndWait(() -> { });
        // A release holds campaign.xml, three DTDs, the scenario files renamed with their
        // position, workspace files and a log under 1_MAC/logs.
        for (String f : new String[] {"campaign.xml", "CampaignRelease.dtd", "EventLog.dtd", "Question.dtd", "1_MAC.sdf",
                "2_MAC_Integrity.sdf", "MAC_ws.xml", "MAC_Integrity_ws.xml", "filters_ws.xml", "1_MAC/logs/MAC-001.log"})
            assertTrue(f, new File(folder, f).exists());

        CampaignPlayerCtl player = new CampaignPlayerCtl(game.getPath());
        player.loadCampaigns();
        assertArrayEquals(new String[] {"Release_Test", "Security_Labs"}, player.getCampaignNames());
        CampaignPlayBuilder released = (CampaignPlayBuilder) player.getBuilders().get(0);
        Iterator it = released.getCampaign().scenarioIterator();
        it.next();
        ScenarioPlay second = (ScenarioPlay) it.next();
        assertEquals("MAC Integrity", second.getName());
        assertEquals("1", second.getPrereq());
        // The player sees the scenario's prereq 1 and its position-prefixed file.
        assertEquals("2_MAC_Integrity.sdf", second.getFile().getName());

        // Built with true, CampaignPlayBuilder reads the release as the analyzer does, giving a
        // first player named after the 1_MAC folder whose logs include MAC-001.log.
        CampaignPlayBuilder analyzer = new CampaignPlayBuilder("CampaignRelease.dtd", true);
        analyzer.load(new File(folder, "campaign.xml").getPath());
        CampaignPlayer replay = analyzer.getPlayers().elementAt(0);
        assertEquals("1_MAC", replay.getName());
        assertTrue(replay.getLogs().contains("MAC-001.log"));

        File library = tmp.newFolder("library");
        Files.copy(new File("../stubs/scenarios/MAC.sdf").toPath(), new File(library, "MAC.sdf").toPath());
        ctl.loadScenarios(library.getPath());
        CampaignGUI2 gone = dialog("New");
        add(gone, "Mandatory Access Control", "", 10);
        // The library is deleted after the scenario is added, so the release finds neither its
        // file nor its workspace.
        new File(library, "MAC.sdf").delete();
        library.delete();
        SwingUtilities.invokeAndWait(() -> find(gone.getContentPane(), JTextField.class, null).setText("Library_Gone"));
        chosen = whenShown(JFileChooser.class, c -> { c.setSelectedFile(new File(game, "Library_Gone")); c.approveSelection(); });
        click(gone.getContentPane(), "Release");
        chosen.get();
        for (String missing : new String[] {"MAC.sdf", "MAC_ws.xml"})
        {
            // One message per missing file, the scenario file then its workspace, each naming the
            // full library path.
            String message = (String) whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION)).get().getMessage();
            assertTrue(message, message.contains(library + "/" + missing));
        }
        SwingUtilities.invokeAndWait(() -> { });
        // Even with files missing, the campaign is still added and selected.
        assertEquals("Library_Gone", campaigns().getSelectedValue().toString());
    }

    @Test
    public void catalogRulesAndReleaseNaming() throws Exception
    {
        File file = tmp.newFile("catalog.xml");
        // An empty campaign element is dropped, and non-numeric points read as 0.
        Files.write(file.toPath(), ("<campaigncatalog><campaign><name>A</name><description>d</description>"
            + "<scenario><name>S</name><prereq>1</prereq><points>x</points></scenario></campaign>"
            + "<campaign/><campaign><name>B</name><description>e</description></campaign></campaigncatalog>").getBytes());
        CampaignCatalogBuilder builder = new CampaignCatalogBuilder(file.getPath(), "CampaignCatalog.dtd");
        builder.load();
        assertArrayEquals(new String[] {"A", "B"}, builder.getCampaignNames());
        Scenario s = (Scenario) ((Campaign) builder.getCampaigns().iterator().next()).scenarioIterator().next();
        assertEquals("1", s.getPrereq());
        assertEquals(0, s.getPoints());

        CampaignRelease release = new CampaignRelease("A", "d", new File("rel"));
        Scenario one = new Scenario("One", "lib/one.sdf"), two = new Scenario("Two", "lib/sub/two.sdf");
        release.addScenario(one);
        release.addScenario(two);
        // The campaign file lies directly in the release folder.
        assertEquals("rel/campaign.xml", release.getCampaignFile().getPath());
        // Release names are the scenario's position, an underscore and its file name without
        // folders, e.g. two added second becomes 2_two.sdf; a scenario never added gets 0.
        assertEquals("rel/2_two.sdf", release.getReleasePath(two));
        assertEquals("1_one.sdf", release.getReleaseFilename(one));
        assertEquals("0_x.sdf", release.getReleaseFilename(new Scenario("X", "x.sdf")));
    }
}
