/*
 * Shows a Swing window where a character's extended sheet is edited as a two-column table of
 * property names and values, backed by the arrays szDetailsProperty and szDetailsValue on a
 * clsCharacter. The constructor builds the widgets, wraps the jTableModel row vector in the table
 * model df, copies the character's arrays into rows through LoadData, and fills the template combo
 * according to the character's intType. The Add button appends or inserts one of three things: a
 * blank row, one custom row, or a block of property names that GetTemplate picks from the combo
 * position and character type. Delete, Up and Down change the same row vector through df. On
 * close, SaveData reads the rows back through the JTable into the two arrays, and a cell that is
 * still being edited blocks closing.
 */
package xeed;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Window for editing a character's extended sheet as rows of property and value. Rows are kept in
 * jTableModel, which df wraps, and written back to characterHandle on close and when the setting
 * is written.
 */
public class frmExtended extends javax.swing.JFrame {
    //handle for current character
    public clsCharacter characterHandle = null;
    //Lists for table data
    public Vector jTableModel = new Vector(0,2);
    /**
     * Column names handed to df; it holds exactly the two entries added in the constructor, so df
     * has column 0 for the property and column 1 for the value, indices that the save and copy
     * code use directly.
     */
    Vector jTableHeader = new Vector(0);
    //List of templates shown in the combo box
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    //Table Model
    DefaultTableModel df = null;

    /**
     * The handle must be non-null, since its fields are read below without a check. The order
     * matters: initComponents creates jTable1 and binds comboTemplate to comboModel, then the
     * table model is swapped for df, the rows are loaded, and only then is the combo list filled.
     */
    public frmExtended(clsCharacter handle) {
        //link in the character we're working with
        characterHandle = handle;

        // Creates every widget and installs a four-row placeholder model on jTable1; that model is
        // replaced by df a few lines below, so nothing it holds reaches the character.
        initComponents();
        // Only IOException is caught here, so if an image cannot be read the frame keeps its
        // default icons and construction goes on.
        try {
            ArrayList<Image> images = new ArrayList<>(0);
            // Both images go to setIconImages so the platform can choose whichever size suits the
            // title bar or task list.
            images.add(ImageIO.read(getClass().getResource("/icon.png")));
            images.add(ImageIO.read(getClass().getResource("/book_open.png")));
            setIconImages(images);
        } catch (IOException ex) { }

        //Define the JTable columns
        jTableHeader.add("Property"); jTableHeader.add("Value");

        //calling the constructor for the DefaultTableModel with data and header settings, both columns hold strings
        df = new DefaultTableModel(jTableModel,jTableHeader){
            // Declaring both columns as String makes the table edit cells with its generic text
            // editor, which hands edits back as String objects; GetArrayOfTableContent and the
            // copy handler cast cells to String and rely on this.
            Class[] types = new Class[]{ String.class, String.class };
            // The table only asks about the two columns named in jTableHeader, so columnIndex
            // stays 0 or 1 here.
            public Class getColumnClass(int columnIndex) {return types[columnIndex];}
        };

        //assign it to the table
        jTable1.setModel(df);

        //load the table content
        if (characterHandle.szDetailsValue != null) LoadData();

        //Load the combobox list of things to add
        LoadComboList();

        // The title shows the character's szName; a null name would appear as the text null
        // through string concatenation.
        this.setTitle("Extended Sheet: " + characterHandle.szName);
        //update the table
        df.fireTableStructureChanged();
    }

    /**
     * Clears comboModel and refills it for characterHandle.intType. The position of each entry,
     * minus one, is the Template number that btnAddActionPerformed passes to GetTemplate, so the
     * entries here and the cases there must stay in the same order. Types 0 and 2 offer eight
     * templates, type 1 offers six, and any other type gets only the blank entry, which leaves
     * template insertion unreachable.
     */
    public void LoadComboList () {
        //Load in a list of data to add to the combo list
        comboModel.removeAllElements();

        //Load the template names based on what type of character it is
        if (characterHandle.intType == 0) {
            // Example: Disciplines sits at position 5, so choosing it calls GetTemplate(4), the
            // Disciplines case for type 0; Cardinal 8 at position 8 maps to case 7.
            String [] szTemplates = {"","Full Template","Attributes","Abilities","Backgrounds","Disciplines","Virtues","Other","Cardinal 8"};
            for (int x = 0; x < szTemplates.length; x++) {
                // Adding the first element to an empty DefaultComboBoxModel also selects it, so
                // the blank entry is selected after loading and getSelectedItem does not return
                // null in btnAddActionPerformed.
                comboModel.addElement(szTemplates[x]);
            }
        }
        else if (characterHandle.intType == 1) {
            // Type 1 has no Disciplines or Cardinal 8 entries, so Virtues is at position 5 and
            // Other at 6, matching cases 4 and 5 of the type 1 switch instead of cases 5 and 6 as
            // for the other types.
            String [] szTemplates = {"","Full Template","Attributes","Abilities","Backgrounds","Virtues","Other"};
            for (int x = 0; x < szTemplates.length; x++) {
                comboModel.addElement(szTemplates[x]);
            }
        }
        else if (characterHandle.intType == 2) {
            // Same entry order as type 0, so the same combo positions reach the type 2 switch,
            // whose cases use the same numbering.
            String [] szTemplates = {"","Full Template","Attributes","Abilities","Backgrounds","Disciplines","Virtues","Other","Cardinal 8"};
            for (int x = 0; x < szTemplates.length; x++) {
                comboModel.addElement(szTemplates[x]);
            }
        }
        else comboModel.addElement("");

    }

