/*
 * Mutable holder for the login verification settings decoded from Lua: the verify URL and port,
 * the Lua callback ID, and two reserve strings, with plain getters and setters.
 */
package cylara.klmmx.sdk.base;

public class LoginParams {

    private String verifyUrl;
    private String verifyPort;

    private int callbackFunctionId;

    /**
     * ISDK.decodeLoginParam does not set these, so they stay null unless a subclass sets them or
     * clear runs.
     */
    private String reserveParam1;
    private String reserveParam2;

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public String getVerifyPort() {
        return verifyPort;
    }

    public void setVerifyPort(String verifyPort) {
        this.verifyPort = verifyPort;
    }

    public int getCallbackFunctionId() {
        return callbackFunctionId;
    }

    public void setCallbackFunctionId(int callbackFunctionId) {
        this.callbackFunctionId = callbackFunctionId;
    }

    public String getReserveParam1() {
        return reserveParam1;
    }

    public void setReserveParam1(String reserveParam1) {
        this.reserveParam1 = reserveParam1;
    }

    public String getReserveParam2() {
        return reserveParam2;
    }

    public void setReserveParam2(String reserveParam2) {
        this.reserveParam2 = reserveParam2;
    }

    /**
     * Resets every string to empty and the callback ID to -1, whereas a newly constructed object
     * has null strings and callback ID 0.
     */
    public void clear() {
        setVerifyUrl("");
        setVerifyPort("");
        setCallbackFunctionId(-1);
        setReserveParam1("");
        setReserveParam2("");
    }
}
