/*
 * Hashable key made of an int index and two lists, matched on all three parts together.
 */
package app.tables31;

import collection.util.EqualityUtils;

import java.util.List;

public final class GroupKey {

    public final int index;

    public final List firstList;

    public final List secondList;

    public GroupKey(int index, List firstList, List secondList) {
        this.index = index;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    /**
     * The same reference returns true at once, and an object that is not a GroupKey, null
     * included, is unequal. Otherwise the index is compared first, then both lists through
     * EqualityUtils.
     */
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof GroupKey) {
                GroupKey other = (GroupKey)o;
                if(!(this.index == other.index)) {
                    return false;
                }

                if(!EqualityUtils.instance.areEqual(this.firstList, other.firstList)) {
                    return false;
                }

                if(!EqualityUtils.instance.areEqual(this.secondList, other.secondList)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Computed as (index*31 + h1)*31 + h2, where each h is the list's hashCode or 0 for null;
     * index 2 with both lists null gives 1922.
     */
    public int hashCode() {
        int hash = this.index * 31;
        List list = this.firstList;
        int result = (hash + (list != null?list.hashCode():0)) * 31;
        list = this.secondList;
        return result + (list != null?list.hashCode():0);
    }

    public String toString() {
        return super.toString();
    }
}
