/*
 * Exercises the kindred window frmVampire. Characters are added through the oWoD menu, then text
 * fields, combos, spinners and check boxes are set on the EDT, and the resulting character fields
 * and main-table cells are asserted. Edit and Select are what every test uses to change the
 * window, with Settle after each change so the main list has caught up. Row reaches frmMain's own
 * methods by reflection to open or delete the selected character.
 */
package xeed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class frmVampireTest {

    // oWoD > Kindred, then the new kindred's window
    static frmVampire Add(String szName) throws Exception {
        TestSupport.Click("oWoD", "Kindred");
        TestSupport.Settle();
        // The new kindred is the last entry of charDB, and its window hangs off the character.
        frmVampire w = clsEngine.charDB.get(clsEngine.charDB.size() - 1).hwndVampire;
        Edit(w, "txtName", szName);
        return w;
    }

    static void Edit(frmVampire w, String szField, String szText) throws Exception {
        javax.swing.text.JTextComponent t = TestSupport.Get(w, szField);
        // Setting the text alone is not enough: SaveCharacter runs in the same EDT task to store
        // it on the character.
        TestSupport.OnEdt(new Runnable() { public void run() { t.setText(szText); w.SaveCharacter(); } });
        TestSupport.Settle();
    }

    static void Select(frmVampire w, String szCombo, int intIndex) throws Exception {
        JComboBox<?> c = TestSupport.Get(w, szCombo);
        TestSupport.OnEdt(new Runnable() { public void run() { c.setSelectedIndex(intIndex); } });
        TestSupport.Settle();
    }

    // Selects the character's row of the main list, then runs frmMain's method (Enter or delete)
    static void Row(clsCharacter c, String szMethod) throws Exception {
        // Methods whose names start with "tbl" are key handlers taking a KeyEvent; the others take
        // nothing. getDeclaredMethod with setAccessible reaches private members.
        Method m = frmMain.class.getDeclaredMethod(szMethod, szMethod.startsWith("tbl") ? new Class<?>[]{KeyEvent.class} : new Class<?>[0]);
        m.setAccessible(true);
        JTable t = clsEngine.hwndMain.tblCharacters;
        TestSupport.Settle();
        TestSupport.OnEdt(new Runnable() {
            public void run() {
                // Rows are matched by identity on column 0, which holds the character object; if
                // none matches, the selection is left as it was.
                for (int r = 0; r < t.getRowCount(); r++) if (t.getValueAt(r, 0) == c) t.setRowSelectionInterval(r, r);
                // Runnable.run can't throw checked exceptions, so reflection failures are rethrown
                // unchecked.
                try {
                    // A synthetic Enter press with no modifiers and zero time.
                    m.invoke(clsEngine.hwndMain, m.getParameterCount() == 0 ? new Object[0] : new Object[]{new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')});
                } catch (Exception e) { throw new RuntimeException(e); }
            }
        });
        TestSupport.Settle();
    }

    static frmVampire Fill() throws Exception {
        frmVampire w = Add("Anna");
        Edit(w, "txtBirth", "500");
        // With comboBirth at index 1 the stored birth is negated: Check expects 500 to become
        // -500.
        Select(w, "comboBirth", 1);
        Edit(w, "txtEmbrace", "20");
        JCheckBox dead = TestSupport.Get(w, "chkDead");
        // Dead is ticked before the death year is typed.
        TestSupport.OnEdt(new Runnable() { public void run() { dead.doClick(); } });
        Edit(w, "txtDeath", "1999");
        Select(w, "comboNature", 2);
        Select(w, "comboDemeanor", 3);
        Select(w, "comboAttributes", 4);
        JSpinner gen = TestSupport.Get(w, "spinGeneration");
        TestSupport.OnEdt(new Runnable() { public void run() { gen.setValue(9); } });
        String[] fields = {"Clan", "Status", "Affiliations", "Concept", "Player", "Disciplines", "Appearance", "Description", "Feeding", "Havens", "Influences", "Misc", "Secrets"};
        // Each field gets its own name plus "!", so Check can tell a field stored in the wrong
        // place.
        for (String f : fields) Edit(w, "txt" + f, f + "!");
        return w;
    }

    static void Check(clsCharacter c) {
        assertEquals(0, c.intType);
        assertEquals("Anna", c.szName);
        // From "500" with comboBirth index 1.
        assertEquals(-500, c.lngBirth);
        assertEquals(20, c.lngEmbrace);
        assertEquals(1999, c.lngDeath);
        assertEquals(9, c.intGeneration);
        assertEquals(2, c.intNature);
        assertEquals(3, c.intDemeanor);
        assertEquals(4, c.intAttributes);
        String[] got = {c.szClan, c.szStatus, c.szAffiliations, c.szConcept, c.szPlayer, c.szDisciplines, c.szAppearance, c.szDescription, c.szFeeding, c.szHavens, c.szInfluences, c.szMisc, c.szSecrets};
        assertArrayEquals(new String[]{"Clan!", "Status!", "Affiliations!", "Concept!", "Player!", "Disciplines!", "Appearance!", "Description!", "Feeding!", "Havens!", "Influences!", "Misc!", "Secrets!"}, got);
    }

    @Test
    public void AddKindredAndFillEveryField() throws Exception {
        TestSupport.Reset();
        // characterHandle is the character behind the filled window.
        Check(Fill().characterHandle);
        assertEquals("Clan!", TestSupport.Cell("Anna", "Clan"));
        assertEquals("9th", TestSupport.Cell("Anna", "Generation"));
    }

    @Test
    public void SireListedThenCustom() throws Exception {
        TestSupport.Reset();
        frmVampire a = Add("A"), b = Add("B");
        JComboBox<?> sires = TestSupport.Get(b, "comboSire");
        // never itself: "", custom, then A only
        assertEquals(3, sires.getItemCount());
        // Index 2 is A, after the empty and custom entries.
        Select(b, "comboSire", 2);
        assertEquals(a.characterHandle.lngID, b.characterHandle.lngSire);
        assertEquals("A", TestSupport.Cell("B", "Sire"));
        assertEquals("13th", TestSupport.Cell("B", "Generation"));
        // Index 1 is the custom entry; the selection runs through TestSupport.Answer with "Caine",
        // after which the sire id is -2 and the name is kept in szSire.
        TestSupport.Answer(new Runnable() { public void run() { sires.setSelectedIndex(1); } }, "Caine");
        assertEquals(-2, b.characterHandle.lngSire);
        assertEquals("Caine", TestSupport.Cell("B", "Sire"));
        // the custom name is kept when the list is rebuilt
        TestSupport.OnEdt(new Runnable() { public void run() { b.LoadSires(); } });
        // The rebuilt list shows the custom sire with a "<C>" prefix.
        assertEquals("<C>Caine", sires.getSelectedItem());
        assertEquals("Caine", b.characterHandle.szSire);
    }

    @Test
    public void OffspringFollowsRenamedChilde() throws Exception {
        TestSupport.Reset();
        // B is added first, so A is index 2 in B's sire combo.
        frmVampire b = Add("B"), a = Add("A");
        Select(b, "comboSire", 2);
        JList<?> offspring = TestSupport.Get(a, "lstOffspring");
        assertEquals(b.characterHandle, offspring.getModel().getElementAt(0));
        // close the sire (clears hwndVampire), then open it from the list with Enter
        TestSupport.Call(a, "formWindowClosing");
        assertNull(a.characterHandle.hwndVampire);
        Row(a.characterHandle, "tblCharactersKeyPressed");
        // The reopened window is a new instance, so its list is fetched again.
        offspring = TestSupport.Get(a.characterHandle.hwndVampire, "lstOffspring");
        assertEquals(b.characterHandle, offspring.getModel().getElementAt(0));
        Edit(b, "txtName", "Bea");
        // The list entry's text follows the rename through toString.
        assertEquals("Bea", offspring.getModel().getElementAt(0).toString());
        assertEquals("A", TestSupport.Cell("Bea", "Sire"));
    }

    @Test
    public void ExtendedSheet() throws Exception {
        TestSupport.Reset();
        frmVampire w = Add("A");
        JButton b = TestSupport.Get(w, "btnExtended");
        TestSupport.OnEdt(new Runnable() { public void run() { b.doClick(); } });
        assertTrue(w.characterHandle.detail_window.isVisible());
    }

    @Test
    public void DeletedSireIsCleared() throws Exception {
        TestSupport.Reset();
        frmVampire a = Add("A"), b = Add("B");
        Select(b, "comboSire", 2);
        // Deletes A while A's row is selected, with no key event.
        Row(a.characterHandle, "DeleteSelectedCharacter");
        assertEquals(-1, b.characterHandle.lngSire);
        JComboBox<?> sires = TestSupport.Get(b, "comboSire");
        assertEquals(0, sires.getSelectedIndex());
        // With A gone only the empty and custom entries remain.
        assertEquals(2, sires.getItemCount());
        assertEquals("", TestSupport.Cell("B", "Sire"));
    }
}
