/*
 * Drives the program's tool windows through their menus with TestSupport and checks what they
 * show. The dice roller's label is checked against a local re-scoring of the shown dice, and
 * About's label against the main title. The kindred graph is checked as sires, a domitor, a
 * relation and the chart choice change. Column toggles are checked in the table header and across
 * an options write and read. Each test starts with TestSupport.Reset, and each Swing change runs
 * through OnEdt, with Settle before asserting.
 */
package xeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ToolWindowsTest {

    /**
     * JUnit gives each test a fresh folder; the column test points user.home at it while options
     * are written and read.
     */
    @TempDir
    File dir;

    // The roll's result by the rules: each die at or above the difficulty is a success and each 1
    // takes one away; no success and a 1 is a botch
    private static String Result(String szDice, int intDifficulty) {
        // Example at difficulty 6: "6 3 1 7 9" gives +3 for 6, 7 and 9 and -1 for the 1, so the
        // net is 2 and the result is "2 successes". "6 1 2 3 4" nets 0 but had a success, so it is
        // "Failure" and not "Botch". "2 3 1 4 5" is a botch.
        int intNet = 0;
        boolean boolSuccess = false, boolOne = false;
        // Dice must be separated by single spaces; any other token makes parseInt throw.
        for (String sz : szDice.split(" ")) {
            int d = Integer.parseInt(sz);
            if (d >= intDifficulty) { intNet++; boolSuccess = true; }
            // Both checks run on every die, so at difficulty 1 a 1 counts as a success and also
            // takes one away.
            if (d == 1) { intNet--; boolOne = true; }
        }
        if (!boolSuccess && boolOne) return "Botch";
        return intNet < 1 ? "Failure" : intNet == 1 ? "1 success" : intNet + " successes";
    }

    @Test
    public void DiceRollerScoresTheDiceShown() throws Exception {
        TestSupport.Reset();
        TestSupport.Click("oWoD", "Dice Roller");
        frmDiceoWoD d = null;
        // Takes the dice window that is showing; if several are showing, the last one listed by
        // getWindows wins.
        for (java.awt.Window w : java.awt.Window.getWindows()) if (w instanceof frmDiceoWoD && w.isShowing()) d = (frmDiceoWoD) w;
        JSpinner diff = TestSupport.Get(d, "spinDifficulty");
        JTextField txt = TestSupport.Get(d, "txtDice");
        JLabel lbl = TestSupport.Get(d, "lblResult");
        for (int intDifficulty : new int[] {6, 9}) {
            TestSupport.OnEdt(new Runnable() { public void run() { diff.setValue(intDifficulty); } });
            // The dice are random, so each difficulty gets 20 rolls to cover more outcomes.
            for (int n = 0; n < 20; n++) {
                TestSupport.Call(d, "btnRollActionPerformed");
                assertEquals(5, txt.getText().split(" ").length);
                // The dice text is the failure message, so a mismatch shows the roll that caused
                // it.
                assertEquals(Result(txt.getText(), intDifficulty), lbl.getText(), txt.getText());
            }
        }
        // Disposed so later tests don't find this window showing.
        d.dispose();
    }

    @Test
    public void AboutShowsTheProgramsName() throws Exception {
        TestSupport.Reset();
        TestSupport.Click("Help", "About");
        assertTrue(clsEngine.hwndAbout.isShowing());
        // The first JLabel in About's content pane must carry the same text as the main window's
        // title.
        assertEquals(clsEngine.hwndMain.getTitle(), TestSupport.Find(clsEngine.hwndAbout.getContentPane(), JLabel.class).getText());
    }

    /**
     * Adds straight to charDB, bypassing any window. Type 0 stores the parent as sire and any
     * other type as domitor; callers pass -1 for no parent.
     */
    private static clsCharacter Add(String sz, int intType, long lngParent) {
        clsCharacter c = new clsCharacter();
        c.lngID = clsEngine.CreateUniqueCharacterID();
        c.szName = sz;
        c.intType = intType;
        if (intType == 0) c.lngSire = lngParent; else c.lngDomitor = lngParent;
        clsEngine.charDB.add(c);
        return c;
    }

    // The chart's lines as "from>to" or "from>to:label" for arrows
    private static Set<String> Links(frmGraph g) {
        // A TreeSet makes the comparison independent of link order; only arrow links get the
        // ":label" suffix.
        Set<String> set = new TreeSet<String>();
        for (frmGraph.clsLink l : g.linkDB) set.add(l.fromHandle + ">" + l.toHandle + (l.boolArrow ? ":" + l.szLabel : ""));
        return set;
    }

    private static int Row(frmGraph g, clsCharacter c) {
        return g.boxDB.get(c).y;
    }

    @Test
    public void GraphFollowsSiresDomitorsAndRelations() throws Exception {
        TestSupport.Reset();
        // Sire gets two kindred childer and the ghoul Gus. Mia, with no parent, gives a fifth box
        // but no link.
        clsCharacter s = Add("Sire", 0, -1), a = Add("Anna", 0, s.lngID), b = Add("Bert", 0, s.lngID);
        clsCharacter g = Add("Gus", 2, s.lngID);
        Add("Mia", 1, -1);
        clsRelation r = new clsRelation();
        r.lngTargetID = b.lngID;
        r.szRelation = "rival";
        a.relationDB.add(r);
        // The characters were added without the UI, so the notifier must tell the windows before
        // the graph opens.
        clsEngine.hwndNotifier.UpdateCharactersAll();
        TestSupport.Click("oWoD", "Kindred Graphs");
        TestSupport.Settle();
        // The graph just opened is the last in the list.
        frmGraph f = clsEngine.hwndGrahps.get(clsEngine.hwndGrahps.size() - 1);
        assertEquals(5, f.boxDB.size());
        assertEquals(Set.of("Sire>Anna", "Sire>Bert", "Sire>Gus"), Links(f));
        // A smaller y is a higher row: the sire sits above the childer and the ghoul, and those
        // three share a row.
        assertTrue(Row(f, s) < Row(f, a) && Row(f, a) == Row(f, b) && Row(f, b) == Row(f, g));
        // The ghoul's domitor changed in its window: now Anna's
        TestSupport.OnEdt(new Runnable() { public void run() { new frmGhoul(g); } });
        JComboBox<?> combo = TestSupport.Get(g.hwndGhoul, "comboDomitor");
        TestSupport.OnEdt(new Runnable() { public void run() { combo.setSelectedItem(a); } });
        TestSupport.Settle();
        // The open graph follows the combo change without being reopened.
        assertEquals(Set.of("Sire>Anna", "Sire>Bert", "Anna>Gus"), Links(f));
        assertTrue(Row(f, a) < Row(f, g));
        // Bert's lineage holds his sire only; then the relation shows once ticked
        JComboBox<?> chart = TestSupport.Find(f.getContentPane(), JComboBox.class);
        JCheckBox chk = TestSupport.Get(f, "chkRelations");
        TestSupport.OnEdt(new Runnable() { public void run() { chart.setSelectedItem("Lineage: Bert"); } });
        TestSupport.Settle();
        assertEquals(Set.of(s, b), f.boxDB.keySet());
        // Index 0 goes back to the full chart before relations are ticked, so both Anna and Bert
        // have boxes.
        TestSupport.OnEdt(new Runnable() { public void run() { chart.setSelectedIndex(0); chk.doClick(); } });
        TestSupport.Settle();
        assertTrue(Links(f).contains("Anna>Bert:rival"));
        // The closing event is dispatched rather than calling dispose, so the window's closing
        // listeners run.
        TestSupport.OnEdt(new Runnable() { public void run() { f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING)); } });
        TestSupport.Settle();
        assertFalse(clsEngine.hwndGrahps.contains(f));
    }

    /**
     * Clicks all boxes in one EDT task; a second call flips each one back.
     */
    private static void Toggle(JCheckBox[] chk) throws Exception {
        TestSupport.OnEdt(new Runnable() { public void run() { for (JCheckBox c : chk) c.doClick(); } });
    }

    @Test
    public void ColumnTogglesReachHeaderAndAreKept() throws Exception {
        TestSupport.Reset();
        TestSupport.Click("Filter", "Customize Columns");
        JTabbedPane tabs = TestSupport.Find(clsEngine.hwndColumns.getContentPane(), JTabbedPane.class);
        // All and Kindred: Clan off, Player on
        JCheckBox[] chk = new JCheckBox[4];
        // x/2 picks tab 0 for x 0 and 1 and tab 1 for x 2 and 3; even x finds "Clan" and odd x
        // finds "Player".
        for (int x = 0; x < 4; x++) chk[x] = TestSupport.Find((Container) tabs.getComponentAt(x / 2), JCheckBox.class, x % 2 == 0 ? "Clan" : "Player");
        // setProperty returns the old value, which the finally block puts back.
        String szHome = System.setProperty("user.home", dir.getPath());
        try {
            Toggle(chk);
            assertFalse(TestSupport.Header().contains("Clan"));
            assertTrue(TestSupport.Header().contains("Player"));
            TestSupport.Click("Filter", "Kindred");
            assertFalse(TestSupport.Header().contains("Clan"));
            assertTrue(TestSupport.Header().contains("Player"));
            // A restart reads back the choice written on close
            clsEngine.ReadWriteOptions(true);
            clsEngine.boolKindredColumns[21] = false;
            clsEngine.boolMixedColumns[3] = true;
            clsEngine.ReadWriteOptions(false);
            TestSupport.Click("Filter", "All");
            assertFalse(TestSupport.Header().contains("Clan"));
            assertTrue(TestSupport.Header().contains("Player"));
            assertTrue(clsEngine.boolKindredColumns[21]);
        } finally {
            // Toggling again restores the columns so later tests start from the usual header.
            Toggle(chk);
            System.setProperty("user.home", szHome);
        }
    }
}
