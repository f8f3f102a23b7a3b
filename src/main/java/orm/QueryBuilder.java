/*
 * Builds one SELECT over a DbEntity table and runs it through the shared DataManager. Builder
 * calls append conditions, AND/OR/parenthesis tokens, sort keys, limit and offset to its lists and
 * fields. toSql walks those lists in order, checks every operator, column name and token against
 * fixed allow-lists, writes a "?" for each value, and collects the values into args in the same
 * order. The finished SQL and args then go to DataManager.find, which maps each row back to an
 * object.
 */
package orm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import query.clause.OrderByClause;
import query.clause.WhereClause;
import query.clause.WhereStatementClause;

/**
 * Fluent select over one DbEntity table: conditions joined by and(), sort keys, limit and offset.
 * Values always reach SQLite as bound parameters.
 */
public class QueryBuilder {

    /**
     * Column names must start with a letter or underscore and hold only letters, digits and
     * underscores: "start_time" passes, while "a b" or "x;--" throws.
     */
    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Operators are matched after trimming and upper-casing, so " like " is accepted and written
     * as LIKE.
     */
    private static final List<String> OPERATORS = java.util.Arrays.asList("=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final List<WhereClause> wheres = new ArrayList<>();
    private final List<OrderByClause> orders = new ArrayList<>();
    private Integer limit;
    private Integer offset;

    /** A condition added by this builder, whose value is the plain value (not SQL-quoted). */
    private static class BoundClause extends WhereStatementClause {
        /**
         * Marks clauses added by this builder, so toSql binds their value as given instead of
         * stripping SQL quotes from it.
         */
        BoundClause(String field, String modifier, String value) {
            super(field, modifier, value);
        }
    }

    /**
     * Returns the live list, so clauses added through it also pass through toSql's checks.
     */
    public List<WhereClause> getWheres() {
        return wheres;
    }

    public List<OrderByClause> getOrders() {
        return orders;
    }

    private QueryBuilder where(String field, String modifier, String value) {
        wheres.add(new BoundClause(field, modifier, value));
        return this;
    }

    /**
     * Conditions are appended with no joiner between them, so and() must sit between two
     * conditions; toSql trims " AND " and writes " AND ".
     */
    public QueryBuilder and() {
        wheres.add(new WhereClause(" AND "));
        return this;
    }

    public QueryBuilder whereEqual(String field, String value) {
        return where(field, "=", value);
    }

    public QueryBuilder whereEqualsText(String field, String value) {
        return where(field, "=", value);
    }

    public QueryBuilder whereEquals(String field, long value) {
        return where(field, "=", Long.toString(value));
    }

    public QueryBuilder whereEqualsInt(String field, int value) {
        return where(field, "=", Integer.toString(value));
    }

    /**
     * The boolean is bound as the text "true" or "false".
     */
    public QueryBuilder whereNot(String field, boolean value) {
        return where(field, "<>", Boolean.toString(value));
    }

    public QueryBuilder whereAtLeast(String field, long value) {
        return where(field, ">=", Long.toString(value));
    }

    public QueryBuilder whereAtMost(String field, long value) {
        return where(field, "<=", Long.toString(value));
    }

    public QueryBuilder whereAbove(String field, long value) {
        return where(field, ">", Long.toString(value));
    }

    public QueryBuilder whereBelow(String field, long value) {
        return where(field, "<", Long.toString(value));
    }

    /** Text comparison, e.g. a yyyy-MM-dd date that sorts before value. */
    public QueryBuilder whereBefore(String field, String value) {
        return where(field, "<", value);
    }

    public QueryBuilder orderAsc(String field) {
        orders.add(new OrderByClause(field, "ASC"));
        return this;
    }

    public QueryBuilder orderDesc(String field) {
        orders.add(new OrderByClause(field, "DESC"));
        return this;
    }

    public QueryBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder take(int count) {
        return limit(count);
    }

    public QueryBuilder offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * DataManager.getInstance() is null until DataManager.start has run, so calling find before
     * that throws a NullPointerException.
     */
    public <T extends DbEntity> List<T> find(Class<T> clazz) {
        return DataManager.getInstance().find(this, clazz);
    }

    /** The first match, or null when nothing matches. */
    public <T extends DbEntity> T findSingle(Class<T> clazz) {
        // The builder's own limit is swapped for 1 and put back in finally, so reusing the builder
        // after findSingle, even after a failure, keeps its earlier limit.
        Integer saved = limit;
        limit = 1;
        try {
            List<T> list = find(clazz);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = saved;
        }
    }

    /** Every stored row of the class, whatever this builder holds. */
    public <T extends DbEntity> List<T> findAll(Class<T> clazz) {
        return DataManager.getInstance().find(new QueryBuilder(), clazz);
    }

    /** The SELECT for a table; the values of the conditions are appended to args in order. */
    String toSql(TableInfo info, List<String> args) {
        StringBuilder joins = new StringBuilder();
        StringBuilder where = new StringBuilder();
        for (WhereClause clause : wheres) {
            // Three clause kinds are handled: statement conditions become "field op ?", plain
            // WhereClause tokens must be AND, OR or a parenthesis, and any other subclass writes
            // its own SQL part and may add joins.
            if (clause instanceof WhereStatementClause) {
                WhereStatementClause statement = (WhereStatementClause) clause;
                String modifier = statement.modifier.trim().toUpperCase(java.util.Locale.ROOT);
                if (!OPERATORS.contains(modifier)) {
                    throw new IllegalArgumentException("Bad operator " + statement.modifier);
                }
                where.append(identifier(statement.field)).append(' ').append(modifier).append(" ?");
                // Values are added in the same pass that writes each "?", so the order of args
                // matches the placeholders.
                args.add(clause instanceof BoundClause ? statement.value : unquote(statement.value));
            } else if (clause.getClass() == WhereClause.class) {
                // A null element becomes "", which fails the token check and throws.
                String token = clause.element == null ? "" : clause.element.trim().toUpperCase(java.util.Locale.ROOT);
                if (!token.equals("AND") && !token.equals("OR") && !token.equals("(") && !token.equals(")")) {
                    throw new IllegalArgumentException("Bad where element " + clause.element);
                }
                where.append(' ').append(token).append(' ');
            } else {
                where.append(clause.buildPart(info.getEntityClass(), joins));
            }
        }
        // Only this table's columns are selected, even when a clause adds joins.
        StringBuilder sql = new StringBuilder("SELECT ").append(info.getTableName()).append(".* FROM ")
                .append(info.getTableName()).append(joins);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orders.size(); i++) {
                OrderByClause orderBy = orders.get(i);
                String direction = orderBy.order.trim().toUpperCase(java.util.Locale.ROOT);
                if (!direction.equals("ASC") && !direction.equals("DESC")) {
                    throw new IllegalArgumentException("Bad order " + orderBy.order);
                }
                sql.append(i > 0 ? ", " : "").append(identifier(orderBy.field)).append(' ').append(direction);
            }
        }
        if (limit != null || offset != null) {
            // SQLite needs a LIMIT before OFFSET, and -1 means no limit: offset(20) alone gives "
            // LIMIT -1 OFFSET 20".
            sql.append(" LIMIT ").append(limit != null ? limit : -1);
            if (offset != null) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return sql.toString();
    }

    private static String identifier(String name) {
        // A null name is rejected here as well, before the pattern is tried.
        if (name == null || !IDENTIFIER.matcher(name).matches()) {
            throw new IllegalArgumentException("Bad column name " + name);
        }
        return name;
    }

    /** Values coming from a SelectQuery are SQL literals: 'text' loses its quotes, numbers stay. */
    private static String unquote(String value) {
        // A quoted literal loses its outer quotes and doubled quotes are undone: "'O''Brien'"
        // becomes "O'Brien", while "42" or a one-character "'" is returned unchanged.
        if (value != null && value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            return value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }
}
