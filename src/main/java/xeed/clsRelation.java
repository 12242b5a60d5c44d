/*
 * Holds one relation entry of a target ID, a numeric type and a text, which MakeSafe and
 * MakeVolatile pass through clsEngine.HandleUnsafeCharacters with true or false.
 */
package xeed;

public class clsRelation implements Cloneable {
    
    long lngTargetID;
    long intType;
    String szRelation = "";

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    public void MakeSafe()  {
    
        szRelation = clsEngine.HandleUnsafeCharacters(szRelation, true);
    
    }
    
    public void MakeVolatile() {
    
        szRelation = clsEngine.HandleUnsafeCharacters(szRelation, false);
    
    }
    
}
