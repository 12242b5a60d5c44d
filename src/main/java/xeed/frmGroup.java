package xeed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The groups of the setting: add, rename and delete them, tick the selected group's members and
 * edit its relations.
 */
public class frmGroup extends JFrame {

    // The relations of the selected group, null while none is selected
    public pnlRelations relationsHandle = null;
    private boolean boolLoading = false;
    private JList lstGroups;
    private JTable tblMembers;
    private DefaultTableModel model;
    private JTabbedPane tabGroup;

    public frmGroup() {
        initComponents();
        LoadGroups(null);
        try {
            setIconImages(Arrays.asList(ImageIO.read(getClass().getResource("/icon.png")), ImageIO.read(getClass().getResource("/group.png"))));
        } catch (IOException ex) {
        }
    }

    private JButton Button(String szText, String szIcon, Runnable r) {
        JButton b = new JButton(szText, new ImageIcon(getClass().getResource(szIcon)));
        b.addActionListener(e -> r.run());
        return b;
    }

    private void initComponents() {
        setTitle("Groups");
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        lstGroups = new JList();
        lstGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstGroups.setCellRenderer(new pnlRelations.Renderer());
        lstGroups.addListSelectionListener(e -> { if (!boolLoading && !e.getValueIsAdjusting()) SelectGroup(); });
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.add(Button("Add", "/add.png", this::AddGroup));
        bar.add(Button("Rename", "/wrench.png", this::RenameGroup));
        bar.add(Button("Delete", "/delete.png", this::DeleteGroup));
        JPanel pnlList = new JPanel(new BorderLayout());
        pnlList.add(bar, BorderLayout.NORTH);
        pnlList.add(new JScrollPane(lstGroups));
        pnlList.setPreferredSize(new Dimension(250, 400));

        model = pnlGroups.CheckModel("Member");
        model.addTableModelListener(e -> { if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 0) SaveMembership(e.getFirstRow()); });
        tblMembers = new JTable(model);
        tblMembers.getColumnModel().getColumn(0).setMaxWidth(30);
        tabGroup = new JTabbedPane();
        tabGroup.addTab("Members", new JScrollPane(tblMembers));
        tabGroup.addTab("Relations", new JPanel());
        tabGroup.setPreferredSize(new Dimension(350, 400));
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlList, tabGroup));
        pack();
    }

    // Refills the group list and selects g
    private void LoadGroups(clsGroup g) {
        boolLoading = true;
        lstGroups.setListData(clsEngine.groupDB.toArray());
        lstGroups.setSelectedValue(g, true);
        boolLoading = false;
        SelectGroup();
    }

    // Shows the selected group's relations and members
    private void SelectGroup() {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        if (relationsHandle == null || relationsHandle.groupHandle != g) {
            relationsHandle = g == null ? null : new pnlRelations(g);
            tabGroup.setComponentAt(1, g == null ? new JPanel() : relationsHandle);
        }
        LoadMembers();
    }

    // Every character with a checkbox for the selected group; runs on the event thread
    public void LoadMembers() {
        if (!SwingUtilities.isEventDispatchThread()) { SwingUtilities.invokeLater(this::LoadMembers); return; }
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        model.setRowCount(0);
        if (g != null) for (clsCharacter c : clsEngine.charDB) model.addRow(new Object[] {g.IsMember(c.lngID), c});
    }

    private void SaveMembership(int row) {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        clsCharacter c = (clsCharacter) model.getValueAt(row, 1);
        if ((Boolean) model.getValueAt(row, 0)) g.AddMember(c.lngID);
        else g.DeleteMember(c.lngID);
        ArrayList<clsCharacter> tmplist = new ArrayList<clsCharacter>(0);
        tmplist.add(c);
        clsEngine.hwndNotifier.UpdateGroupsOnly(tmplist);
    }

    private void AddGroup() {
        String sz = JOptionPane.showInputDialog(this, "Name of the new group:", "Add group", JOptionPane.QUESTION_MESSAGE);
        if (sz == null || sz.isEmpty()) return;
        clsGroup g = new clsGroup();
        g.szName = sz;
        // A new ID above every other group's
        for (clsGroup x : clsEngine.groupDB) g.lngID = Math.max(g.lngID, x.lngID + 1);
        clsEngine.groupDB.add(g);
        LoadGroups(g);
        clsEngine.hwndNotifier.UpdateGroupsAll();
    }

    private void RenameGroup() {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        if (g == null) return;
        String sz = (String) JOptionPane.showInputDialog(this, "New name of the group:", "Rename group", JOptionPane.QUESTION_MESSAGE, null, null, g.szName);
        if (sz == null || sz.isEmpty()) return;
        g.szName = sz;
        LoadGroups(g);
        clsEngine.hwndNotifier.UpdateGroupsAll();
    }

    // Deletes the selected group with its relations and the relations pointing at it
    private void DeleteGroup() {
        clsGroup g = (clsGroup) lstGroups.getSelectedValue();
        if (g == null || JOptionPane.showOptionDialog(this, "Are you sure you want to delete " + g.szName + "?", "Delete?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION) return;
        clsEngine.groupDB.remove(g);
        for (clsCharacter c : clsEngine.charDB) c.DeleteRelation(g.lngID, 1);
        for (clsGroup x : clsEngine.groupDB) x.DeleteRelation(g.lngID, 1);
        LoadGroups(null);
        clsEngine.hwndNotifier.UpdateGroupsAll();
    }
}
