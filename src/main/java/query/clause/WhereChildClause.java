/*
 * Where clause that selects parent rows linked to a given parent id through the join table between
 * the queried entity and a child entity class. buildPart appends a JOIN on that table to the
 * builder and returns the condition on its parent column; toString gives a JSON form tagged
 * whereChild.
 */
package query.clause;

import java.util.Map;

import orm.DataManager;

import ormutil.ReflectionUtils;

public class WhereChildClause extends WhereClause {

  public final String field;
  public final String id;
  public final Class<? extends orm.DbEntity> childClass;
  public final String className;
  public final String modifier;

  public WhereChildClause(String field, String id,
      Class<? extends orm.DbEntity> childClass, String modifier) {
    this.field = field;
    this.id = id;
    this.childClass = childClass;
    // Resolved at construction, so childClass must already have an entry in DataManager's table
    // info map.
    this.className = DataManager.getInstance().getTableInfoMap().get(childClass).getClassName();
    this.modifier = modifier;
  }

  @Override
  public String buildPart(Class<? extends orm.DbEntity> clazz, StringBuilder sb) {

    Map<Class<? extends orm.DbEntity>, orm.TableInfo> map = DataManager.getInstance().getTableInfoMap();

    String childTableName = ReflectionUtils.joinTableName(map.get(childClass).getTableName(), map.get(clazz).getTableName(), field);
    String parentTableName = map.get(clazz).getTableName();

    sb.append("\n");
    sb.append(String.format("JOIN %s on (%s.rush_id=%s.child)", childTableName, parentTableName, childTableName));

    // With join table J, parent table P, modifier "=" and id "42", the builder gets "JOIN J on
    // (P.rush_id=J.child)" on a new line, and the result is "J.parent='42'".
    return childTableName + ".parent" + modifier + "'" + id + "'" ;
  }

  @Override
  public String toString()
  {
    return "{\"field\":\""+ field + "\",\"modifier\":\""+ modifier + "\",\"id\":\"" + id + "\",\"class\":\""+className+"\",\"type\":\"whereChild\"}";
  }
}
