/*
 * Builds a query description as a fluent chain. Each where call appends a WhereElement or
 * WhereStatement to one ordered list, order calls append OrderClause entries, and limit and offset
 * are nullable integers. toString serialises everything into JSON-style text in call order, so
 * groups and AND/OR connectors must be appended in the sequence they are meant to read. The typed
 * helpers wrap string and boolean values in single quotes, store numbers as decimal text, and
 * addCondition stores the value as given.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQuery {

    public final List<WhereElement> where = new ArrayList<>();

    public final List<OrderClause> orderBy = new ArrayList<>();

    /**
     * A null limit or offset is printed as the word null by toString.
     */
    public Integer limit;

    public Integer offset;

    public SelectQuery() {
        new ArrayList<>();
    }

    public SelectQuery and() {
        where.add(new WhereElement(" AND "));
        return this;
    }

    public SelectQuery closeGroup() {
        where.add(new WhereElement(")"));
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public List<OrderClause> getOrder() {
        return orderBy;
    }

    /**
     * Get where
     *
     * @return List<WhereElement>
     */
    public List<WhereElement> getWhere() {
        return where;
    }

    /**
     * The int overload always sets a number. The Integer overload below also accepts null, which
     * clears the limit.
     */
    public SelectQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Add a OR to where
     * @return SelectQuery
     */
    public SelectQuery or() {
        where.add(new WhereElement(" OR "));
        return this;
    }
    /**
     * Order object by field ascending
     *
     * @param field Field to order
     *
     * @return SelectQuery
     */
    public SelectQuery orderByAsc(String field) {
        this.orderBy.add(new OrderClause(field, "ASC"));
        return this;
    }

    /**
     * Order object by field descending
     *
     * @param field Field to order
     *
     * @return SelectQuery
     */
    public SelectQuery orderByDesc(String field) {
        this.orderBy.add(new OrderClause(field, "DESC"));
        return this;
    }

    /**
     * Set limit
     *
     * @param limit Limit of results
     *
     * @return SelectQuery
     */
    public SelectQuery setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Nothing checks that openGroup and closeGroup calls balance; the list records them exactly as
     * called.
     */
    public SelectQuery openGroup() {
        where.add(new WhereElement("("));
        return this;
    }

    /**
     * Every where helper except the String whereEquals funnels through here. Each call adds
     * exactly one WhereStatement and returns this for chaining.
     */
    public final SelectQuery addCondition(String field, String modifier, String value) {
        where.add(new WhereStatement(field, modifier, value));
        return this;
    }

    public SelectQuery whereEquals(String field, int value) {
        return addCondition(field, "=", Integer.toString(value));
    }

    public SelectQuery whereEquals(String field, long value) {
        return addCondition(field, "=", Long.toString(value));
    }

    public SelectQuery whereEquals(String field, String value) {
        // Adds the same kind of single-quoted statement that addCondition would, writing to the
        // list directly.
        getWhere().add(new WhereStatement(field, "=", "\'" + value + "\'"));
        return this;
    }

    public SelectQuery whereEquals(String field, boolean value) {
        return addCondition(field, "=", "'" + Boolean.toString(value) + "'");
    }

    public SelectQuery whereGreaterOrEqual(String field, String value) {
        return addCondition(field, ">=", "'" + value + "'");
    }

    public SelectQuery whereGreaterOrEqual(String field, int value) {
        return addCondition(field, ">=", Integer.toString(value));
    }

    public SelectQuery whereGreaterThan(String field, int value) {
        return addCondition(field, ">", Integer.toString(value));
    }

    public SelectQuery whereGreaterThan(String field, long value) {
        return addCondition(field, ">", Long.toString(value));
    }

    @Override
    public String toString() {
        StringBuilder whereString = new StringBuilder();
        // Separators go only between items, so an empty list becomes [] and a single item has no
        // comma.
        for (int i = 0; i < where.size(); i++) {
            whereString.append(where.get(i).toString());
            if (i < where.size() - 1) {
                whereString.append(",");
            }
        }

        StringBuilder orderString = new StringBuilder();
        for (int i = 0; i < orderBy.size(); i++) {
            orderString.append(orderBy.get(i).toString());
            if (i < orderBy.size() - 1) {
                orderString.append(",");
            }
        }

        // For example, setLimit(10) plus whereEquals("id", 5) gives limit 10, offset null, an
        // empty order array, and a where array with one statement whose field is id, modifier is =
        // and value is 5.
        return String.format("{\"limit\":%s,\"offset\":%s,\"order\":[%s],\"where\":[%s]}", limit, offset, orderString.toString(), whereString.toString());
    }

    public SelectQuery whereLessOrEqual(String field, String value) {
        return addCondition(field, "<=","'"+value+"'");
    }

    public SelectQuery whereLessOrEqual(String field, int value) {
        return addCondition(field, "<=", Integer.toString(value));
    }

    public SelectQuery whereLessThan(String field, int value) {
        return addCondition(field, "<", Integer.toString(value));
    }

    public SelectQuery whereLessThan(String field, long value) {
        return addCondition(field, "<",Long.toString(value));
    }

    public SelectQuery whereNotEquals(String field, boolean value) {
        return addCondition(field, "<>", "'" + Boolean.toString(value) + "'");
    }
}
