package xeed;

public class frmDiceoWoD extends javax.swing.JFrame {
    public frmDiceoWoD() { }
}
