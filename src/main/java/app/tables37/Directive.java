/*
 * Parses one directive's header, unwrapping an outer "directive" object when present. It stores
 * namespace and name in lower case to match AlexaRequest's lower-case literals. A missing header,
 * namespace or name throws JSONException, and audioItem starts null.
 */
package app.tables37;

import org.json.JSONException;
import org.json.JSONObject;

public class Directive {
    public AudioDirectiveItem audioItem = null;
    public JSONObject json;
    public String namespace;
    public String name;

    public Directive(JSONObject json) throws JSONException {
        if (json.has("directive")) {
            json = json.getJSONObject("directive");
        }
        this.json = json;
        this.namespace = json.getJSONObject("header").getString("namespace").toLowerCase();
        this.name = this.json.getJSONObject("header").getString("name").toLowerCase();
    }
}
