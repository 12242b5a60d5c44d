package xeed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Marks a setting file as in use by this copy of the program: an OS lock held on FILE.lck beside
 * it. Another running copy can't take the same lock while it is held.
 */
public class clsFileLock {

    File lockFile = null;
    private RandomAccessFile lockAccessFile = null;
    private FileLock hwndLock = null;

    /**
     * Takes the lock for the setting file; false when another copy holds it.
     */
    public boolean Lock(String szPath) {
        try {
            lockFile = new File(szPath + ".lck");
            // Mode "rw" creates FILE.lck when it doesn't exist yet.
            lockAccessFile = new RandomAccessFile(lockFile, "rw");
            hwndLock = lockAccessFile.getChannel().tryLock();
        } catch (Exception e) {
            // A lock held elsewhere in this program throws instead of returning null
            hwndLock = null;
        }
        // tryLock returns null when another process holds the lock. The file is then closed, so no
        // handle stays open.
        if (hwndLock == null) {
            try { if (lockAccessFile != null) lockAccessFile.close(); } catch (Exception e) { }
            lockAccessFile = null;
            return false;
        }
        return true;
    }

    public void ReleaseLock() {
        // Does nothing when no lock is held, so a second call has no effect.
        if (hwndLock == null) return;
        try {
            hwndLock.release();
            lockAccessFile.close();
        } catch (Exception e) { }
        // The lock file is deleted only after the lock is released and its file closed.
        lockFile.delete();
        hwndLock = null;
        lockAccessFile = null;
    }
}