    //Returns an array of string values which contain the overall order of things to appaer in the list
    public String[] GetTemplate (int Template) {

        // Template is the combo position minus one; the outer branch picks the character type and
        // the switch picks the section. A type other than 0, 1 or 2, or a Template value with no
        // case for that type, falls through to the null return at the end.
        if (characterHandle.intType == 0) {
        // Indentation inside each string marks the level: no indent for a section heading ending
        // in a colon, three spaces for a group and six for a single property. The strings become
        // row labels exactly as written, spaces included, and are saved that way.
        switch (Template) {
            //returns the full character sheet
            case 0: String []szTemplate = {"Attributes:","   Physical","      Strength","      Dexterity","      Stamina","   Social","      Charisma","      Manipulation","      Appearance","   Mental","      Perception","      Intelligence","      Wits","",
                                            "Abilities:","   Talents","      Alertness","      Athletics","      Brawl","      Dodge","      Empathy","      Expression","      Intimidation","      Leadership","      Streetwise",
                                            "      Subterfuge","   Skills","      Animal Ken","      Crafts","      Drive","      Etiquette","      Firearms","      Melee","      Performance","      Security","      Stealth",
                                            "      Survival","   Knowledges","      Academics","      Computer","      Finance","      Investigation","      Law","      Linguistics","      Medicine","      Occult","      Politics",
                                            "      Science","","Advantages:","   Backgrounds","      Allies","      Contacts","      Fame","      Generation","      Haven","      Herd","      Influence",
                                            "      Mentor","      Resources","      Retainers","      Status","","   Disciplines","      Abombwe","      Ahku","      Animalism","      Auspex",
                                            "      Celerity","      Chimerstry","      Daimoinon","      Dark Thaumaturgy","      Dementation","      Dominate","      Dur-An-Ki","      Flight","      Fortitude",
                                            "      Koldunic Sorcery","      Melpominee","      Mytherceria","      Necromancy","      Obeah","      Obfuscate","      Obtenebration","      Ogham","      Potence","      Presence",
                                            "      Protean","      Quietus","      Sanguinus","      Serpentis","      Sihr","      Temporis","      Thanatosis","      Thaumaturgy","      Valeren","      Vicissitude",
                                            "      Visceratika","","   Virtues","      Conscience/Conviction","      Self-Control/Instinct","      Courage","","Other:","      Merits/Flaws",
                                            "      Humanity/Path","      Willpower","      Blood Pool","      Health"};

                    // The full template holds empty strings between sections; each one becomes a
                    // blank separator row in the table and is saved like any other row.
                    return szTemplate;
            //The top section of the character sheet
            case 1: String[] szTemplate1 = new String[13];
            // Each array's size must match the number of slots assigned: a larger size would leave
            // null labels in the added rows, and a smaller one would throw
            // ArrayIndexOutOfBoundsException on the last assignment.
            szTemplate1[0] = "Attributes:"; szTemplate1[1] = "   Physical";
            szTemplate1[2] = "      Strength"; szTemplate1[3] = "      Dexterity"; szTemplate1[4] = "      Stamina";
            szTemplate1[5] = "   Social";
            szTemplate1[6] = "      Charisma"; szTemplate1[7] = "      Manipulation"; szTemplate1[8] = "      Appearance";
            szTemplate1[9] = "   Mental";
            szTemplate1[10] = "      Perception"; szTemplate1[11] = "      Intelligence"; szTemplate1[12] = "      Wits";
            return szTemplate1;
            //The Abilities part of the character
            case 2: String[] szTemplate2 = new String[34];
            // Thirty-four slots: one heading, three group rows and thirty ability names, ten in
            // each group.
            szTemplate2[0] = "Abilities:"; szTemplate2[1] = "   Talents";
            szTemplate2[2] = "      Alertness"; szTemplate2[3] = "      Athletics"; szTemplate2[4] = "      Brawl"; szTemplate2[5] = "      Dodge"; szTemplate2[6] = "      Empathy";
            szTemplate2[7] = "      Expression"; szTemplate2[8] = "      Intimidation"; szTemplate2[9] = "      Leadership"; szTemplate2[10] = "      Streetwise";
            szTemplate2[11] = "      Subterfuge"; szTemplate2[12] = "   Skills"; szTemplate2[13] = "      Animal Ken"; szTemplate2[14] = "      Crafts"; szTemplate2[15] = "      Drive";
            szTemplate2[16] = "      Etiquette"; szTemplate2[17] = "      Firearms"; szTemplate2[18] = "      Melee"; szTemplate2[19] = "      Performance"; szTemplate2[20] = "      Security";
            szTemplate2[21] = "      Stealth"; szTemplate2[22] = "      Survival"; szTemplate2[23] = "   Knowledges"; szTemplate2[24] = "      Academics"; szTemplate2[25] = "      Computer";
            szTemplate2[26] = "      Finance"; szTemplate2[27] = "      Investigation"; szTemplate2[28] = "      Law"; szTemplate2[29] = "      Linguistics";
            szTemplate2[30] = "      Medicine"; szTemplate2[31] = "      Occult"; szTemplate2[32] = "      Politics"; szTemplate2[33] = "      Science";
            return szTemplate2;
            //The Backgrounds of the character
            case 3: String[] szTemplate3 = new String[12];
            // Backgrounds start with a three-space group row and carry no section heading, so
            // inserting this block alone adds no Advantages heading; in the full template that
            // heading comes from the entry just before it.
            szTemplate3[0] = "   Backgrounds"; szTemplate3[1] = "      Allies"; szTemplate3[2] = "      Contacts";
            szTemplate3[3] = "      Fame"; szTemplate3[4] = "      Generation"; szTemplate3[5] = "      Haven"; szTemplate3[6] = "      Herd";
            szTemplate3[7] = "      Influence"; szTemplate3[8] = "      Mentor"; szTemplate3[9] = "      Resources"; szTemplate3[10] = "      Retainers";
            szTemplate3[11] = "      Status";
            return szTemplate3;
            //The disciplines of the character, from Abombwe to Visceratika
            case 4: String[] szTemplate4 = new String[35];
            // One group row plus 34 discipline names in alphabetical order, giving 35 slots.
            szTemplate4[0] = "   Disciplines"; szTemplate4[1] = "      Abombwe";
            szTemplate4[2] = "      Ahku"; szTemplate4[3] = "      Animalism"; szTemplate4[4] = "      Auspex"; szTemplate4[5] = "      Celerity";
            szTemplate4[6] = "      Chimerstry"; szTemplate4[7] = "      Daimoinon"; szTemplate4[8] = "      Dark Thaumaturgy"; szTemplate4[9] = "      Dementation";
            szTemplate4[10] = "      Dominate"; szTemplate4[11] = "      Dur-An-Ki"; szTemplate4[12] = "      Flight"; szTemplate4[13] = "      Fortitude";
            szTemplate4[14] = "      Koldunic Sorcery"; szTemplate4[15] = "      Melpominee"; szTemplate4[16] = "      Mytherceria"; szTemplate4[17] = "      Necromancy";
            szTemplate4[18] = "      Obeah"; szTemplate4[19] = "      Obfuscate"; szTemplate4[20] = "      Obtenebration"; szTemplate4[21] = "      Ogham";
            szTemplate4[22] = "      Potence"; szTemplate4[23] = "      Presence"; szTemplate4[24] = "      Protean"; szTemplate4[25] = "      Quietus";
            szTemplate4[26] = "      Sanguinus"; szTemplate4[27] = "      Serpentis"; szTemplate4[28] = "      Sihr"; szTemplate4[29] = "      Temporis";
            szTemplate4[30] = "      Thanatosis"; szTemplate4[31] = "      Thaumaturgy"; szTemplate4[32] = "      Valeren"; szTemplate4[33] = "      Vicissitude";
            szTemplate4[34] = "      Visceratika";
            return szTemplate4;
            //The Virtues of the character
            case 5: String[] szTemplate5 = new String[4];
            // Virtues also lack a section heading; in the full template they sit under Advantages
            // after a blank row.
            szTemplate5[0] = "   Virtues"; szTemplate5[1] = "      Conscience/Conviction";
            szTemplate5[2] = "      Self-Control/Instinct"; szTemplate5[3] = "      Courage";
            return szTemplate5;
            //the Other stat categories of the character
            case 6: String[] szTemplate6 = new String[6];
            // Other opens with its own heading; for type 0 it lists five properties, Blood Pool
            // among them.
            szTemplate6[0] = "Other:"; szTemplate6[1] = "      Merits/Flaws";
            szTemplate6[2] = "      Humanity/Path"; szTemplate6[3] = "      Willpower";
            szTemplate6[4] = "      Blood Pool"; szTemplate6[5] = "      Health";
            return szTemplate6;
            //cardinal 8
            case 7: String[] szTemplate7 = new String[9];
            // Cardinal 8 reuses the Disciplines group row followed by eight disciplines that also
            // appear in the full discipline list, so adding both blocks gives duplicate property
            // names; duplicates are kept as separate rows.
            szTemplate7[0] = "   Disciplines"; szTemplate7[1] = "      Animalism"; szTemplate7[2] = "      Auspex";
            szTemplate7[3] = "      Celerity"; szTemplate7[4] = "      Dominate"; szTemplate7[5] = "      Fortitude";
            szTemplate7[6] = "      Obfuscate"; szTemplate7[7] = "      Potence"; szTemplate7[8] = "      Presence";
            return szTemplate7;


            }
        }
        else if (characterHandle.intType == 1) {
            // Type 1 cases run from 0 to 5 with no Disciplines block, so from Backgrounds onward
            // the case numbers differ from types 0 and 2, and a Template of 6 or 7 returns null
            // for this type.
            switch (Template) {
                //returns the full character sheet
                case 0: String []szTemplate = {"Attributes:","   Physical","      Strength","      Dexterity","      Stamina","   Social","      Charisma","      Manipulation",
                                               "      Appearance","   Mental","      Perception","      Intelligence","      Wits","","Abilities:","   Talents",
                                               "      Alertness","      Athletics","      Brawl","      Dodge","      Empathy","      Expression","      Intimidation",
                                               "      Leadership","      Streetwise","      Subterfuge","   Skills","      Animal Ken","      Crafts","      Drive",
                                               "      Etiquette","      Firearms","      Melee","      Performance","      Security","      Stealth","      Survival",
                                               "   Knowledges","      Academics","      Computer","      Finance","      Investigation","      Law","      Linguistics",
                                               "      Medicine","      Occult","      Politics","      Science","","Advantages:","   Backgrounds","      Allies",
                                               "      Contacts","      Fame","      Influence","      Resources","      Retainers","      Status","","   Virtues",
                                               "      Conscience/Conviction","      Self-Control/Instinct","      Courage","","Other:","      Merits/Flaws",
                                               "      Humanity/Path","      Willpower","      Health"};
                // The type 1 full template leaves out the Disciplines group and Blood Pool, and
                // lists seven backgrounds and four Other properties.
                return szTemplate;
                //The top section of the character sheet
                case 1: String[] szTemplate1 = new String[13];
                        szTemplate1[0] = "Attributes:"; szTemplate1[1] = "   Physical";
                        szTemplate1[2] = "      Strength"; szTemplate1[3] = "      Dexterity"; szTemplate1[4] = "      Stamina";
                        szTemplate1[5] = "   Social";
                        szTemplate1[6] = "      Charisma"; szTemplate1[7] = "      Manipulation"; szTemplate1[8] = "      Appearance";
                        szTemplate1[9] = "   Mental";
                        szTemplate1[10] = "      Perception"; szTemplate1[11] = "      Intelligence"; szTemplate1[12] = "      Wits";
                return szTemplate1;
                //The Abilities part of the character
                case 2: String[] szTemplate2 = new String[34];
                        szTemplate2[0] = "Abilities:"; szTemplate2[1] = "   Talents";
                        szTemplate2[2] = "      Alertness"; szTemplate2[3] = "      Athletics"; szTemplate2[4] = "      Brawl"; szTemplate2[5] = "      Dodge"; szTemplate2[6] = "      Empathy";
                        szTemplate2[7] = "      Expression"; szTemplate2[8] = "      Intimidation"; szTemplate2[9] = "      Leadership"; szTemplate2[10] = "      Streetwise";
                        szTemplate2[11] = "      Subterfuge"; szTemplate2[12] = "   Skills"; szTemplate2[13] = "      Animal Ken"; szTemplate2[14] = "      Crafts"; szTemplate2[15] = "      Drive";
                        szTemplate2[16] = "      Etiquette"; szTemplate2[17] = "      Firearms"; szTemplate2[18] = "      Melee"; szTemplate2[19] = "      Performance"; szTemplate2[20] = "      Security";
                        szTemplate2[21] = "      Stealth"; szTemplate2[22] = "      Survival"; szTemplate2[23] = "   Knowledges"; szTemplate2[24] = "      Academics"; szTemplate2[25] = "      Computer";
                        szTemplate2[26] = "      Finance"; szTemplate2[27] = "      Investigation"; szTemplate2[28] = "      Law"; szTemplate2[29] = "      Linguistics";
                        szTemplate2[30] = "      Medicine"; szTemplate2[31] = "      Occult"; szTemplate2[32] = "      Politics"; szTemplate2[33] = "      Science";
                return szTemplate2;
                //The Backgrounds of the character
                case 3: String[] szTemplate3 = new String[8];
                        // Eight slots: the group row and seven backgrounds, without Generation,
                        // Haven, Herd or Mentor.
                        szTemplate3[0] = "   Backgrounds"; szTemplate3[1] = "      Allies"; szTemplate3[2] = "      Contacts";
                        szTemplate3[3] = "      Fame";
                        szTemplate3[4] = "      Influence";
                        szTemplate3[5] = "      Resources"; szTemplate3[6] = "      Retainers";
                        szTemplate3[7] = "      Status";
                return szTemplate3;
                //The Virtues of the character
                case 4: String[] szTemplate5 = new String[4];
                        // Case 4 for type 1 returns the same Virtues block that case 5 returns for
                        // the other types.
                        szTemplate5[0] = "   Virtues"; szTemplate5[1] = "      Conscience/Conviction";
                        szTemplate5[2] = "      Self-Control/Instinct"; szTemplate5[3] = "      Courage";
                return szTemplate5;
                //the Other stat categories of the character
                case 5: String[] szTemplate6 = new String[5];
                    // Five slots: the heading and four properties; Blood Pool is absent for type
                    // 1.
                    szTemplate6[0] = "Other:"; szTemplate6[1] = "      Merits/Flaws";
                    szTemplate6[2] = "      Humanity/Path"; szTemplate6[3] = "      Willpower";
                    szTemplate6[4] = "      Health";
                return szTemplate6;
            }
        }
        else if (characterHandle.intType == 2) {
            // Type 2 uses the same case numbers and section order as type 0; its Backgrounds swap
            // Generation, Haven, Herd and Mentor for Domitor, and its Cardinal 8 block adds
            // Obtenebration.
            switch (Template) {
                //returns the full character sheet
                case 0: String []szTemplate = {"Attributes:","   Physical","      Strength","      Dexterity","      Stamina","   Social","      Charisma","      Manipulation","      Appearance","   Mental","      Perception","      Intelligence","      Wits","",
                                                "Abilities:","   Talents","      Alertness","      Athletics","      Brawl","      Dodge","      Empathy","      Expression","      Intimidation","      Leadership","      Streetwise",
                                                "      Subterfuge","   Skills","      Animal Ken","      Crafts","      Drive","      Etiquette","      Firearms","      Melee","      Performance","      Security","      Stealth",
                                                "      Survival","   Knowledges","      Academics","      Computer","      Finance","      Investigation","      Law","      Linguistics","      Medicine","      Occult","      Politics",
                                                "      Science","","Advantages:","   Backgrounds","      Allies","      Contacts","      Domitor","      Fame","      Influence","      Resources","      Retainers","      Status",
                                                "","   Disciplines","      Abombwe","      Ahku","      Animalism","      Auspex",
                                                "      Celerity","      Chimerstry","      Daimoinon","      Dark Thaumaturgy","      Dementation","      Dominate","      Dur-An-Ki","      Flight","      Fortitude",
                                                "      Koldunic Sorcery","      Melpominee","      Mytherceria","      Necromancy","      Obeah","      Obfuscate","      Obtenebration","      Ogham","      Potence","      Presence",
                                                "      Protean","      Quietus","      Sanguinus","      Serpentis","      Sihr","      Temporis","      Thanatosis","      Thaumaturgy","      Valeren","      Vicissitude",
                                                "      Visceratika","","   Virtues","      Conscience/Conviction","      Self-Control/Instinct","      Courage","","Other:","      Merits/Flaws",
                                                "      Humanity/Path","      Willpower","      Blood Pool","      Health"};

                return szTemplate;
                //The top section of the character sheet
                case 1: String[] szTemplate1 = new String[13];
                        szTemplate1[0] = "Attributes:"; szTemplate1[1] = "   Physical";
                        szTemplate1[2] = "      Strength"; szTemplate1[3] = "      Dexterity"; szTemplate1[4] = "      Stamina";
                        szTemplate1[5] = "   Social";
                        szTemplate1[6] = "      Charisma"; szTemplate1[7] = "      Manipulation"; szTemplate1[8] = "      Appearance";
                        szTemplate1[9] = "   Mental";
                        szTemplate1[10] = "      Perception"; szTemplate1[11] = "      Intelligence"; szTemplate1[12] = "      Wits";
                return szTemplate1;
                //The Abilities part of the character
                case 2: String[] szTemplate2 = new String[34];
                        szTemplate2[0] = "Abilities:"; szTemplate2[1] = "   Talents";
                        szTemplate2[2] = "      Alertness"; szTemplate2[3] = "      Athletics"; szTemplate2[4] = "      Brawl"; szTemplate2[5] = "      Dodge"; szTemplate2[6] = "      Empathy";
                        szTemplate2[7] = "      Expression"; szTemplate2[8] = "      Intimidation"; szTemplate2[9] = "      Leadership"; szTemplate2[10] = "      Streetwise";
                        szTemplate2[11] = "      Subterfuge"; szTemplate2[12] = "   Skills"; szTemplate2[13] = "      Animal Ken"; szTemplate2[14] = "      Crafts"; szTemplate2[15] = "      Drive";
                        szTemplate2[16] = "      Etiquette"; szTemplate2[17] = "      Firearms"; szTemplate2[18] = "      Melee"; szTemplate2[19] = "      Performance"; szTemplate2[20] = "      Security";
                        szTemplate2[21] = "      Stealth"; szTemplate2[22] = "      Survival"; szTemplate2[23] = "   Knowledges"; szTemplate2[24] = "      Academics"; szTemplate2[25] = "      Computer";
                        szTemplate2[26] = "      Finance"; szTemplate2[27] = "      Investigation"; szTemplate2[28] = "      Law"; szTemplate2[29] = "      Linguistics";
                        szTemplate2[30] = "      Medicine"; szTemplate2[31] = "      Occult"; szTemplate2[32] = "      Politics"; szTemplate2[33] = "      Science";
                return szTemplate2;
                //The Backgrounds of the character
                case 3: String[] szTemplate3 = new String[9];
                        // Nine slots: the group row and eight backgrounds, with Domitor third.
                        szTemplate3[0] = "   Backgrounds"; szTemplate3[1] = "      Allies"; szTemplate3[2] = "      Contacts";
                        szTemplate3[3] = "      Domitor"; szTemplate3[4] = "      Fame"; szTemplate3[5] = "      Influence"; szTemplate3[6] = "      Resources";
                        szTemplate3[7] = "      Retainers";
                    szTemplate3[8] = "      Status";
                    return szTemplate3;
                //The disciplines of the character, from Abombwe to Visceratika
                case 4: String[] szTemplate4 = new String[35];
                        szTemplate4[0] = "   Disciplines"; szTemplate4[1] = "      Abombwe";
                        szTemplate4[2] = "      Ahku"; szTemplate4[3] = "      Animalism"; szTemplate4[4] = "      Auspex"; szTemplate4[5] = "      Celerity";
                        szTemplate4[6] = "      Chimerstry"; szTemplate4[7] = "      Daimoinon"; szTemplate4[8] = "      Dark Thaumaturgy"; szTemplate4[9] = "      Dementation";
                        szTemplate4[10] = "      Dominate"; szTemplate4[11] = "      Dur-An-Ki"; szTemplate4[12] = "      Flight"; szTemplate4[13] = "      Fortitude";
                        szTemplate4[14] = "      Koldunic Sorcery"; szTemplate4[15] = "      Melpominee"; szTemplate4[16] = "      Mytherceria"; szTemplate4[17] = "      Necromancy";
                        szTemplate4[18] = "      Obeah"; szTemplate4[19] = "      Obfuscate"; szTemplate4[20] = "      Obtenebration"; szTemplate4[21] = "      Ogham";
                        szTemplate4[22] = "      Potence"; szTemplate4[23] = "      Presence"; szTemplate4[24] = "      Protean"; szTemplate4[25] = "      Quietus";
                        szTemplate4[26] = "      Sanguinus"; szTemplate4[27] = "      Serpentis"; szTemplate4[28] = "      Sihr"; szTemplate4[29] = "      Temporis";
                        szTemplate4[30] = "      Thanatosis"; szTemplate4[31] = "      Thaumaturgy"; szTemplate4[32] = "      Valeren"; szTemplate4[33] = "      Vicissitude";
                        szTemplate4[34] = "      Visceratika";
                    return szTemplate4;
                //The Virtues of the character
                case 5: String[] szTemplate5 = new String[4];
                        szTemplate5[0] = "   Virtues"; szTemplate5[1] = "      Conscience/Conviction";
                        szTemplate5[2] = "      Self-Control/Instinct"; szTemplate5[3] = "      Courage";
                return szTemplate5;
                //the Other stat categories of the character
                case 6: String[] szTemplate6 = new String[6];
                    szTemplate6[0] = "Other:"; szTemplate6[1] = "      Merits/Flaws";
                    szTemplate6[2] = "      Humanity/Path"; szTemplate6[3] = "      Willpower";
                    szTemplate6[4] = "      Blood Pool"; szTemplate6[5] = "      Health";
                return szTemplate6;
                //cardinal 8
                case 7: String[] szTemplate7 = new String[10];
                        // Ten slots: the group row and nine disciplines, Obtenebration among them,
                        // so this block is one row longer than the type 0 Cardinal 8 block.
                        szTemplate7[0] = "   Disciplines"; szTemplate7[1] = "      Animalism"; szTemplate7[2] = "      Auspex";
                        szTemplate7[3] = "      Celerity"; szTemplate7[4] = "      Dominate"; szTemplate7[5] = "      Fortitude";
                        szTemplate7[6] = "      Obfuscate"; szTemplate7[7] = "      Obtenebration"; szTemplate7[8] = "      Potence";
                        szTemplate7[9] = "      Presence";
                    return szTemplate7;
                }
        }
    // Reached for an unknown character type or for a Template with no case under that type.
    // btnAddActionPerformed reads the length of the result without a null check, so callers must
    // pass only positions that LoadComboList listed.
    return null;
    }

