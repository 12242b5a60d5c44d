/*
 * Writes the characters picked from a multi-select list into a folder the user chooses, one text
 * file per character. setVisible reloads the list from clsEngine.charDB each time the window
 * opens. On export, CharacterAsText picks the column set for the character's type and asks Value
 * for each column. Value turns a column name into display text, and Who resolves sire and domitor
 * IDs. The text ends with the extended-sheet property and value pairs.
 */
package xeed;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Writes the chosen characters into a folder, one text file each named after the character,
 * with the list's column names as labels, then the extended sheet rows.
 */
public class frmCharacterExporter extends javax.swing.JFrame {

    public frmCharacterExporter() {
        initComponents();
        try {
            // Two icon sizes are given so that the platform can pick the one that fits. If either
            // image can't be read, the empty catch leaves the default icon.
            ArrayList<Image> images = new ArrayList<Image>(0);
            images.add(ImageIO.read(getClass().getResource("/icon.png")));
            images.add(ImageIO.read(getClass().getResource("/user_go.png")));
            setIconImages(images);
        } catch (Exception ex) {
        }
    }

    // The list is read again each time the window is shown
    @Override
    public void setVisible(boolean b) {
        // Reloading before showing brings in characters added since the last time. A new model is
        // built each time, so any earlier selection is cleared.
        if (b) LoadList();
        super.setVisible(b);
    }

    public void LoadList() {
        DefaultListModel<clsCharacter> m = new DefaultListModel<clsCharacter>();
        // Copies the charDB entries in their stored order into a new model, then swaps it in as a
        // whole.
        for (int x = 0; x < clsEngine.charDB.size(); x++) m.addElement(clsEngine.charDB.get(x));
        lstCharacters.setModel(m);
    }

    // A sire or domitor: the custom name for -2, none for -1, else the character's name
    private static String Who(long id, String sz) {
        if (id == -2) return sz;
        // Any other ID is looked up; when the lookup gives null, the value is an empty string.
        clsCharacter c = clsEngine.GetCharacterByID(id);
        return c == null ? "" : c.szName;
    }

    // The value of a list column, shown as frmMain.CreateTableVector shows it, without cutting
    private static String Value(clsCharacter c, String szColumn) {
        // The column name itself picks the field. A name that matches no case falls through to the
        // empty string at the end.
        switch (szColumn) {
            case "Birth": return clsCharacter.GetYearAsStr(c.lngBirth, true);
            case "Embrace": return clsCharacter.GetYearAsStr(c.lngEmbrace, true);
            case "Death": return clsCharacter.GetYearAsStr(c.lngDeath, true);
            case "Age": return clsCharacter.GetYearAsStr(c.lngAge, false);
            case "Clan": return c.szClan;
            case "Sire": return Who(c.lngSire, c.szSire);
            case "Domitor": return Who(c.lngDomitor, c.szDomitor);
            // The suffix is appended to the stored number as it is, e.g. 13 gives "13th".
            case "Generation": return c.intGeneration + "th";
            case "Family": return c.szFamily;
            // The stored number is an index into the shared archetype table, as is intAttributes
            // into szAttributes below.
            case "Nature": return clsEngine.szArchetypes[c.intNature];
            case "Demeanor": return clsEngine.szArchetypes[c.intDemeanor];
            case "Status": return c.szStatus;
            case "Attributes": return clsEngine.szAttributes[c.intAttributes];
            case "Affiliations": return c.szAffiliations;
            case "Duties": return c.szDuties;
            case "Disciplines": return c.szDisciplines;
            case "Appearance": return c.szAppearance;
            case "Description": return c.szDescription;
            case "Feeding": return c.szFeeding;
            case "Havens": return c.szHavens;
            case "Influences": return c.szInfluences;
            case "Misc": return c.szMisc;
            case "Secrets": return c.szSecrets;
            case "Concept": return c.szConcept;
            case "Player": return c.szPlayer;
            case "Groups": {
                String sz = "";
                // Joins the name of every group that has this character as a member,
                // comma-separated, e.g. "Primogen, Coterie"; it gives an empty string when there
                // is none.
                for (int x = 0; x < clsEngine.groupDB.size(); x++) {
                    if (clsEngine.groupDB.get(x).IsMember(c.lngID)) sz += (sz.isEmpty() ? "" : ", ") + clsEngine.groupDB.get(x).szName;
                }
                return sz;
            }
        }
        return "";
    }

    private static String CharacterAsText(clsCharacter c) {
        // Type 0 takes the kindred columns, type 2 the ghoul columns, and any other type the
        // mortal columns.
        String[] columns = c.intType == 0 ? clsEngine.szKindredColumns : c.intType == 2 ? clsEngine.szGhoulColumns : clsEngine.szMortalColumns;
        String sz = "Name: " + c.szName + "\nType: " + clsEngine.szType[c.intType] + "\n";
        for (int x = 0; x < columns.length; x++) sz += columns[x] + ": " + Value(c, columns[x]) + "\n";
        // The extended sheet is written only when both arrays exist. The loop runs over the
        // property array's length and reads the value at the same index, with a tab between each
        // pair and null parts written as empty.
        if (c.szDetailsProperty != null && c.szDetailsValue != null) {
            sz += "\nExtended Sheet:\n";
            for (int x = 0; x < c.szDetailsProperty.length; x++)
                sz += (c.szDetailsProperty[x] == null ? "" : c.szDetailsProperty[x]) + "\t" + (c.szDetailsValue[x] == null ? "" : c.szDetailsValue[x]) + "\n";
        }
        return sz;
    }

    private void btnExportActionPerformed() {
        // With nothing selected, no folder dialog is shown at all.
        if (lstCharacters.getSelectedValuesList().isEmpty()) return;
        JFileChooser fc = new JFileChooser(clsEngine.szDefaultDirectory);
        fc.setDialogTitle("Select the folder for the characters");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // If the dialog is cancelled or closed, nothing is written.
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        // c is declared outside the loop so that the catch can name the character whose file
        // failed.
        clsCharacter c = null;
        try {
            for (clsCharacter chr : lstCharacters.getSelectedValuesList()) {
                c = chr;
                // Each file is named after the character's name plus ".txt" in the chosen folder,
                // and FileWriter replaces any file already there. Try-with-resources closes each
                // writer before the next file is written.
                try (FileWriter w = new FileWriter(new File(fc.getSelectedFile(), c.szName + ".txt"))) { w.write(CharacterAsText(c)); }
            }
        } catch (Exception e) {
            // The first failure ends the loop: files already written stay, and the characters
            // after the failing one are not exported.
            JOptionPane.showMessageDialog(this, "Error when exporting the character " + c.szName + "!\nPlease make sure its name is valid for a file\n" + e, "Error!", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Export Characters");
        lstCharacters = new JList<clsCharacter>();
        // Multiple-interval selection lets ctrl and shift clicks choose any set of characters for
        // one export.
        lstCharacters.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        btnExport = new JButton("Export", new ImageIcon(getClass().getResource("/user_go.png")));
        btnExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportActionPerformed();
            }
        });
        getContentPane().add(new JLabel("Choose the characters to export:"), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(lstCharacters), BorderLayout.CENTER);
        getContentPane().add(btnExport, BorderLayout.SOUTH);
        setSize(300, 400);
        setLocationRelativeTo(null);
    }

    private JList<clsCharacter> lstCharacters;
    private JButton btnExport;
}
