/*
 * Represents one raw piece of a where list, such as a connector or a parenthesis, and serialises
 * it as a JSON object of type where.
 */
package app.query;

public class WhereElement {

    public String element;

    public WhereElement() {
    }

    @Override
    public String toString() {
        return "{" +
                "\"element\":\"" + element + '\"'+
                ",\"type\":\"where\"" +
                '}';
    }

    public WhereElement(String element) {
        this.element = element;
    }
}
