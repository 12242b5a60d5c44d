/*
 * Rolls a pool of ten-sided dice and scores them against a difficulty. The Roll button, or Enter
 * through the default button, reads both spinners, draws each die from one shared Random, shows
 * the faces and passes them to Score. Score counts successes and ones and reports a botch, a
 * failure or the net number of successes.
 */
package xeed;

import java.util.Random;
import javax.swing.GroupLayout;

/**
 * Dice roller for old World of Darkness: a pool of d10 rolled against a difficulty.
 */
public class frmDiceoWoD extends javax.swing.JFrame {

    /**
     * One generator serves every roll, so rolls don't repeat from a reseeded start.
     */
    private final Random randomGenerator = new Random();

    public frmDiceoWoD() {
        initComponents();
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/package_go.png")).getImage());
    }

    /**
     * Each die at or above the difficulty is a success and each 1 cancels one; no success and a 1
     * is a botch, otherwise a net of zero or less is a failure.
     */
    private static String Score(int[] dice, int intDifficulty) {
        // Example: dice 7 1 3 9 at difficulty 6 give two successes (7 and 9) and one 1, so the net
        // is 1 and the result is "1 success".
        int intSuccesses = 0, intOnes = 0;
        for (int d : dice) {
            if (d >= intDifficulty) intSuccesses++;
            else if (d == 1) intOnes++;
        }
        // Example: dice 1 4 3 at difficulty 6 have no success and one 1, so the result is "Botch".
        if (intSuccesses == 0 && intOnes > 0) return "Botch";
        int intNet = intSuccesses - intOnes;
        // Example: dice 6 1 1 at difficulty 6 give one success against two ones, a net of -1, so
        // the result is "Failure".
        if (intNet <= 0) return "Failure";
        return intNet + (intNet == 1 ? " success" : " successes");
    }

    private void btnRollActionPerformed(java.awt.event.ActionEvent evt) {
        // The spinner's model holds Integers, so the cast is what sizes the array; the model
        // limits the pool to 1 to 30 dice.
        int[] dice = new int[(Integer) spinDice.getValue()];
        String sz = "";
        for (int x = 0; x < dice.length; x++) {
            // nextInt(10) gives 0 to 9, so adding 1 gives a face from 1 to 10.
            dice[x] = randomGenerator.nextInt(10) + 1;
            sz += (x > 0 ? " " : "") + dice[x];
        }
        txtDice.setText(sz);
        lblResult.setText(Score(dice, (Integer) spinDifficulty.getValue()));
    }

    private void initComponents() {
        javax.swing.JLabel lblPool = new javax.swing.JLabel("Dice:");
        javax.swing.JLabel lblDifficulty = new javax.swing.JLabel("Difficulty:");
        javax.swing.JLabel lblRolled = new javax.swing.JLabel("Rolled:");
        // The pool starts at 5 dice and ranges from 1 to 30; the difficulty starts at 6 and ranges
        // from 2 to 10.
        spinDice = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(5, 1, 30, 1));
        spinDifficulty = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(6, 2, 10, 1));
        txtDice = new javax.swing.JTextField(20);
        txtDice.setEditable(false);
        lblResult = new javax.swing.JLabel(" ");
        lblResult.setFont(lblResult.getFont().deriveFont(java.awt.Font.BOLD, 16f));
        btnRoll = new javax.swing.JButton("Roll");
        btnRoll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRollActionPerformed(evt);
            }
        });

        // Unlike the other windows, this one is disposed when closed, not hidden.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Dice Roller");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup().addComponent(lblPool).addComponent(spinDice, 60, 60, 60)
                .addComponent(lblDifficulty).addComponent(spinDifficulty, 60, 60, 60).addComponent(btnRoll))
            .addGroup(layout.createSequentialGroup().addComponent(lblRolled).addComponent(txtDice))
            .addComponent(lblResult));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPool).addComponent(spinDice)
                .addComponent(lblDifficulty).addComponent(spinDifficulty).addComponent(btnRoll))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblRolled).addComponent(txtDice))
            .addComponent(lblResult));
        // Enter anywhere in the window presses Roll.
        getRootPane().setDefaultButton(btnRoll);
        pack();
    }

    private javax.swing.JSpinner spinDice, spinDifficulty;
    private javax.swing.JTextField txtDice;
    private javax.swing.JLabel lblResult;
    private javax.swing.JButton btnRoll;
}
