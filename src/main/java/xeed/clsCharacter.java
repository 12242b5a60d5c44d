package xeed;

import java.util.ArrayList;

/**
 * One character of the setting: kindred (intType 0), mortal (1) or ghoul (2). Years and ages hold
 * 5111015 when unknown or none; sire and domitor hold -1 for none, -2 for a custom name kept in
 * szSire/szDomitor, else another character's lngID.
 */
public class clsCharacter {

    public long lngID = 0;
    public int intType = 1;
    public String szName = "";
    /**
     * Unknown is 5111015 rather than 0, since year 0 and negative years (B.C.) are real values
     * here.
     */
    public long lngBirth = 5111015, lngEmbrace = 5111015, lngDeath = 5111015, lngAge = 5111015;
    public String szClan = "";
    public long lngSire = -1, lngDomitor = -1;
    public String szSire = "", szDomitor = "";
    public int intGeneration = 13;
    // Indexes into clsEngine.szArchetypes and clsEngine.szAttributes
    public int intNature = 0, intDemeanor = 0, intAttributes = 0;
    public String szStatus = "", szAffiliations = "", szDuties = "", szFamily = "", szDisciplines = "";
    public String szAppearance = "", szDescription = "", szFeeding = "", szHavens = "", szInfluences = "";
    public String szMisc = "", szSecrets = "", szConcept = "", szPlayer = "";
    // Extended sheet rows, null while the sheet is empty
    public String[] szDetailsProperty = null, szDetailsValue = null;
    // This character's relations to other characters and groups
    public ArrayList<clsRelation> relationDB = new ArrayList<clsRelation>(0);

    // Open windows of this character
    public frmVampire hwndVampire = null;
    public frmGhoul hwndGhoul = null;
    public frmExtended detail_window = null;

    /**
     * The year without its sign, "" for 5111015; with boolEra " A.D." or " B.C." is added.
     */
    public static String GetYearAsStr(long lngYear, boolean boolEra) {
        // 5111015 marks an unknown year and prints as nothing. Example: -44 with boolEra gives "44
        // B.C.", and 0 gives "0 A.D.".
        if (lngYear == 5111015) return "";
        String sz = String.valueOf(Math.abs(lngYear));
        if (boolEra) sz += (lngYear < 0) ? " B.C." : " A.D.";
        return sz;
    }

    /**
     * Removes the relation to the target with this ID and type (0 character, 1 group).
     */
    public void DeleteRelation(long id, int type) {
        // Runs backwards so a removal doesn't shift the next entry past the index. Every matching
        // relation goes, not just the first.
        for (int x = relationDB.size() - 1; x >= 0; x--) {
            if (relationDB.get(x).lngTargetID == id && relationDB.get(x).intType == type) relationDB.remove(x);
        }
    }

    @Override
    public String toString() {
        return szName;
    }
}
