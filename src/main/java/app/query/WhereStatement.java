/*
 * A where condition made of a field, a comparison modifier and an already formatted value. The
 * constructor also stores their concatenation as the inherited element text, so id, = and 5 give
 * id=5, while toString emits the three parts separately.
 */
package app.query;

public class WhereStatement extends WhereElement {

    public final String field;

    public final String modifier;

    public final String value;

    public WhereStatement(String field, String modifier, String value) {
        super(field+modifier+value);
        this.field = field;
        this.modifier = modifier;
        this.value = value;
    }

    @Override
    public String toString() {
        return "{" +
                "\"field\":\"" + field + '\"' +
                ",\"modifier\":\"" + modifier + '\"' +
                ",\"value\":\"" + value + '\"' +
                ",\"type\":\"whereStatement\"" +
                '}';
    }
}
