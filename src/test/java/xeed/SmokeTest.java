package xeed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class SmokeTest {
    @Test
    public void StartAndAddGhoul() throws Exception {
        TestSupport.Reset();
        assertEquals("Name", TestSupport.Header().get(0));
        TestSupport.Click("oWoD", "Ghoul/Mortal");
        TestSupport.Settle();
        assertEquals(1, clsEngine.charDB.size());
        frmGhoul g = clsEngine.charDB.get(0).hwndGhoul;
        javax.swing.JTextField name = TestSupport.Get(g, "txtName");
        TestSupport.OnEdt(() -> { name.setText("Anna"); g.SaveCharacter(); });
        TestSupport.Settle();
        assertEquals("Anna", TestSupport.Cell("Anna", "Name").toString());
        java.util.List<String> m = TestSupport.Answer(() -> clsEngine.NewSetting(true), javax.swing.JOptionPane.CLOSED_OPTION);
    }
}
