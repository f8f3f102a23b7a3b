/*
 * Holds one sort field and direction; describe() joins them as "field order", and toString()
 * renders them as a JSON object.
 */
package query.clause;

public class OrderByClause {

  public final String field, order;

  public OrderByClause(String field, String order) {
    this.field = field;
    this.order = order;
  }

  public String describe() {
    return field + " " + order;
  }

  public String toString()
  {
    return "{\"field\":\""+ field + "\",\"order\":\""+ order + "\"}";
  }
}
