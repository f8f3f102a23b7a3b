/*
 * Base where clause holding a literal SQL fragment; buildPart returns it unchanged, ignoring the
 * class and builder, and subclasses override it.
 */
package query.clause;

public class WhereClause {

  public String element;

  public WhereClause(){}

  public String buildPart(Class<? extends orm.DbEntity> clazz, StringBuilder sb) {
    return element;
  }

  @Override
  public String toString()
  {
    return "{\"element\":\"" + element + "\",\"type\":\"where\"}";
  }

  public WhereClause(String element)
  {
    this.element = element;
  }
}
