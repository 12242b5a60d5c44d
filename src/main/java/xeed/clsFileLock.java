package xeed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Marks a setting file as in use by this copy of the program: an OS lock held on FILE.lck beside
 * it. Another running copy can't take the same lock while it is held.
 */
public class clsFileLock {

    File fLock = null;
    private RandomAccessFile rafLock = null;
    private FileLock hwndLock = null;

    /**
     * Takes the lock for the setting file; false when another copy holds it.
     */
    public boolean Lock(String szPath) {
        try {
            fLock = new File(szPath + ".lck");
            rafLock = new RandomAccessFile(fLock, "rw");
            hwndLock = rafLock.getChannel().tryLock();
        } catch (Exception e) {
            // A lock held elsewhere in this program throws instead of returning null
            hwndLock = null;
        }
        if (hwndLock == null) {
            try { if (rafLock != null) rafLock.close(); } catch (Exception e) { }
            rafLock = null;
            return false;
        }
        return true;
    }

    public void ReleaseLock() {
        if (hwndLock == null) return;
        try {
            hwndLock.release();
            rafLock.close();
        } catch (Exception e) { }
        fLock.delete();
        hwndLock = null;
        rafLock = null;
    }
}
