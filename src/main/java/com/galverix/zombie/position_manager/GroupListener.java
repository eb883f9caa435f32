/*
 * Callbacks for a newly formed group and for an item's changed target.
 */
package com.galverix.zombie.position_manager;

public interface GroupListener {
    void onNewGroup(Group group);

    boolean onTargetChanged(GroupItem groupItem);
}
