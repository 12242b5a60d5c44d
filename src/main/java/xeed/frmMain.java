/*
 * Main window of the XEED program: it lists the characters in clsEngine.charDB in a sortable,
 * read-only table and routes menu, popup, mouse and keyboard commands to clsEngine and to the
 * other forms. initProgram must be called after construction, because it builds the widgets, hands
 * the table model to clsEngine.df, starts a fresh setting and acts on startup arguments.
 * CreateTableVector builds each row from the active filter and the column flag arrays in
 * clsEngine, and PurgeThenPrintCharacters builds the header from the same flags, so the two must
 * agree column for column. Row edits go straight into clsEngine.jTableModel and are then announced
 * by firing change events on the shared model.
 */
package xeed;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * The widget fields are created only by initComponents, which initProgram runs, so the empty
 * constructor leaves every one of them null until initProgram is called.
 */
public class frmMain extends JFrame{

    /**
     * This method will initate the main program window and perform
     * neccessary task needed before showing the window.
     */
    public void initProgram(){

        // Creates every widget, including tblCharacters and its model; each later step in this
        // method uses those widgets, so this call has to come first.
        initComponents();

        // Shares the table's model through clsEngine.df; UpdateListItem, PurgeThenPrintCharacters
        // and DeleteSelectedCharacter edit clsEngine.jTableModel directly and then fire their
        // change events through this reference.
        clsEngine.df = (DefaultTableModel)tblCharacters.getModel();

        // Two icon sizes are offered so the platform can pick the better fit; an IOException while
        // reading them is swallowed, and the window then opens without custom icons.
        try {
            ArrayList<Image> images = new ArrayList<Image>(0);
            images.add(ImageIO.read(getClass().getResource("/icon.png")));
            images.add(ImageIO.read(getClass().getResource("/icon_16.png")));
            setIconImages(images);
        } catch (IOException ex) {}

        // Starts from a fresh setting with false as the argument, where the File > New handler
        // passes true; this runs before any "/l:" argument loads a setting.
        clsEngine.NewSetting(false);

        // Handling input arguments.
        if (clsEngine.szArguments.length > 0) {
            // Arguments are handled in the order they were given, so a "/l:" load and a "/del_ud:"
            // delete run in whatever sequence they appear, and each "/l:" entry triggers its own
            // load.
            for (int x = 0; x < clsEngine.szArguments.length; x++) {
                if (clsEngine.szArguments[x].startsWith("/l:")){
                    // The path is everything after the prefix, e.g. "/l:saves/city" gives
                    // "saves/city"; it is stored in clsEngine.szPath before LoadSetting runs,
                    // because that call receives no path of its own.
                    clsEngine.szPath = clsEngine.szArguments[x].substring("/l:".length());
                    // If user is going directly to exilir and setting has been not been altered
                    // then skip save dialog request.
                    clsEngine.LoadSetting(false, false);
                }
                else if (clsEngine.szArguments[x].startsWith("/del_ud:")) {
                    // The file named after "/del_ud:" is deleted; File.delete returns false
                    // instead of throwing when the file cannot be removed, and that result is
                    // ignored here.
                    new File(clsEngine.szArguments[x].substring("/del_ud:".length())).delete();
                }
            }
        }
        
        // The window is shown only after the setting and the arguments have been handled.
        setVisible(true);
    }

    /**
     * This method will return the selected character from
     * the characters table.
     * @param index The index of the characters if multiple selected
     * characters. Default is 0.
     * @return The selected character or nothing if no character is selected.
     */
    public clsCharacter GetSelectedCharacter(int index){

        // With no selection there is nothing to look up, so null is returned before any index is
        // used.
        if (tblCharacters.getSelectedRowCount() == 0)
        return null;

        // The character object lives in the Name column, which is located by its header text
        // rather than assumed to be at a fixed index.
        int intColoumn = GetNameColoumn();

        // getSelectedRows gives view row indices in ascending order, and JTable.getValueAt also
        // takes view indices, so the right character comes back even after the row sorter has
        // reordered rows; e.g. with view rows 2 and 5 selected, index 1 reads row 5.
        int[] intArray = tblCharacters.getSelectedRows();

        try {
           // The cell holds the clsCharacter object itself, which CreateTableVector puts at
           // element 0 of every row, so the cast recovers the object and not just its name.
           return (clsCharacter)tblCharacters.getValueAt(intArray[index],intColoumn);
        }
        catch(Exception e){
            // An index beyond the selection, or a Name column of -1, makes the lookup throw; that
            // case and any other exception are reported as null, so callers must be ready for a
            // null result.
            return null;
        }

    }

