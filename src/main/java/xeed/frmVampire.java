/*
 * Edits one kindred character. The window has an Overview tab of fields, a text tab per long
 * field, and pnlGroups and pnlRelations tabs built for the same character. LoadData copies the
 * character into the widgets with boolLoading set. Every widget listener calls SaveCharacter,
 * which writes all widgets back, updates the main list entry and tells the notifier to refresh
 * every window except this one. LoadSires builds the sire list from the other kindred in
 * clsEngine.charDB, and UpdatingSires keeps the events of that rebuild from prompting or saving.
 * Closing goes through formWindowClosing, which settles the extended sheet, saves, and unlinks the
 * window from the character.
 */
package xeed;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor window for a kindred (intType 0). Every edit saves straight back into the character, so
 * there is no separate save or cancel step.
 */
public class frmVampire extends javax.swing.JFrame {

    /**
     * The character being edited; it is set by the end of the constructor and is shared with the
     * extended sheet and both panels.
     */
    public clsCharacter characterHandle = null;
    public pnlRelations relationsHandle = null;
    public pnlGroups groupsHandle = null;
    private boolean UpdatingSires = false; //a semaphore: LoadSires is rebuilding comboSire
    private boolean boolLoading = false; //widgets are being filled, SaveCharacter does nothing

    // Every text widget saves on key release, the plain combo boxes on selection
    private final KeyAdapter saveKeyAdapter = new KeyAdapter() {
        // keyReleased runs after the key has changed the text, so the save sees the new value.
        // Every released key, arrows included, triggers a full save.
        @Override
        public void keyReleased(KeyEvent evt) {
            SaveCharacter();
        }
    };
    private final ActionListener saveActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            SaveCharacter();
        }
    };

    /**
     * Passing null creates a new kindred first, so the panels and LoadSires get a character.
     */
    public frmVampire(clsCharacter c) {
        characterHandle = c;
        // With no character, SaveCharacter runs before initComponents. Because characterHandle is
        // null it reads no widgets; it creates, registers and links a new kindred, so the panels
        // built in initComponents have a character.
        if (c == null) {
            if (!SaveCharacter()) {
                this.dispose();
            }
        }
        // Listeners attached while the widgets are built may fire; with boolLoading set, those
        // events cannot save.
        boolLoading = true;
        initComponents();
        boolLoading = false;
        // For a new kindred hwndVampire was set inside SaveCharacter and there is nothing to show
        if (c != null) {
            // Linking the window to the character lets lstOffspringDoubleClicked in other editors
            // show this window instead of opening a second one.
            characterHandle.hwndVampire = this;
            LoadData();
        }
        // LoadSires runs after initComponents because it fills comboSire. Its selection events are
        // ignored because UpdatingSires is set.
        LoadSires();
        LoadOffspring();
        // Called after initComponents, once the groups panel exists.
        groupsHandle.JustifyColumns();

        try {
            ArrayList<Image> images = new ArrayList<Image>(0);
            images.add(ImageIO.read(getClass().getResource("/icon.png")));
            images.add(ImageIO.read(getClass().getResource("/user.png")));
            setIconImages(images);
        } catch (IOException ex) {
        }
    }

    /**
     * Copies the character into the widgets.
     */
    public final void LoadData() {
        // Without the flag, the first setText or setSelectedIndex would trigger SaveCharacter and
        // write the fields not yet loaded back into the character.
        boolLoading = true;
        clsCharacter c = characterHandle;
        txtName.setText(c.szName);
        LoadYear(txtBirth, comboBirth, c.lngBirth);
        LoadYear(txtEmbrace, comboEmbrace, c.lngEmbrace);
        // 5111015 means no death: Dead unticked and the death fields disabled
        LoadYear(txtDeath, comboDeath, c.lngDeath);
        // Any value other than 5111015 ticks Dead.
        chkDead.setSelected(c.lngDeath != 5111015);
        txtDeath.setEnabled(chkDead.isSelected());
        comboDeath.setEnabled(chkDead.isSelected());
        txtClan.setText(c.szClan);
        spinGeneration.setValue(c.intGeneration);
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside the
        // list, so intNature, intDemeanor and intAttributes must fit the array each combo box was
        // built from.
        comboNature.setSelectedIndex(c.intNature);
        comboDemeanor.setSelectedIndex(c.intDemeanor);
        txtStatus.setText(c.szStatus);
        comboAttributes.setSelectedIndex(c.intAttributes);
        txtAffiliations.setText(c.szAffiliations);
        txtConcept.setText(c.szConcept);
        txtPlayer.setText(c.szPlayer);
        txtDisciplines.setText(c.szDisciplines);
        txtAppearance.setText(c.szAppearance);
        txtDescription.setText(c.szDescription);
        txtFeeding.setText(c.szFeeding);
        txtHavens.setText(c.szHavens);
        txtInfluences.setText(c.szInfluences);
        txtMisc.setText(c.szMisc);
        txtSecrets.setText(c.szSecrets);
        this.setTitle(c.szName);
        boolLoading = false;
    }

    // The year is shown without its sign; the era combo gives B.C. for a negative year
    private static void LoadYear(JTextField txt, JComboBox<String> combo, long lngYear) {
        txt.setText(clsCharacter.GetYearAsStr(lngYear, false));
        // Years below zero select index 1 (B.C.); zero and positive years select index 0 (A.D.).
        combo.setSelectedIndex(lngYear < 0 ? 1 : 0);
    }

    // B.C. puts "-" before the text; text that does not parse is stored as 5111015 (none)
    private static long GetYear(JTextField txt, JComboBox<String> combo) {
        try {
            // For example, "44" with B.C. parses as "-44", giving -44. An empty field parses "" or
            // "-" and fails, and "-44" with B.C. becomes "--44" and fails; both are stored as
            // 5111015.
            return Long.parseLong((combo.getSelectedIndex() == 1 ? "-" : "") + txt.getText());
        } catch (Exception ex) {
            return 5111015;
        }
    }

    /**
     * Writes the widgets into the character, refreshes the main list and tells the other windows.
     * With no character yet (called from the constructor) it registers a new kindred instead.
     */
    public final boolean SaveCharacter() {
        // Returns false without saving while widgets are being filled.
        if (boolLoading) {
            return false;
        }
        try {
            // A new character only arises from the constructor, where the widgets do not exist
            // yet, so the widget reads below are skipped.
            boolean newchar = characterHandle == null;
            clsCharacter tmpchr = newchar ? new clsCharacter() : characterHandle;

            if (!newchar) {
                tmpchr.szName = txtName.getText();
                tmpchr.lngBirth = GetYear(txtBirth, comboBirth);
                tmpchr.lngEmbrace = GetYear(txtEmbrace, comboEmbrace);
                // When Dead is unticked, 5111015 is stored whatever the death field holds.
                tmpchr.lngDeath = chkDead.isSelected() ? GetYear(txtDeath, comboDeath) : 5111015;
                tmpchr.szClan = txtClan.getText();
                // comboSire: 0 is no sire (-1), 1 the custom name kept in szSire (-2), then the
                // other kindred, stored by lngID
                if (comboSire.getSelectedIndex() == 1) {
                    // lngSire is set to -2 but szSire is left alone, because
                    // comboSireActionPerformed has already stored the custom name.
                    tmpchr.lngSire = -2;
                } else if (comboSire.getSelectedItem() instanceof clsCharacter) {
                    tmpchr.lngSire = ((clsCharacter) comboSire.getSelectedItem()).lngID;
                } else {
                    // An empty sire entry clears both the ID and any custom name.
                    tmpchr.lngSire = -1;
                    tmpchr.szSire = "";
                }
                // Read through Number so the cast does not depend on the spinner's exact value
                // class.
                tmpchr.intGeneration = ((Number) spinGeneration.getValue()).intValue();
                tmpchr.intNature = comboNature.getSelectedIndex();
                tmpchr.intDemeanor = comboDemeanor.getSelectedIndex();
                tmpchr.szStatus = txtStatus.getText();
                tmpchr.intAttributes = comboAttributes.getSelectedIndex();
                tmpchr.szAffiliations = txtAffiliations.getText();
                tmpchr.szConcept = txtConcept.getText();
                tmpchr.szPlayer = txtPlayer.getText();
                tmpchr.szDisciplines = txtDisciplines.getText();
                tmpchr.szAppearance = txtAppearance.getText();
                tmpchr.szDescription = txtDescription.getText();
                tmpchr.szFeeding = txtFeeding.getText();
                tmpchr.szHavens = txtHavens.getText();
                tmpchr.szInfluences = txtInfluences.getText();
                tmpchr.szMisc = txtMisc.getText();
                tmpchr.szSecrets = txtSecrets.getText();
                this.setTitle(tmpchr.szName);
            }

            if (newchar) {
                // Type 0 marks a kindred; LoadSires lists only characters of this type.
                tmpchr.intType = 0;
                tmpchr.lngID = clsEngine.CreateUniqueCharacterID();
                clsEngine.charDB.add(tmpchr);
                // The window keeps the new record as its character from now on, so later saves
                // take the update branch.
                characterHandle = tmpchr;
                characterHandle.hwndVampire = this;
                clsEngine.hwndMain.AddListItem(characterHandle);
            } else {
                clsEngine.hwndMain.UpdateListItem(characterHandle);
            }
            // Every other window refreshes (sire lists, offspring, the list), this one is skipped
            ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
            // Only this character is excluded from the refresh; its own editor already shows the
            // current values.
            tmplist.add(tmpchr);
            clsEngine.hwndNotifier.UpdateCharactersExcept(tmplist);

        } catch (Exception ex) {
            // Any exception shows its text in a dialog and returns false; formWindowClosing then
            // keeps the window open.
            JOptionPane.showMessageDialog(null, "An error occured while saving the character.\n" + ex, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the sire list and selects the character's sire. A sire that is no longer a kindred
     * of the setting (deleted) is cleared to none.
     */
    public final void LoadSires() {
        // Emptying, filling and selecting the combo fire action events. The flag makes
        // comboSireActionPerformed ignore them and makes a nested LoadSires call return at once.
        if (UpdatingSires) {
            return;
        }
        UpdatingSires = true;
        comboSire.removeAllItems();
        // Index 0, the empty string, stands for no sire.
        comboSire.addItem("");
        // The custom entry shows "<C>" and the name, or "<Custom>" to pick for typing one
        comboSire.addItem(characterHandle.lngSire == -2 ? "<C>" + characterHandle.szSire : "<Custom>");
        // Selection starts on the custom entry when the sire is custom, otherwise on none.
        int intSelected = characterHandle.lngSire == -2 ? 1 : 0;
        // Only other kindred, so a character can never be its own sire
        for (int x = 0; x < clsEngine.charDB.size(); x++) {
            clsCharacter c = clsEngine.charDB.get(x);
            if (c.intType == 0 && c.lngID != characterHandle.lngID) {
                comboSire.addItem(c);
                if (c.lngID == characterHandle.lngSire) {
                    // This is the index of the item just added. For example, with "", "<Custom>",
                    // A and B listed, a sire matching B gives index 3.
                    intSelected = comboSire.getItemCount() - 1;
                }
            }
        }
        if (intSelected == 0) {
            // No match among the listed kindred and no custom sire means the stored ID no longer
            // exists. It is reset to -1 on the character directly, without calling SaveCharacter.
            characterHandle.lngSire = -1;
        }
        comboSire.setSelectedIndex(intSelected);
        UpdatingSires = false;
    }

    /**
     * Lists the kindred whose sire is this character.
     */
    public final void LoadOffspring() {
        DefaultListModel<clsCharacter> model = new DefaultListModel<clsCharacter>();
        for (int x = 0; x < clsEngine.charDB.size(); x++) {
            // Every entry in charDB is checked, whatever its intType, against this character's ID.
            if (clsEngine.charDB.get(x).lngSire == characterHandle.lngID) {
                model.addElement(clsEngine.charDB.get(x));
            }
        }
        lstOffspring.setModel(model);
    }

    private void initComponents() {
        // The window does not close by itself; formWindowClosing decides whether it closes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing();
            }
        });

        txtName = Text();
        txtBirth = Text();
        comboBirth = Era();
        txtEmbrace = Text();
        comboEmbrace = Era();
        txtDeath = Text();
        comboDeath = Era();
        chkDead = new JCheckBox("Dead");
        chkDead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkDeadActionPerformed();
            }
        });
        // The death fields start disabled; LoadData enables them when the stored death is a real
        // year.
        txtDeath.setEnabled(false);
        comboDeath.setEnabled(false);
        txtClan = Text();
        comboSire = new JComboBox<Object>();
        comboSire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboSireActionPerformed();
            }
        });
        spinGeneration = new JSpinner(new SpinnerNumberModel(13, 1, 99, 1));
        spinGeneration.addChangeListener(new ChangeListener() {
            // The change listener fires for LoadData's setValue too; boolLoading keeps that from
            // saving.
            public void stateChanged(ChangeEvent evt) {
                SaveCharacter();
            }
        });
        comboNature = Combo(clsEngine.szArchetypes);
        comboDemeanor = Combo(clsEngine.szArchetypes);
        txtStatus = Text();
        comboAttributes = Combo(clsEngine.szAttributes);
        txtAffiliations = Text();
        txtConcept = Text();
        txtPlayer = Text();
        lstOffspring = new JList<clsCharacter>();
        lstOffspring.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a double click opens the offspring's editor.
                if (evt.getClickCount() == 2) {
                    lstOffspringDoubleClicked();
                }
            }
        });
        JScrollPane scrollOffspring = new JScrollPane(lstOffspring);
        scrollOffspring.setPreferredSize(new java.awt.Dimension(150, 80));
        btnExtended = new JButton("Extended Sheet", new javax.swing.ImageIcon(getClass().getResource("/book_open.png")));
        btnExtended.setToolTipText("Extended Sheet");
        btnExtended.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExtendedActionPerformed();
            }
        });

        // Overview tab: a label column and a field column
        Object[] rows = {"Name", txtName, "Birth", Pair(txtBirth, comboBirth), "Embrace", Pair(txtEmbrace, comboEmbrace),
            chkDead, Pair(txtDeath, comboDeath), "Clan", txtClan, "Sire", comboSire, "Generation", spinGeneration,
            "Nature", comboNature, "Demeanor", comboDemeanor, "Status", txtStatus, "Attributes", comboAttributes,
            "Affiliations", txtAffiliations, "Concept", txtConcept, "Player", txtPlayer, "Offspring", scrollOffspring,
            "", btnExtended};
        // The rows array is read in pairs: an even entry is the label, either a String turned into
        // a JLabel or a component such as chkDead, and the next entry is its field. The array must
        // therefore hold an even number of entries.
        JPanel jPanelOverview = new JPanel();
        GroupLayout layout = new GroupLayout(jPanelOverview);
        jPanelOverview.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup hLabels = layout.createParallelGroup(), hFields = layout.createParallelGroup();
        GroupLayout.SequentialGroup v = layout.createSequentialGroup();
        for (int x = 0; x < rows.length; x += 2) {
            JComponent a = rows[x] instanceof String ? new JLabel((String) rows[x]) : (JComponent) rows[x];
            JComponent b = (JComponent) rows[x + 1];
            hLabels.addComponent(a);
            hFields.addComponent(b);
            // Only the offspring list grows with the window
            int intMax = b == scrollOffspring ? Short.MAX_VALUE : GroupLayout.PREFERRED_SIZE;
            // Each row is at least its preferred height and grows only up to intMax.
            v.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(a)
                    .addComponent(b, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, intMax));
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(hLabels).addGroup(hFields));
        layout.setVerticalGroup(v);

        // Tabs run down the left side and scroll instead of wrapping when they do not fit.
        jTabbedPane1 = new JTabbedPane(JTabbedPane.LEFT, JTabbedPane.SCROLL_TAB_LAYOUT);
        jTabbedPane1.addTab("Overview", jPanelOverview);
        // TextTab adds to jTabbedPane1, so the pane must already exist; the tabs appear in the
        // order of these calls.
        txtDisciplines = TextTab("Disciplines");
        txtAppearance = TextTab("Appearance");
        txtDescription = TextTab("Description");
        txtFeeding = TextTab("Feeding");
        txtHavens = TextTab("Havens");
        txtInfluences = TextTab("Influences");
        txtMisc = TextTab("Notes");
        txtSecrets = TextTab("Secrets");

        // The panels are built for characterHandle, which the constructor has set by now
        groupsHandle = new pnlGroups(characterHandle);
        jTabbedPane1.addTab("Groups", groupsHandle);
        relationsHandle = new pnlRelations(characterHandle);
        jTabbedPane1.addTab("Relations", relationsHandle);

        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        pack();
    }

    private JTextField Text() {
        JTextField txt = new JTextField(20);
        // Every field made here saves on each key release through the shared adapter.
        txt.addKeyListener(saveKeyAdapter);
        return txt;
    }

    private JComboBox<String> Combo(String[] szItems) {
        JComboBox<String> combo = new JComboBox<String>(szItems);
        combo.addActionListener(saveActionListener);
        return combo;
    }

    private JComboBox<String> Era() {
        // Index 0 is A.D. and index 1 is B.C., the order LoadYear and GetYear depend on.
        return Combo(new String[]{"A.D.", "B.C."});
    }

    // A year field with its era combo on one row
    private static JPanel Pair(JComponent a, JComponent b) {
        JPanel p = new JPanel(new BorderLayout(5, 0));
        p.add(a, BorderLayout.CENTER);
        p.add(b, BorderLayout.EAST);
        return p;
    }

    private JTextArea TextTab(String szTitle) {
        JTextArea txt = new JTextArea();
        txt.setLineWrap(true);
        txt.setWrapStyleWord(true);
        txt.addKeyListener(saveKeyAdapter);
        // Each text area is wrapped in a scroll pane and becomes its own tab.
        jTabbedPane1.addTab(szTitle, new JScrollPane(txt));
        return txt;
    }

    /**
     * Closing saves; an open extended sheet may refuse to close, and a failed save keeps the
     * window open.
     */
    private void formWindowClosing() {
        if (characterHandle.detail_window != null) {
            // If the extended sheet refuses to close, both windows stay open and nothing is saved.
            if (!characterHandle.detail_window.RequestClose()) {
                return;
            }
            // Clearing the link makes a later Extended Sheet click build a fresh sheet.
            characterHandle.detail_window = null;
        }
        if (!SaveCharacter()) {
            return;
        }
        // With the link cleared, an offspring double-click in another editor opens a new editor
        // for this character instead of showing this disposed one.
        characterHandle.hwndVampire = null;
        this.dispose();
    }

    private void chkDeadActionPerformed() {
        // Unticking keeps the typed year on screen, but SaveCharacter stores 5111015 while the box
        // is unticked.
        txtDeath.setEnabled(chkDead.isSelected());
        comboDeath.setEnabled(chkDead.isSelected());
        SaveCharacter();
    }

    /**
     * Picking the custom entry asks for a name: cancel restores the selection, an empty name means
     * no sire.
     */
    private void comboSireActionPerformed() {
        if (UpdatingSires) {
            return;
        }
        // For index 1, Cancel calls LoadSires, which restores the selection from the stored
        // lngSire. An empty name sets the sire to none, and LoadSires then selects index 0. Any
        // other name sets -2 and relabels the entry as "<C>" followed by the name.
        if (comboSire.getSelectedIndex() == 1) {
            String szSire = JOptionPane.showInputDialog(null, "Name", characterHandle.szSire);
            if (szSire == null) {
                LoadSires();
                return;
            }
            characterHandle.lngSire = szSire.isEmpty() ? -1 : -2;
            characterHandle.szSire = szSire;
            LoadSires();
        }
        // Runs for every selection made by the user, custom or not; SaveCharacter turns the final
        // combo index into lngSire.
        SaveCharacter();
    }

    private void lstOffspringDoubleClicked() {
        clsCharacter c = lstOffspring.getSelectedValue();
        if (c == null) {
            return;
        }
        // An offspring that already has an open editor gets that window shown again instead of a
        // second editor.
        if (c.hwndVampire == null) {
            new frmVampire(c).setVisible(true);
        } else {
            c.hwndVampire.setVisible(true);
        }
    }

    // Only one extended sheet is kept per character; later clicks show it again
    private void btnExtendedActionPerformed() {
        if (characterHandle.detail_window == null) {
            // The sheet is created on the first click only and is kept on the character until
            // formWindowClosing clears it.
            characterHandle.detail_window = new frmExtended(characterHandle);
        }
        characterHandle.detail_window.setVisible(true);
    }

    private JTabbedPane jTabbedPane1;
    private JTextField txtName, txtBirth, txtEmbrace, txtDeath, txtClan, txtStatus, txtAffiliations, txtConcept, txtPlayer;
    private JComboBox<String> comboBirth, comboEmbrace, comboDeath, comboNature, comboDemeanor, comboAttributes;
    private JComboBox<Object> comboSire;
    private JCheckBox chkDead;
    private JSpinner spinGeneration;
    private JList<clsCharacter> lstOffspring;
    private JButton btnExtended;
    private JTextArea txtDisciplines, txtAppearance, txtDescription, txtFeeding, txtHavens, txtInfluences, txtMisc, txtSecrets;
}
