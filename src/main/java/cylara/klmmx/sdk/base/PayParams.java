/*
 * Holds one purchase request in plain mutable fields set through setters, and clear() puts every
 * field back to an empty state so one instance can be reused from order to order. Only the order
 * id, product id, verify URL and Lua function id can be read back. Price, name, description,
 * notify URL and extension can be set but are never read here.
 */
package cylara.klmmx.sdk.base;

/**
 * Purchase parameters decoded from the Lua side; PayVerifyTask reads payVerifyUrl and IPay sends
 * the result to luaFunctionID.
 */
public class PayParams {

    /**
     * After clear() this is "" and not null; PayTest shows that an order decoded without orderId
     * reads back as "".
     */
    private String orderID;
    private String productId;
    /**
     * No getter exists, so a price set here can't be read back from this class.
     */
    private int price;
    private String productName;
    private String productDesc;
    private String payNotifyUrl;
    private String payVerifyUrl;
    private String extension;
    private int luaFunctionID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getPayVerifyUrl() {
        return payVerifyUrl;
    }

    public void setPayVerifyUrl(String payVerifyUrl) {
        this.payVerifyUrl = payVerifyUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getLuaFunctionID() {
        return luaFunctionID;
    }

    public void setLuaFunctionID(int luaFunctionID) {
        this.luaFunctionID = luaFunctionID;
    }

    /**
     * Resets strings to "" and numbers to 0; the Lua function id becomes -1, as in LoginParams.
     */
    public void clear() {
        // Goes through the setters, so every field passes the same path as when an order is
        // decoded.
        setOrderID("");
        setProductId("");
        setPrice(0);
        setProductName("");
        setProductDesc("");
        setPayNotifyUrl("");
        setPayVerifyUrl("");
        setExtension("");
        setLuaFunctionID(-1);
    }
}
