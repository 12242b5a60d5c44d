/*
 * Queues window-refresh requests from any thread and runs them in arrival order on one worker
 * thread started by the constructor. Each public Update method builds an UpdateTicket naming what
 * changed (characters, groups or relations) and which characters are affected, appends it to
 * UpdateQueue and wakes the worker. The worker loop in run takes tickets from the front and
 * resolves the affected characters through GetTargetCharacters. It then reloads the matching parts
 * of the group, relations, character, main and graph windows reached through clsEngine. The queue
 * and the Work flag are used under this object's monitor, and stop ends the loop.
 */
package xeed;

import java.util.ArrayList;

//*****************************************************************************************************
// Multithreaded queue for refreshing the open windows based on change notifications
//*****************************************************************************************************
public class clsNotifier implements Runnable {

    /**
     * Assigned before the thread starts, so run can tell the worker apart from any other caller of
     * run.
     */
    private Thread WorkerThread = null;
    /**
     * Cleared only by stop and checked at the top of each loop pass, so the worker finishes its
     * current ticket before exiting.
     */
    private boolean Work = true;
    /**
     * Pending tickets in arrival order; read and changed only inside synchronized methods of this
     * object.
     */
    private ArrayList<UpdateTicket> UpdateQueue = new ArrayList<UpdateTicket> (0);
    
    public clsNotifier() {
        
        // Create the worker thread with this instance as the object that contains
        // its working loop
        
        WorkerThread = new Thread(this);
        // Starting only after the field is assigned ensures the identity check at the top of run
        // sees this thread as the worker.
        WorkerThread.start();
        
    }
    
    // Update ticket object used for communication with the worker thread.
    // It contains an action code and a list of chars if needed.
    
    class UpdateTicket {
        
        // Update target
        // 1 = characters, 2 = groups, 3 = relationships
        // Target mode: update all characters, all other than a range of chars,
        // or only a range of chars.
        
        public int UpdateTarget = 0, TargetMode = 0;
        
        // A list of characters to be updated if needed
        
        public ArrayList <clsCharacter> TargetChars = new ArrayList <clsCharacter> (0);
        /**
         * Read only for relation tickets (UpdateTarget 3), where they decide whether the relations
         * window and the group window's relation panel reload the selected relationship.
         */
        public boolean UpdateRelations_frmRelations = false, UpdateRelations_frmGroups = false;
        
        /**
         * Resolves TargetMode into a list: 1 gives clsEngine.charDB itself, 2 builds a new list of
         * every charDB entry not in TargetChars, and 3 gives TargetChars itself. Any other mode,
         * including the default 0, gives an empty list, so the per-character loops in run do
         * nothing.
         */
        public ArrayList <clsCharacter> GetTargetCharacters() {

            switch (TargetMode) {
                
                case 1:
                    return clsEngine.charDB;
                    
                case 2:
                    
                    // Example: charDB [A, B, C] with TargetChars [B] yields [A, C]; membership
                    // uses contains, so it follows the characters' equals.
                    ArrayList <clsCharacter> tmplist = new ArrayList<clsCharacter> (0);
                    
                    for (int x = 0; x < clsEngine.charDB.size(); x++) {
                        if (! TargetChars.contains(clsEngine.charDB.get(x))) tmplist.add(clsEngine.charDB.get(x));
                    }
                        
                    return tmplist;
                    
                case 3:
                    return TargetChars;
                    
            }
            
            return new ArrayList <clsCharacter> (0);
            
        }
        
    }
    
