/*
 * Tests that groups, group membership and relations stay in step across the groups window, each
 * ghoul's editor tabs, the Relations window and the Groups column of the main list. Helpers create
 * ghouls and groups through menus and dialogs, tick rows of check-box tables and pick relation
 * targets, each on the event thread. After every change TestSupport.Settle waits until the
 * notifier queue is empty, so the other windows have caught up before a test asserts on them.
 */
package xeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

public class GroupsRelationsTest {

    /**
     * Creates a character through the Ghoul/Mortal menu; the new one is the last in charDB, and it
     * is named and saved on the event thread so the main list shows the name.
     */
    private static clsCharacter Ghoul(String name) throws Exception {
        TestSupport.Click("oWoD", "Ghoul/Mortal");
        TestSupport.Settle();
        clsCharacter c = clsEngine.charDB.get(clsEngine.charDB.size() - 1);
        JTextField txt = TestSupport.Get(c.hwndGhoul, "txtName");
        TestSupport.OnEdt(new Runnable() { public void run() { txt.setText(name); c.hwndGhoul.SaveCharacter(); } });
        TestSupport.Settle();
        return c;
    }

    private static frmGroup Groups(String... names) throws Exception {
        TestSupport.Click("Setting", "Groups");
        // Each AddGroup opens a name prompt answered with n; tests rely on groupDB holding the
        // groups in the order given.
        for (String n : names) TestSupport.Answer(new Runnable() { public void run() { Run(clsEngine.hwndGroup, "AddGroup"); } }, n);
        return clsEngine.hwndGroup;
    }

    /**
     * Wraps the checked exceptions of Call so it can run inside a Runnable.
     */
    private static void Run(Object w, String method) {
        try { TestSupport.Call(w, method); } catch (Exception e) { throw new RuntimeException(e); }
    }

    private static void Select(clsGroup g) throws Exception {
        // Selecting null clears the selection, which GroupToCharacterFromGroups uses to close the
        // group's relation panel.
        JList l = TestSupport.Get(clsEngine.hwndGroup, "lstGroups");
        TestSupport.OnEdt(new Runnable() { public void run() { l.setSelectedValue(g, false); } });
    }

