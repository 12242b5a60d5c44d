package xeed;

public class frmVampire extends javax.swing.JFrame {
    public clsCharacter characterHandle = null;
    public pnlRelations relationsHandle = null;
    public pnlGroups groupsHandle = null;
    public frmVampire(clsCharacter c) { characterHandle = c; }
    public void LoadSires() { }
    public void LoadOffspring() { }
}
