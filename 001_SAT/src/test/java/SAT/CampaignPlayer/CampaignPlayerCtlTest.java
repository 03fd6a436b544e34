/*
 * Tests the control object against a copied game folder. Each test gets a fresh temporary copy,
 * and user.home points there, so saved properties from one run never affect another. The tests
 * check campaign loading with a user log, lock rules with and without unlockAll, and the line
 * rules of the scenario definition reader.
 */
package SAT.CampaignPlayer;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CampaignPlayerCtlTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File game;

    @Before
    public void setUp() throws Exception
    {
        // copy also moves user.home under the temporary root, so the user folder and properties
        // file start empty.
        game = StandInGame.copy(tmp.getRoot());
    }

    private CampaignPlayerCtl load()
    {
        CampaignPlayerCtl ctl = new CampaignPlayerCtl(game.getPath());
        ctl.loadCampaigns();
        return ctl;
    }

    /**
     * n is 1-based: it skips n-1 scenarios and returns the next one.
     */
    private static ScenarioPlay scenario(CampaignPlayBuilder b, int n)
    {
        Iterator it = b.getCampaign().scenarioIterator();
        for (int i = 1; i < n; i++) it.next();
        return (ScenarioPlay) it.next();
    }

    @Test
    public void loadsReleasedCampaignInPlayerMode() throws Exception
    {
        // The log must exist before load, because loadCampaigns reads each user's logs only once,
        // when it loads.
        StandInGame.addUserLog(game, "1_MAC-001.log");
        CampaignPlayerCtl ctl = load();
        assertArrayEquals(new String[] {StandInGame.CAMPAIGN}, ctl.getCampaignNames());
        CampaignPlayBuilder b = (CampaignPlayBuilder) ctl.getBuilders().get(0);
        ScenarioPlay second = scenario(b, 2);
        assertEquals("MAC Integrity", second.getName());
        assertEquals("1", second.getPrereq());
        assertEquals("", scenario(b, 1).getPrereq());
        assertEquals("Protect the integrity of the plans.\n\n\tLow integrity users must not write them.", second.getDescription());
        assertEquals("Passwords", b.getCampaign().getMostAdvancedScenario());
        CampaignPlayer user = b.getPlayers().elementAt(0);
        assertEquals(System.getProperty("user.name"), user.getName());
        assertTrue(user.getLogs().contains("1_MAC-001.log"));
    }

    @Test
    public void noPrereqOrUnlockAllLeavesScenarioOpen() throws Exception
    {
        CampaignPlayerCtl ctl = load();
        CampaignPlayBuilder b = (CampaignPlayBuilder) ctl.getBuilders().get(0);
        assertFalse(ctl.isLocked(b, scenario(b, 1)));
        // With no user log and unlockAll unset, the fifth scenario's prereq cannot be met, so it
        // stays locked.
        assertTrue(ctl.isLocked(b, scenario(b, 5)));
        ctl.getProperties().setProperty("unlockAll", "true");
        assertFalse(ctl.isLocked(b, scenario(b, 5)));
    }

    @Test
    public void sdfReaderRules() throws Exception
    {
        File sdf = tmp.newFile("x.sdf");
        // The comment line is skipped. "Briefing = a = b" splits at the first '=' only. Two Tag
        // lines are top-level, including the padded one with no spaces. The Tag inside
        // [Organization] is not collected.
        java.nio.file.Files.write(sdf.toPath(), String.join("\n",
            "// Title = not this", "Briefing = a = b", "Tag = One", "", "  Tag=Two  ",
            "[Organization]", "Title = Org", "Tag = Three").getBytes());
        ScenarioDefinitionFile f = new ScenarioDefinitionFile(sdf.getPath());
        assertEquals("a = b", f.getValue("Briefing"));
        assertEquals("Org", f.getValue("Organization", "Title"));
        // Title appears only in the skipped comment and inside a section, so the top-level lookup
        // finds nothing and gives "".
        assertEquals("", f.getValue("Title"));
        assertEquals("", f.getValue("None", "Title"));
        Iterator tags = f.tagsIterator();
        assertEquals("One", tags.next());
        assertEquals("Two", tags.next());
        assertFalse(tags.hasNext());
    }
}
