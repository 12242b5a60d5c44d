package xeed;

import java.util.ArrayList;

/**
 * A group of the setting: its members (character IDs) and its relations to characters and groups.
 */
public class clsGroup {

    public long lngID = 0;
    public String szName = "";
    public ArrayList<Long> memberDB = new ArrayList<Long>(0);
    public ArrayList<clsRelation> relationDB = new ArrayList<clsRelation>(0);

    public boolean IsMember(long id) {
        // Autoboxing makes contains compare IDs by value.
        return memberDB.contains(id);
    }

    public void AddMember(long id) {
        // A member ID is kept at most once.
        if (!IsMember(id)) memberDB.add(id);
    }

    public void DeleteMember(long id) {
        // Removing the boxed value removes the member itself, never the entry at that index. Only
        // the first match goes, and AddMember keeps just one.
        memberDB.remove(Long.valueOf(id));
    }

    /**
     * Removes the relation to the target with this ID and type (0 character, 1 group).
     */
    public void DeleteRelation(long id, int type) {
        // Backwards, so a removal doesn't skip the next entry. Every match goes.
        for (int x = relationDB.size() - 1; x >= 0; x--) {
            if (relationDB.get(x).lngTargetID == id && relationDB.get(x).intType == type) relationDB.remove(x);
        }
    }

    @Override
    public String toString() {
        return szName;
    }
}
