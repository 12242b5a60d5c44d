package xeed;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder or a note of the setting's organizer; clsEngine.rootNode is the top folder. The tree
 * node itself is shown by frmSetting's tree.
 */
public class clsNode extends DefaultMutableTreeNode {

    public String szName = "";
    public String szText = "";
    public boolean boolFolder = false;

    public clsNode(String name, boolean folder) {
        szName = name;
        boolFolder = folder;
        // A note allows no children, and adding one to it throws. This is why ReadSetting needs a
        // folder's Folder line before its children.
        setAllowsChildren(folder);
    }

    public ArrayList<clsNode> GetChildren() {
        ArrayList<clsNode> list = new ArrayList<clsNode>(0);
        // Every child must be a clsNode. The list is new, so changing it leaves the tree as it is.
        for (int x = 0; x < getChildCount(); x++) list.add((clsNode) getChildAt(x));
        return list;
    }

    @Override
    public String toString() {
        return szName;
    }
}