    /**
     * Holds the monitor for the whole loop and releases it only inside wait, so enqueue calls from
     * other threads block while a ticket is processed and go through while the worker waits.
     */
    @Override
    public synchronized void run() {
        
        // This method should work from the perspective of only one thread
        // and that is the Worker object. For this reason, the first thing is to check
        // if the correct thread is calling this method
        
        if (Thread.currentThread() != WorkerThread) return;
        
        while (Work) {
            
            // While there is no work to do let the object sleep
            
            if (UpdateQueue.isEmpty()) {
                
                try {
                    
                    // wait releases the monitor so producers can add tickets; the one-second
                    // timeout makes the loop re-check Work and the queue even without a notify,
                    // and an interrupt or other exception is ignored.
                    this.wait(1000);
                    
                } catch (Exception err) { }
                
                // Going back to the loop head lets a stop made during the wait end the loop before
                // the queue is looked at again.
                continue;
                
            }
            
            // Get next job
            
            UpdateTicket Job = UpdateQueue.get(0);
            // Taking from index 0 keeps the queue first-in first-out, so refreshes run in the
            // order they were requested.
            UpdateQueue.remove(0);
            
            // Fetch target prior to updating!
            
            ArrayList <clsCharacter> tmplist = Job.GetTargetCharacters();
            
            // An UpdateTarget other than 1, 2 or 3 matches no case, so such a ticket is dropped
            // after its targets are fetched.
            switch (Job.UpdateTarget) {
                
                case 1:
                    
                    // Update characters
                    
                    // Update frmGroup
                    
                    if (clsEngine.hwndGroup != null) {
                        
                        // The open group window reloads its members, then its relation list when
                        // it has a relation panel.
                        clsEngine.hwndGroup.LoadMembers();
                        if (clsEngine.hwndGroup.relationsHandle != null) clsEngine.hwndGroup.relationsHandle.LoadList();
                        
                    }
                    
                    // Each affected character's open vampire or ghoul window reloads its relations
                    // and lineage lists, and the character's row in the main window is refreshed.
                    for (int x = 0; x < tmplist.size(); x++) {
                        
                        // Update character windows
                        
                        if (tmplist.get(x).hwndVampire != null) {
                            
                            tmplist.get(x).hwndVampire.relationsHandle.LoadList();
                            tmplist.get(x).hwndVampire.LoadSires();
                            tmplist.get(x).hwndVampire.LoadOffspring();
                            
                        }
                        
                        if (tmplist.get(x).hwndGhoul != null) {
                            
                            tmplist.get(x).hwndGhoul.relationsHandle.LoadList();
                            tmplist.get(x).hwndGhoul.LoadDomitors();
                            
                        }
                        
                        // Update the entry in frmMain
                        
                        clsEngine.hwndMain.UpdateListItem(tmplist.get(x));
                        
                    }
                    
                    // frmRelations update
                    
                    if (clsEngine.hwndRelations != null) clsEngine.hwndRelations.LoadLists();
                    
                    // Update Graph
                    
                    for (int x = 0; x < clsEngine.hwndGrahps.size(); x++)   {
                        
                        // Every open graph window reloads its characters and groups before
                        // redrawing its chart.
                        clsEngine.hwndGrahps.get(x).LoadCharactersAndGroups();
                        clsEngine.hwndGrahps.get(x).UpdateChart();
                        
                    }
                    
                    break;
                    
                case 2:
                    
                    // Group changes reload the groups and relations panels of each affected
                    // character window and refresh the character's main-window row.
                    for (int x = 0; x < tmplist.size(); x++) {
                        
                        // Update group lists
                        
                        if (tmplist.get(x).hwndVampire != null)  {
                            
                            tmplist.get(x).hwndVampire.groupsHandle.LoadGroups();
                            tmplist.get(x).hwndVampire.relationsHandle.LoadList();
                            
                        }
                        
                        if (tmplist.get(x).hwndGhoul != null)   {
                            
                            tmplist.get(x).hwndGhoul.groupsHandle.LoadGroups();
                            tmplist.get(x).hwndGhoul.relationsHandle.LoadList();
                            
                        }

                        clsEngine.hwndMain.UpdateListItem(tmplist.get(x));
                        
                    }
                    
                    // Update frmGroup
                    
                    if (clsEngine.hwndGroup != null)   {
                        
                        // Here the group window reloads its relation list before its members, the
                        // reverse of the character case.
                        if (clsEngine.hwndGroup.relationsHandle != null) clsEngine.hwndGroup.relationsHandle.LoadList();
                        clsEngine.hwndGroup.LoadMembers();
                        
                    }
                    
                    // Update frmRelations
                    
                    if (clsEngine.hwndRelations != null) clsEngine.hwndRelations.LoadLists();
                    
                    // Graphs are reloaded and redrawn as for character changes.
                    for (int x = 0; x < clsEngine.hwndGrahps.size(); x++)   {
                        
                        clsEngine.hwndGrahps.get(x).LoadCharactersAndGroups();
                        clsEngine.hwndGrahps.get(x).UpdateChart();
                        
                    }
                    
                    break;
                    
                case 3:
                    
                    // Relation changes reload only the selected relationship in each affected
                    // character window rather than whole lists.
                    for (int x = 0; x < tmplist.size(); x++) {
                        
                        if (tmplist.get(x).hwndVampire != null)   {
                            
                            tmplist.get(x).hwndVampire.relationsHandle.LoadRelationship();
                        
                        }
                        
                        if (tmplist.get(x).hwndGhoul != null) {
                            
                            tmplist.get(x).hwndGhoul.relationsHandle.LoadRelationship();
                            
                        }
                        
                    }
                    
                    // Update frmRelations
                    
                    if (clsEngine.hwndRelations != null) {
                        
                        // Reloads only when the requester set the ticket flag, even if the window
                        // is open.
                        if (Job.UpdateRelations_frmRelations)   {
                            
                            clsEngine.hwndRelations.LoadRelationship();
                        
                        }
                        
                    }
                    
                    // Update frmGroup
                    
                    if (clsEngine.hwndGroup != null) {
                                
                        if (Job.UpdateRelations_frmGroups) {
                            
                            if (clsEngine.hwndGroup.relationsHandle != null) clsEngine.hwndGroup.relationsHandle.LoadRelationship();
                            
                        }
                        
                    }
                    
                    // Update Graph
                    
                    for (int x = 0; x < clsEngine.hwndGrahps.size(); x++)   {
                    
                        // For relations the graphs only redraw; their character and group data are
                        // not reloaded.
                        clsEngine.hwndGrahps.get(x).UpdateChart();
                        
                    }
                    
                    break;
                    
            }
            
        }
        
    }

