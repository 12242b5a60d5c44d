package xeed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The organizer: the setting's name and its notes, a tree of folders and notes under
 * clsEngine.rootNode. Every edit goes straight into the nodes and clsEngine.szSettingName.
 */
public class frmSetting extends javax.swing.JFrame {

    private DefaultTreeModel model;
    private boolean boolLoading = false;

    public frmSetting() {
        initComponents();
        try {
            ArrayList<Image> images = new ArrayList<Image>(0);
            images.add(ImageIO.read(getClass().getResource("/icon.png")));
            images.add(ImageIO.read(getClass().getResource("/book_open.png")));
            setIconImages(images);
        } catch (Exception ex) {
        }
    }

    private clsNode GetSelected() {
        TreePath p = treeNotes.getSelectionPath();
        return p == null ? null : (clsNode) p.getLastPathComponent();
    }

    // Adds a folder or a note into the selected folder (the selected note's folder, else the top)
    private void AddNode(boolean boolFolder) {
        String sz = JOptionPane.showInputDialog(this, boolFolder ? "Folder name" : "Note name", "");
        if (sz == null || sz.isEmpty()) return;
        clsNode parent = GetSelected();
        if (parent == null) parent = clsEngine.rootNode;
        else if (!parent.boolFolder) parent = (clsNode) parent.getParent();
        clsNode n = new clsNode(sz, boolFolder);
        model.insertNodeInto(n, parent, parent.getChildCount());
        treeNotes.setSelectionPath(new TreePath(n.getPath()));
    }

    private void RenameNode() {
        clsNode n = GetSelected();
        if (n == null || n == clsEngine.rootNode) return;
        String sz = JOptionPane.showInputDialog(this, "Name", n.szName);
        if (sz == null || sz.isEmpty()) return;
        n.szName = sz;
        model.nodeChanged(n);
    }

    private void DeleteNode() {
        clsNode n = GetSelected();
        if (n == null || n == clsEngine.rootNode) return;
        if (JOptionPane.showConfirmDialog(this, "Delete \"" + n.szName + "\"?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
        model.removeNodeFromParent(n);
    }

    // Shows the selected note's text; folders have none
    private void LoadText() {
        clsNode n = GetSelected();
        boolLoading = true;
        txtText.setText(n != null && !n.boolFolder ? n.szText : "");
        txtText.setEnabled(n != null && !n.boolFolder);
        boolLoading = false;
    }

    private DocumentListener OnChange(Runnable r) {
        return new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { r.run(); }
            public void removeUpdate(DocumentEvent e) { r.run(); }
            public void changedUpdate(DocumentEvent e) { r.run(); }
        };
    }

    private JButton Button(String text, String icon, Runnable r) {
        JButton b = new JButton(text, new ImageIcon(getClass().getResource(icon)));
        b.addActionListener(e -> r.run());
        pnlButtons.add(b);
        return b;
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Organizer");
        txtName = new JTextField(clsEngine.szSettingName, 30);
        txtName.getDocument().addDocumentListener(OnChange(() -> clsEngine.szSettingName = txtName.getText()));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Setting name:"));
        top.add(txtName);

        model = new DefaultTreeModel(clsEngine.rootNode, true);
        treeNotes = new JTree(model);
        treeNotes.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeNotes.addTreeSelectionListener(e -> LoadText());
        txtText = new JTextArea();
        txtText.setLineWrap(true);
        txtText.setWrapStyleWord(true);
        txtText.setEnabled(false);
        txtText.getDocument().addDocumentListener(OnChange(() -> {
            clsNode n = GetSelected();
            if (!boolLoading && n != null && !n.boolFolder) n.szText = txtText.getText();
        }));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treeNotes), new JScrollPane(txtText));
        split.setDividerLocation(200);

        pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        btnAddFolder = Button("Add Folder", "/folder_add.png", () -> AddNode(true));
        btnAddNote = Button("Add Note", "/add.png", () -> AddNode(false));
        btnRename = Button("Rename", "/wrench.png", this::RenameNode);
        btnDelete = Button("Delete", "/delete.png", this::DeleteNode);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        setSize(650, 450);
        setLocationRelativeTo(null);
    }

    private JTextField txtName;
    private JTree treeNotes;
    private JTextArea txtText;
    private JPanel pnlButtons;
    private JButton btnAddFolder, btnAddNote, btnRename, btnDelete;
}
