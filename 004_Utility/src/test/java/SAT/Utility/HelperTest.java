/*
 * Exercises the shared helpers against real files: recursive folder copy, the .sdf name filter,
 * whole-string replacement, running a shell command with captured output, and the date-time
 * conversions and validation rules. Each test builds its inputs under the folder that the
 * TemporaryFolder rule creates and deletes around every test, so the only state tests touch in
 * common is System.out, which one test swaps and restores.
 */
package SAT.Utility;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelperTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyDirCopiesTreeWithSubFolder() throws Exception
    {
        // newFolder("src", "sub") returns src/sub, so its parent src is the tree copied, holding
        // top.txt and sub/a.log.
        File src = tmp.newFolder("src", "sub");
        Files.write(new File(src, "a.log").toPath(), "A".getBytes());
        Files.write(new File(src.getParentFile(), "top.txt").toPath(), "T".getBytes());
        File dst = new File(tmp.getRoot(), "dst");
        Helper.copyDir(src.getParent(), dst.getPath());
        assertEquals("A", new String(Files.readAllBytes(new File(dst, "sub/a.log").toPath())));
        assertEquals("T", new String(Files.readAllBytes(new File(dst, "top.txt").toPath())));
    }

    @Test
    public void sdfFilterAcceptsFoldersAndSdfNames() throws Exception
    {
        File dir = tmp.getRoot();
        tmp.newFolder("lib");
        tmp.newFolder(".svn");
        SDFilenameFilter all = new SDFilenameFilter();
        assertTrue(all.accept(dir, "lib"));
        // lib and .svn are both real folders here, yet only lib is accepted.
        assertFalse(all.accept(dir, ".svn"));
        assertTrue(all.accept(dir, "mac.sdf"));
        assertTrue(all.accept(dir, "MAC.SDF"));
        assertFalse(all.accept(dir, "mac.xml"));
        // With a prefix, names must start with it ignoring case (MAC.sdf passes, filters.sdf
        // fails), while folders still pass.
        SDFilenameFilter prefixed = new SDFilenameFilter("ma");
        assertTrue(prefixed.accept(dir, "MAC.sdf"));
        assertFalse(prefixed.accept(dir, "filters.sdf"));
        assertTrue(prefixed.accept(dir, "lib"));
    }

    @Test
    public void rStringBufferReplacesEveryOccurrence()
    {
        // Each (P) becomes (P)(P); the search resumes after the inserted text, so new copies are
        // not replaced again and the loop ends.
        RStringBuffer b = new RStringBuffer("a(P)b(P)(P)");
        b.replace("(P)", "(P)(P)");
        assertEquals("a(P)(P)b(P)(P)(P)(P)", b.toString());
    }

    @Test(timeout = 30000)
    public void runCommandEchoesOutputAfterMuchOnStandardError() throws Exception
    {
        File cmd = tmp.newFile("noisy");
        // 200000 bytes go to standard error before the echo; the test expects runCommand to finish
        // within the timeout and still pass "done" to System.out.
        Files.write(cmd.toPath(), "head -c 200000 /dev/zero >&2\necho done\n".getBytes());
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // An autoflushing stream over a byte array catches the echoed line; finally restores the
        // real System.out even if runCommand throws.
        System.setOut(new java.io.PrintStream(bytes, true));
        try
        {
            Helper.runCommand("sh " + cmd);
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(bytes.toString().contains("done"));
    }

    @Test
    public void customDateTimeRules()
    {
        assertEquals("05 Mar 2026 09:08:07", CustomDateTime.convertToDisplay("20260305090807"));
        assertEquals("20261231235959", CustomDateTime.convertToValue("31 Dec 2026 23:59:59"));
        // Hour 24 maps to 00 on the same date, not the next day: 01 Jan 2026 24:00:00 gives
        // 20260101000000.
        assertEquals("20260101000000", CustomDateTime.convertToValue("01 Jan 2026 24:00:00"));
        CustomDateTime dt = new CustomDateTime();
        dt.setDateTimeValue("20030102080000");
        assertEquals("02 Jan 2003 08:00:00", dt.getDateTimeString());

        // Validation accepts hour 24 and a real leap day, and rejects 2023's 29 Feb, lower-case
        // months, minute 60, other separators, one-digit days and null.
        assertTrue(CustomDateTime.isValidDTimeString("29 Feb 2024 24:00:00"));
        assertFalse(CustomDateTime.isValidDTimeString("29 Feb 2023 10:00:00"));
        assertFalse(CustomDateTime.isValidDTimeString("01 jan 2024 10:00:00"));
        assertFalse(CustomDateTime.isValidDTimeString("01 Jan 2024 10:60:00"));
        assertFalse(CustomDateTime.isValidDTimeString("01-Jan 2024 10:00:00"));
        assertFalse(CustomDateTime.isValidDTimeString("1 Jan 2024 10:00:00"));
        assertFalse(CustomDateTime.isValidDTimeString(null));
    }
}
