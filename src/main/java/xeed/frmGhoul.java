/*
 * Edits one character record of type 1 or 2 in a tabbed Swing window, and writes every widget
 * change straight back into the shared clsCharacter through SaveCharacter. The constructor either
 * takes the character it is given or first creates and registers a new one. It then builds the
 * widgets, fills the archetype and attribute combos, copies the record into the widgets with
 * LoadData and builds the domitor list with LoadDomitors. Two flags stop widget events from saving
 * while the form is being filled: boolLoading turns SaveCharacter into a no-op, and
 * UpdatingDomitors silences the domitor combo's listener and blocks re-entry into LoadDomitors.
 * The character and this window point at each other through hwndGhoul, and that link is cleared
 * when the window closes after a final save.
 */
package xeed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class frmGhoul extends javax.swing.JFrame {

    /**
     * The record this window edits. It is null only until the constructor's first SaveCharacter
     * call creates one. The same object is handed to the groups and relations panels in
     * initComponents and to the extended sheet.
     */
    public clsCharacter characterHandle = null;
    /**
     * Built in initComponents with the character current at that moment and added as the Relations
     * tab.
     */
    public pnlRelations relationsHandle = null;
    /**
     * Built in initComponents and added as the Groups tab; the constructor adjusts its columns
     * only after the domitor list has been loaded.
     */
    public pnlGroups groupsHandle = null;
    /**
     * Stays true while LoadDomitors rebuilds comboDomitor. Every return path of LoadDomitors
     * resets it; if one did not, the domitor listener would stop saving and every later
     * LoadDomitors call would return at once.
     */
    private boolean UpdatingDomitors = false; //a semaphore
    /**
     * Stays true while widgets are populated. SaveCharacter then returns false without touching
     * the record, so the action events fired by filling combos can't write half-loaded widget
     * values back into the character.
     */
    private boolean boolLoading = false;

    /**
     * With a null argument, SaveCharacter runs before any widget exists. boolLoading is still
     * false and characterHandle is null, so it skips the widget-reading block, creates a type 1
     * character with a fresh ID, adds it to charDB and the main list, and sets characterHandle.
     * That order matters: initComponents passes characterHandle to the two panels, and
     * LoadDomitors reads its fields.
     */
    public frmGhoul(clsCharacter c) {
        characterHandle = c;
        if (c == null) {
            if (!SaveCharacter()) {
                this.dispose();
            }
        }
        // Adding items to a combo fires its action listener, and each of those listeners calls
        // SaveCharacter; with this flag set those calls return at once.
        boolLoading = true;
        initComponents();
        LoadDynamicFormOptions();
        boolLoading = false;

        // A character created above already had hwndGhoul set inside SaveCharacter, so only a
        // passed-in character is linked here and copied into the widgets; a new one keeps the
        // widget defaults from initComponents.
        if (c != null) {
            characterHandle.hwndGhoul = this;
            LoadData();
        }
        // Runs in both cases because comboDomitor still holds the placeholder items set in
        // initComponents until this rebuild replaces them.
        LoadDomitors();
        groupsHandle.JustifyColumns();

        // Both icon images go to setIconImages so the platform can pick a size; an IOException
        // while reading them is swallowed and the frame keeps its default icon.
        try {
            ArrayList<Image> images = new ArrayList<Image>(0);
            images.add(ImageIO.read(
                    getClass().getResource("/icon.png")));
            images.add(ImageIO.read(
                    getClass().getResource("/user.png")));
            setIconImages(images);
        } catch (IOException ex) {
        }


    }

    /**
     * Nature and Demeanor share the archetype list, so a stored index names the same archetype in
     * either combo. SaveCharacter stores getSelectedIndex and LoadData selects by the stored
     * number, so intNature, intDemeanor and intAttributes only round-trip while the item order
     * here follows clsEngine's arrays.
     */
    private void LoadDynamicFormOptions() {
        comboNature.removeAllItems();
        for (int x = 0; x < clsEngine.szArchetypes.length; x++) {
            comboNature.addItem(clsEngine.szArchetypes[x]);
        }

        comboDemeanor.removeAllItems();
        for (int x = 0; x < clsEngine.szArchetypes.length; x++) {
            comboDemeanor.addItem(clsEngine.szArchetypes[x]);
        }

        comboAttributes.removeAllItems();
        for (int x = 0; x < clsEngine.szAttributes.length; x++) {
            comboAttributes.addItem(clsEngine.szAttributes[x]);
        }
    }

    /**
     * Copies each field of characterHandle into its widget. It sets boolLoading itself, so it can
     * be called on an open window without the combo selections made here triggering a save of
     * partly loaded values.
     */
    public final void LoadData() {
        boolLoading = true;
        if (characterHandle != null) {
            // Only types 1 (plain) and 2 (ghoul, per the Ghoul box below) belong in this form.
            if (characterHandle.intType != 1 && characterHandle.intType != 2) {
                this.dispose();
            }

            txtName.setText(characterHandle.szName);
            txtBirth.setText(clsCharacter.GetYearAsStr(characterHandle.lngBirth, false));
            // A negative birth year selects index 1 (B.C.) in comboBirth. SaveCharacter reverses
            // this by prefixing the text with "-" when index 1 is chosen.
            if (characterHandle.lngBirth < 0) {
                comboBirth.setSelectedIndex(1);
            }
            txtAge.setText(clsCharacter.GetYearAsStr(characterHandle.lngAge, false));

            txtFamily.setText(characterHandle.szFamily);

            // The stored indexes must be valid for the combos filled by LoadDynamicFormOptions,
            // because JComboBox.setSelectedIndex throws IllegalArgumentException for an index
            // below -1 or past the last item.
            comboNature.setSelectedIndex(characterHandle.intNature);
            comboDemeanor.setSelectedIndex(characterHandle.intDemeanor);

            txtAppearance.setText(characterHandle.szAppearance);
            txtDescription.setText(characterHandle.szDescription);

            txtAffiliations.setText(characterHandle.szAffiliations);
            comboAttributes.setSelectedIndex(characterHandle.intAttributes);

            txtDisciplines.setText(characterHandle.szDisciplines);
            txtMisc.setText(characterHandle.szMisc);

            txtStatus.setText(characterHandle.szStatus);
            txtDuties.setText(characterHandle.szDuties);

            txtConcept.setText(characterHandle.szConcept);
            txtPlayer.setText(characterHandle.szPlayer);

            // Type 2 ticks the Ghoul box and any other accepted type clears it. SaveCharacter maps
            // the box back to 2 or 1.
            if (characterHandle.intType == 2) {
                chkGhoul.setSelected(true);
            } else {
                chkGhoul.setSelected(false);
            }

            // 5111015 is the value SaveCharacter writes when Dead is unticked or the death year
            // won't parse. Any other value counts as dead and enables the death year field and its
            // era combo.
            chkDead.setSelected(characterHandle.lngDeath != 5111015);
            txtDeath.setEnabled(characterHandle.lngDeath != 5111015);
            comboDead.setEnabled(characterHandle.lngDeath != 5111015);
            txtDeath.setText(clsCharacter.GetYearAsStr(characterHandle.lngDeath, false));
            // Same era rule as birth: a negative death year selects B.C. at index 1.
            if (characterHandle.lngDeath < 0) {
                comboDead.setSelectedIndex(1);
            }


            // initComponents leaves the ghoul-only widgets disabled, with a grey Disciplines
            // background, so this only has to enable them. chkGhoulActionPerformed handles both
            // directions once the window is live.
            if (chkGhoul.isSelected()) {
                txtFamily.setEnabled(true);
                txtAge.setEnabled(true);
                comboDomitor.setEnabled(true);
                txtDisciplines.setEnabled(true);
                txtDuties.setEnabled(true);
                txtDisciplines.setBackground(new Color(255, 255, 255));
            }
            // The title follows the name; txtNameKeyReleased keeps it in step while typing.
            this.setTitle(txtName.getText());

        }
        boolLoading = false;

    }

    /**
     * Copies the whole form into characterHandle. When there is no character yet it creates and
     * registers one instead. Either way it then refreshes the main list and informs the notifier.
     * It returns false while loading, or after showing an error dialog when anything throws, and
     * true otherwise.
     */
    public final boolean SaveCharacter() {
        if (boolLoading) {
            return false;
        }
        try {
            clsCharacter tmpchr = null;
            boolean newchar = true;
            // newchar decides the registration branch at the end; tmpchr is either the new object
            // or the existing handle itself, so the writes below change the shared record in
            // place.
            if (characterHandle == null) {
                newchar = true;
                tmpchr = new clsCharacter();
            } else {
                newchar = false;
                tmpchr = characterHandle;
            }

            // For a new character the widget block is skipped entirely. That is the path the
            // constructor takes before initComponents, when the widgets are still null.
            if (characterHandle != null) {
                // The Ghoul box decides the type: ticked gives 2, unticked gives 1.
                if (chkGhoul.isSelected()) {
                    tmpchr.intType = 2;
                } else {
                    tmpchr.intType = 1;
                }
                tmpchr.szName = txtName.getText();
                // Example: text "44" with B.C. selected parses "-44" to -44, and with A.D.
                // selected it parses to 44. Empty text, letters, or "-44" with B.C. (giving
                // "--44") throw and store 5111015.
                try {
                    if (comboBirth.getSelectedIndex() == 1) {
                        tmpchr.lngBirth = Long.parseLong("-" + txtBirth.getText());
                    } else {
                        tmpchr.lngBirth = Long.parseLong(txtBirth.getText());
                    }
                } catch (Exception ex) {
                    tmpchr.lngBirth = 5111015;
                }
                // When Dead is unticked, the typed death year is ignored and 5111015 is stored,
                // which LoadData later reads as not dead.
                if (chkDead.isSelected()) {
                    try {
                        if (comboDead.getSelectedIndex() == 1) {
                            tmpchr.lngDeath = Long.parseLong("-" + txtDeath.getText());
                        } else {
                            tmpchr.lngDeath = Long.parseLong(txtDeath.getText());
                        }
                    } catch (Exception ex) {
                        tmpchr.lngDeath = 5111015;
                    }
                } else {
                    tmpchr.lngDeath = 5111015;
                }
                // Domitor encoding. Index 0 means none (-1). Index 1 is a custom name (-2), taken
                // from the item text minus the "<C>" prefix that LoadDomitors adds. Any higher
                // index is a clsCharacter whose lngID is stored; szDomitor is left unchanged in
                // that case.
                if (comboDomitor.getSelectedIndex() == 0) {
                    tmpchr.lngDomitor = -1;
                    tmpchr.szDomitor = "";
                } else if (comboDomitor.getSelectedIndex() == 1) {
                    tmpchr.lngDomitor = -2;
                    tmpchr.szDomitor = ((String) comboDomitor.getSelectedItem()).replace("<C>", "");
                } else {
                    // getSelectedItem returns null when the combo has no selection, and that case
                    // is stored as no domitor.
                    if (comboDomitor.getSelectedItem() != null) {
                        tmpchr.lngDomitor = ((clsCharacter) comboDomitor.getSelectedItem()).lngID;
                    } else {
                        tmpchr.lngDomitor = -1;
                        tmpchr.szDomitor = "";
                    }
                }

                // Unticking Ghoul clears every ghoul-only field, the domitor included.
                if (chkGhoul.isSelected()) {
                    tmpchr.szFamily = txtFamily.getText();
                    tmpchr.szDuties = txtDuties.getText();
                    tmpchr.szDisciplines = txtDisciplines.getText();

                    // Age keeps only the magnitude: "-30" stores 30, and empty or non-numeric text
                    // stores 5111015.
                    try {
                        tmpchr.lngAge = Math.abs(Long.parseLong(txtAge.getText()));
                    } catch (Exception ex) {
                        tmpchr.lngAge = 5111015;
                    }
                } else {
                    tmpchr.szFamily = "";
                    tmpchr.lngDomitor = -1;
                    tmpchr.szDomitor = "";
                    tmpchr.szDuties = "";
                    tmpchr.szDisciplines = "";
                    tmpchr.lngAge = 5111015;
                }
                // Combo indexes are stored as they stand; LoadData selects them again by the same
                // numbers.
                tmpchr.intNature = comboNature.getSelectedIndex();
                tmpchr.intDemeanor = comboDemeanor.getSelectedIndex();
                tmpchr.szAppearance = txtAppearance.getText();
                tmpchr.szDescription = txtDescription.getText();
                tmpchr.szStatus = txtStatus.getText();
                tmpchr.intAttributes = comboAttributes.getSelectedIndex();
                tmpchr.szMisc = txtMisc.getText();
                tmpchr.szAffiliations = txtAffiliations.getText();
                tmpchr.szConcept = txtConcept.getText();
                tmpchr.szPlayer = txtPlayer.getText();
            }

            // A new character always starts as type 1 whatever the Ghoul box shows. It gets an ID
            // from CreateUniqueCharacterID, joins charDB and the main window's list, and is linked
            // back to this window. An existing character only has its list entry refreshed.
            if (newchar) {
                tmpchr.intType = 1;
                tmpchr.lngID = clsEngine.CreateUniqueCharacterID();
                clsEngine.charDB.add(tmpchr);
                characterHandle = tmpchr;
                characterHandle.hwndGhoul = this;
                clsEngine.hwndMain.AddListItem(characterHandle);
            } else {
                clsEngine.hwndMain.UpdateListItem(characterHandle);
            }
            // The notifier receives a one-element list that holds just the character saved here.
            ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
            tmplist.add(tmpchr);
            clsEngine.hwndNotifier.UpdateCharactersExcept(tmplist);

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "An error occured while saving the character.\n" + ex, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds comboDomitor from charDB and selects the entry matching characterHandle.lngDomitor.
     * If the stored domitor no longer exists, it repairs the record. Example: charDB holds ID 7
     * (type 0) and ID 9 (type 1), and lngDomitor is 7. The items become "", "<Custom>" and
     * character 7, and index 2 is selected.
     */
    public final void LoadDomitors() {
        // Re-entry happens when comboDomitorActionPerformed calls back into this method. The flag
        // also makes that listener ignore the events fired by removeAllItems, addItem and
        // setSelectedIndex below.
        if (UpdatingDomitors) {
            return;
        }
        UpdatingDomitors = true; //semaphore
        String szCustom = "";
        // With a custom domitor, item 1 reads "<C>" followed by the stored name, so the user sees
        // the current custom name. SaveCharacter strips that prefix to recover the name.
        if (characterHandle.lngDomitor == -2) {
            szCustom = "<C>" + characterHandle.szDomitor;
        } else {
            szCustom = "<Custom>";
        }
        // The combo holds mixed item types: Strings at indexes 0 and 1, and clsCharacter objects
        // from index 2 on. SaveCharacter and the loop below cast by position.
        comboDomitor.removeAllItems();
        comboDomitor.addItem("");
        comboDomitor.addItem(szCustom);
        for (int x = 0; x < clsEngine.charDB.size(); x++) {
            // Only characters of type 0 are offered as domitors, and the edited character is
            // skipped by matching its ID.
            if (clsEngine.charDB.get(x).intType == 0) {
                if (clsEngine.charDB.get(x).lngID != characterHandle.lngID) {
                    comboDomitor.addItem(clsEngine.charDB.get(x));
                }
            }
        }

        //format the select box
        if (characterHandle.lngDomitor == -1) {
            comboDomitor.setSelectedIndex(0);
            UpdatingDomitors = false;
            return;
        } else if (characterHandle.lngDomitor == -2) {
            comboDomitor.setSelectedIndex(1);
            UpdatingDomitors = false;
            return;
        } else {
            clsCharacter c;
            // Matching is by lngID, not by object identity, so a rebuilt charDB entry with the
            // same ID is still found.
            for (int x = 2; x < comboDomitor.getItemCount(); x++) { //2 because the empty entry and the custom entry are always 0 and 1
                c = (clsCharacter) comboDomitor.getItemAt(x);
                if (c.lngID == characterHandle.lngDomitor) {
                    comboDomitor.setSelectedIndex(x);
                    UpdatingDomitors = false;
                    return;
                }
            }
        }
        //We only get here if the character's Domitor wasn't found
        //(it can't be a -2 ID because it would have wound up at item 1
        //if it was supposed to be the custom domitor)
        comboDomitor.setSelectedIndex(0);
        // The stale ID is written straight to the shared record, without SaveCharacter or a list
        // refresh. Example: if character 7 was removed from charDB, the loop finds no match, index
        // 0 is selected and lngDomitor becomes -1.
        characterHandle.lngDomitor = -1;
        characterHandle.szDomitor = "";
        UpdatingDomitors = false;
    }

    /**
     * Builds all widgets, their listeners and the GroupLayouts, then adds the Groups and Relations
     * panels for characterHandle. It must run after characterHandle is set, because each panel
     * receives the character when it is constructed.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel10 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea2 = new javax.swing.JTextArea();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        comboAttributes = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        txtFamily = new javax.swing.JTextField();
        comboDomitor = new javax.swing.JComboBox();
        txtDeath = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        txtAffiliations = new javax.swing.JTextField();
        comboDemeanor = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        chkDead = new javax.swing.JCheckBox();
        txtBirth = new javax.swing.JTextField();
        comboBirth = new javax.swing.JComboBox();
        jLabel11 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        txtDisciplines = new javax.swing.JTextArea();
        txtName = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        chkGhoul = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        comboDead = new javax.swing.JComboBox();
        comboNature = new javax.swing.JComboBox();
        txtStatus = new javax.swing.JTextField();
        txtAge = new javax.swing.JTextField();
        txtDuties = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtConcept = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtPlayer = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtAppearance = new javax.swing.JTextArea();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        txtDescription = new javax.swing.JTextArea();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane7 = new javax.swing.JScrollPane();
        txtMisc = new javax.swing.JTextArea();

        jLabel10.setText("jLabel10");

        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jScrollPane2.setViewportView(jTextArea2);

        // Closing is left to formWindowClosing. It can decline to dispose when the extended sheet
        // refuses to close or the final save fails.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jTabbedPane1.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        // Tabs sit down the left edge and scroll rather than wrap when they don't fit.
        jTabbedPane1.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        jTabbedPane1.setMinimumSize(new java.awt.Dimension(0, 0));
        jTabbedPane1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTabbedPane1KeyReleased(evt);
            }
        });

        jLabel5.setText("Domitor");

        jLabel4.setText("Family");

        comboAttributes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboAttributesActionPerformed(evt);
            }
        });

        jLabel6.setText("Duties");

        // The ghoul-only widgets (Family, Age, Domitor, Duties, Disciplines) start disabled;
        // LoadData and chkGhoulActionPerformed enable them.
        txtFamily.setEnabled(false);
        txtFamily.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtFamilyKeyReleased(evt);
            }
        });

        // Placeholder items only; LoadDomitors replaces them before the window is shown.
        comboDomitor.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        comboDomitor.setEnabled(false);
        comboDomitor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboDomitorActionPerformed(evt);
            }
        });

        txtDeath.setEnabled(false);
        txtDeath.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDeathKeyReleased(evt);
            }
        });

        jLabel1.setText("Name");

        jLabel19.setText("Affiliations");

        txtAffiliations.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtAffiliationsKeyReleased(evt);
            }
        });

        // Placeholder item only; LoadDynamicFormOptions replaces it with the archetype list.
        comboDemeanor.setModel(new javax.swing.DefaultComboBoxModel(new String[]{" "}));
        comboDemeanor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboDemeanorActionPerformed(evt);
            }
        });

        jLabel8.setText("Demeanor");

        jLabel3.setText("Appearent Age");

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/book_open.png"))); // NOI18N
        jButton1.setText("Extended Sheet");
        jButton1.setToolTipText("Extended Sheet");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        chkDead.setText("Dead");
        chkDead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDeadActionPerformed(evt);
            }
        });

        txtBirth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtBirthActionPerformed(evt);
            }
        });
        // Text fields save on keyReleased, after the key has changed the text, so SaveCharacter
        // reads the new value. setText calls in LoadData fire no key event.
        txtBirth.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtBirthKeyReleased(evt);
            }
        });

        // Index 0 is A.D. and index 1 is B.C. SaveCharacter and LoadData both rely on index 1
        // meaning a negative year.
        comboBirth.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"A.D.", "B.C."}));
        comboBirth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboBirthActionPerformed(evt);
            }
        });

        jLabel11.setText("Status");

        jLabel15.setText("Disciplines");

        jLabel7.setText("Nature");

        // The grey background matches the disabled state. chkGhoulActionPerformed switches it
        // between 240 and 255 as the field is disabled or enabled.
        txtDisciplines.setBackground(new java.awt.Color(240, 240, 240));
        txtDisciplines.setColumns(1);
        txtDisciplines.setFont(new java.awt.Font("Tahoma", 0, 11));
        txtDisciplines.setRows(1);
        txtDisciplines.setEnabled(false);
        txtDisciplines.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDisciplinesKeyReleased(evt);
            }
        });
        jScrollPane3.setViewportView(txtDisciplines);

        txtName.setMinimumSize(new java.awt.Dimension(156, 20));
        txtName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNameKeyReleased(evt);
            }
        });

        jLabel9.setText("Attributes");

        chkGhoul.setText("Ghoul");
        chkGhoul.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGhoulActionPerformed(evt);
            }
        });

        jLabel2.setText("Birth");

        // Same era convention as comboBirth. It stays disabled until Dead is ticked.
        comboDead.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"A.D.", "B.C."}));
        comboDead.setEnabled(false);
        comboDead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboDeadActionPerformed(evt);
            }
        });

        comboNature.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboNatureActionPerformed(evt);
            }
        });

        txtStatus.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtStatusKeyReleased(evt);
            }
        });

        txtAge.setEnabled(false);
        txtAge.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtAgeKeyReleased(evt);
            }
        });

        txtDuties.setEnabled(false);
        txtDuties.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDutiesKeyReleased(evt);
            }
        });

        jLabel12.setText("Concept");

        txtConcept.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtConceptKeyReleased(evt);
            }
        });

        jLabel13.setText("Player");

        txtPlayer.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtPlayerKeyReleased(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addComponent(chkDead, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(txtDeath)
                .addComponent(txtBirth, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(comboBirth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(comboDead, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(comboNature, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(comboDemeanor, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                .addComponent(comboAttributes, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtStatus, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtConcept)
                .addComponent(txtAffiliations, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                .addComponent(txtPlayer))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap(89, Short.MAX_VALUE)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addContainerGap(232, Short.MAX_VALUE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(chkGhoul, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtAge, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtFamily, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(comboDomitor, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDuties, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtBirth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addComponent(comboBirth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtDeath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(chkDead, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addComponent(comboDead, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(comboNature, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(comboDemeanor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(comboAttributes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel9))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11))
                .addGap(3, 3, 3)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtAffiliations, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel19))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel12)
                .addComponent(txtConcept, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel13)
                .addComponent(txtPlayer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkGhoul)
                .addGap(2, 2, 2)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtFamily, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(comboDomitor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtDuties, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6))
                .addGap(6, 6, 6)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel15)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1))
        );

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Overview", jPanel5);

        txtAppearance.setColumns(1);
        txtAppearance.setFont(new java.awt.Font("Tahoma", 0, 11));
        txtAppearance.setLineWrap(true);
        txtAppearance.setRows(1);
        txtAppearance.setToolTipText("");
        txtAppearance.setWrapStyleWord(true);
        txtAppearance.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtAppearanceKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(txtAppearance);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Appearance", jPanel1);

        txtDescription.setColumns(20);
        txtDescription.setFont(new java.awt.Font("Tahoma", 0, 11));
        txtDescription.setLineWrap(true);
        txtDescription.setRows(5);
        txtDescription.setToolTipText("");
        txtDescription.setWrapStyleWord(true);
        txtDescription.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDescriptionKeyReleased(evt);
            }
        });
        jScrollPane4.setViewportView(txtDescription);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Description", jPanel2);

        txtMisc.setColumns(1);
        txtMisc.setFont(new java.awt.Font("Tahoma", 0, 11));
        txtMisc.setLineWrap(true);
        txtMisc.setRows(1);
        txtMisc.setToolTipText("");
        txtMisc.setWrapStyleWord(true);
        txtMisc.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtMiscKeyReleased(evt);
            }
        });
        jScrollPane7.setViewportView(txtMisc);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Notes", jPanel3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
        );

        // Both panels get the character current at this point. The constructor ensures it is
        // non-null for a passed-in character and for a newly created one.
        groupsHandle = new pnlGroups(characterHandle);
        jTabbedPane1.addTab("Groups", groupsHandle);
        Dimension d = new Dimension(jTabbedPane1.getWidth(), jTabbedPane1.getHeight());
        groupsHandle.setPreferredSize(d);

        relationsHandle = new pnlRelations(characterHandle);
        jTabbedPane1.addTab("Relations", relationsHandle);
        relationsHandle.setPreferredSize(d);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes in a fixed order: extended sheet first, then a final save, then unlinking. Any
     * refusal returns early and leaves this window open.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if (characterHandle != null) {
            if (characterHandle.detail_window != null) {
                // If the extended sheet won't close, this window stays open too. Otherwise the
                // sheet reference is dropped, so a later button press builds a fresh frmExtended.
                if (!characterHandle.detail_window.RequestClose()) {
                    return;
                }
                characterHandle.detail_window = null;
            }
        }

        // A failed save returns before dispose, so the window stays open with its current widget
        // contents.
        if (!SaveCharacter()) {
            return;
        }
        // Clears the character's back-link to this window. SaveCharacter above has made sure
        // characterHandle is set even when the window was opened without a character.
        characterHandle.hwndGhoul = null;
        this.dispose();
    }//GEN-LAST:event_formWindowClosing

    private void txtBirthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtBirthActionPerformed
    }//GEN-LAST:event_txtBirthActionPerformed

    /**
     * Picking an attribute entry saves the whole form at once.
     */
    private void comboAttributesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboAttributesActionPerformed
        SaveCharacter();
    }//GEN-LAST:event_comboAttributesActionPerformed

    /**
     * Enables or disables the ghoul-only widgets, then saves. While unticked, SaveCharacter clears
     * family, duties, disciplines, age and domitor on the record, but the widgets keep their
     * contents, and ticking again saves whatever they still show.
     */
    private void chkGhoulActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkGhoulActionPerformed
        if (!chkGhoul.isSelected()) {
            txtFamily.setEnabled(false);
            txtAge.setEnabled(false);
            comboDomitor.setEnabled(false);
            txtDisciplines.setEnabled(false);
            txtDuties.setEnabled(false);
            txtDisciplines.setBackground(new Color(240, 240, 240));
        } else {
            txtFamily.setEnabled(true);
            txtAge.setEnabled(true);
            comboDomitor.setEnabled(true);
            txtDisciplines.setEnabled(true);
            txtDuties.setEnabled(true);
            txtDisciplines.setBackground(new Color(255, 255, 255));
        }
        SaveCharacter();
    }//GEN-LAST:event_chkGhoulActionPerformed

    /**
     * Opens the extended sheet, creating the character first if none exists. Only one frmExtended
     * per character is kept, in detail_window, and it is reused while that field stays set;
     * formWindowClosing clears it.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (characterHandle == null) {
            try {
                SaveCharacter();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Couldn't save the character and therefore couldn't open the detailed character sheet!", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        if (characterHandle.detail_window == null) {
            characterHandle.detail_window = new frmExtended(characterHandle);
            characterHandle.detail_window.setVisible(true);
        }
        characterHandle.detail_window.setVisible(true);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtMiscKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMiscKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtMiscKeyReleased

    private void formKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
    }//GEN-LAST:event_formKeyPressed

    /**
     * Toggling Dead saves at once. Unticking stores 5111015 as the death year, while the typed
     * year stays visible in the disabled field.
     */
    private void chkDeadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkDeadActionPerformed
        if (chkDead.isSelected()) {
            txtDeath.setEnabled(true);
            comboDead.setEnabled(true);
        } else {
            txtDeath.setEnabled(false);
            comboDead.setEnabled(false);
        }
        SaveCharacter();
    }//GEN-LAST:event_chkDeadActionPerformed

    private void comboDomitorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboDomitorActionPerformed
        // Events raised while LoadDomitors rebuilds the combo are ignored, so the rebuild itself
        // never opens the name prompt or saves.
        if (UpdatingDomitors) {
            return;
        }

        // Choosing index 1 prompts for a custom domitor name, prefilled with the current one. For
        // input "Marcus", LoadDomitors relabels item 1 as "<C>Marcus" and keeps it selected, and
        // SaveCharacter then strips the prefix and stores "Marcus" with lngDomitor -2.
        if (comboDomitor.getSelectedIndex() == 1) {
            String szDomitor = JOptionPane.showInputDialog(null, "Name", characterHandle.szDomitor);

            // Cancel returns null; rebuilding the list restores the previous selection, and
            // nothing is saved.
            if (szDomitor == null) {
                LoadDomitors();
                return;
            } else if (szDomitor.isEmpty()) {
                // Confirming an empty name means no domitor. Selecting index 0 here re-enters this
                // listener while the flag is clear, and that nested call saves the record with no
                // domitor.
                comboDomitor.setSelectedIndex(0); //No Domitor
                characterHandle.lngDomitor = -1;
                characterHandle.szDomitor = "";
                LoadDomitors();
                return;
            } else {
                characterHandle.szDomitor = szDomitor;
                characterHandle.lngDomitor = -2;
                LoadDomitors();
            }
        }
        // Plain entries at index 0 or at index 2 and above reach here directly, and SaveCharacter
        // reads the selection.
        SaveCharacter();

    }//GEN-LAST:event_comboDomitorActionPerformed

    /**
     * The window title tracks the name as it is typed.
     */
    private void txtNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNameKeyReleased
        this.setTitle(txtName.getText());
        SaveCharacter();
    }//GEN-LAST:event_txtNameKeyReleased

    /**
     * Saves on every keystroke. Partial input such as an empty year field is stored as 5111015
     * until digits that parse are typed.
     */
    private void txtBirthKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBirthKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtBirthKeyReleased

    /**
     * Switching era re-saves the birth year with or without the "-" prefix.
     */
    private void comboBirthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboBirthActionPerformed
        SaveCharacter();
    }//GEN-LAST:event_comboBirthActionPerformed

    /**
     * Switching era re-saves the death year; it has effect only while Dead is ticked.
     */
    private void comboDeadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboDeadActionPerformed
        SaveCharacter();
    }//GEN-LAST:event_comboDeadActionPerformed

    private void txtDeathKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDeathKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtDeathKeyReleased

    private void comboNatureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboNatureActionPerformed
        SaveCharacter();
    }//GEN-LAST:event_comboNatureActionPerformed

    private void comboDemeanorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboDemeanorActionPerformed
        SaveCharacter();
    }//GEN-LAST:event_comboDemeanorActionPerformed

    private void txtStatusKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtStatusKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtStatusKeyReleased

    private void txtAffiliationsKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAffiliationsKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtAffiliationsKeyReleased

    /**
     * Age is saved as its absolute value, or as 5111015 when it won't parse.
     */
    private void txtAgeKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAgeKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtAgeKeyReleased

    /**
     * Saved only while Ghoul is ticked; otherwise SaveCharacter blanks it.
     */
    private void txtFamilyKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFamilyKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtFamilyKeyReleased

    private void txtDutiesKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDutiesKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtDutiesKeyReleased

    /**
     * Saved only while Ghoul is ticked; otherwise SaveCharacter blanks it.
     */
    private void txtDisciplinesKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDisciplinesKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtDisciplinesKeyReleased

    private void txtAppearanceKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAppearanceKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtAppearanceKeyReleased

    private void txtDescriptionKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescriptionKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtDescriptionKeyReleased

    /**
     * Key releases while the tab strip has focus also trigger a full save of the form.
     */
    private void jTabbedPane1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTabbedPane1KeyReleased
        SaveCharacter();
    }//GEN-LAST:event_jTabbedPane1KeyReleased

    private void txtConceptKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtConceptKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtConceptKeyReleased

    /**
     * Like every other text handler, this saves the entire form, not just the player field.
     */
    private void txtPlayerKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPlayerKeyReleased
        SaveCharacter();
    }//GEN-LAST:event_txtPlayerKeyReleased
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox chkDead;
    /**
     * Its state decides between type 2 and type 1 in SaveCharacter and enables or disables the
     * ghoul-only widgets.
     */
    private javax.swing.JCheckBox chkGhoul;
    private javax.swing.JComboBox comboAttributes;
    /**
     * Index 1 marks a negative (B.C.) birth year.
     */
    private javax.swing.JComboBox comboBirth;
    private javax.swing.JComboBox comboDead;
    private javax.swing.JComboBox comboDemeanor;
    /**
     * Holds Strings at indexes 0 and 1 and clsCharacter objects after them, as built by
     * LoadDomitors.
     */
    private javax.swing.JComboBox comboDomitor;
    private javax.swing.JComboBox comboNature;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JTextField txtAffiliations;
    private javax.swing.JTextField txtAge;
    private javax.swing.JTextArea txtAppearance;
    private javax.swing.JTextField txtBirth;
    private javax.swing.JTextField txtConcept;
    private javax.swing.JTextField txtDeath;
    private javax.swing.JTextArea txtDescription;
    /**
     * Its background colour is switched alongside its enabled state in LoadData and
     * chkGhoulActionPerformed.
     */
    private javax.swing.JTextArea txtDisciplines;
    private javax.swing.JTextField txtDuties;
    private javax.swing.JTextField txtFamily;
    private javax.swing.JTextArea txtMisc;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtPlayer;
    private javax.swing.JTextField txtStatus;
    // End of variables declaration//GEN-END:variables
}