    /**
     * Wakes a waiting worker so it sees Work cleared at once; tickets still queued when the loop
     * exits are never processed.
     */
    public synchronized void stop() {
        
        Work = false;
        this.notifyAll();
        
    }
    
    //***************************************************************
    //
    // Communication with worker object
    //
    //***************************************************************
    
    public synchronized void UpdateCharactersAll() {
        
        // Each enqueue method fills a new ticket, appends it and calls notifyAll to wake a waiting
        // worker; the All variants use TargetMode 1, so charDB is read when the ticket is handled,
        // not when it is queued.
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 1;
        tmpTicket.TargetMode = 1;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }
    
    /**
     * Stores the caller's list itself, not a copy, and reads it only when the worker handles the
     * ticket, so changes made to it before then alter which characters are skipped.
     */
    public synchronized void UpdateCharactersExcept(ArrayList <clsCharacter> tmplist) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 1;
        tmpTicket.TargetMode = 2;
        tmpTicket.TargetChars = tmplist;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }

    /**
     * Refreshes exactly the given characters; the list is also kept by reference until the worker
     * reaches it.
     */
    public synchronized void UpdateCharactersOnly(ArrayList <clsCharacter> tmplist) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 1;
        tmpTicket.TargetMode = 3;
        tmpTicket.TargetChars = tmplist;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }

    /**
     * Same as UpdateCharactersAll, but for group changes (UpdateTarget 2).
     */
    public synchronized void UpdateGroupsAll() {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 2;
        tmpTicket.TargetMode = 1;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }
    
    /**
     * Group refresh for every character in charDB that is not in the given list.
     */
    public synchronized void UpdateGroupsExcept(ArrayList <clsCharacter> tmplist) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 2;
        tmpTicket.TargetMode = 2;
        tmpTicket.TargetChars = tmplist;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }

    public synchronized void UpdateGroupsOnly(ArrayList <clsCharacter> tmplist) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 2;
        tmpTicket.TargetMode = 3;
        tmpTicket.TargetChars = tmplist;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }
    
    /**
     * The two flags are copied into the ticket and decide in run whether the relations window and
     * the group window's relation panel reload their selected relationship.
     */
    public synchronized void UpdateRelationsAll(boolean Update_frmRelations, boolean Update_frmGroup) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 3;
        tmpTicket.TargetMode = 1;
        tmpTicket.UpdateRelations_frmGroups = Update_frmGroup;
        tmpTicket.UpdateRelations_frmRelations = Update_frmRelations;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }
    
    public synchronized void UpdateRelationsExcept(ArrayList <clsCharacter> tmplist, boolean Update_frmRelations, boolean Update_frmGroup) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 3;
        tmpTicket.TargetMode = 2;
        tmpTicket.TargetChars = tmplist;
        tmpTicket.UpdateRelations_frmGroups = Update_frmGroup;
        tmpTicket.UpdateRelations_frmRelations = Update_frmRelations;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }

    public synchronized void UpdateRelationsOnly(ArrayList <clsCharacter> tmplist, boolean Update_frmRelations, boolean Update_frmGroup) {
        
        UpdateTicket tmpTicket = new UpdateTicket();
        tmpTicket.UpdateTarget = 3;
        tmpTicket.TargetMode = 3;
        tmpTicket.TargetChars = tmplist;
        tmpTicket.UpdateRelations_frmGroups = Update_frmGroup;
        tmpTicket.UpdateRelations_frmRelations = Update_frmRelations;
        
        UpdateQueue.add(tmpTicket);
        
        this.notifyAll();
        
    }
    
}
