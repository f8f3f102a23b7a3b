package ormutil;

/**
 * Naming helpers shared by the ORM query clauses.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Name of the join table linking a child table to a parent table through one field, e.g.
     * ("Child", "Parent", "items") gives "Child_Parent_items".
     */
    public static String joinTableName(String childTableName, String parentTableName, String field) {
        return childTableName + "_" + parentTableName + "_" + field;
    }
}
