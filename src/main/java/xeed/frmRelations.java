/*
 * Edits the free-text relation between two entries picked in the From and To combo boxes, both
 * filled from pnlRelations.Targets. A combo change reloads the text through LoadRelationship,
 * which reads pnlRelations.RelationText. Every insert or removal in the text area calls
 * SaveRelation, which stores the text through pnlRelations.SetRelation and asks the notifier to
 * refresh relations. The boolLoading flag is shared by all these paths, so the window's own widget
 * updates neither reload nor save. LoadLists and LoadRelationship move themselves onto the Swing
 * event thread when they are called from any other thread.
 */
package xeed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The relation of any character or group ("from") to any other ("to"); editing stores it at once,
 * an empty text removes it.
 */
public class frmRelations extends JFrame {

    // Set while the widgets are filled, so their events don't save
    private boolean boolLoading = false;
    private JComboBox comboFrom, comboTo;
    private JTextArea txtRelation;

    public frmRelations() {
        initComponents();
        // Runs after initComponents because it sets models on combo boxes that must already exist.
        LoadLists();
        try {
            setIconImages(Arrays.asList(ImageIO.read(getClass().getResource("/icon.png")), ImageIO.read(getClass().getResource("/group_link.png"))));
        } catch (IOException ex) {
        }
    }

    private void initComponents() {
        setTitle("Relations");
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        comboFrom = new JComboBox();
        comboTo = new JComboBox();
        JPanel pnlEnds = new JPanel(new GridLayout(0, 1));
        for (JComboBox c : new JComboBox[] {comboFrom, comboTo}) {
            // Both lists use the renderer from pnlRelations, so entries look the same as in that
            // panel.
            c.setRenderer(new pnlRelations.Renderer());
            c.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Selection events fired while boolLoading is set are ignored; LoadLists calls
                    // LoadRelationship once itself after swapping both models.
                    if (!boolLoading) LoadRelationship();
                }
            });
            pnlEnds.add(new JLabel(c == comboFrom ? "From" : "To"));
            pnlEnds.add(c);
        }
        txtRelation = new JTextArea(12, 30);
        txtRelation.setLineWrap(true);
        txtRelation.setWrapStyleWord(true);
        txtRelation.getDocument().addDocumentListener(new DocumentListener() {
            // setText in LoadRelationship fires a removal followed by an insertion; SaveRelation
            // returns early for these because boolLoading is set.
            public void insertUpdate(DocumentEvent e) { SaveRelation(); }
            public void removeUpdate(DocumentEvent e) { SaveRelation(); }
            // A plain text area has no attribute-only changes, so this event has nothing to save.
            public void changedUpdate(DocumentEvent e) { }
        });
        getContentPane().add(pnlEnds, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(txtRelation));
        pack();
    }

    // Every character and group, with o selected if it is still there
    private DefaultComboBoxModel Model(Object o) {
        Vector<Object> v = pnlRelations.Targets(null);
        DefaultComboBoxModel m = new DefaultComboBoxModel(v);
        // contains uses equals, so the old choice survives a refill if it is still listed; if it
        // is gone, the list shows no selection.
        m.setSelectedItem(v.contains(o) ? o : null);
        return m;
    }

    // Refills both lists and keeps the choice; the notifier calls this from its thread
    public void LoadLists() {
        // Swing widgets may only be touched on the event thread. From another thread the call
        // queues itself and returns at once, so the refill happens later.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LoadLists();
                }
            });
            return;
        }
        // The model swaps run with boolLoading set so their events trigger neither a reload nor a
        // save.
        boolLoading = true;
        comboFrom.setModel(Model(comboFrom.getSelectedItem()));
        comboTo.setModel(Model(comboTo.getSelectedItem()));
        boolLoading = false;
        LoadRelationship();
    }

    // Shows the relation from→to; text that equals the stored one isn't replaced
    public void LoadRelationship() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LoadRelationship();
                }
            });
            return;
        }
        Object f = comboFrom.getSelectedItem(), t = comboTo.getSelectedItem();
        String sz = pnlRelations.RelationText(f, t);
        boolLoading = true;
        // Editing is allowed only when both ends are chosen and they are different objects
        // (compared by identity). The text is still shown when editing is disabled.
        txtRelation.setEnabled(f != null && t != null && f != t);
        // Skipping an identical setText avoids document events and keeps the caret where it is
        // while the user types, including when another window triggers a reload.
        if (!txtRelation.getText().equals(sz)) txtRelation.setText(sz);
        boolLoading = false;
    }

    private void SaveRelation() {
        if (boolLoading) return;
        pnlRelations.SetRelation(comboFrom.getSelectedItem(), comboTo.getSelectedItem(), txtRelation.getText());
        // Each keystroke both stores the text and notifies the other windows.
        clsEngine.hwndNotifier.UpdateRelationsAll(false, true);
    }
}
