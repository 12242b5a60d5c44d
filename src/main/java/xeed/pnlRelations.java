package xeed;

public class pnlRelations extends javax.swing.JPanel {
    public pnlRelations(clsCharacter c) { }
    public void LoadList() { }
    public void LoadRelationship() { }
}
