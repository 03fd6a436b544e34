/*
 * Runs the SQL tool's updateStudents, doLogs and report commands through SQL.main against the
 * connection held in SQL.con, then reads the tables back. Each test writes to its own quarter
 * whose name begins TestQ, and tearDown deletes every row of such quarters so runs leave nothing
 * behind. statement binds values to a prepared query and rows flattens each result row to a
 * pipe-joined string for comparison.
 */
package SAT.CampaignAnalyzer;

import static SAT.CampaignPlayer.StandInGame.*;
import static org.junit.Assert.*;

import SAT.PlayerLogs.playerLogs;

import java.io.File;
import java.io.StringReader;
import java.io.StreamTokenizer;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SQL tool's jobs against the local database (see setup-db.sh), in quarters of their own. */
public class SQLTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once for the class; every test then shares the static connection SQL.con.
     */
    @BeforeClass
    public static void connect()
    {
        SQL.updateStudentTable(null); // connects as the tool does, and reads nothing
    }

    @After
    public void tearDown() throws Exception
    {
        // LIKE with TestQ% matches all three test quarters at once.
        statement("DELETE FROM studentRecords WHERE quarter LIKE ?", "TestQ%").executeUpdate();
        statement("DELETE FROM studentTable WHERE quarter LIKE ?", "TestQ%").executeUpdate();
    }

    static PreparedStatement statement(String sql, Object... values) throws Exception
    {
        PreparedStatement statement = SQL.con.prepareStatement(sql);
        // JDBC parameters are numbered from 1, so values[0] fills the first ?.
        for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
        return statement;
    }

    static List<String> rows(String sql, String quarter) throws Exception
    {
        List<String> rows = new ArrayList<>();
        ResultSet rs = statement(sql, quarter).executeQuery();
        while (rs.next())
        {
            StringBuilder row = new StringBuilder(rs.getString(1));
            // Columns are joined with | in select order, e.g. alice|TestQ1|CS101.
            for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++) row.append('|').append(rs.getString(c));
            rows.add(row.toString());
        }
        return rows;
    }

    static void students(String quarter, String... names) throws Exception
    {
        for (String name : names)
            statement("INSERT INTO studentTable VALUES(?, ?, ?)", name, quarter, "").executeUpdate();
    }

    @Test
    public void updateStudentsAddsEachNameOnce() throws Exception
    {
        File file = tmp.newFile("students.txt");
        Files.write(file.toPath(), "// class list\nquarter TestQ1 CS101\nalice\n/* dropped: zed */\nMary Ann  Smith\nalice\n".getBytes());
        SQL.main(new String[] {"updateStudents", file.getPath()});
        // A second run still leaves each name once, and the double space collapses to one.
        SQL.main(new String[] {"updateStudents", file.getPath()});
        assertEquals(List.of("alice|TestQ1|CS101", "Mary Ann Smith|TestQ1|CS101"),
            rows("SELECT * FROM studentTable WHERE quarter = ? ORDER BY name", "TestQ1"));
    }

    @Test
    public void doLogsRecordsStartedScenariosOnce() throws Exception
    {
        File game = copy(tmp.getRoot());
        students("TestQ2", "alice", "bob");
        // The listener is set up before doLogs so the modal warning is answered with OK when it
        // appears.
        Future<JOptionPane> warning = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        SQL.main(new String[] {"doLogs", game.getPath(), "TestQ2"});
        // carol has logs in the game but is missing from the student table for TestQ2.
        assertEquals("Student carol not in table!", warning.get().getMessage());
        String records = "SELECT name, scenario, progress, games, minutes, started, ended FROM studentRecords WHERE quarter = ? ORDER BY name, scenario, minutes";
        // One row per student and started scenario, with progress, games, minutes and the started
        // and ended stamps.
        assertEquals(List.of(
            "alice|1_MAC|Won|2|20|20261201090000|20261202103000",
            "alice|2_MAC_Integrity|Quit:Phase 1--1|1|4|20261203110000|20261203110000",
            "bob|1_MAC|Won|2|20|20261201130000|20261202130000",
            "bob|2_MAC_Integrity|Lost|1|8|20261203130000|20261203130800"), rows(records, "TestQ2"));

        Files.write(new File(game, CAMPAIGN + "/bob/logs/1_MAC-003.log").toPath(), CampaignAnalyzerTest.WIN.getBytes());
        // After a third bob 1_MAC log is written, a run with false adds carol's row and updates
        // bob's to 3 games and 24 minutes, 20 plus the 4 of the new log, with ended taken from
        // that log.
        SQL.main(new String[] {"doLogs", game.getPath(), "TestQ2", "false"});
        List<String> again = rows(records, "TestQ2");
        assertEquals(6, again.size());
        assertTrue(again.contains("bob|1_MAC|Won|3|24|20261201130000|20261205090400"));
        assertTrue(again.contains("carol|1_MAC|Quit|1|3|20261204080000|20261204080000"));
        // A repeat run over the same logs changes no rows.
        SQL.main(new String[] {"doLogs", game.getPath(), "TestQ2", "false"});
        assertEquals(again, rows(records, "TestQ2"));
        warning = whenShown(JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        // Without false the missing-student warning appears again, and the rows still stay the
        // same.
        SQL.main(new String[] {"doLogs", game.getPath(), "TestQ2"});
        warning.get();
        assertEquals(again, rows(records, "TestQ2"));
    }

    @Test
    public void reportTabulatesTheQuarter() throws Exception
    {
        students("TestQ3", "alice", "bob");
        // alice has two 1_MAC rows, with 20 and 35 minutes, and the report shows WON(35); her Quit
        // on 3_filters appears as (12) with no outcome word, and bob's Lost row leaves his line
        // all dashes.
        Object[][] records = {{"alice", "1_MAC", "Won", 1, 20}, {"alice", "3_filters", "Quit", 1, 12}, {"bob", "5_Hard_Rain", "Lost", 1, 0},
            {"alice", "1_MAC", "Won", 2, 35}};
        for (Object[] r : records)
            statement("INSERT INTO studentRecords VALUES(?, ?, ?, ?, ?, ?, ?, ?)", r[0], "TestQ3", r[1], r[2], r[3], r[4], "", "").executeUpdate();
        File out = new File(tmp.getRoot(), "report.txt");
        SQL.main(new String[] {"report", out.getPath(), "TestQ3"});
        assertEquals(List.of(
            "Student           lab 4     lab 6     lab 7     lab 10 ",
            "================|=========|=========|=========|=========",
            "alice           | ----    | WON(35) | ----    | (12)   ",
            "bob             | ----    | ----    | ----    | ----   "), Files.readAllLines(out.toPath()));
    }

    @Test
    public void formNameJoinsTheWordsOfALine() throws Exception
    {
        StreamTokenizer input = new StreamTokenizer(new StringReader("Mary  Ann\tSmith\nbob"));
        // Line ends must come back as tokens for formName to stop at the end of a line.
        input.eolIsSignificant(true);
        input.nextToken();
        // Words separated by runs of spaces or a tab are joined with single spaces.
        assertEquals("Mary Ann Smith", playerLogs.formName(input));
        // formName leaves the tokenizer so that the next token is the following line's word.
        assertEquals(StreamTokenizer.TT_WORD, input.nextToken());
        assertEquals("bob", playerLogs.formName(input));
        assertEquals(StreamTokenizer.TT_EOF, input.nextToken());
    }
}
