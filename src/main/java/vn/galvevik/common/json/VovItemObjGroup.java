/*
 * Serializable group pairing a name with a list of VovItemObj entries. The fields are public and
 * also have accessors.
 */
package vn.galvevik.common.json;

import java.io.Serializable;
import java.util.ArrayList;

public class VovItemObjGroup implements Serializable {
    public String groupName;
    public ArrayList<VovItemObj> arrayListChildVov;

    public VovItemObjGroup() {
    }

    public  ArrayList<VovItemObj>  getArrayListChildVov() {
        return arrayListChildVov;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setArrayListChildVov(ArrayList<VovItemObj> arrayListChildVov) {
        this.arrayListChildVov = arrayListChildVov;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getArrayListChildVov.
     */
    public VovItemObjGroup(String groupName, ArrayList<VovItemObj> arrayListChildVov) {
        this.groupName = groupName;
        this.arrayListChildVov = arrayListChildVov;

    }
}
