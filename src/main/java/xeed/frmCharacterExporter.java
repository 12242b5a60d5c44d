package xeed;

public class frmCharacterExporter extends javax.swing.JFrame {
    public frmCharacterExporter() { }
}