    //returns a string array of the contents from the given column coloumn, or null if the table is empty
    public String[] GetArrayOfTableContent (int coloumn) {
        //if there is no data, return null
        if (jTable1.getRowCount() == 0) return null;

        // Reads through jTable1 rather than jTableModel, so the indices are view indices. With no
        // sorter installed and column reordering turned off in initComponents, view row x and
        // columns 0 and 1 match the model's. Cells are cast to String, which holds because every
        // row is built from Strings and the String column class returns edits as Strings.
        String[] szContent = new String[jTable1.getRowCount()];
        for (int x = 0; x < jTable1.getRowCount(); x++) {
            // A cell holding null yields a null entry; nothing is trimmed or filtered, so blank
            // separator rows are saved too.
            szContent[x] = (String) jTable1.getValueAt(x, coloumn);
        }
        // Example: a three-row table gives a three-element array in table order, so the calls for
        // column 0 and column 1 produce arrays of equal length that line up by index.
        return szContent;
    }

    //This function will update the character object with the data from the table
    public boolean SaveData () {
        //update the character object with the new data from the table
        characterHandle.szDetailsProperty = GetArrayOfTableContent(0);
        // Both arrays are taken from the same table in one step, so they keep the equal length
        // that LoadData checks. An empty table stores null in both, and the constructor then skips
        // LoadData the next time the window opens.
        characterHandle.szDetailsValue = GetArrayOfTableContent(1);
        return true;
    }

