package xeed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

/**
 * Chart of characters as boxes in rows by descent: sire to childe and domitor to ghoul lines and,
 * with Relations ticked, the relations between them as labelled arrows.
 */
public class frmGraph extends javax.swing.JFrame {

    // One line of the chart: sire to childe, domitor to ghoul, or a relation arrow with its label
    static class clsLink {
        /**
         * boolArrow false is a sire or domitor line; true is a relation arrow drawn with szLabel.
         */
        clsCharacter fromHandle, toHandle;
        String szLabel;
        boolean boolArrow;
        clsLink(clsCharacter f, clsCharacter t, String sz, boolean b) { fromHandle = f; toHandle = t; szLabel = sz; boolArrow = b; }
    }

    // The chooser's entries: null (all characters), a clsGroup, or a kindred (its lineage)
    private ArrayList<Object> comboChartModel = new ArrayList<Object>(0);
    /**
     * Set while the chooser is refilled, since removing, adding and selecting items all fire its
     * action events.
     */
    private boolean boolLoading = false;
    // The layout the chart paints, built by LayoutChart
    LinkedHashMap<clsCharacter, Rectangle> boxDB = new LinkedHashMap<clsCharacter, Rectangle>();
    ArrayList<clsLink> linkDB = new ArrayList<clsLink>(0);
    private static final int intMargin = 20, intGap = 50, intRowGap = 60, intHeight = 26;

    public frmGraph() {
        initComponents();
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/chart_organisation.png")).getImage());
        LoadCharactersAndGroups();
        // Both calls queue work on the event thread, so the chooser is filled before the first
        // layout reads it.
        UpdateChart();
    }

