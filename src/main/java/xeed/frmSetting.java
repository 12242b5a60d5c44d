/*
 * Runs the organizer for the setting: a name field bound to clsEngine.szSettingName and a JTree
 * over clsEngine.rootNode whose nodes are folders or notes. Selecting a node calls LoadText, which
 * puts a note's text into the text area or disables the area for folders. Document listeners write
 * every edit straight back into clsEngine or the selected note. The buttons add, rename and delete
 * nodes through the DefaultTreeModel so the tree is told about each change. The boolLoading flag
 * keeps LoadText's own setText from being written back as an edit.
 */
package xeed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The organizer: the setting's name and its notes, a tree of folders and notes under
 * clsEngine.rootNode. Every edit goes straight into the nodes and clsEngine.szSettingName.
 */
public class frmSetting extends javax.swing.JFrame {

    /**
     * Built with asksAllowsChildren set to true, so a node shows as a leaf or a folder according
     * to whether it allows children, not according to its child count.
     */
    private DefaultTreeModel treeModel;
    private boolean boolLoading = false;

    public frmSetting() {
        initComponents();
        // Catching Exception covers both a failed read and an unusable resource; the window then
        // keeps its default icon.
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
        // Returns null when nothing is selected. Single-selection mode makes this the only
        // selected node.
        return p == null ? null : (clsNode) p.getLastPathComponent();
    }

    // Adds a folder or a note into the selected folder (the selected note's folder, else the top)
    private void AddNode(boolean boolFolder) {
        String sz = JOptionPane.showInputDialog(this, boolFolder ? "Folder name" : "Note name", "");
        // A cancelled dialog returns null and an empty name is rejected. A name of spaces only is
        // accepted.
        if (sz == null || sz.isEmpty()) return;
        clsNode parent = GetSelected();
        // With a note selected, the new node goes into that note's folder. For example, if note
        // "Castle" in folder "Places" is selected, the new node is appended to "Places".
        if (parent == null) parent = clsEngine.rootNode;
        else if (!parent.boolFolder) parent = (clsNode) parent.getParent();
        clsNode n = new clsNode(sz, boolFolder);
        // Inserting at getChildCount appends at the end. Going through the model fires the insert
        // event the JTree needs; adding the child to the node directly would leave the tree stale.
        treeModel.insertNodeInto(n, parent, parent.getChildCount());
        // Selecting the new node fires the selection listener, so LoadText shows the new note's
        // text or disables the text area for a folder.
        treeNotes.setSelectionPath(new TreePath(n.getPath()));
    }

    private void RenameNode() {
        clsNode n = GetSelected();
        // The root is never renamed or deleted.
        if (n == null || n == clsEngine.rootNode) return;
        String sz = JOptionPane.showInputDialog(this, "Name", n.szName);
        if (sz == null || sz.isEmpty()) return;
        n.szName = sz;
        // nodeChanged makes the tree measure and paint the node again with its new name.
        treeModel.nodeChanged(n);
    }

    private void DeleteNode() {
        clsNode n = GetSelected();
        if (n == null || n == clsEngine.rootNode) return;
        if (JOptionPane.showConfirmDialog(this, "Delete \"" + n.szName + "\"?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
        // The node is removed together with its whole subtree, so deleting a folder also removes
        // every note in it.
        treeModel.removeNodeFromParent(n);
    }

    // Shows the selected note's text; folders have none
    private void LoadText() {
        clsNode n = GetSelected();
        // setText fires document events; with boolLoading set, the text listener does not copy the
        // loaded text back into the node.
        boolLoading = true;
        txtText.setText(n != null && !n.boolFolder ? n.szText : "");
        txtText.setEnabled(n != null && !n.boolFolder);
        boolLoading = false;
    }

    /**
     * All three document events are routed to one Runnable, so any change to a field runs the same
     * write-back.
     */
    private DocumentListener OnChange(Runnable r) {
        return new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { r.run(); }
            public void removeUpdate(DocumentEvent e) { r.run(); }
            public void changedUpdate(DocumentEvent e) { r.run(); }
        };
    }

    private void Button(String text, String icon, ActionListener l) {
        JButton b = new JButton(text, new ImageIcon(getClass().getResource(icon)));
        b.addActionListener(l);
        pnlButtons.add(b);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Organizer");
        // The field is filled from clsEngine only when the window is built. Its listener copies
        // every change back without a boolLoading check, because nothing else calls setText on it.
        txtName = new JTextField(clsEngine.szSettingName, 30);
        txtName.getDocument().addDocumentListener(OnChange(new Runnable() {
            public void run() {
                clsEngine.szSettingName = txtName.getText();
            }
        }));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Setting name:"));
        top.add(txtName);

        treeModel = new DefaultTreeModel(clsEngine.rootNode, true);
        treeNotes = new JTree(treeModel);
        // Single selection guarantees that GetSelected's one path is the node being edited.
        treeNotes.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeNotes.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                LoadText();
            }
        });
        txtText = new JTextArea();
        txtText.setLineWrap(true);
        txtText.setWrapStyleWord(true);
        // The text area stays disabled until a note is selected.
        txtText.setEnabled(false);
        txtText.getDocument().addDocumentListener(OnChange(new Runnable() {
            public void run() {
                clsNode n = GetSelected();
                // The whole text is copied into the node on each change, and only when it is a
                // real edit of a selected note.
                if (!boolLoading && n != null && !n.boolFolder) n.szText = txtText.getText();
            }
        }));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treeNotes), new JScrollPane(txtText));
        // The tree starts 200 pixels wide.
        split.setDividerLocation(200);

        pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Button("Add Folder", "/folder_add.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AddNode(true);
            }
        });
        Button("Add Note", "/add.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AddNode(false);
            }
        });
        Button("Rename", "/wrench.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                RenameNode();
            }
        });
        Button("Delete", "/delete.png", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DeleteNode();
            }
        });

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // The fixed size is applied first, so setLocationRelativeTo(null) centres the window on
        // the screen.
        setSize(650, 450);
        setLocationRelativeTo(null);
    }

    private JTextField txtName;
    private JTree treeNotes;
    private JTextArea txtText;
    private JPanel pnlButtons;
}
