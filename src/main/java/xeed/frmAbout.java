/*
 * Shows a fixed About window with the program's icon and name in bold above a wrapped description,
 * and a Close button at the bottom right. Closing only hides the window, so the same frame can be
 * shown again.
 */
package xeed;

/**
 * The program's name and what it is for.
 */
public class frmAbout extends javax.swing.JFrame {

    public frmAbout() {
        initComponents();
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/information.png")).getImage());
    }

    private void initComponents() {
        javax.swing.JLabel lblName = new javax.swing.JLabel("XEED", new javax.swing.ImageIcon(getClass().getResource("/icon.png")), javax.swing.SwingConstants.LEFT);
        lblName.setFont(lblName.getFont().deriveFont(java.awt.Font.BOLD, 24f));
        // The width style inside the HTML body makes the label wrap its text at about 280 pixels
        // instead of running on one long line.
        javax.swing.JLabel lblText = new javax.swing.JLabel("<html><body style='width:280px'>A storyteller's manager for a World of Darkness chronicle: "
                + "its kindred, mortals and ghouls, their lineages, groups and relations, and the storyteller's notes, "
                + "kept in setting files. Also rolls dice and draws kindred graphs.</body></html>");
        javax.swing.JButton btnClose = new javax.swing.JButton("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Hides rather than disposes, matching HIDE_ON_CLOSE below, so the frame stays
                // ready for the next showing.
                setVisible(false);
            }
        });
        javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout(10, 10));
        p.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        p.add(lblName, java.awt.BorderLayout.NORTH);
        p.add(lblText, java.awt.BorderLayout.CENTER);
        javax.swing.JPanel south = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        south.add(btnClose);
        p.add(south, java.awt.BorderLayout.SOUTH);
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("About XEED");
        setResizable(false);
        getContentPane().add(p);
        // pack must come before setLocationRelativeTo, so that the centring uses the final size;
        // the null argument centres the window on the screen.
        pack();
        setLocationRelativeTo(null);
    }
}