    /**
     * This method will update an character from jTableModel
     * or add it if the characters is not present in jTableModel.
     */
    public void UpdateListItem(clsCharacter chr){

        // A linear search over the rows currently in the model, so a character hidden by the
        // active filter is never found here and goes to AddListItem instead.
        for (int x=0;x<clsEngine.jTableModel.size();x++){
            Vector o =(Vector)clsEngine.jTableModel.get(x);

            // Element 0 of each row is the character; rows are matched by lngID, so an edited
            // object with the same ID still replaces its old row.
            clsCharacter c = (clsCharacter)o.get(0);

            if (c.lngID == chr.lngID){
                // The filter is checked again because an edit can change intType; e.g. with the
                // Kindred filter on, a character changed to type 1 fails the check and its row is
                // removed.
                if (AllowedByFilters(chr)){
                    Vector newo = CreateTableVector(chr);
                    // The whole row is rebuilt so every enabled column reflects the character's
                    // current values.
                    clsEngine.jTableModel.setElementAt(newo, x);
                    clsEngine.df.fireTableDataChanged();
                }
                else {
                    // Removing inside the loop does no harm here because the method returns right
                    // afterwards.
                    clsEngine.jTableModel.remove(x);
                    clsEngine.df.fireTableDataChanged();
                }
                // Only the first row whose lngID matches is handled.
                return;
            }
        }

        // No row has this ID, so the character is treated as new; AddListItem applies the filter
        // again and adds nothing if the character fails it.
        AddListItem(chr);

    }
    /**
     * This method will add the specified character to the list.
     * @param chr The character which will be added to the list.
     */
    public void AddListItem(clsCharacter chr){

        // A character whose type the active filter hides gets no row, which keeps every row's
        // shape matched to the header built for that filter.
        if (! AllowedByFilters(chr))
        return;

        Vector o = CreateTableVector(chr);
        // The row is appended to the end of the model's data; once the user sets a sort key, the
        // table's row sorter decides the order on screen.
        clsEngine.jTableModel.add(o);
        // The model is read from the table instead of clsEngine.df; both refer to the same model
        // as long as the table's model has not been replaced since initProgram.
        DefaultTableModel df = (DefaultTableModel)tblCharacters.getModel();
        // A full data-changed event is fired for every added row; PurgeThenPrintCharacters calls
        // this once per character, so a rebuild fires one event per character that passes the
        // filter.
        df.fireTableDataChanged();

    }
    /**
     * This method will create an vector object containing the character information
     * It is useful when we want to update or reate the current information in table.
     * @param chr The character from wich we will extract its information.
     * @return An Vector object containing all the character values which was asked to have in
     * jTableHeader header.
     */
    public Vector CreateTableVector(clsCharacter chr){

        // A new vector is built on each call; values are appended in the same index order in which
        // PurgeThenPrintCharacters walks the column-name arrays, and the two orders must keep
        // matching.
        Vector o = new Vector(0);

        // Under the All filter every type shares one header, so the mixed column flags alone
        // decide the row's shape, whatever the character's intType.
        if (filterAll.isSelected()){

            // The character object is always element 0, under the "Name" header;
            // GetSelectedCharacter, UpdateListItem and DeleteSelectedCharacter all read it from
            // there.
            o.add(chr);

            // Years are formatted by clsCharacter.GetYearAsStr; the birth, embrace and death
            // columns pass true, while the age column passes false.
            if (clsEngine.boolMixedColumns[0])
            o.add(clsCharacter.GetYearAsStr(chr.lngBirth, true));

            if (clsEngine.boolMixedColumns[1])
            o.add(clsCharacter.GetYearAsStr(chr.lngEmbrace, true));

            if (clsEngine.boolMixedColumns[2])
            o.add(clsCharacter.GetYearAsStr(chr.lngDeath, true));

            if (clsEngine.boolMixedColumns[3])
            o.add(chr.szClan);

            // Sire is coded: -2 shows the free-text szSire, -1 shows an empty cell, and any other
            // value is taken as a character ID whose name comes from clsEngine.GetCharacterByID.
            if (clsEngine.boolMixedColumns[4]){
                if (chr.lngSire == -2)
                    o.add(chr.szSire);
                else if (chr.lngSire == -1)
                    o.add("");
                else
                    o.add(clsEngine.GetCharacterByID(chr.lngSire).szName);
            }

            // Generation applies only to type 0, so every other type gets an empty cell, which
            // keeps the number of cells equal to the number of header columns.
            if (clsEngine.boolMixedColumns[5]){
                // The number gets "th" appended, e.g. generation 13 gives "13th".
                if (chr.intType == 0)
                o.add(chr.intGeneration + "th");
                else
                o.add("");
            }

            if (clsEngine.boolMixedColumns[6])
            o.add(clsCharacter.GetYearAsStr(chr.lngAge,false));

            if (clsEngine.boolMixedColumns[7])
            o.add(chr.szFamily);

            if (clsEngine.boolMixedColumns[8]){
                // Like the sire column, a domitor of -2 shows the free-text name held in szDomitor.
                if (chr.lngDomitor == -2)
                o.add(chr.szDomitor);
                else if (chr.lngDomitor == -1)
                o.add("");
                else
                o.add(clsEngine.GetCharacterByID(chr.lngDomitor).szName);
            }

            // Nature and demeanor are indexes into clsEngine.szArchetypes, so the stored ints must
            // lie within that array's bounds.
            if (clsEngine.boolMixedColumns[9])
            o.add(clsEngine.szArchetypes[chr.intNature]);

            if (clsEngine.boolMixedColumns[10])
            o.add(clsEngine.szArchetypes[chr.intDemeanor]);

            if (clsEngine.boolMixedColumns[11])
            o.add(chr.szStatus);

            // intAttributes is an index into clsEngine.szAttributes in the same way.
            if (clsEngine.boolMixedColumns[12])
            o.add(clsEngine.szAttributes[chr.intAttributes]);

            if (clsEngine.boolMixedColumns[13])
            o.add(chr.szAffiliations);

            if (clsEngine.boolMixedColumns[14])
            o.add(chr.szDuties);

            // Long text is cut to at most 300 characters, and Math.min keeps substring in range;
            // e.g. a 120-character text stays whole, while a 450-character one keeps only its
            // first 300.
            if (clsEngine.boolMixedColumns[15])
            o.add(chr.szDisciplines.substring(0,Math.min(300,chr.szDisciplines.length())));

            if (clsEngine.boolMixedColumns[16])
            o.add(chr.szAppearance.substring(0,Math.min(300,chr.szAppearance.length())));

            if (clsEngine.boolMixedColumns[17])
            o.add(chr.szDescription.substring(0,Math.min(300,chr.szDescription.length())));

            if (clsEngine.boolMixedColumns[18])
            o.add(chr.szFeeding.substring(0,Math.min(300,chr.szFeeding.length())));

            if (clsEngine.boolMixedColumns[19])
            o.add(chr.szHavens.substring(0,Math.min(300,chr.szHavens.length())));

            if (clsEngine.boolMixedColumns[20])
            o.add(chr.szInfluences.substring(0,Math.min(300,chr.szInfluences.length())));

            if (clsEngine.boolMixedColumns[21])
            o.add(chr.szMisc.substring(0,Math.min(300,chr.szMisc.length())));

            if (clsEngine.boolMixedColumns[22])
            o.add(chr.szSecrets.substring(0,Math.min(300,chr.szSecrets.length())));

            // Group names are collected by asking every group in clsEngine.groupDB whether this
            // character's ID is a member.
            if (clsEngine.boolMixedColumns[23]){
                String szGroups = "";
                for (int x=0;x<clsEngine.groupDB.size();x++){
                    if (clsEngine.groupDB.get(x).IsMember(chr.lngID))
                    szGroups += clsEngine.groupDB.get(x).szName + ", ";
                }
                // Each name was followed by ", ", so the last two characters are dropped:
                // membership in "A" and "B" gives "A, B, " and then "A, B"; with no groups the
                // string stays empty and is never cut, so the end index cannot go negative.
                if (! szGroups.isEmpty()){
                    szGroups = szGroups.substring(0,szGroups.length()-2);
                }
                o.add(szGroups);
            }

            if (clsEngine.boolMixedColumns[24])
            o.add(chr.szConcept);
            if (clsEngine.boolMixedColumns[25])
            o.add(chr.szPlayer);

            // szType is indexed by intType, the same code that chooses the switch case below.
            if (clsEngine.boolMixedColumns[26])
            o.add(clsEngine.szType[chr.intType]);

            // The mixed row is complete; the per-type branches below are reached only when a
            // single-type filter is on.
            return o;
        }

        // The column set is chosen by the character's own type; AllowedByFilters lets only the
        // filtered type through when Kindred, Mortals or Ghouls is active, so the type chosen here
        // matches the header built for that filter.
        switch(chr.intType){
            case 0:{

                o.add(chr);

                if (clsEngine.boolKindredColumns[0])
                o.add(clsCharacter.GetYearAsStr(chr.lngBirth, true));

                if (clsEngine.boolKindredColumns[1])
                o.add(clsCharacter.GetYearAsStr(chr.lngEmbrace, true));

                if (clsEngine.boolKindredColumns[2])
                o.add(clsCharacter.GetYearAsStr(chr.lngDeath, true));

                if (clsEngine.boolKindredColumns[3])
                o.add(chr.szClan);

                // Sire uses the same coding as in the mixed branch: -2 free text, -1 blank, any
                // other value looked up by ID.
                if (clsEngine.boolKindredColumns[4]){
                    if (chr.lngSire == -2)
                        o.add(chr.szSire);
                    else if (chr.lngSire == -1)
                        o.add("");
                    else
                        o.add(clsEngine.GetCharacterByID(chr.lngSire).szName);
                }

                // No type check is needed here, since this branch only handles type 0.
                if (clsEngine.boolKindredColumns[5])
                o.add(chr.intGeneration + "th");

                if (clsEngine.boolKindredColumns[6])
                o.add(clsEngine.szArchetypes[chr.intNature]);

                if (clsEngine.boolKindredColumns[7])
                o.add(clsEngine.szArchetypes[chr.intDemeanor]);

                if (clsEngine.boolKindredColumns[8])
                o.add(chr.szStatus);

                if (clsEngine.boolKindredColumns[9])
                o.add(clsEngine.szAttributes[chr.intAttributes]);

                if (clsEngine.boolKindredColumns[10])
                o.add(chr.szAffiliations);

                if (clsEngine.boolKindredColumns[11])
                o.add(chr.szDisciplines.substring(0,Math.min(300,chr.szDisciplines.length())));

                if (clsEngine.boolKindredColumns[12])
                o.add(chr.szAppearance.substring(0,Math.min(300,chr.szAppearance.length())));

                if (clsEngine.boolKindredColumns[13])
                o.add(chr.szDescription.substring(0,Math.min(300,chr.szDescription.length())));

                if (clsEngine.boolKindredColumns[14])
                o.add(chr.szFeeding.substring(0,Math.min(300,chr.szFeeding.length())));

                if (clsEngine.boolKindredColumns[15])
                o.add(chr.szHavens.substring(0,Math.min(300,chr.szHavens.length())));

                if (clsEngine.boolKindredColumns[16])
                o.add(chr.szInfluences.substring(0,Math.min(300,chr.szInfluences.length())));

                if (clsEngine.boolKindredColumns[17])
                o.add(chr.szMisc.substring(0,Math.min(300,chr.szMisc.length())));

                if (clsEngine.boolKindredColumns[18])
                o.add(chr.szSecrets.substring(0,Math.min(300,chr.szSecrets.length())));

                if (clsEngine.boolKindredColumns[19]){
                    String szGroups = "";
                    for (int x=0;x<clsEngine.groupDB.size();x++){
                        if (clsEngine.groupDB.get(x).IsMember(chr.lngID))
                        szGroups += clsEngine.groupDB.get(x).szName + ", ";
                    }
                    if (! szGroups.isEmpty()){
                        szGroups = szGroups.substring(0,szGroups.length()-2);
                    }
                    o.add(szGroups);
                }

                if (clsEngine.boolKindredColumns[20])
                o.add(chr.szConcept);

                if (clsEngine.boolKindredColumns[21])
                o.add(chr.szPlayer);

                return o;
            }
            // Mortal rows carry fewer columns, with no embrace, sire, generation, family, domitor,
            // duties or discipline fields, and read only boolMortalColumns indexes 0 to 12.
            case 1:{

                o.add(chr);

                if (clsEngine.boolMortalColumns[0])
                o.add(clsCharacter.GetYearAsStr(chr.lngBirth, true));

                if (clsEngine.boolMortalColumns[1])
                o.add(clsCharacter.GetYearAsStr(chr.lngDeath, true));

                if (clsEngine.boolMortalColumns[2])
                o.add(clsEngine.szArchetypes[chr.intNature]);

                if (clsEngine.boolMortalColumns[3])
                o.add(clsEngine.szArchetypes[chr.intDemeanor]);

                if (clsEngine.boolMortalColumns[4])
                o.add(chr.szStatus);

                if (clsEngine.boolMortalColumns[5])
                o.add(clsEngine.szAttributes[chr.intAttributes]);

                if (clsEngine.boolMortalColumns[6])
                o.add(chr.szAffiliations);

                if (clsEngine.boolMortalColumns[7])
                o.add(chr.szAppearance.substring(0,Math.min(300,chr.szAppearance.length())));

                if (clsEngine.boolMortalColumns[8])
                o.add(chr.szDescription.substring(0,Math.min(300,chr.szDescription.length())));

                if (clsEngine.boolMortalColumns[9])
                o.add(chr.szMisc.substring(0,Math.min(300,chr.szMisc.length())));

                if (clsEngine.boolMortalColumns[10]){
                    String szGroups = "";
                    for (int x=0;x<clsEngine.groupDB.size();x++){
                        if (clsEngine.groupDB.get(x).IsMember(chr.lngID))
                        szGroups += clsEngine.groupDB.get(x).szName + ", ";
                    }
                    if (! szGroups.isEmpty()){
                        szGroups = szGroups.substring(0,szGroups.length()-2);
                    }
                    o.add(szGroups);
                }

                if (clsEngine.boolMortalColumns[11])
                o.add(chr.szConcept);

                if (clsEngine.boolMortalColumns[12])
                o.add(chr.szPlayer);

                return o;

            }
            // Ghoul rows add age, family, domitor, duties and disciplines to the mortal set, and
            // read boolGhoulColumns indexes 0 to 17.
            case 2:{

                o.add(chr);

                if (clsEngine.boolGhoulColumns[0])
                o.add(clsCharacter.GetYearAsStr(chr.lngBirth, true));

                if (clsEngine.boolGhoulColumns[1])
                o.add(clsCharacter.GetYearAsStr(chr.lngDeath, true));

                // Age passes false to GetYearAsStr, unlike the birth and death columns above it.
                if (clsEngine.boolGhoulColumns[2])
                o.add(clsCharacter.GetYearAsStr(chr.lngAge,false));

                if (clsEngine.boolGhoulColumns[3])
                o.add(chr.szFamily);

                // Domitor uses the same coding as sire: -2 shows the free text in szDomitor, -1 a
                // blank cell, and anything else is looked up as a character ID.
                if (clsEngine.boolGhoulColumns[4]){
                    if (chr.lngDomitor == -2)
                    o.add(chr.szDomitor);
                    else if (chr.lngDomitor == -1)
                    o.add("");
                    else
                    o.add(clsEngine.GetCharacterByID(chr.lngDomitor).szName);
                }

                if (clsEngine.boolGhoulColumns[5])
                o.add(clsEngine.szArchetypes[chr.intNature]);

                if (clsEngine.boolGhoulColumns[6])
                o.add(clsEngine.szArchetypes[chr.intDemeanor]);

                if (clsEngine.boolGhoulColumns[7])
                o.add(chr.szStatus);

                if (clsEngine.boolGhoulColumns[8])
                o.add(clsEngine.szAttributes[chr.intAttributes]);

                if (clsEngine.boolGhoulColumns[9])
                o.add(chr.szAffiliations);

                if (clsEngine.boolGhoulColumns[10])
                o.add(chr.szDuties);

                if (clsEngine.boolGhoulColumns[11])
                o.add(chr.szDisciplines.substring(0,Math.min(300,chr.szDisciplines.length())));

                if (clsEngine.boolGhoulColumns[12])
                o.add(chr.szAppearance.substring(0,Math.min(300,chr.szAppearance.length())));

                if (clsEngine.boolGhoulColumns[13])
                o.add(chr.szDescription.substring(0,Math.min(300,chr.szDescription.length())));

                if (clsEngine.boolGhoulColumns[14])
                o.add(chr.szMisc.substring(0,Math.min(300,chr.szMisc.length())));

                if (clsEngine.boolGhoulColumns[15]){
                    String szGroups = "";
                    for (int x=0;x<clsEngine.groupDB.size();x++){
                        if (clsEngine.groupDB.get(x).IsMember(chr.lngID))
                        szGroups += clsEngine.groupDB.get(x).szName + ", ";
                    }
                    if (! szGroups.isEmpty()){
                        szGroups = szGroups.substring(0,szGroups.length()-2);
                    }
                    o.add(szGroups);
                }

                if (clsEngine.boolGhoulColumns[16])
                o.add(chr.szConcept);

                if (clsEngine.boolGhoulColumns[17])
                o.add(chr.szPlayer);

                return o;
            }
        }

        // An intType other than 0, 1 or 2 falls through to here and gets null instead of a row
        // vector.
        return null;
    }

