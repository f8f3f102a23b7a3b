package responses;

/**
 * A response of the wearable's companion service: the id of the request it answers, its data type
 * and its data as JSON text.
 */
public class DataResponse {

    private final String id;
    private final String type;
    private final String data;

    /**
     * A response with the given request id, data type and JSON data.
     */
    public DataResponse(String id, String type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    /**
     * The id (request timestamp) of the request this answers.
     */
    public String getId() {
        return id;
    }

    /**
     * The data type of the response.
     */
    public String getType() {
        return type;
    }

    /**
     * The response data as JSON text.
     */
    public String getData() {
        return data;
    }
}
