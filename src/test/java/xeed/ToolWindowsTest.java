package xeed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

public class ToolWindowsTest {

    @Test
    public void DiceRollerScoresTheDiceShown() throws Exception {
        TestSupport.Reset();
        TestSupport.Click("oWoD", "Dice Roller");
        frmDiceoWoD d = (frmDiceoWoD) Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof frmDiceoWoD && w.isShowing()).findFirst().get();
        for (int intDifficulty : new int[] {6, 9}) {
            JSpinner diff = TestSupport.Get(d, "spinDifficulty");
            TestSupport.OnEdt(() -> diff.setValue(intDifficulty));
            for (int n = 0; n < 5; n++) {
                TestSupport.Call(d, "btnRollActionPerformed");
                int[] dice = Arrays.stream(((JTextField) TestSupport.Get(d, "txtDice")).getText().split(" ")).mapToInt(Integer::parseInt).toArray();
                assertEquals(5, dice.length);
                assertEquals(frmDiceoWoD.Score(dice, intDifficulty), ((JLabel) TestSupport.Get(d, "lblResult")).getText());
            }
        }
        assertEquals("2 successes", frmDiceoWoD.Score(new int[] {6, 10, 7, 1, 3}, 6));
        assertEquals("Failure", frmDiceoWoD.Score(new int[] {9, 1, 1, 5, 5}, 9));
        assertEquals("Botch", frmDiceoWoD.Score(new int[] {8, 1, 3, 5, 2}, 9));
        TestSupport.OnEdt(d::dispose);
    }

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
        Set<String> set = new TreeSet<String>();
        for (frmGraph.clsLink l : g.chartLinks) set.add(l.from + ">" + l.to + (l.boolArrow ? ":" + l.szLabel : ""));
        return set;
    }

    private static int Row(frmGraph g, clsCharacter c) {
        return g.chartBoxes.get(c).y;
    }

    @Test
    public void GraphFollowsSiresDomitorsAndRelations() throws Exception {
        TestSupport.Reset();
        clsCharacter s = Add("Sire", 0, -1), a = Add("Anna", 0, s.lngID), b = Add("Bert", 0, s.lngID);
        clsCharacter g = Add("Gus", 2, s.lngID);
        Add("Mia", 1, -1);
        clsRelation r = new clsRelation();
        r.lngTargetID = b.lngID;
        r.szRelation = "rival";
        a.relationDB.add(r);
        clsEngine.hwndNotifier.UpdateCharactersAll();
        TestSupport.Click("oWoD", "Kindred Graphs");
        TestSupport.Settle();
        frmGraph f = clsEngine.hwndGrahps.get(clsEngine.hwndGrahps.size() - 1);
        assertEquals(5, f.chartBoxes.size());
        assertEquals(Set.of("Sire>Anna", "Sire>Bert", "Sire>Gus"), Links(f));
        assertTrue(Row(f, s) < Row(f, a) && Row(f, a) == Row(f, b) && Row(f, b) == Row(f, g));
        // The ghoul's domitor changed in its window: now Anna's
        TestSupport.OnEdt(() -> new frmGhoul(g));
        JComboBox<?> combo = TestSupport.Get(g.hwndGhoul, "comboDomitor");
        TestSupport.OnEdt(() -> combo.setSelectedItem(a));
        TestSupport.Settle();
        assertEquals(Set.of("Sire>Anna", "Sire>Bert", "Anna>Gus"), Links(f));
        assertTrue(Row(f, a) < Row(f, g));
        // Bert's lineage holds his sire only; then the relation shows once ticked
        TestSupport.OnEdt(() -> ((JComboBox<?>) TestSupport.Find(f.getContentPane(), JComboBox.class)).setSelectedItem("Lineage: Bert"));
        TestSupport.Settle();
        assertEquals(Set.of(s, b), f.chartBoxes.keySet());
        TestSupport.OnEdt(() -> ((JComboBox<?>) TestSupport.Find(f.getContentPane(), JComboBox.class)).setSelectedIndex(0));
        TestSupport.OnEdt(((JCheckBox) TestSupport.Get(f, "chkRelations"))::doClick);
        TestSupport.Settle();
        assertTrue(Links(f).contains("Anna>Bert:rival"));
        TestSupport.OnEdt(() -> f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        TestSupport.Settle();
        assertFalse(clsEngine.hwndGrahps.contains(f));
    }

    @Test
    public void ColumnTogglesReachHeaderAndAreKept() throws Exception {
        TestSupport.Reset();
        TestSupport.Click("Filter", "Customize Columns");
        JCheckBox[][] chk = TestSupport.Get(clsEngine.hwndColumns, "chkColumns");
        int[][] toggled = {{0, 3}, {0, 25}, {1, 3}, {1, 21}}; // All and Kindred: Clan off, Player on
        try {
            for (int[] t : toggled) TestSupport.OnEdt(chk[t[0]][t[1]]::doClick);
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
            for (int[] t : toggled) TestSupport.OnEdt(chk[t[0]][t[1]]::doClick);
            clsEngine.ReadWriteOptions(true);
        }
    }
}