    /**
     * Fills the chooser with all characters, each group and each kindred's lineage, keeping the
     * choice when it still exists.
     */
    public void LoadCharactersAndGroups() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Read before clearing. Index 0 is "All characters" and -1 is nothing chosen, and
                // both mean null.
                Object o = comboChart.getSelectedIndex() > 0 ? comboChartModel.get(comboChart.getSelectedIndex()) : null;
                boolLoading = true;
                comboChartModel.clear();
                comboChart.removeAllItems();
                // comboChartModel and the chooser's items are kept in step: entry i of one
                // describes item i of the other.
                comboChartModel.add(null);
                comboChart.addItem("All characters");
                for (clsGroup g : clsEngine.groupDB) { comboChartModel.add(g); comboChart.addItem("Group: " + g.szName); }
                for (clsCharacter c : clsEngine.charDB) {
                    if (c.intType == 0) { comboChartModel.add(c); comboChart.addItem("Lineage: " + c.szName); }
                }
                // A choice that no longer exists gives -1, and null gives 0, so both fall back to
                // all characters.
                comboChart.setSelectedIndex(Math.max(0, comboChartModel.indexOf(o)));
                boolLoading = false;
            }
        });
    }

    public void UpdateChart() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LayoutChart();
                pnlChart.revalidate();
                pnlChart.repaint();
            }
        });
    }

    // The sire of a kindred or the domitor of a ghoul, null if none
    private static clsCharacter Parent(clsCharacter c) {
        // Kindred follow lngSire, ghouls follow lngDomitor, and any other type has no parent.
        return c.intType == 0 ? clsEngine.GetCharacterByID(c.lngSire) : c.intType == 2 ? clsEngine.GetCharacterByID(c.lngDomitor) : null;
    }

    // Whether a is b or one of b's sires or domitors (bounded, since sires may form a loop)
    private static boolean IsAncestor(clsCharacter a, clsCharacter b) {
        // A chain longer than the number of characters must repeat, so the count stops a loop. A
        // character counts as its own ancestor.
        for (int n = 0; b != null && n <= clsEngine.charDB.size(); n++, b = Parent(b)) if (a == b) return true;
        return false;
    }

    // The chosen characters: all, a group's members, or a kindred's sires up and childer down
    private ArrayList<clsCharacter> GetChosen() {
        int i = comboChart.getSelectedIndex();
        Object o = i > 0 ? comboChartModel.get(i) : null;
        ArrayList<clsCharacter> list = new ArrayList<clsCharacter>(0);
        for (clsCharacter c : clsEngine.charDB) {
            // A kindred entry takes its ancestors and its descendants, itself included. Ghouls
            // whose domitor is among them come along through Parent.
            if (o instanceof clsGroup ? ((clsGroup) o).IsMember(c.lngID)
                    : o == null || IsAncestor(c, (clsCharacter) o) || IsAncestor((clsCharacter) o, c)) list.add(c);
        }
        return list;
    }

    /**
     * Builds boxDB and linkDB from the chosen characters: each character whose sire or
     * domitor is shown sits a row below it, childer side by side and their sire centred above.
     */
    void LayoutChart() {
        ArrayList<clsCharacter> chosen = GetChosen();
        LinkedHashMap<clsCharacter, clsCharacter> parents = new LinkedHashMap<clsCharacter, clsCharacter>();
        FontMetrics fm = pnlChart.getFontMetrics(pnlChart.getFont());
        int intWidth = 80;
        for (clsCharacter c : chosen) {
            clsCharacter p = Parent(c);
            // A loop of sires is broken, its members drawn as roots
            parents.put(c, chosen.contains(p) && !IsAncestor(c, p) ? p : null);
            // All boxes share one width: the widest name plus 16, and at least 80.
            intWidth = Math.max(intWidth, fm.stringWidth(c.szName) + 16);
        }
        boxDB = new LinkedHashMap<clsCharacter, Rectangle>();
        linkDB = new ArrayList<clsLink>(0);
        // A one-element array so the recursive Place calls share the count of columns used.
        int[] intNext = {0};
        for (clsCharacter c : chosen) if (parents.get(c) == null) Place(c, 0, parents, intNext, intWidth);
        for (clsCharacter c : chosen) if (parents.get(c) != null) linkDB.add(new clsLink(parents.get(c), c, "", false));
        if (chkRelations.isSelected()) {
            for (clsCharacter c : chosen) {
                for (clsRelation r : c.relationDB) {
                    clsCharacter t = clsEngine.GetCharacterByID(r.lngTargetID);
                    // Only type 0 relations are drawn, and not those aimed at the character itself
                    // or at anyone outside the chart.
                    if (r.intType == 0 && t != c && chosen.contains(t)) linkDB.add(new clsLink(c, t, r.szRelation, true));
                }
            }
        }
        int intBottom = 0;
        for (Rectangle r : boxDB.values()) intBottom = Math.max(intBottom, r.y + r.height);
        // Three columns with width 80 give 3 * (80 + 50) + 2 * 20 = 430. At least one column is
        // counted, so an empty chart still has a size.
        pnlChart.setPreferredSize(new java.awt.Dimension(Math.max(1, intNext[0]) * (intWidth + intGap) + 2 * intMargin, intBottom + intMargin));
    }

    // Places c's descendants left to right, then c in its row centred over them
    private void Place(clsCharacter c, int intRow, LinkedHashMap<clsCharacter, clsCharacter> parents, int[] intNext, int intWidth) {
        Rectangle first = null, last = null;
        for (clsCharacter k : parents.keySet()) {
            if (parents.get(k) != c) continue;
            Place(k, intRow + 1, parents, intNext, intWidth);
            if (first == null) first = boxDB.get(k);
            last = boxDB.get(k);
        }
        // A box with no children takes the next column at 20 + n * (width + 50). A parent sits
        // midway between its first and last child: children at x 20 and 280 put it at 150.
        int x = first == null ? intMargin + intNext[0]++ * (intWidth + intGap) : (first.x + last.x) / 2;
        // Row r sits at y = 20 + r * 86.
        boxDB.put(c, new Rectangle(x, intMargin + intRow * (intHeight + intRowGap), intWidth, intHeight));
    }

    // Where the line from r's centre moved by (ox, oy) towards (dx, dy) leaves r
    private static Point Edge(Rectangle r, int ox, int oy, double dx, double dy) {
        double sx = r.getCenterX() + ox, sy = r.getCenterY() + oy;
        // The line hits a side when sx + dx * t reaches it; the smaller t of the vertical and
        // horizontal sides is where it leaves the box. A zero direction leaves only the other side
        // to count.
        double t = Math.min(dx == 0 ? Double.MAX_VALUE : ((dx > 0 ? r.getMaxX() : r.x) - sx) / dx, dy == 0 ? Double.MAX_VALUE : ((dy > 0 ? r.getMaxY() : r.y) - sy) / dy);
        return new Point((int) (sx + dx * t), (int) (sy + dy * t));
    }

    private void PaintChart(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fm = g.getFontMetrics();
        for (clsLink l : linkDB) {
            Rectangle a = boxDB.get(l.fromHandle), b = boxDB.get(l.toHandle);
            // len is at least 1, so boxes with the same centre don't divide by zero.
            double dx = b.getCenterX() - a.getCenterX(), dy = b.getCenterY() - a.getCenterY(), len = Math.max(1, Math.hypot(dx, dy));
            // Arrows are moved aside so that relations both ways don't overlap
            double ux = -dy / len, uy = dx / len;
            int ox = l.boolArrow ? (int) (ux * 8) : 0, oy = l.boolArrow ? (int) (uy * 8) : 0;
            // q starts from b's centre going back towards a, so the line ends on b's border, where
            // the arrowhead goes.
            Point p = Edge(a, ox, oy, dx, dy), q = Edge(b, ox, oy, -dx, -dy);
            g.setColor(l.boolArrow ? new Color(160, 0, 0) : Color.DARK_GRAY);
            g.setStroke(l.boolArrow ? new BasicStroke(1f) : new BasicStroke(2f));
            g.drawLine(p.x, p.y, q.x, q.y);
            if (!l.boolArrow) continue;
            double ang = Math.atan2(q.y - p.y, q.x - p.x);
            // The head's two back corners lie 10 pixels back along the line, 0.4 radians either
            // side of it.
            g.fillPolygon(new int[] {q.x, (int) (q.x - 10 * Math.cos(ang - 0.4)), (int) (q.x - 10 * Math.cos(ang + 0.4))},
                    new int[] {q.y, (int) (q.y - 10 * Math.sin(ang - 0.4)), (int) (q.y - 10 * Math.sin(ang + 0.4))}, 3);
            // The label beside the arrow's middle, on its own side
            int w = fm.stringWidth(l.szLabel), h = fm.getAscent();
            // Pushed along the normal by 6 pixels plus half the label's size, so the text clears
            // the line whatever its direction.
            g.drawString(l.szLabel, (int) ((p.x + q.x) / 2 + ux * (6 + w / 2) - w / 2), (int) ((p.y + q.y) / 2 + uy * (6 + h / 2) + h / 2));
        }
        g.setStroke(new BasicStroke(1f));
        // Boxes are drawn after the lines, so the lines end beneath them.
        for (clsCharacter c : boxDB.keySet()) {
            Rectangle r = boxDB.get(c);
            g.setColor(c.intType == 0 ? new Color(255, 225, 225) : c.intType == 2 ? new Color(235, 225, 255) : new Color(225, 240, 255));
            g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(Color.BLACK);
            g.drawRect(r.x, r.y, r.width, r.height);
            // The baseline (height + ascent - descent) / 2 centres the text vertically.
            g.drawString(c.szName, r.x + (r.width - fm.stringWidth(c.szName)) / 2, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
        }
    }

    private void initComponents() {
        comboChart = new javax.swing.JComboBox<String>();
        chkRelations = new javax.swing.JCheckBox("Relations");
        pnlChart = new javax.swing.JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                PaintChart((Graphics2D) g);
            }
        };
        pnlChart.setBackground(Color.WHITE);
        comboChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (!boolLoading) UpdateChart();
            }
        });
        chkRelations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UpdateChart();
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) { clsEngine.hwndGrahps.remove(frmGraph.this); }
        });

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Kindred Graphs");
        javax.swing.JPanel pnlTop = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlTop.add(new javax.swing.JLabel("Show:"));
        pnlTop.add(comboChart);
        pnlTop.add(chkRelations);
        getContentPane().add(pnlTop, java.awt.BorderLayout.NORTH);
        getContentPane().add(new javax.swing.JScrollPane(pnlChart), java.awt.BorderLayout.CENTER);
        setSize(700, 500);
    }

    private javax.swing.JComboBox<String> comboChart;
    private javax.swing.JCheckBox chkRelations;
    private javax.swing.JPanel pnlChart;
}
