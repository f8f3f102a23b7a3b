/*
 * Where clause whose element is field, modifier and value joined without spaces or quoting; for
 * example "age", ">", "5" gives "age>5".
 */
package query.clause;

public class WhereStatementClause extends WhereClause
{

  public final String field, modifier, value;

  @Override
  public String toString()
  {
    return "{\"field\":\""+ field + "\",\"modifier\":\""+ modifier + "\",\"value\":\""+ value + "\",\"type\":\"whereStatement\"}";
  }

  public WhereStatementClause(String field, String modifier, String value) {
    super(field + modifier + value);
    this.field = field;
    this.modifier = modifier;
    this.value = value;
  }
}