    /**
     * This method will check if the giving character is allowed by
     * the active filter.
     * @param chr The character to process.
     * @return True if the character is allowed or false if not.
     */
    public boolean AllowedByFilters(clsCharacter chr){

        // All admits every type, so the checks below matter only when a single-type filter is on.
        if (filterAll.isSelected())
        return true;

        // Each checked filter demands its own type, and the filter handlers keep only one checked;
        // e.g. with Ghouls on, a type 0 character passes the kindred and mortal checks and is
        // rejected at the ghoul check.
        if (filterKindred.isSelected()){
            if (chr.intType != 0)
            return false;
        }
        if (filterMortal.isSelected()){
            if (chr.intType != 1)
            return false;
        }
        if (filterGhoul.isSelected()){
            if (chr.intType != 2)
            return false;
        }

        // A character passes when its type matches the one checked filter, and every character
        // passes if no filter is checked at all.
        return true;

    }

    /**
     * This method will purge the character from the jTableModel vector and add their
     * data again for refreshing the characters list.
     */
    public void PurgeThenPrintCharacters(){

        // A new header vector replaces the old one, so columns switched on or off in the flag
        // arrays take effect at this point.
        clsEngine.jTableHeader = new Vector(0);
        // "Name" always comes first, matching the character object that CreateTableVector puts at
        // element 0; GetNameColoumn finds the column by this text.
        clsEngine.jTableHeader.add("Name");

        // Columns come from the name array of the active filter, taking name x only when flag x is
        // set; e.g. with flags true, false, true only names 0 and 2 follow "Name".
        if (filterKindred.isSelected()){
            for (int x=0;x<clsEngine.szKindredColumns.length;x++){
                if (clsEngine.boolKindredColumns[x])
                clsEngine.jTableHeader.add(clsEngine.szKindredColumns[x]);
            }
        }
        else if (filterGhoul.isSelected()){
            for (int x=0;x<clsEngine.szGhoulColumns.length;x++){
                if (clsEngine.boolGhoulColumns[x])
                clsEngine.jTableHeader.add(clsEngine.szGhoulColumns[x]);
            }
        }
        else if (filterMortal.isSelected()){
            for (int x=0;x<clsEngine.szMortalColumns.length;x++){
                if (clsEngine.boolMortalColumns[x])
                clsEngine.jTableHeader.add(clsEngine.szMortalColumns[x]);
            }
        }
        else if (filterAll.isSelected()){
            for (int x=0;x<clsEngine.szMixedColumns.length;x++){
                if (clsEngine.boolMixedColumns[x])
                clsEngine.jTableHeader.add(clsEngine.szMixedColumns[x]);
            }
        }

        // Vector(0, n) starts with no capacity and grows by n slots at a time, n being the header
        // width.
        clsEngine.jTableModel = new Vector(0,clsEngine.jTableHeader.size());
        // Installs the new empty row vector and header in the shared model; rows are then added to
        // clsEngine.jTableModel through AddListItem.
        clsEngine.df.setDataVector(clsEngine.jTableModel, clsEngine.jTableHeader);
        

        // Every character in charDB is offered, and AddListItem drops the ones the filter rejects.
        for (int i = 0;i<clsEngine.charDB.size();i++){

            AddListItem(clsEngine.charDB.get(i));

        }

        // The structure event makes the table rebuild its columns for the new header, and the data
        // event then redraws all rows.
        clsEngine.df.fireTableStructureChanged();
        clsEngine.df.fireTableDataChanged();

    }

