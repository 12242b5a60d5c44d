package xeed;

public class frmColumn extends javax.swing.JFrame {
    public frmColumn() { }
}
