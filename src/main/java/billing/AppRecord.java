package billing;

/**
 * One purchase as the store reports it: product, purchase token, order id, purchase state
 * (0 purchased) and the store's raw data, with whether it was acknowledged.
 */
public class AppRecord {

    /** The store-side details of the purchase. */
    public static class Details {
        private final boolean acknowledged;

        public Details(boolean acknowledged) {
            this.acknowledged = acknowledged;
        }

        public boolean isAcknowledged() {
            return acknowledged;
        }
    }

    private final String productId;
    private final String token;
    private final String orderId;
    private final int state;
    private final String data;
    private final Details details;

    public AppRecord(String productId, String token, String orderId, int state, String data, boolean acknowledged) {
        this.productId = productId;
        this.token = token;
        this.orderId = orderId;
        this.state = state;
        this.data = data;
        this.details = new Details(acknowledged);
    }

    public String getProductId() {
        return productId;
    }

    public String getSku() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }

    public Details getDetails() {
        return details;
    }
}