    /**
     * This method will return the index position in jTable of the
     * Name coloumn.
     * @return The index position in jTable of the Name coloumn.
     */
    public int GetNameColoumn(){

        // Walks the view's columns, so the index it returns suits tblCharacters.getValueAt even
        // after the user drags the Name column elsewhere.
        for (int x=0;x<tblCharacters.getColumnCount();x++){
            // The match ignores case, and the first match wins.
            if (tblCharacters.getColumnName(x).equalsIgnoreCase("Name"))
                return x;
        }

        // -1 means the table has no Name column; GetSelectedCharacter then catches the failed
        // lookup and returns null.
        return -1;

    }

    /**
     * This method will delete the selected characters.
     */
    public void DeleteSelectedCharacter(){

        // The selected view rows are read once, before anything is removed, so later changes to
        // the selection or the model do not alter this array.
        int[] intSelected = tblCharacters.getSelectedRows();
        // It has to be done backwards.
        for (int x=intSelected.length-1;x>=0;x--){
            
            // Rows are taken from the last selected back to the first: removing a row shifts only
            // the rows after it, so the smaller view indices still to be read keep pointing at the
            // same characters.
            clsCharacter tmpchr = (clsCharacter)tblCharacters.getValueAt(intSelected[x],GetNameColoumn());

            // Remove the character's row from the table model.
            for (int y=0;y<clsEngine.jTableModel.size();y++){

                Vector o = (Vector)clsEngine.jTableModel.get(y);

                // Rows are compared by reference, not by lngID, because tmpchr came straight out
                // of a table row.
                if (o.get(0) == tmpchr){
                    // Breaking right after the removal keeps the shrunken vector from being
                    // indexed again.
                    clsEngine.jTableModel.remove(y);
                    break;
                }

            }

            // Any open windows tied to the character are closed or disposed before the record goes
            // away.
            if (tmpchr.detail_window != null)
                tmpchr.detail_window.RequestClose();

            if (tmpchr.hwndGhoul != null)
                tmpchr.hwndGhoul.dispose();

            if (tmpchr.hwndVampire != null)
                tmpchr.hwndVampire.dispose();

            // Every group drops the character from its members and its relations, passing 0 as the
            // second argument, as the character loop below also does.
            for (int z=0;z<clsEngine.groupDB.size();z++){
                clsEngine.groupDB.get(z).DeleteMember(tmpchr.lngID);
                clsEngine.groupDB.get(z).DeleteRelation(tmpchr.lngID,0);
            }

            // References from other characters are cleared: a sire or domitor equal to the deleted
            // ID becomes -1, which CreateTableVector shows as a blank cell instead of looking up
            // an ID no longer in charDB.
            for (int y=0;y<clsEngine.charDB.size();y++){
                if (clsEngine.charDB.get(y).lngSire == tmpchr.lngID)
                    clsEngine.charDB.get(y).lngSire = -1;
                if (clsEngine.charDB.get(y).lngDomitor == tmpchr.lngID)
                    clsEngine.charDB.get(y).lngDomitor = -1;
                // Delete relations if exists.
                clsEngine.charDB.get(y).DeleteRelation(tmpchr.lngID,0);
            }

            // List.remove(Object) takes out the first element of charDB equal to tmpchr.
            clsEngine.charDB.remove(tmpchr);

            // The table is refreshed after each character, so the row sorter's view indices match
            // the current rows on the next pass.
            clsEngine.df.fireTableDataChanged();

        }

        // The selection is cleared once all selected characters are gone.
        tblCharacters.clearSelection();
        // The notifier is called once, after every deletion, so it sees the final state of charDB
        // rather than each step.
        clsEngine.hwndNotifier.UpdateCharactersAll();

    }

    /**
     * This method will show a right click menu
     * if the event meets the requirements.
     * @param evt The mouse event.
     */
    public void HandlePopUpRequest(java.awt.event.MouseEvent evt){
        // Only the right button (BUTTON3) can open the menu.
        if (evt.getButton() != java.awt.event.MouseEvent.BUTTON3)
            return;

        // This runs on both press and release, because platforms differ in which of the two is the
        // popup trigger; isPopupTrigger lets only that one through, so the menu opens once.
        if (! evt.isPopupTrigger())
            return;

        // Remove is enabled only when a row is selected, since it acts on the selection.
        if (tblCharacters.getSelectedRow() == -1){
            popMnuRemoveCharacter.setEnabled(false);
        }
        else {
            popMnuRemoveCharacter.setEnabled(true);
        }

        // Hiding first closes the menu if it is already open; show then places it at the click
        // point, relative to the component that was clicked.
        popMnuMain.setVisible(false);
        popMnuMain.show(evt.getComponent(), evt.getX(), evt.getY());

        return;

    }
    /** Creates new form frmMain */
    public frmMain() {

    }