    // Ticks or clears the row named name in a checkbox table
    private static void Tick(Object owner, String table, String name, boolean b) throws Exception {
        JTable t = TestSupport.Get(owner, table);
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                // Column 1 holds the name and column 0 the check box; every row with that name is
                // set.
                for (int r = 0; r < t.getRowCount(); r++) if (t.getValueAt(r, 1).toString().equals(name)) t.setValueAt(b, r, 0);
            }
        });
        TestSupport.Settle();
    }

    // Chooses the target in a relations panel and types the relation
    private static void Write(pnlRelations p, Object target, String sz) throws Exception {
        // Selecting a target loads its relation; a null sz leaves the text as it is.
        JList l = TestSupport.Get(p, "lstTargets");
        JTextArea t = TestSupport.Get(p, "txtRelation");
        TestSupport.OnEdt(new Runnable() { public void run() { l.setSelectedValue(target, false); if (sz != null) t.setText(sz); } });
        TestSupport.Settle();
    }

    // Opens Setting > Relations on from→to and types sz (null: only look)
    private static JTextArea Relations(Object from, Object to, String sz) throws Exception {
        TestSupport.Click("Setting", "Relations");
        // comboFrom holds the owner and comboTo the target, characters or groups alike.
        JComboBox f = TestSupport.Get(clsEngine.hwndRelations, "comboFrom"), t = TestSupport.Get(clsEngine.hwndRelations, "comboTo");
        JTextArea txt = TestSupport.Get(clsEngine.hwndRelations, "txtRelation");
        TestSupport.OnEdt(new Runnable() { public void run() { f.setSelectedItem(from); t.setSelectedItem(to); if (sz != null) txt.setText(sz); } });
        TestSupport.Settle();
        return txt;
    }

    private static String Text(pnlRelations p) throws Exception {
        return ((JTextArea) TestSupport.Get(p, "txtRelation")).getText();
    }

    @Test
    public void GroupsAndMembership() throws Exception {
        TestSupport.Reset();
        // Bert ticked in group A's member table must show as member both in the main list and in
        // his own groups tab, row 0 being A.
        clsCharacter anna = Ghoul("Anna"), bert = Ghoul("Bert");
        frmGroup fg = Groups("A", "B");
        Select(clsEngine.groupDB.get(0));
        Tick(fg, "tblMembers", "Bert", true);
        assertEquals("A", TestSupport.Cell("Bert", "Groups"));
        JTable t = TestSupport.Get(bert.hwndGhoul.groupsHandle, "tblGroups");
        assertEquals(true, t.getValueAt(0, 0));
        // Anna joins A from the group window and B from her own tab, and the list joins the names
        // as "A, B".
        Tick(fg, "tblMembers", "Anna", true);
        Tick(anna.hwndGhoul.groupsHandle, "tblGroups", "B", true);
        assertEquals("A, B", TestSupport.Cell("Anna", "Groups"));
        Tick(bert.hwndGhoul.groupsHandle, "tblGroups", "A", false);
        assertEquals("", TestSupport.Cell("Bert", "Groups"));
        // Row 0 is Anna and row 1 Bert; clearing A in Bert's tab unticks him in the member table
        // too.
        assertEquals(false, ((JTable) TestSupport.Get(fg, "tblMembers")).getValueAt(1, 0));
    }

    @Test
    public void CharacterToCharacterFromRelations() throws Exception {
        TestSupport.Reset();
        clsCharacter anna = Ghoul("Anna"), bert = Ghoul("Bert");
        Write(anna.hwndGhoul.relationsHandle, bert, null);
        // Text typed in the Relations window shows in Anna's panel with Bert selected, stored with
        // type 0 and Bert's ID.
        Relations(anna, bert, "sister\nof Bert");
        assertEquals("sister\nof Bert", Text(anna.hwndGhoul.relationsHandle));
        assertEquals(0, anna.relationDB.get(0).intType);
        assertEquals(bert.lngID, anna.relationDB.get(0).lngTargetID);
        // Clearing the text removes the relation instead of keeping an empty one.
        Relations(anna, bert, "");
        assertTrue(anna.relationDB.isEmpty());
        assertEquals("", Text(anna.hwndGhoul.relationsHandle));
    }

    @Test
    public void CharacterToGroupFromTab() throws Exception {
        TestSupport.Reset();
        clsCharacter anna = Ghoul("Anna");
        Groups("A");
        clsGroup a = clsEngine.groupDB.get(0);
        JTextArea txt = Relations(anna, a, null);
        JList l = TestSupport.Get(anna.hwndGhoul.relationsHandle, "lstTargets");
        // The target list offers group A only; Anna, the owner, is left out.
        assertTrue(l.getModel().getSize() == 1 && l.getModel().getElementAt(0) == a); // not the owner
        Write(anna.hwndGhoul.relationsHandle, a, "leader");
        assertEquals("leader", txt.getText());
        // A relation to a group is stored with type 1.
        assertEquals(1, anna.relationDB.get(0).intType);
    }

    @Test
    public void GroupToCharacterFromGroups() throws Exception {
        TestSupport.Reset();
        clsCharacter anna = Ghoul("Anna");
        frmGroup fg = Groups("A");
        clsGroup a = clsEngine.groupDB.get(0);
        JTextArea txt = Relations(a, anna, null);
        // A group's relation typed in its panel shows in the Relations window and targets Anna by
        // ID.
        Write(fg.relationsHandle, anna, "watches her");
        assertEquals("watches her", txt.getText());
        assertEquals(anna.lngID, a.relationDB.get(0).lngTargetID);
        Select(null);
        assertNull(fg.relationsHandle);
    }

    @Test
    public void DeleteGroupCleansUp() throws Exception {
        TestSupport.Reset();
        clsCharacter anna = Ghoul("Anna");
        frmGroup fg = Groups("A", "B");
        clsGroup a = clsEngine.groupDB.get(0), b = clsEngine.groupDB.get(1);
        Write(fg.relationsHandle, a, "rivals");
        Write(anna.hwndGhoul.relationsHandle, a, "member");
        Select(a);
        Tick(fg, "tblMembers", "Anna", true);
        Write(fg.relationsHandle, anna, "x");
        TestSupport.Answer(new Runnable() { public void run() { Run(fg, "DeleteGroup"); } }, JOptionPane.YES_OPTION);
        assertEquals(java.util.List.of(b), clsEngine.groupDB);
        assertTrue(anna.relationDB.isEmpty() && b.relationDB.isEmpty());
        assertNull(fg.relationsHandle);
        assertEquals("", TestSupport.Cell("Anna", "Groups"));
        assertEquals("", Text(anna.hwndGhoul.relationsHandle));
        // Only group B remains as a row in Anna's groups tab.
        assertEquals(1, ((JTable) TestSupport.Get(anna.hwndGhoul.groupsHandle, "tblGroups")).getRowCount());
    }
}