    //used for loading in the data from the character object
    public boolean LoadData () {
        //Clearn the table data before changing it
        jTableModel.clear();
        //check to make sure the array is set, otherwise exit out
        if (characterHandle.szDetailsValue == null | characterHandle.szDetailsProperty == null) return true;
        //check to make sure that the data is equal in length
        if (characterHandle.szDetailsValue.length != characterHandle.szDetailsProperty.length) {
            //if not, throw an error
            JOptionPane.showMessageDialog(null,"Error: corrupt/missing data.","Error",JOptionPane.ERROR_MESSAGE);
                // Returning here leaves jTableModel empty after the clear above, so the window
                // opens with no rows rather than misaligned ones; no change event is fired on this
                // path, and the constructor's later structure refresh shows the empty table.
                return false;
        }

        // jTableModel is the vector inside df, so adding rows here fills the table directly
        // without df.addRow; that is why one fireTableDataChanged at the end is needed to show
        // them.
        try {
            for (int x = 0; x < characterHandle.szDetailsValue.length; x++) {
                // Each row is a new two-element Vector holding the property and then the value,
                // matching columns 0 and 1.
                Vector row = new Vector(0);
                //set the vector row items
                row.add(characterHandle.szDetailsProperty[x]);
                // The lengths were checked as equal above, so index x is valid in both arrays on
                // every pass.
                row.add(characterHandle.szDetailsValue[x]);
                //finally add the new vector row
                jTableModel.add(row);
            }
        }
        //if anything goes screwy, panic.
        catch (Exception e) {
            // Any exception during the copy ends loading with a dialog and false; rows added
            // before the failure stay in jTableModel, and no change event is fired for them here.
            JOptionPane.showMessageDialog(null,"Error when loading the character!","Error",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Tells df's listeners, the JTable among them, that any row may have changed, so the table
        // rereads the row count and cells from jTableModel.
        df.fireTableDataChanged();
        return true;
    }

    /**
     * Left-justifies s in a field n characters wide by putting n into a format string as the
     * width. For example, padRight("Wits", 10) gives Wits followed by six spaces. A string already
     * n or more characters long is returned whole, not cut, and a null s becomes the text null.
     */
    private String padRight(String s, int n) {
        return String.format("%1$-" + n + "s", s);
    }

    /**
     * Builds and lays out every widget with GroupLayout and wires the listeners to the handlers
     * below; it has to run before jTable1, comboTemplate or any other widget field is used, since
     * it is what creates them.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        comboTemplate = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();
        txtValue = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtAttribute = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        btnDelete = new javax.swing.JButton();
        btnUp = new javax.swing.JButton();
        btnDown = new javax.swing.JButton();
        btnAdd = new javax.swing.JButton();
        chkInsert = new javax.swing.JCheckBox();

        // With DO_NOTHING_ON_CLOSE the close button only fires windowClosing; the window stays
        // open unless formWindowClosing calls dispose, which is how an active cell edit can block
        // closing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // A placeholder model with four empty rows and columns named Attribute and Value; the
        // constructor replaces it with df right after this method returns, so these headers are
        // gone once construction finishes.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                        {null, null},
                        {null, null},
                        {null, null},
                        {null, null}
                },
                new String [] {
                        "Attribute", "Value"
                }
        ) {
            Class[] types = new Class [] {
                    java.lang.String.class, java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // AUTO_RESIZE_ALL_COLUMNS shares any width change between both columns, so the table
        // tracks the scroll pane's width instead of scrolling sideways.
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.setGridColor(new java.awt.Color(204, 204, 204));
        // SINGLE_INTERVAL_SELECTION keeps any selection a single unbroken block of rows; the Up
        // and Down handlers move the rows from first to last selected as one block and depend on
        // this.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Columns cannot be dragged into another order, so view column 0 always shows the property
        // and column 1 the value, which are the indices GetArrayOfTableContent reads through
        // jTable1.
        jTable1.getTableHeader().setReorderingAllowed(false);
        // The listener forwards every key release; jTable1KeyReleased itself filters for Ctrl+C.
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTable1KeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Add"));

        // The combo shares comboModel with LoadComboList, so refilling the model in the
        // constructor updates this widget without another setModel call.
        comboTemplate.setModel(comboModel);

        jLabel1.setText("Template");

        jLabel2.setText("or a Single Custom Row");

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Value");

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Property");

        // The Add panel stacks the template combo, a caption, and the Property and Value fields in
        // one column, with their labels right-aligned in the column to the left.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jLabel3)
                                                        .addGap(6, 6, 6))
                                                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jLabel1))
                                .addGap(6, 6, 6)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel2)
                                        .addComponent(txtAttribute, javax.swing.GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                                        .addComponent(txtValue, javax.swing.GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                                        .addComponent(comboTemplate, 0, 152, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Unlike the Value label, which shares a baseline group with txtValue, the Property label
        // jLabel3 is placed only by a fixed 20-pixel gap from the top of its group.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(comboTemplate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtAttribute, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txtValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel4)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(20, 20, 20)
                                                .addComponent(jLabel3)))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Button icons are loaded from the root of the classpath through getResource; each button
        // shows only an icon, and its tooltip is the only text label.
        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/delete.png"))); // NOI18N
        btnDelete.setToolTipText("Remove");
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        btnUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/arrow_up.png"))); // NOI18N
        btnUp.setToolTipText("Move Up");
        btnUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpActionPerformed(evt);
            }
        });

        btnDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/arrow_down.png"))); // NOI18N
        btnDown.setToolTipText("Move Down");
        btnDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDownActionPerformed(evt);
            }
        });

        btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/add.png"))); // NOI18N
        btnAdd.setToolTipText("Add");
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });

        chkInsert.setText("Insert");
        // Every Add path reads this checkbox; when it is checked and a row is selected, new rows
        // go in at the selected index, otherwise they go at the end.
        chkInsert.setToolTipText("If checked, the new rows are added above the selected row, otherwise the rows are added at the bottom.");

        // Places the Insert checkbox and the four buttons against the right edge of the bar, in
        // the order Insert, Add, Delete, Up, Down.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(chkInsert)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnAdd)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnDelete)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnUp)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnDown)
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(chkInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addComponent(btnAdd)
                                                .addComponent(btnDelete)
                                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(btnUp)
                                                        .addComponent(btnDown)))))
        );

        // The content pane stacks the table, the button bar fixed at 35 pixels high, and the Add
        // panel; only the scroll pane grows in height when the window is resized, while the Add
        // panel stays at its preferred width against the right edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(53, Short.MAX_VALUE)
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        // Sizes the frame from the preferred sizes given in the groups above, so the scroll pane
        // starts at its 418-pixel preferred height.
        pack();
    }//GEN-END:initComponents

    //Request the window to close, and if all the proper conditions are met, update the data of the character, and return true to close; otherwise return as false.
    public boolean RequestClose () {
        //if the table is being edited, don't close
        if (jTable1.isEditing()) {
            // A value typed into a cell editor does not reach jTableModel until the edit stops, so
            // saving now would lose it; the dialog asks the user to finish the edit first.
            JOptionPane.showMessageDialog(null,"Please stop editing the current cell before closing the window.","Can't close while editing a cell.",JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        //save the data and check to see if it saved correctly before closing the window
        if (SaveData()) {
            // dispose releases the frame's native resources; true tells the caller that the rows
            // were written back and the window is gone.
            dispose();
            return true;
        }
            // Reached only when SaveData reports failure; the window stays open and nothing is
            // disposed.
            return false;
    }

    /**
     * Runs when the user closes the frame. Because the default close operation does nothing, this
     * handler alone decides whether the window goes away. After saving, it clears
     * characterHandle.detail_window before dispose, so code holding the character sees no open
     * window.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        //if the table is being edited, don't close
        if (jTable1.isEditing()) {
            JOptionPane.showMessageDialog(null,"Please stop editing the current cell before closing the window.","Can't close while editing a cell.",JOptionPane.INFORMATION_MESSAGE);
            // Returning without dispose leaves the frame open, because DO_NOTHING_ON_CLOSE is set
            // in initComponents.
            return;
        }
        //save the data, and ignore if it saves correctly or not
        SaveData();
        //remove the handle of this current form so that the main form knows that this form is closed
        characterHandle.detail_window = null;
        //close this windo
        dispose();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Chooses one of three paths from the inputs: with everything blank it adds one empty row,
     * with a template chosen it adds that template's block of labels with blank values, and
     * otherwise the typed property and value become one row. A chosen template takes precedence
     * over any typed text, which then stays in the fields.
     */
    private void btnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddActionPerformed
        //gets the selected combobox item
        String szCombo = (String) comboTemplate.getSelectedItem();
        //Get the text of a custom option
        String szName = txtAttribute.getText();
        // The texts are used as typed, without trimming, so a field holding only spaces counts as
        // filled in.
        String szValue = txtValue.getText();
        //if nothing was chosen or entered, add an empty row
        if (szCombo.equals("") && szName.isEmpty() && szValue.isEmpty()) {
            // Empty strings rather than nulls are used, so the saved arrays hold an empty string
            // for this row.
            Vector row = new Vector(0);
            row.add("");
            row.add("");
            //if insert is selected, move the rows down 1
            if (chkInsert.isSelected() && jTable1.getSelectedRow() != -1) {
                // insertRow puts the new row at the selected index and pushes the selected row and
                // those below it down by one; without a selection the row is appended even when
                // Insert is checked.
                df.insertRow(jTable1.getSelectedRow(), row);
            }
            else df.addRow(row);
            //notify the size change
            df.fireTableDataChanged();
            // Returns so that the template and custom paths below do not also add rows.
            return;
        }
        //if the combo item is not empty, then get the predefined template rows and insert that instead.
        if (!szCombo.equals("")) {
            //get the string list of template items
            String[] szTemplate = GetTemplate(comboTemplate.getSelectedIndex()-1);
            //Set the selected index for planned insertions
            int sel = jTable1.getSelectedRow();
            //insert each row from the template
            for (int x = 0; x < szTemplate.length; x++) {
                // sel is read once before the loop, and inserting row x at sel+x keeps the
                // template in its own order above the row that was selected. Example: with sel at
                // 2, a three-row block lands at rows 2, 3 and 4, and the former row 2 ends up at
                // row 5.
                Vector row = new Vector(0);
                row.add(szTemplate[x]);
                // Template rows start with an empty value for the user to fill in.
                row.add("");
                //if insert rows is selected
                if (chkInsert.isSelected() && sel != -1) {
                    //insert rows
                    df.insertRow(sel+x,row);
                }
                else df.addRow(row);
            }
            //reset the template selection
            comboTemplate.setSelectedIndex(0);
            //fire the table change
            df.fireTableDataChanged();
            // The combo has just been set back to its blank entry, so the next Add without a new
            // choice takes the blank-row or custom-row path.
            return;
        }
        //otherwise add a new row from the given property and value
        Vector row = new Vector(0);
        // Reached when the combo is blank and at least one of the two fields holds text; the other
        // one may still be empty.
        row.add(szName);
        row.add(szValue);
        //if insert rows is selected
        if (chkInsert.isSelected() && jTable1.getSelectedRow() != -1) {
            //insert rows
            df.insertRow(jTable1.getSelectedRow(),row);
        }
        else df.addRow(row);
        //fire a table update
        df.fireTableDataChanged();
        // The fields are cleared only on this path; after a template insert they keep their text.
        txtAttribute.setText("");
        txtValue.setText("");
    }//GEN-LAST:event_btnAddActionPerformed

    /**
     * On Ctrl+C, builds a plain-text copy of the selected rows, one line per row with the property
     * padded to 35 characters followed by the value, and puts it on the system clipboard. It reads
     * rows from jTableModel by selected index, which matches the model order because no sorter is
     * set.
     */
    private void jTable1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTable1KeyReleased
        //checks for ctrl + C
        if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_C) {
            //gets list of selected rows
            int[] intSelected = jTable1.getSelectedRows();
            //builds the string to copy
            String szComp = "";
            // Example: a row with the property "   Physical" (11 characters) and the value 3
            // becomes that label, 24 spaces, then 3 and a newline.
            for (int x = 0; x < intSelected.length; x++) {
                Vector row = (Vector)jTableModel.get(intSelected[x]);
                // padRight keeps longer labels whole, so a label over 35 characters pushes its
                // value further right on that line.
                szComp += padRight((String)row.get(0),35) + row.get(1) + "\n";
            }
            //copy it to the clipboard
            try {
                // Any exception from reaching or writing the clipboard is swallowed, so a failed
                // copy gives the user no message.
                Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable transferableText = new StringSelection(szComp);
                systemClipboard.setContents(transferableText, null);
            } catch (Exception ignore) {  }
        }
    }//GEN-LAST:event_jTable1KeyReleased

    /**
     * Removes every selected row directly from jTableModel, which df shares, so each removal has
     * to be followed by a change event to keep the table in step with the vector.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        //Ensure that one row is selected
        if (jTable1.getSelectedRow() == -1) return;
        //Gets the selected rows (all selected rows)
        int[] intSelected = jTable1.getSelectedRows();
        //Removes each selected row
        for (int x = intSelected.length-1; x >= 0; x--) {
            // Walking from the last selected index down keeps the smaller indices valid. For
            // example, with rows 2, 3 and 4 selected it removes 4, then 3, then 2; removing 2
            // first would shift the old row 3 to index 2.
            jTableModel.remove(intSelected[x]);
            //Updates the table
            df.fireTableDataChanged();
        }
        //clear the selection
        jTable1.clearSelection();
    }//GEN-LAST:event_btnDeleteActionPerformed

    /**
     * Moves the selected block of rows up by one, so the row just above the block ends up just
     * below it, and then reselects the moved block.
     */
    private void btnUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUpActionPerformed
        //Ensure that one row is selected
        if (jTable1.getSelectedRow() == -1) return;

        // getSelectedRows returns indices in ascending order, so the first and last elements bound
        // the single block of rows this table allows.
        int[] intSelected = jTable1.getSelectedRows();
        //If the selected row is the top row, bail
        if (intSelected[0]-1 < 0) return;

        // moveRow(start, end, to) shifts rows start to end so that start lands at to. Example:
        // rows 3 to 5 with to set to 2 become rows 2 to 4, and the old row 2 becomes row 5.
        df.moveRow(intSelected[0],intSelected[intSelected.length-1],(intSelected[0]-1));
        //update the table
        df.fireTableDataChanged();
        // The full data-changed event drops the table's selection, so the interval is set again
        // one row higher to follow the moved rows.
        jTable1.getSelectionModel().setSelectionInterval(intSelected[0]-1, intSelected[intSelected.length-1]-1);
    }//GEN-LAST:event_btnUpActionPerformed

    private void btnDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDownActionPerformed
        //Ensure that one row is selected
        if (jTable1.getSelectedRow() == -1) return;

        int[] intSelected = jTable1.getSelectedRows();
        //If the selected row is the bottom row, bail
        if (intSelected[intSelected.length-1]+1 >= jTable1.getRowCount()) return;

        // With to set to start+1 the block moves down by one: rows 3 to 5 become rows 4 to 6, and
        // the old row 6 moves up to row 3. The guard above makes sure a row exists below the
        // block.
        df.moveRow(intSelected[0],intSelected[intSelected.length-1],intSelected[0]+1);
        //update the table
        df.fireTableDataChanged();
        // Reselects the block one row lower, since the refresh above has cleared the selection.
        jTable1.getSelectionModel().setSelectionInterval(intSelected[0]+1, intSelected[intSelected.length-1]+1);
    }//GEN-LAST:event_btnDownActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAdd;
    private JButton btnDelete;
    private JButton btnDown;
    private JButton btnUp;
    private JCheckBox chkInsert;
    /**
     * Bound to comboModel; its selected index minus one is the Template number passed to
     * GetTemplate.
     */
    private JComboBox<String> comboTemplate;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    /**
     * txtAttribute holds the custom property name and txtValue its value; only
     * btnAddActionPerformed reads and clears them.
     */
    private JTextField txtAttribute;
    private JTextField txtValue;
    // End of variables declaration//GEN-END:variables
}
