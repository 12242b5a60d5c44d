/*
 * Builds one tab per character filter (All, Kindred, Mortals, Ghouls), each holding a checkbox for
 * every column that filter can show. Each box writes its tick straight into clsEngine's flag array
 * for that filter and then asks the main window to rebuild its character list, so there is no
 * separate apply step.
 */
package xeed;

/**
 * Chooses the list's columns for each filter; every toggle rebuilds the list at once.
 */
public class frmColumn extends javax.swing.JFrame {

    public frmColumn() {
        initComponents();
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/table_gear.png")).getImage());
    }

    private void initComponents() {
        String[] szTabs = {"All", "Kindred", "Mortals", "Ghouls"};
        // szColumns and boolFlags are parallel: tab t, column x reads szColumns[t][x] and its flag
        // boolFlags[t][x].
        String[][] szColumns = {clsEngine.szMixedColumns, clsEngine.szKindredColumns, clsEngine.szMortalColumns, clsEngine.szGhoulColumns};
        // ReadWriteOptions fills these arrays in place, so they are kept for good
        boolean[][] boolFlags = {clsEngine.boolMixedColumns, clsEngine.boolKindredColumns, clsEngine.boolMortalColumns, clsEngine.boolGhoulColumns};
        javax.swing.JTabbedPane tabs = new javax.swing.JTabbedPane();
        for (int t = 0; t < szTabs.length; t++) {
            // Zero rows with three columns lets the grid add rows as needed, e.g. ten columns make
            // four rows.
            javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.GridLayout(0, 3));
            p.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
            for (int x = 0; x < szColumns[t].length; x++) {
                // Each box starts from the flag as it is now, so the tabs show the saved choice.
                javax.swing.JCheckBox chk = new javax.swing.JCheckBox(szColumns[t][x], boolFlags[t][x]);
                // Final copies of the loop indices are needed so that the anonymous listener can
                // capture them.
                final int intTab = t, intColumn = x;
                chk.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        // The flag is written before the list is rebuilt, so the rebuild already
                        // sees the new choice.
                        boolFlags[intTab][intColumn] = chk.isSelected();
                        clsEngine.hwndMain.PurgeThenPrintCharacters();
                    }
                });
                p.add(chk);
            }
            javax.swing.JPanel north = new javax.swing.JPanel(new java.awt.BorderLayout());
            // Placing the grid in a BorderLayout's north keeps the boxes at the top at their
            // natural height instead of stretching them over the tab.
            north.add(p, java.awt.BorderLayout.NORTH);
            tabs.addTab(szTabs[t], north);
        }
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Customize Columns");
        getContentPane().add(tabs);
        pack();
    }
}