    /**
     * Builds the popup menu, the table inside its scroll pane, and the menu bar, and wires each
     * item to a handler below; it runs from initProgram, not from the constructor.
     */
    private void initComponents() {

        popMnuMain = new javax.swing.JPopupMenu();
        popMnuAddKindred = new javax.swing.JMenuItem();
        popMnuAddMortal = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        popMnuRemoveCharacter = new javax.swing.JMenuItem();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblCharacters = new javax.swing.JTable();
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuFile = new javax.swing.JMenu();
        mnuNewSetting = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        mnuLoadSetting = new javax.swing.JMenuItem();
        mnuSaveSetting = new javax.swing.JMenuItem();
        mnuSaveAs = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        mnuLoadFTP = new javax.swing.JMenuItem();
        mnuSaveFTP = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        mnuExportChars = new javax.swing.JMenuItem();
        mnuExportSetting = new javax.swing.JMenuItem();
        mnuSetting = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        mnuOrganizer = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        mnuOWOD = new javax.swing.JMenu();
        mnuAddKindred = new javax.swing.JMenuItem();
        mnuAddMortal = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        mnuRemoveCharacter = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        mnuOWODRoller = new javax.swing.JMenuItem();
        mnuLineageChart = new javax.swing.JMenuItem();
        mnuFilter = new javax.swing.JMenu();
        filterAll = new javax.swing.JCheckBoxMenuItem();
        filterKindred = new javax.swing.JCheckBoxMenuItem();
        filterMortal = new javax.swing.JCheckBoxMenuItem();
        filterGhoul = new javax.swing.JCheckBoxMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        jMenuItem1 = new javax.swing.JMenuItem();
        mnuHelp = new javax.swing.JMenu();
        mnuOptions = new javax.swing.JMenuItem();
        mnuAbout = new javax.swing.JMenuItem();

        // The popup items have their own handlers, but those only forward to the matching oWoD
        // menu handlers.
        popMnuAddKindred.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_add.png"))); // NOI18N
        popMnuAddKindred.setText("Kindred");
        popMnuAddKindred.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popMnuAddKindredActionPerformed(evt);
            }
        });
        popMnuMain.add(popMnuAddKindred);

        popMnuAddMortal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_add.png"))); // NOI18N
        popMnuAddMortal.setText("Mortal/Ghoul");
        popMnuAddMortal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popMnuAddMortalActionPerformed(evt);
            }
        });
        popMnuMain.add(popMnuAddMortal);
        popMnuMain.add(jSeparator3);

        popMnuRemoveCharacter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_delete.png"))); // NOI18N
        popMnuRemoveCharacter.setText("Remove");
        popMnuRemoveCharacter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popMnuRemoveCharacterActionPerformed(evt);
            }
        });
        popMnuMain.add(popMnuRemoveCharacter);

        // Closing is left to formWindowClosing, which can cancel it or end the program with
        // System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("XEED");
        setBackground(new java.awt.Color(255, 255, 255));
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jScrollPane2.setBackground(new java.awt.Color(255, 255, 255));
        // The popup is also registered as the scroll pane's component popup, besides the
        // HandlePopUpRequest calls from the mouse listeners.
        jScrollPane2.setComponentPopupMenu(popMnuMain);
        jScrollPane2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jScrollPane2MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jScrollPane2MouseReleased(evt);
            }
        });

        // With automatic row sorting, view and model indices can differ; lookups in this class go
        // through JTable methods that take view indices.
        tblCharacters.setAutoCreateRowSorter(true);
        // The model starts from whatever clsEngine.jTableModel and jTableHeader hold at this
        // moment; PurgeThenPrintCharacters later replaces both through setDataVector.
        tblCharacters.setModel(new javax.swing.table.DefaultTableModel(clsEngine.jTableModel,clsEngine.jTableHeader)
            {
                // Every cell is read-only; rows change only through UpdateListItem, AddListItem,
                // PurgeThenPrintCharacters and DeleteSelectedCharacter.
                public boolean isCellEditable(int rowIndex, int mColIndex)
                {
                    return false;
                }
            }
        );
        tblCharacters.setDoubleBuffered(true);
        tblCharacters.setGridColor(new java.awt.Color(255, 255, 255));
        // Several rows can be selected at once, which the open, delete and
        // GetSelectedCharacter(index) paths all allow for.
        tblCharacters.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblCharacters.setShowHorizontalLines(false);
        tblCharacters.setShowVerticalLines(false);
        tblCharacters.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblCharactersMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tblCharactersMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tblCharactersMouseReleased(evt);
            }
        });
        // This listener handles only Enter; Delete reaches the remove handler through the
        // accelerator on mnuRemoveCharacter.
        tblCharacters.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblCharactersKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tblCharacters);

        jMenuBar1.setName("File"); // NOI18N

        mnuFile.setText("File");
        mnuFile.setMaximumSize(new java.awt.Dimension(33, 32767));

        // The shortcuts are Ctrl+N for new, Ctrl+L load, Ctrl+S save, Ctrl+Shift+S save as, and
        // Ctrl+Alt+L and Ctrl+Alt+S for the FTP load and save.
        mnuNewSetting.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        mnuNewSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/database_add.png"))); // NOI18N
        mnuNewSetting.setText("New");
        mnuNewSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuNewSettingActionPerformed(evt);
            }
        });
        mnuFile.add(mnuNewSetting);
        mnuFile.add(jSeparator6);

        mnuLoadSetting.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));
        mnuLoadSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/database_go.png"))); // NOI18N
        mnuLoadSetting.setText("Load");
        mnuLoadSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuLoadSettingActionPerformed(evt);
            }
        });
        mnuFile.add(mnuLoadSetting);

        mnuSaveSetting.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        mnuSaveSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/database_save.png"))); // NOI18N
        mnuSaveSetting.setText("Save");
        mnuSaveSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveSettingActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveSetting);

        mnuSaveAs.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.SHIFT_MASK | java.awt.event.InputEvent.CTRL_MASK));
        mnuSaveAs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/database_save.png"))); // NOI18N
        mnuSaveAs.setText("Save As");
        mnuSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveAsActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveAs);
        mnuFile.add(jSeparator5);

        mnuLoadFTP.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.ALT_MASK | java.awt.event.InputEvent.CTRL_MASK));
        mnuLoadFTP.setIcon(new javax.swing.ImageIcon(getClass().getResource("/transmit_blue.png"))); // NOI18N
        mnuLoadFTP.setText("Load From FTP");
        mnuLoadFTP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuLoadFTPActionPerformed(evt);
            }
        });
        mnuFile.add(mnuLoadFTP);

        mnuSaveFTP.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.ALT_MASK | java.awt.event.InputEvent.CTRL_MASK));
        mnuSaveFTP.setIcon(new javax.swing.ImageIcon(getClass().getResource("/transmit.png"))); // NOI18N
        mnuSaveFTP.setText("Save To FTP");
        mnuSaveFTP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveFTPActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveFTP);
        mnuFile.add(jSeparator1);

        mnuExportChars.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_go.png"))); // NOI18N
        mnuExportChars.setText("Export Characters");
        mnuExportChars.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExportCharsActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExportChars);

        mnuExportSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/page_go.png"))); // NOI18N
        mnuExportSetting.setText("Export Notes");
        mnuExportSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExportSettingActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExportSetting);

        jMenuBar1.add(mnuFile);

        mnuSetting.setText("Setting");

        jMenuItem3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/group.png"))); // NOI18N
        jMenuItem3.setText("Groups");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        mnuSetting.add(jMenuItem3);

        mnuOrganizer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/world.png"))); // NOI18N
        mnuOrganizer.setText("Organizer");
        mnuOrganizer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOrganizerActionPerformed(evt);
            }
        });
        mnuSetting.add(mnuOrganizer);

        jMenuItem2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/group_link.png"))); // NOI18N
        jMenuItem2.setText("Relations");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuSetting.add(jMenuItem2);

        jMenuBar1.add(mnuSetting);

        mnuOWOD.setText("oWoD");

        mnuAddKindred.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_add.png"))); // NOI18N
        mnuAddKindred.setText("Kindred");
        mnuAddKindred.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAddKindredActionPerformed(evt);
            }
        });
        mnuOWOD.add(mnuAddKindred);

        mnuAddMortal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_add.png"))); // NOI18N
        mnuAddMortal.setText("Ghoul/Mortal");
        mnuAddMortal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAddMortalActionPerformed(evt);
            }
        });
        mnuOWOD.add(mnuAddMortal);
        mnuOWOD.add(jSeparator4);

        // Delete with no modifier removes the selected characters, with the same confirmation as
        // the menu item.
        mnuRemoveCharacter.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
        mnuRemoveCharacter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/user_delete.png"))); // NOI18N
        mnuRemoveCharacter.setText("Remove");
        mnuRemoveCharacter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRemoveCharacterActionPerformed(evt);
            }
        });
        mnuOWOD.add(mnuRemoveCharacter);
        mnuOWOD.add(jSeparator2);

        mnuOWODRoller.setIcon(new javax.swing.ImageIcon(getClass().getResource("/package_go.png"))); // NOI18N
        mnuOWODRoller.setText("Dice Roller");
        mnuOWODRoller.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOWODRollerActionPerformed(evt);
            }
        });
        mnuOWOD.add(mnuOWODRoller);

        mnuLineageChart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/chart_organisation.png"))); // NOI18N
        mnuLineageChart.setText("Kindred Graphs");
        mnuLineageChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuLineageChartActionPerformed(evt);
            }
        });
        mnuOWOD.add(mnuLineageChart);

        jMenuBar1.add(mnuOWOD);

        mnuFilter.setText("Filter");

        // All starts checked, so AllowedByFilters admits every type and CreateTableVector uses the
        // mixed columns until another filter is chosen.
        filterAll.setSelected(true);
        filterAll.setText("All");
        filterAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterAllActionPerformed(evt);
            }
        });
        mnuFilter.add(filterAll);

        // The four filter items are not in a ButtonGroup; their handlers clear the other three by
        // hand so that only one stays checked.
        filterKindred.setText("Kindred");
        filterKindred.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterKindredActionPerformed(evt);
            }
        });
        mnuFilter.add(filterKindred);

        filterMortal.setText("Mortals");
        filterMortal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterMortalActionPerformed(evt);
            }
        });
        mnuFilter.add(filterMortal);

        filterGhoul.setText("Ghouls");
        filterGhoul.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterGhoulActionPerformed(evt);
            }
        });
        mnuFilter.add(filterGhoul);
        mnuFilter.add(jSeparator7);

        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/table_gear.png"))); // NOI18N
        jMenuItem1.setText("Customize Columns");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        mnuFilter.add(jMenuItem1);

        jMenuBar1.add(mnuFilter);

        mnuHelp.setText("Help");

        mnuOptions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/wrench.png"))); // NOI18N
        mnuOptions.setText("Options");
        mnuOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOptionsActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuOptions);

        mnuAbout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/information.png"))); // NOI18N
        mnuAbout.setText("About");
        mnuAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAboutActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuAbout);

        jMenuBar1.add(mnuHelp);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane is the only content and stretches in both directions, from a preferred
        // 645 by 368.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
        );

        // pack sizes the frame to those preferred sizes; the frame is shown only later, by
        // setVisible in initProgram.
        pack();
    }

    /**
     * Runs instead of the default close; the program ends only after the save question is settled,
     * ReadWriteOptions has run and any file lock is released.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {

        // An empty setting skips the question and goes straight to shutdown.
        if (! clsEngine.IsSettingEmpty()){
            // With YES_NO_OPTION the dialog returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when
            // it is dismissed without an answer.
            int intRet = JOptionPane.showOptionDialog(null, "Do you want to save the current setting?", "Save?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (intRet == JOptionPane.YES_OPTION){
                // Yes saves with the same arguments as Save As; if SaveSetting returns false, the
                // window stays open and nothing below runs.
                if (! clsEngine.SaveSetting(false, true))
                    return;
            }
            else if (intRet == JOptionPane.CLOSED_OPTION)
                return;
        }

        // Reached after No, or after a save that succeeded; ReadWriteOptions runs with true on
        // every path that leads to exit.
        clsEngine.ReadWriteOptions(true);

        // The lock is released only when clsEngine holds one.
        if (clsEngine.hwndFileLock != null)
            clsEngine.hwndFileLock.ReleaseLock();

        // System.exit ends the whole JVM, closing every other window with it.
        System.exit(0);

    }

    private void tblCharactersMouseClicked(java.awt.event.MouseEvent evt) {

        // Only a left-button double click opens characters; the first click of the pair just
        // selects.
        if (evt.getButton() != MouseEvent.BUTTON1)
            return;

        if (evt.getClickCount() != 2)
            return;

        if (tblCharacters.getSelectedRow() == -1)
            return;

        // Opening several characters at once asks first and shows their number; any answer but Yes
        // cancels.
        if (tblCharacters.getSelectedRowCount() > 1){
            int intRet = JOptionPane.showOptionDialog(null, "Are you sure you want to open the " + tblCharacters.getSelectedRowCount() + " characters?", "Open multiple characters?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (intRet != JOptionPane.YES_OPTION)
                return;
        }

        // getSelectedRowCount is read again on each pass, and GetSelectedCharacter(x) maps x to
        // the x-th selected view row, so characters open in display order.
        for (int x=0;x<tblCharacters.getSelectedRowCount();x++){

            // Type 0 opens a frmVampire, while types 1 and 2 both open a frmGhoul.
            switch(GetSelectedCharacter(x).intType){
                case 0:{
                    // A form already kept in hwndVampire is shown again instead of a second one
                    // being made; a new form receives the character in its constructor.
                    if (GetSelectedCharacter(x).hwndVampire == null){
                        frmVampire c = new frmVampire(GetSelectedCharacter(x));
                        c.setVisible(true);
                    }
                    else {
                        frmVampire c = GetSelectedCharacter(x).hwndVampire;
                        c.setVisible(true);
                    }
                    break;
                }
                case 1:{
                    if (GetSelectedCharacter(x).hwndGhoul == null){
                        frmGhoul c = new frmGhoul(GetSelectedCharacter(x));
                        c.setVisible(true);
                    }
                    else {
                        frmGhoul c = GetSelectedCharacter(x).hwndGhoul;
                        c.setVisible(true);
                    }
                    break;
                }
                case 2:{
                    if (GetSelectedCharacter(x).hwndGhoul == null){
                        frmGhoul c = new frmGhoul(GetSelectedCharacter(x));
                        // For type 2 the new form's characterHandle is also set to the character
                        // after it is constructed.
                        c.characterHandle = GetSelectedCharacter(x);
                        c.setVisible(true);
                    }
                    else {
                        frmGhoul c = GetSelectedCharacter(x).hwndGhoul;
                        c.setVisible(true);
                    }
                    break;
                }
            }

        }

    }

    /**
     * Enter on the table opens the selected characters as a double click does, with the same
     * multi-row confirmation.
     */
    private void tblCharactersKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){

            if (tblCharacters.getSelectedRowCount() > 1){
                int intRet = JOptionPane.showOptionDialog(null, "Are you sure you want to open the " + tblCharacters.getSelectedRowCount() + " characters?", "Open multiple characters?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
                if (intRet != JOptionPane.YES_OPTION)
                    return;
            }

            for (int x=0;x<tblCharacters.getSelectedRowCount();x++){

                // The same per-type choice as the double-click path: a frmVampire for type 0 and a
                // frmGhoul for types 1 and 2, reusing a form the character already holds.
                switch(GetSelectedCharacter(x).intType){
                    case 0:{
                        if (GetSelectedCharacter(x).hwndVampire == null){
                            frmVampire c = new frmVampire(GetSelectedCharacter(x));
                            c.setVisible(true);
                        }
                        else {
                            frmVampire c = GetSelectedCharacter(x).hwndVampire;
                            c.setVisible(true);
                        }
                        break;
                    }
                    case 1:{
                        if (GetSelectedCharacter(x).hwndGhoul == null){
                            frmGhoul c = new frmGhoul(GetSelectedCharacter(x));
                            c.setVisible(true);
                        }
                        else {
                            frmGhoul c = GetSelectedCharacter(x).hwndGhoul;
                            c.setVisible(true);
                        }
                        break;
                    }
                    case 2:{
                        if (GetSelectedCharacter(x).hwndGhoul == null){
                            frmGhoul c = new frmGhoul(GetSelectedCharacter(x));
                            c.setVisible(true);
                        }
                        else {
                            frmGhoul c = GetSelectedCharacter(x).hwndGhoul;
                            c.setVisible(true);
                        }
                        break;
                    }
                }

            }
        }
    }

    private void mnuAboutActionPerformed(java.awt.event.ActionEvent evt) {

        // The window is created on first use and kept in clsEngine.hwndAbout, so later clicks show
        // the same one.
        if (clsEngine.hwndAbout == null)
            clsEngine.hwndAbout = new frmAbout();

        clsEngine.hwndAbout.setVisible(true);

    }

    private void mnuOptionsActionPerformed(java.awt.event.ActionEvent evt) {

        // Same single-instance pattern, kept in clsEngine.hwndOption.
        if (clsEngine.hwndOption == null)
            clsEngine.hwndOption = new frmOptions();

        clsEngine.hwndOption.setVisible(true);

    }

    private void filterGhoulActionPerformed(java.awt.event.ActionEvent evt) {

        // The clicked item has already toggled itself, so it is set checked again explicitly and
        // the other three are cleared.
        filterMortal.setSelected(false);
        filterKindred.setSelected(false);
        filterAll.setSelected(false);
        filterGhoul.setSelected(true);

        // A rebuild is needed because the header and the row shape both depend on the filter.
        PurgeThenPrintCharacters();

    }

    private void filterMortalActionPerformed(java.awt.event.ActionEvent evt) {

        // Same pattern as the other filter handlers, leaving only Mortals checked.
        filterMortal.setSelected(true);
        filterKindred.setSelected(false);
        filterAll.setSelected(false);
        filterGhoul.setSelected(false);

        PurgeThenPrintCharacters();

    }

    private void filterKindredActionPerformed(java.awt.event.ActionEvent evt) {

        // Same pattern, leaving only Kindred checked before the rebuild.
        filterKindred.setSelected(true);
        filterMortal.setSelected(false);
        filterGhoul.setSelected(false);
        filterAll.setSelected(false);

        PurgeThenPrintCharacters();

    }

    private void mnuLineageChartActionPerformed(java.awt.event.ActionEvent evt) {

        // A new graph window opens on every click and is added to clsEngine.hwndGrahps, so several
        // can be open at once.
        frmGraph g = new frmGraph();
        clsEngine.hwndGrahps.add(g);
        g.setVisible(true);

    }

    private void mnuOWODRollerActionPerformed(java.awt.event.ActionEvent evt) {

        // A new dice roller opens on every click and is not stored in clsEngine.
        frmDiceoWoD d = new frmDiceoWoD();
        d.setVisible(true);

    }

    private void mnuRemoveCharacterActionPerformed(java.awt.event.ActionEvent evt) {

        // Without a selection getSelectedRow returns -1, and nothing happens.
        if (tblCharacters.getSelectedRow() == -1)
            return;

        // With several rows the confirmation quotes their number; with one row it quotes that
        // character's name, taken from GetSelectedCharacter(0).
        if (tblCharacters.getSelectedRowCount() > 1){
            int intRet = JOptionPane.showOptionDialog(null, "Are you sure you want to delete the " + tblCharacters.getSelectedRowCount() + " characters?", "Delete?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (intRet != JOptionPane.YES_OPTION)
                return;
        }
        else {
            int intRet = JOptionPane.showOptionDialog(null, "Are you sure you want to delete " + GetSelectedCharacter(0).szName + "?", "Delete?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (intRet != JOptionPane.YES_OPTION)
                return;
        }

        // Only a Yes answer reaches the deletion.
        DeleteSelectedCharacter();

    }

    private void mnuAddMortalActionPerformed(java.awt.event.ActionEvent evt) {

        // frmGhoul gets null instead of an existing character, while the open paths above pass the
        // selected character; the same form class serves both type 1 and type 2.
        frmGhoul g = new frmGhoul(null);
        g.setVisible(true);

    }

    private void mnuAddKindredActionPerformed(java.awt.event.ActionEvent evt) {

        // frmVampire likewise gets null instead of a selected character.
        frmVampire c = new frmVampire(null);
        c.setVisible(true);

    }

    private void mnuOrganizerActionPerformed(java.awt.event.ActionEvent evt) {

        // The organizer window is created once and kept in clsEngine.hwndSetting.
        if (clsEngine.hwndSetting == null){
            clsEngine.hwndSetting = new frmSetting();
        }
        clsEngine.hwndSetting.setVisible(true);

    }

    private void mnuExportCharsActionPerformed(java.awt.event.ActionEvent evt) {

        // The exporter window is created once and kept in clsEngine.hwndCharacterExporoter.
        if (clsEngine.hwndCharacterExporoter == null){
            clsEngine.hwndCharacterExporoter = new frmCharacterExporter();
        }
        clsEngine.hwndCharacterExporoter.setVisible(true);

    }

    private void mnuSaveFTPActionPerformed(java.awt.event.ActionEvent evt) {

        // When clsEngine.hwndFTP is null, frmFTP is constructed on a new thread so this handler
        // returns to the event thread at once; otherwise the existing window is shown again.
        if (clsEngine.hwndFTP == null){

            Runnable tmpthred = new Runnable(){
                @Override
                public void run(){
                    // The save item passes true here, and the load item passes false to the same
                    // constructor.
                    new frmFTP(true);
                }
            };
            new Thread(tmpthred).start();
        }
        else {
            clsEngine.hwndFTP.setVisible(true);
        }

    }

    private void mnuLoadFTPActionPerformed(java.awt.event.ActionEvent evt) {

        // Open windows are closed through clsEngine.CloseWindows before anything else in this
        // handler.
        clsEngine.CloseWindows();

        // If characters are loaded the user must confirm that the current data will be lost; with
        // an empty charDB no question is asked.
        if (! clsEngine.charDB.isEmpty()){
            if(JOptionPane.showOptionDialog(null, "The current data will be lost if you proceed!\nContinue?", "Continue?",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,null,null) != JOptionPane.YES_OPTION){
                return;
            }
        }

        // Same thread-and-reuse logic as the FTP save handler, but the form is constructed with
        // false.
        if (clsEngine.hwndFTP == null){
            Runnable tmpthred = new Runnable(){
                @Override
                public void run(){
                    new frmFTP(false);
                }
            };
            new Thread(tmpthred).start();
        }
        else {
            clsEngine.hwndFTP.setVisible(true);
        }

    }

    private void mnuSaveSettingActionPerformed(java.awt.event.ActionEvent evt) {

        // Save and Save As pass the same first argument and differ only in the second: false here,
        // true in Save As and in the close handler.
        clsEngine.SaveSetting(false, false);

    }

    private void mnuLoadSettingActionPerformed(java.awt.event.ActionEvent evt) {

        // From the menu both flags are true, while a "/l:" startup argument loads with both false.
        clsEngine.LoadSetting(true, true);

    }

    private void mnuNewSettingActionPerformed(java.awt.event.ActionEvent evt) {

        // Passes true, while startup in initProgram passes false.
        clsEngine.NewSetting(true);

    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {

        // The column chooser is created once and reused through clsEngine.hwndColumns.
        if (clsEngine.hwndColumns == null)
            clsEngine.hwndColumns = new frmColumn();
        clsEngine.hwndColumns.setVisible(true);

    }

    private void mnuExportSettingActionPerformed(java.awt.event.ActionEvent evt) {

        // Any exception while choosing, creating folders or exporting is caught and shown with its
        // text.
        try {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Select a were you want your setting notes folder.");
            // Only folders can be picked; the notes go into a new subfolder of the chosen one.
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int intRet = fc.showSaveDialog(null);

            // Cancelling or closing the chooser ends with a notice and no export.
            if (intRet != JFileChooser.APPROVE_OPTION){
                JOptionPane.showMessageDialog(null, "Notes not exported","Attention",JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            File d = null;
            // The subfolder is named after the setting, e.g. setting "Harbor" in folder "exports"
            // gives "exports/Harbor notes"; with no setting name it is "Setting Notes".
            if (! clsEngine.szSettingName.isEmpty()){
                d = new File(fc.getSelectedFile().getAbsolutePath() + File.separator + clsEngine.szSettingName + " notes");
            }
            else {
                d = new File(fc.getSelectedFile().getAbsolutePath() + File.separator + "Setting Notes");
            }

            // mkdirs creates the folder along with any missing parents, and its boolean result is
            // not checked.
            d.mkdirs();

            // The export starts from the children of clsEngine.rootNode, with 0L as the second
            // argument, and writes under the new folder's absolute path.
            clsEngine.ExportNodesToFiles(clsEngine.rootNode.GetChildren(), 0L, d.getAbsolutePath());
        }
        catch(Exception e){
            JOptionPane.showMessageDialog(null, "Error when exporting the setting notes!\nPlease make sure all note/folder names are valid for export\n" + e,"Error!",JOptionPane.ERROR_MESSAGE);
        }

    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {

        // The groups window is created once and kept in clsEngine.hwndGroup.
        if (clsEngine.hwndGroup == null)
            clsEngine.hwndGroup = new frmGroup();
        clsEngine.hwndGroup.setVisible(true);

    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {

        // The relations window is created once and kept in clsEngine.hwndRelations.
        if (clsEngine.hwndRelations == null)
            clsEngine.hwndRelations = new frmRelations();
        clsEngine.hwndRelations.setVisible(true);

    }

    private void mnuSaveAsActionPerformed(java.awt.event.ActionEvent evt) {

        // Passes true as the second argument, the same call the close handler makes when the user
        // chooses to save.
        clsEngine.SaveSetting(false, true);

    }

    private void filterAllActionPerformed(java.awt.event.ActionEvent evt) {

        // Same pattern as the other filter handlers, leaving only All checked.
        filterKindred.setSelected(false);
        filterMortal.setSelected(false);
        filterGhoul.setSelected(false);
        filterAll.setSelected(true);

        PurgeThenPrintCharacters();

    }

    private void popMnuAddKindredActionPerformed(java.awt.event.ActionEvent evt) {

        // The popup items forward to the menu handlers, so both routes behave the same, including
        // the delete confirmation.
        mnuAddKindredActionPerformed(evt);

    }

    private void popMnuAddMortalActionPerformed(java.awt.event.ActionEvent evt) {

        mnuAddMortalActionPerformed(evt);

    }

    private void popMnuRemoveCharacterActionPerformed(java.awt.event.ActionEvent evt) {

        mnuRemoveCharacterActionPerformed(evt);

    }

    private void jScrollPane2MousePressed(java.awt.event.MouseEvent evt) {

        // Press and release are both forwarded, because the popup trigger arrives with one or the
        // other depending on the platform.
        HandlePopUpRequest(evt);

    }

    private void jScrollPane2MouseReleased(java.awt.event.MouseEvent evt) {

        // The release half of the same pair; HandlePopUpRequest decides which of the two actually
        // opens the menu.
        HandlePopUpRequest(evt);

    }

    private void tblCharactersMousePressed(java.awt.event.MouseEvent evt) {

        // The table receives clicks over its rows, so it forwards press events to
        // HandlePopUpRequest just as the scroll pane does.
        HandlePopUpRequest(evt);

    }

    private void tblCharactersMouseReleased(java.awt.event.MouseEvent evt) {

        // Release on the table is forwarded too, completing the press/release pair.
        HandlePopUpRequest(evt);

    }
    // Variables declaration - do not modify
    private javax.swing.JCheckBoxMenuItem filterAll;
    /**
     * The four filter items are kept exclusive only by their handlers; AllowedByFilters,
     * CreateTableVector and PurgeThenPrintCharacters read their checked state.
     */
    private javax.swing.JCheckBoxMenuItem filterGhoul;
    private javax.swing.JCheckBoxMenuItem filterKindred;
    private javax.swing.JCheckBoxMenuItem filterMortal;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    /**
     * Holds the table and receives presses on empty space below the rows, which it forwards to
     * HandlePopUpRequest.
     */
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JMenuItem mnuAbout;
    private javax.swing.JMenuItem mnuAddKindred;
    private javax.swing.JMenuItem mnuAddMortal;
    private javax.swing.JMenuItem mnuExportChars;
    private javax.swing.JMenuItem mnuExportSetting;
    private javax.swing.JMenu mnuFile;
    private javax.swing.JMenu mnuFilter;
    private javax.swing.JMenu mnuHelp;
    private javax.swing.JMenuItem mnuLineageChart;
    private javax.swing.JMenuItem mnuLoadFTP;
    private javax.swing.JMenuItem mnuLoadSetting;
    private javax.swing.JMenuItem mnuNewSetting;
    private javax.swing.JMenu mnuOWOD;
    private javax.swing.JMenuItem mnuOWODRoller;
    private javax.swing.JMenuItem mnuOptions;
    private javax.swing.JMenuItem mnuOrganizer;
    private javax.swing.JMenuItem mnuRemoveCharacter;
    private javax.swing.JMenuItem mnuSaveAs;
    private javax.swing.JMenuItem mnuSaveFTP;
    private javax.swing.JMenuItem mnuSaveSetting;
    private javax.swing.JMenu mnuSetting;
    private javax.swing.JMenuItem popMnuAddKindred;
    private javax.swing.JMenuItem popMnuAddMortal;
    /**
     * The shared popup, shown by HandlePopUpRequest and also set as the scroll pane's component
     * popup.
     */
    private javax.swing.JPopupMenu popMnuMain;
    /**
     * HandlePopUpRequest enables or disables this item each time the popup opens, depending on
     * whether a row is selected.
     */
    private javax.swing.JMenuItem popMnuRemoveCharacter;
    /**
     * The only public field in the class, so code outside it can reach the table directly; its
     * model is also shared as clsEngine.df.
     */
    public javax.swing.JTable tblCharacters;
    // End of variables declaration

}
