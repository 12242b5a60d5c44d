package xeed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once through clsEngine.main and drives it as a user would: menus, fields and
 * the dialogs it opens (answered here, so no test waits on a modal dialog).
 */
public class TestSupport {

    /**
     * The program is started once per JVM, and its static windows are reused by every test.
     */
    private static boolean boolStarted = false;

    /** Starts the program once, then gives each test a new empty setting and the All filter. */
    public static synchronized void Reset() throws Exception {
        // synchronized with the flag keeps main to a single run even if tests call Reset at the
        // same time.
        if (!boolStarted) {
            clsEngine.main(new String[0]);
            boolStarted = true;
        }
        Settle();
        OnEdt(new Runnable() { public void run() { clsEngine.NewSetting(false); } });
        // Shows every character, so Cell can find any row.
        Click("Filter", "All");
        Settle();
    }

    public static void OnEdt(Runnable r) throws Exception {
        // invokeAndWait throws when called from the event thread, so the task runs directly there.
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeAndWait(r);
    }

    /** Waits until the notifier has no ticket left and the event queue is empty. */
    public static void Settle() throws Exception {
        Field queue = clsNotifier.class.getDeclaredField("UpdateQueue");
        queue.setAccessible(true);
        // Waits for up to 200 × 20 ms, about 4 s.
        for (int x = 0; x < 200; x++) {
            // An empty invokeAndWait returns only after every event queued before it has run.
            OnEdt(new Runnable() { public void run() { } });
            boolean idle;
            // The list is read while holding the notifier's monitor.
            synchronized (clsEngine.hwndNotifier) {
                idle = ((List<?>) queue.get(clsEngine.hwndNotifier)).isEmpty();
            }
            // One more flush, so events posted while the last ticket ran are handled before
            // returning.
            if (idle) { OnEdt(new Runnable() { public void run() { } }); return; }
            Thread.sleep(20);
        }
        throw new AssertionError("the notifier did not settle");
    }

    /** Clicks a menu item of the main window, e.g. Click("File", "New"). */
    public static void Click(String... path) throws Exception {
        OnEdt(new Runnable() {
            public void run() {
                Component c = null;
                for (int x = 0; x < clsEngine.hwndMain.getJMenuBar().getMenuCount(); x++) {
                    // The last menu with that text wins. An unknown name leaves c null, and the
                    // click then fails with an exception.
                    if (clsEngine.hwndMain.getJMenuBar().getMenu(x).getText().equals(path[0])) c = clsEngine.hwndMain.getJMenuBar().getMenu(x);
                }
                for (int y = 1; y < path.length; y++) {
                    Component next = null;
                    for (Component m : ((JMenu) c).getMenuComponents()) {
                        if (m instanceof JMenuItem && ((JMenuItem) m).getText().equals(path[y])) next = m;
                    }
                    c = next;
                }
                ((JMenuItem) c).doClick(0);
            }
        });
    }

    /**
     * Runs the action on the event thread and answers each dialog it opens, in turn: an Integer
     * picks an option, a String is typed into an input dialog, a File is chosen in a file chooser,
     * null cancels. Returns the messages the dialogs showed.
     */
    public static List<String> Answer(Runnable action, Object... answers) throws Exception {
        List<String> messages = new ArrayList<String>();
        // invokeLater, not invokeAndWait, because the action may block in a modal dialog that this
        // thread has to answer.
        SwingUtilities.invokeLater(action);
        for (Object answer : answers) {
            // Takes whichever JDialog is showing, so answers must come in the order the dialogs
            // open.
            JDialog d = WaitForDialog();
            OnEdt(new Runnable() {
                public void run() {
                    JOptionPane pane = Find(d, JOptionPane.class);
                    JFileChooser fc = Find(d, JFileChooser.class);
                    if (pane != null) {
                        messages.add(String.valueOf(pane.getMessage()));
                        // An input dialog needs the value set before OK is chosen. A null answer
                        // picks CLOSED_OPTION.
                        if (answer instanceof String) { pane.setInputValue(answer); pane.setValue(JOptionPane.OK_OPTION); }
                        else pane.setValue(answer == null ? JOptionPane.CLOSED_OPTION : answer);
                    } else if (fc != null) {
                        if (answer == null) fc.cancelSelection();
                        else { fc.setSelectedFile((File) answer); fc.approveSelection(); }
                    }
                    // Disposing ends the modal loop, and WaitForDialog will not return this dialog
                    // again.
                    d.dispose();
                }
            });
        }
        Settle();
        return messages;
    }

    private static JDialog WaitForDialog() throws Exception {
        // Waits for up to 500 × 20 ms, about 10 s.
        for (int x = 0; x < 500; x++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog appeared");
    }

    /** The first component of this class inside the container, or null. */
    public static <T> T Find(Container c, Class<T> type) {
        return Find(c, type, null);
    }

    /** The same, of the buttons and check boxes the one showing this text (any, for null). */
    public static <T> T Find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // text is read through AbstractButton, so a text may only be given when searching for
            // buttons. Other types then throw ClassCastException.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
            if (child instanceof Container) {
                T t = Find((Container) child, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A private field of a window, such as a text box. */
    @SuppressWarnings("unchecked")
    public static <T> T Get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Runs a private method of a window, such as an event handler, with null arguments. */
    public static void Call(Object owner, String name) throws Exception {
        // Takes the first method with that name and does not tell overloads apart. Every argument
        // is null.
        for (java.lang.reflect.Method m : owner.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                OnEdt(new Runnable() {
                    public void run() {
                        try { m.invoke(owner, new Object[m.getParameterCount()]); } catch (Exception e) { throw new RuntimeException(e); }
                    }
                });
                Settle();
                return;
            }
        }
        throw new AssertionError("no method " + name);
    }

    /** The texts of the list's header, Name first. */
    public static List<String> Header() {
        List<String> list = new ArrayList<String>();
        for (int x = 0; x < clsEngine.hwndMain.tblCharacters.getColumnCount(); x++) list.add(clsEngine.hwndMain.tblCharacters.getColumnName(x));
        return list;
    }

    /** A cell of the list: the row whose name is given, the column by its header text. */
    public static Object Cell(String name, String column) {
        javax.swing.JTable t = clsEngine.hwndMain.tblCharacters;
        for (int r = 0; r < t.getRowCount(); r++) {
            // Only the first row with that name is used. null means no such row, which tests use
            // to check a character is gone.
            if (t.getValueAt(r, 0).toString().equals(name)) return t.getValueAt(r, Header().indexOf(column));
        }
        return null;
    }
}
