/*
 * Holds one sort instruction, a field name and an order string (SelectQuery passes ASC or DESC),
 * and renders it as a JSON object.
 */
package app.query;

public class OrderClause {

    public final String field;

    public final String order;

    public OrderClause(String field, String order) {
        this.field = field;
        this.order = order;
    }

    @Override
    public String toString() {
        return "{" +
                "\"field\":\"" + field + '\"' +
                ",\"order\":\"" + order + '\"' +
                '}';
    }
}
